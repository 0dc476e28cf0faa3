/*
 * Collects one recorded shadow operation per edge and one per corner, each indexed 0 to 3, plus
 * eight visibility bits, filled while a path is built.
 */
package corner.shape;

import java.util.BitSet;

/**
 * The shadow operations of a built path: one for each edge and each corner, and which of the
 * eight are visible.
 */
public final class ShadowPathHolder {
	public final BitSet visibleShadows = new BitSet(8);
	public final ShadowOperation[] edgeShadowOperations = new ShadowOperation[4];
	public final ShadowOperation[] cornerShadowOperations = new ShadowOperation[4];
}
