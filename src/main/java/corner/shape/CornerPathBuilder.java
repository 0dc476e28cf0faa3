/*
 * Turns a ShapeAppearanceModel and a bounds rectangle into one closed android.graphics.Path, and
 * can also record per-corner and per-edge shadow operations into a ShadowOptions holder. buildPath
 * first fills the four corner ShapePaths and places each one at a corner of the bounds with a
 * translate-then-rotate matrix. It then walks the corners in order and joins them with straight
 * edge segments. Any edge segment that hasVisibleIntersection reports as meeting an adjacent
 * corner is gathered in clipPath and unioned in at the end, instead of being appended directly.
 * Every path, matrix and buffer is an instance field reused by each call, so one instance should
 * serve one build at a time.
 */
package corner.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.BitSet;

import util.FontResultCallback;

/*
 * Builds path outlines from ShapeAppearanceModel's
 * based on a set bounds area,
 * optionally recording operations for use in shadow rendering
 */
public final class CornerPathBuilder {

	/**
	 * In all three arrays, index 0..3 refers to the same corner slot; each ShapePath is refilled
	 * and each matrix reset during buildPath.
	 */
	public final ShapePath[] cornerPaths = new ShapePath[4];
	public final Matrix[] cornerMatrices = new Matrix[4];
	public final Matrix[] edgeMatrices = new Matrix[4];
	public final PointF tempPoint = new PointF();
	public final Path clipPath = new Path();
	public final Path rectPath = new Path();
	public final ShapePath edgeShapePath = new ShapePath();
	/**
	 * Two-element x,y buffers that Matrix.mapPoints transforms in place; pointBuffer is reloaded
	 * before each use because several steps overwrite it.
	 */
	public final float[] pointBuffer = new float[2];
	public final float[] nextPointBuffer = new float[2];
	public final Path edgePath = new Path();
	public final Path intersectionPath = new Path();

	/**
	 * Because this is constant true, the overlap check in buildPath runs for every edge.
	 */
	public final boolean clipOverlap = true;

	public CornerPathBuilder() {
		for (int i = 0; i < 4; ++i) {
			this.cornerPaths[i] = new ShapePath();
			this.cornerMatrices[i] = new Matrix();
			this.edgeMatrices[i] = new Matrix();
		}
	}

	/**
	 * 判断裁剪后的路径与指定圆角的路径是否有可见的交集
	 */
	public final boolean hasVisibleIntersection(Path edgePath, int index) {
		// Writes the shape of the given corner, placed by its corner matrix, into the reused
		// intersectionPath.
		this.intersectionPath.reset();
		this.cornerPaths[index].applyToPath(this.cornerMatrices[index], this.intersectionPath);
		RectF bounds = new RectF();
		edgePath.computeBounds(bounds, true);
		this.intersectionPath.computeBounds(bounds, true);
		// Path.op with one path argument stores the result in edgePath itself, so the caller's
		// path is replaced by its intersection with the corner shape, and any later check sees
		// that reduced path.
		edgePath.op(this.intersectionPath, Path.Op.INTERSECT);
		edgePath.computeBounds(bounds, true);
		return !bounds.isEmpty() || (bounds.width() > 1.0F && bounds.height() > 1.0F);
	}

	/**
	 * 根据边界Bounds, 计算ShapeAppearanceModel的路径轮廓
	 */
	public final void buildPath(ShapeAppearanceModel shapeAppearanceModel, float interpolation,
			RectF bounds, ShadowOptions shadowOptions, Path path) {
		// The output path is rewound, so its earlier contents are discarded; clipPath and rectPath
		// are cleared too because they persist across calls.
		path.rewind();
		this.clipPath.rewind();
		this.rectPath.rewind();
		// rectPath is the bounds rectangle, which is later subtracted from edge paths that overlap
		// a corner.
		this.rectPath.addRect(bounds, Path.Direction.CW);
		for (int i = 0; i < 4; ++i) {
			CornerTreatment cornerTreatment;
			switch (i) {
				case 1:
					cornerTreatment = shapeAppearanceModel.topRightCorner;
					break;
				case 2:
					cornerTreatment = shapeAppearanceModel.bottomRightCorner;
					break;
				case 3:
					cornerTreatment = shapeAppearanceModel.bottomLeftCorner;
					break;
				case 0:
				default:
					cornerTreatment = shapeAppearanceModel.topLeftCorner;
					break;
			}

			FontResultCallback edgeTreatment;
			switch (i) {
				case 1:
					edgeTreatment = shapeAppearanceModel.rightEdge;
					break;
				case 2:
					edgeTreatment = shapeAppearanceModel.bottomEdge;
					break;
				case 3:
					edgeTreatment = shapeAppearanceModel.leftEdge;
					break;
				case 0:
				default:
					edgeTreatment = shapeAppearanceModel.topEdge;
			}

			ShapePath cornerPath = this.cornerPaths[i];
			// The corner size is measured from the bounds and passed, with interpolation, to the
			// edge treatment, which fills this corner's ShapePath in its local frame.
			float cornerSize = cornerTreatment.getCornerSize(bounds);
			edgeTreatment.getEdgePath(interpolation, cornerSize, cornerPath);
			// Rotation per slot: i=0 gives 90 degrees, 1 gives 180, 2 gives 270, and 3 wraps to 0.
			int angle = (i + 1) % 4 * 90;
			this.cornerMatrices[i].reset();
			switch (i) {
				case 1:
					this.tempPoint.set(bounds.right, bounds.bottom);
					break;
				case 2:
					this.tempPoint.set(bounds.left, bounds.bottom);
					break;
				case 3:
					this.tempPoint.set(bounds.left, bounds.top);
					break;
				case 0:
				default:
					this.tempPoint.set(bounds.right, bounds.top);
			}

			// setTranslate followed by preRotate rotates local points first and then moves them to
			// the bounds corner; for example, with i=0 and bounds (0,0,100,50) the local origin
			// lands at (100,0) and the local x axis points down the screen.
			this.cornerMatrices[i].setTranslate(this.tempPoint.x, this.tempPoint.y);
			this.cornerMatrices[i].preRotate(angle);
			this.pointBuffer[0] = this.cornerPaths[i].endX;
			this.pointBuffer[1] = this.cornerPaths[i].endY;
			// The edge matrix starts at the corner path's mapped end point and shares the corner's
			// rotation, so the next edge segment continues from where the corner stops.
			this.cornerMatrices[i].mapPoints(this.pointBuffer);
			this.edgeMatrices[i].reset();
			this.edgeMatrices[i].setTranslate(this.pointBuffer[0], this.pointBuffer[1]);
			this.edgeMatrices[i].preRotate(angle);
		}

		// This second pass needs every corner matrix from the first pass, because each edge spans
		// corner i to corner i + 1 and the last edge wraps around to corner 0.
		for (int i = 0; i < 4; ++i) {
			this.pointBuffer[0] = this.cornerPaths[i].startX;
			this.pointBuffer[1] = this.cornerPaths[i].startY;
			this.cornerMatrices[i].mapPoints(this.pointBuffer);
			// The first corner's mapped start point opens the contour; each later corner is joined
			// to the previous point by a straight line.
			if (i == 0) {
				path.moveTo(this.pointBuffer[0], this.pointBuffer[1]);
			} else {
				path.lineTo(this.pointBuffer[0], this.pointBuffer[1]);
			}

			this.cornerPaths[i].applyToPath(this.cornerMatrices[i], path);
			if (shadowOptions != null) {
				ShapePath cornerShape = this.cornerPaths[i];
				Matrix cornerMatrix = this.cornerMatrices[i];

				ShadowPathHolder holder = shadowOptions.holder;
				BitSet visibleShadows = holder.visibleShadows;

				// Bit i stands for corner i and bits 4..7 for the edges; each bit is cleared as
				// its operations are recorded.
				visibleShadows.set(i, false);
				cornerShape.addConnectingShadowIfNecessary(cornerShape.rotation);
				// cornerMatrix may be modified later, so a copy of the current values is
				// stored
				Matrix matrix = new Matrix(cornerMatrix);
				// The operation list is copied because this ShapePath is refilled on the next
				// build.
				ArrayList shadowOperations = new ArrayList<>(cornerShape.operations);
				ShadowOperation operation =
						new ShadowOperation(shadowOperations, matrix);
				holder.cornerShadowOperations[i] = operation;
			}

			int nextIndex = (i + 1) % 4;
			this.pointBuffer[0] = this.cornerPaths[i].endX;
			this.pointBuffer[1] = this.cornerPaths[i].endY;
			this.cornerMatrices[i].mapPoints(this.pointBuffer);
			this.nextPointBuffer[0] = this.cornerPaths[nextIndex].startX;
			this.nextPointBuffer[1] = this.cornerPaths[nextIndex].startY;
			this.cornerMatrices[nextIndex].mapPoints(this.nextPointBuffer);
			// The gap between this corner's end and the next corner's start becomes the edge
			// length, reduced by 0.001 and clamped at zero; a 40-unit gap gives 39.999, and
			// touching corners give 0.
			float distance = (float)
					Math.hypot(this.pointBuffer[0] - this.nextPointBuffer[0], this.pointBuffer[1] - this.nextPointBuffer[1]);
			float edgeLength = Math.max(distance - 0.001F, 0.0F);
			this.pointBuffer[0] = this.cornerPaths[i].endX;
			this.pointBuffer[1] = this.cornerPaths[i].endY;
			this.cornerMatrices[i].mapPoints(this.pointBuffer);
			float edgeCenter;
			float edgePosition;
			switch (i) {
				case 1: // 右
				case 3: // 左
					edgeCenter = bounds.centerX();
					edgePosition = this.pointBuffer[0];
					break;
				case 0: // 上
				case 2: // 下
				default:
					edgeCenter = bounds.centerY();
					edgePosition = this.pointBuffer[1];
			}

			FontResultCallback edgeShadow;
			switch (i) {
				case 1:
					edgeShadow = shapeAppearanceModel.rightEdgeShadow;
					break;
				case 2:
					edgeShadow = shapeAppearanceModel.bottomEdgeShadow;
					break;
				case 3:
					edgeShadow = shapeAppearanceModel.leftEdgeShadow;
					break;
				case 0:
				default:
					edgeShadow = shapeAppearanceModel.topEdgeShadow;
			}

			float edgeToCenter = Math.abs(edgeCenter - edgePosition);
			ShapePath shapePath = this.edgeShapePath;
			// The segment starts at the local origin and runs edgeLength along x, so
			// edgeMatrices[i] places it from corner i toward corner i + 1.
			shapePath.reset(0.0F, 270.0F, 0.0F);
			// Calling getClass on a null treatment throws NullPointerException, so a missing
			// shadow treatment for this edge stops the build here.
			edgeShadow.getClass();
			shapePath.lineTo(edgeLength, 0.0F);
			this.edgePath.reset();
			// edgePath holds this segment alone, in bounds coordinates, so it can be tested
			// against the two corners it connects.
			this.edgeShapePath.applyToPath(this.edgeMatrices[i], this.edgePath);
			// If the segment meets corner i, or failing that corner i + 1, it is added to clipPath
			// as its own sub-path for the final union; otherwise it extends the main outline
			// directly.
			if (this.clipOverlap && (this.hasVisibleIntersection(this.edgePath, i) || this.hasVisibleIntersection(this.edgePath, nextIndex))) {
				this.edgePath.op(this.edgePath, this.rectPath, Path.Op.DIFFERENCE);
				this.pointBuffer[0] = this.edgeShapePath.startX;
				this.pointBuffer[1] = this.edgeShapePath.startY;
				this.edgeMatrices[i].mapPoints(this.pointBuffer);
				this.clipPath.moveTo(this.pointBuffer[0], this.pointBuffer[1]);
				this.edgeShapePath.applyToPath(this.edgeMatrices[i], this.clipPath);
			} else {
				this.edgeShapePath.applyToPath(this.edgeMatrices[i], path);
			}

			if (shadowOptions != null) {
				Matrix edgeMatrix = this.edgeMatrices[i];
				ShadowPathHolder holder = shadowOptions.holder;
				// Edge shadows use bits 4..7 of the same BitSet, and edgeShadowOperations uses the
				// same index i.
				holder.visibleShadows.set(i + 4, false);
				this.edgeShapePath.addConnectingShadowIfNecessary(this.edgeShapePath.rotation);

				// The matrix and the operations are copied because edgeMatrices[i] and
				// edgeShapePath are reused for the next edge and the next call.
				Matrix matrix = new Matrix(edgeMatrix);
				ArrayList shadowOperations = new ArrayList<>(this.edgeShapePath.operations);
				ShadowOperation operation =
						new ShadowOperation(shadowOperations, matrix);
				holder.edgeShadowOperations[i] = operation;
			}
		}

		// Closing joins the last edge back to the first corner's start point; clipPath is unioned
		// only when some edge was placed in it, which avoids a Path.op call otherwise.
		path.close();
		this.clipPath.close();
		if (!this.clipPath.isEmpty()) {
			path.op(this.clipPath, Path.Op.UNION);
		}
	}
}
