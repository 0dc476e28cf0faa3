/*
 * Pairs the segments recorded for one edge or corner shadow with the matrix that maps them from
 * the local frame into shape coordinates.
 */
package corner.shape;

import android.graphics.Matrix;

import java.util.List;

/**
 * A recorded part of a shadow: its segments and the matrix that places them.
 */
public final class ShadowOperation {
	public final List operations;
	public final Matrix matrix;

	public ShadowOperation(List operations, Matrix matrix) {
		this.operations = operations;
		this.matrix = matrix;
	}
}
