/*
 * Describes a shape for CornerPathBuilder by its corner sizes, corner drawers and edge shadows;
 * every field starts null, so the caller must set all twelve, as CornerPathBuilderTest does.
 */
package corner.shape;

import util.FontResultCallback;

/**
 * The corners of a shape, set by the caller: each corner's size, the drawer of each corner's
 * outline and each edge's shadow treatment.
 */
public final class ShapeAppearanceModel {
	public CornerTreatment topLeftCorner;
	public CornerTreatment topRightCorner;
	public CornerTreatment bottomRightCorner;
	public CornerTreatment bottomLeftCorner;

	public FontResultCallback topEdge;
	public FontResultCallback rightEdge;
	public FontResultCallback bottomEdge;
	public FontResultCallback leftEdge;

	public FontResultCallback topEdgeShadow;
	public FontResultCallback rightEdgeShadow;
	public FontResultCallback bottomEdgeShadow;
	public FontResultCallback leftEdgeShadow;
}
