/*
 * Gives every corner of a shape one fixed size; getCornerSize ignores the bounds it is passed.
 */
package corner.shape;

import android.graphics.RectF;

/**
 * A corner of a fixed size, whatever the bounds.
 */
public final class CornerTreatment {
	public final float size;

	public CornerTreatment(float size) {
		this.size = size;
	}

	public final float getCornerSize(RectF bounds) {
		return this.size;
	}
}
