/*
 * Tracks the typeface a view uses and whether a request for it is pending; isCurrent compares by
 * identity, so an equal but distinct Typeface object does not count.
 */
package fonts;

import android.graphics.Typeface;

/**
 * The typeface a view shows, and whether a font for it is still loading.
 */
public final class FontSelection {
	public Typeface typeface;
	public boolean loading;

	public FontSelection(Typeface typeface, boolean loading) {
		this.typeface = typeface;
		this.loading = loading;
	}

	public final boolean isCurrent(Typeface typeface) {
		return this.typeface == typeface;
	}

	public final void setLoading(boolean loading) {
		this.loading = loading;
	}
}
