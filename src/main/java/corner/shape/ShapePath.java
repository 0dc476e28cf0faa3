/*
 * Records a corner outline as straight segments in a local frame, then replays them onto a Path
 * through a matrix. Call reset to start a fresh run, lineTo to extend it and applyToPath to draw
 * it.
 */
package corner.shape;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of straight segments in a local frame, from (startX, startY) to (endX, endY), with the
 * angle its shadow has reached.
 */
public final class ShapePath {
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public float rotation;
	/**
	 * The end point of each segment, as {x, y}.
	 */
	public final List<float[]> operations = new ArrayList<>();

	public final void reset(float startY, float shadowStartAngle, float shadowSweepAngle) {
		this.startX = 0.0F;
		this.startY = startY;
		this.endX = 0.0F;
		this.endY = startY;
		// The shadow angle ends where its sweep ends, wrapped into 0 to 360: a start of 180 with a
		// sweep of 90 gives 270, and a start of 300 with a sweep of 90 gives 30.
		this.rotation = (shadowStartAngle + shadowSweepAngle) % 360.0F;
		this.operations.clear();
	}

	public final void lineTo(float x, float y) {
		this.operations.add(new float[] { x, y });
		this.endX = x;
		this.endY = y;
	}

	/**
	 * Appends the segments, mapped by matrix, to path, which must already stand at the start.
	 */
	public final void applyToPath(Matrix matrix, Path path) {
		// One buffer serves every point because mapPoints rewrites it in place; only lineTo is
		// emitted, so the path must already stand at the mapped start.
		float[] point = new float[2];
		for (float[] operation : this.operations) {
			point[0] = operation[0];
			point[1] = operation[1];
			matrix.mapPoints(point);
			path.lineTo(point[0], point[1]);
		}
	}

	/**
	 * Turns the shadow to angle; straight segments need no arc between them.
	 */
	public final void addConnectingShadowIfNecessary(float angle) {
		this.rotation = angle;
	}
}
