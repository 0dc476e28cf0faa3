/*
 * Ends a font selection's loading state when a font request finishes. On success or failure,
 * loading is cleared only if the selection still treats the relevant typeface as current. A
 * cancelled callback does nothing.
 */
package app.textstyle;

import android.graphics.Typeface;

import base.FontRequestHolder;

import fonts.FontSelection;

import util.FontResultCallback;

public final class FontCallback extends FontResultCallback {
	public boolean cancelled;
	public final Typeface typeface;
	public final FontRequestHolder fontHolder;

	public FontCallback(FontRequestHolder holder, Typeface typeface) {
		this.typeface = typeface;
		this.fontHolder = holder;
	}

	@Override
	public final void onFontRetrievalFailed(int reason) {
		if (cancelled) { return; }
		FontSelection selection = this.fontHolder.selection;
		// On failure there is no result typeface, so the one given at construction is checked.
		if (selection.isCurrent(this.typeface)) {
			selection.setLoading(false);
		}
	}

	@Override
	public final void onFontRetrieved(Typeface typeface, boolean fromCache) {
		if (cancelled) { return; }
		FontSelection selection = this.fontHolder.selection;
		if (selection.isCurrent(typeface)) {
			selection.setLoading(false);
		}
	}
}
