/*
 * Receives a font resource load for a TextAppearance. It stores the typeface with the appearance's
 * style applied, marks the font as loaded, and reports it to the next callback as not from cache.
 * A failure also marks the font loaded, so later getFont calls return the stored font without
 * retrying.
 */
package app.textstyle;

import android.graphics.Typeface;

import util.FontResultCallback;

public final class ResourceFontCallback extends FontResultCallback {
	public final TextAppearance appearance;
	public final FontResultCallback callback;

	public ResourceFontCallback(TextAppearance appearance, FontResultCallback callback) {
		super();
		this.appearance = appearance;
		this.callback = callback;
	}

	@Override
	public final void onFontRetrievalFailed(int reason) {
		this.appearance.fontLoaded = true;
		this.callback.onFontRetrievalFailed(reason);
	}

	@Override
	public final void onFontLoaded(Typeface typeface) {
		appearance.font = Typeface.create(typeface, appearance.fontStyle);
		this.appearance.fontLoaded = true;
		this.callback.onFontRetrieved(this.appearance.font, false);
	}
}
