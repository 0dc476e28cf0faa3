/*
 * Carries the holder that receives the shadow operations while a path is built.
 */
package corner.shape;

/**
 * Asks CornerPathBuilder to record shadow operations into holder.
 */
public final class ShadowOptions {
	public final ShadowPathHolder holder;

	public ShadowOptions(ShadowPathHolder holder) {
		this.holder = holder;
	}
}
