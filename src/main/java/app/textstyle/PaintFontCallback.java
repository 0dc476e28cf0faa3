/*
 * Sits between a font request and another callback. When a typeface arrives, it first applies it
 * to the stored paint through the TextAppearance, then passes the result on unchanged. A failure
 * is passed straight on. TextAppearance.applyFontAsync creates it for fonts that are not cached.
 */
package app.textstyle;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import util.FontResultCallback;

public final class PaintFontCallback extends FontResultCallback {
	public final TextAppearance appearance;
	public final Context context;
	public final TextPaint paint;
	public final FontResultCallback callback;

	public PaintFontCallback(TextAppearance appearance, Context context, TextPaint paint, FontResultCallback callback) {
		super();
		this.appearance = appearance;
		this.context = context;
		this.paint = paint;
		this.callback = callback;
	}

	@Override
	public final void onFontRetrievalFailed(int reason) {
		this.callback.onFontRetrievalFailed(reason);
	}

	@Override
	public final void onFontRetrieved(Typeface typeface, boolean fromCache) {
		this.appearance.applyTypeface(this.context, this.paint, typeface);
		this.callback.onFontRetrieved(typeface, fromCache);
	}
}
