/*
 * Reads a text appearance style resource into fields and applies them to a TextPaint: size, color,
 * shadow, letter spacing and typeface. The typeface comes from a font resource when one is set. It
 * is loaded synchronously when cached; otherwise it is requested asynchronously, and a fallback
 * built by ensureTypeface is drawn in the meantime. Once fontLoaded is set, getFont returns the
 * stored font directly. Asynchronous results pass through ResourceFontCallback, then
 * PaintFontCallback, then the caller's callback.
 */
package app.textstyle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.FontsContract;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import attrs.TextAppearanceAttrs;

import res.FontLoader;

import util.FontResultCallback;

public final class TextAppearance {
	/**
	 * Style bits in the form of Typeface.BOLD and ITALIC; 0 is normal.
	 */
	public final int fontStyle;
	public Typeface font;
	/**
	 * True once loading has succeeded, failed or been found unnecessary; it is set in this class
	 * and in ResourceFontCallback.
	 */
	public boolean fontLoaded;
	public final int fontResourceId;
	public final float letterSpacing;
	public ColorStateList textColor;
	public final float shadowDx;
	public final float shadowDy;
	public final float shadowRadius;
	public final ColorStateList shadowColor;
	public final String fontName;
	/**
	 * Family code: 1 sans serif, 2 serif, 3 monospace, any other value the default typeface; it is
	 * 1 when the attribute is missing.
	 */
	public final int fontFamily;
	public final boolean hasLetterSpacing;
	public float textSize;

	public TextAppearance(Context context, int resourceId) {
		this.fontLoaded = false;
		TypedArray array = context.obtainStyledAttributes(resourceId, TextAppearanceAttrs.styleable);
		this.textSize = array.getDimension(0, 0.0f);

		this.textColor = FontResultCallback.getColorStateList(context, array, 3);
		FontResultCallback.getColorStateList(context, array, 4);
		FontResultCallback.getColorStateList(context, array, 5);

		this.fontStyle = array.getInt(2, 0);
		this.fontFamily = array.getInt(1, 1);

		// Index 12 is preferred and 10 is read only when 12 has no value; both the resource id and
		// the name come from the chosen index.
		int id = 12;
		if (!array.hasValue(12)) { id = 10; }
		// 0 means no font resource, and fetchFontAsync then marks the font loaded without making a
		// request.
		this.fontResourceId = array.getResourceId(id, 0);

		this.fontName = array.getString(id);
		array.getBoolean(14, false);

		this.shadowColor = FontResultCallback.getColorStateList(context, array, 6);
		this.shadowDx = array.getFloat(7, 0.0f);
		this.shadowDy = array.getFloat(8, 0.0f);
		this.shadowRadius = array.getFloat(9, 0.0f);

		array.recycle();
		array = context.obtainStyledAttributes(resourceId, TextAppearanceAttrs.letterSpacingStyleable);
		this.hasLetterSpacing = array.hasValue(0);
		// hasLetterSpacing guards applyTypeface, so a missing value never overwrites the paint's
		// spacing with 0.
		this.letterSpacing = array.getFloat(0, 0.0f);
		array.recycle();
	}

	public final void ensureTypeface() {
		// A font name is tried first; the family fallback below runs only if font is still null
		// after that.
		if (this.font == null && this.fontName != null) {
			this.font = Typeface.create(this.fontName, this.fontStyle);
		}
		if (this.font == null) {
			switch (this.fontFamily) {
				case 1: {
					this.font = Typeface.SANS_SERIF;
				} break;
				case 2: {
					this.font = Typeface.SERIF;
				} break;
				case 3: {
					this.font = Typeface.MONOSPACE;
				} break;
				default: {
					this.font = Typeface.DEFAULT;
				} break;
			}
			// Applies the style to the family base; for example, family 2 with style 1 gives a
			// bold serif.
			this.font = Typeface.create(this.font, this.fontStyle);
		}
	}

	public final Typeface getFont(Context context) {
		// Once loaded, the stored font is returned with no new attempt, even if loading failed.
		if (this.fontLoaded) { return this.font; }
		// A restricted context skips the resource load and goes straight to the fallback.
		if (!context.isRestricted())
		{
			try
			{
				this.font = FontLoader.loadFontSync(context, this.fontResourceId);
				// A null result leaves font null, so ensureTypeface builds the fallback.
				if (this.font != null) {
					this.font = Typeface.create(this.font, this.fontStyle);
				}
			}
			catch (UnsupportedOperationException e) {}
			catch (Resources.NotFoundException e) {}
			catch (Exception e2) {
				// Other failures are logged, and every failure still ends at the fallback with
				// fontLoaded set.
				Log.d("TextAppearance", "Error loading font " + this.fontName, e2);
			}
		}
		ensureTypeface();
		this.fontLoaded = true;
		return this.font;
	}

	public final void fetchFontAsync(Context context, FontResultCallback callback) {
		// A cached font is taken synchronously; otherwise a fallback is prepared so the caller has
		// a font in the meantime.
		if (isFontCached(context)) { getFont(context); } else { ensureTypeface(); }
		if (this.fontResourceId == 0) { this.fontLoaded = true; }
		if (this.fontLoaded) {
			// true reports the result as immediate rather than the outcome of a new request.
			callback.onFontRetrieved(this.font, true);
			return;
		}
		try
		{
			FontResultCallback loadCallback = new ResourceFontCallback(this, callback);
			if (context.isRestricted()) {
				// A restricted context makes no request; the error is reported through the same
				// callback instead.
				loadCallback.onError(-4);
			}
			else {
				// Unlike isFontCached, this call passes a callback and a false last flag; the
				// result arrives later through ResourceFontCallback.
				FontLoader.requestFont(context, this.fontResourceId, new TypedValue(), Typeface.NORMAL, loadCallback, false, false);
			}
		}
		catch (Resources.NotFoundException e) {
			this.fontLoaded = true;
			callback.onFontRetrievalFailed(FontsContract.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
		}
		catch (Exception e2) {
			Log.d("TextAppearance", "Error loading font " + this.fontName, e2);
			this.fontLoaded = true;
			callback.onFontRetrievalFailed(FontsContract.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
		}
	}

	public final boolean isFontCached(Context context) {
		Typeface typeface = null;
		if (this.fontResourceId != 0) {
			if (context.isRestricted()) { typeface = null; }
			else {
				// The same request as in fetchFontAsync but with no callback and the last flag
				// true; only whether a typeface comes back is used.
				typeface = FontLoader.requestFont(context, this.fontResourceId, new TypedValue(), Typeface.NORMAL, null, false, true);
			}
		}
		return typeface != null;
	}

	public final void applyToPaint(Context context, TextPaint paint, FontResultCallback callback) {
		// The font is set first; the color and shadow below do not depend on it.
		applyFontAsync(context, paint, callback);
		// Opaque black is used when no text color is set. Colors follow the paint's drawable state.
		paint.setColor((this.textColor != null) ? this.textColor.getColorForState(paint.drawableState, this.textColor.getDefaultColor()) : Color.BLACK);
		// A missing shadow color is transparent, so no shadow shows.
		int color = (this.shadowColor != null) ? this.shadowColor.getColorForState(paint.drawableState, this.shadowColor.getDefaultColor()) : Color.TRANSPARENT;
		paint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, color);
	}

	public final void applyFontAsync(Context context, TextPaint paint, FontResultCallback callback)
	{
		if (isFontCached(context)) {
			// getFont may still fall back if the synchronous load fails.
			applyTypeface(context, paint, getFont(context));
		}
		else {
			ensureTypeface();
			// The fallback is drawn now, and the loaded font replaces it when PaintFontCallback
			// fires.
			applyTypeface(context, paint, this.font);
			fetchFontAsync(context, new PaintFontCallback(this, context, paint, callback));
		}
	}

	public final void applyTypeface(Context context, TextPaint paint, Typeface typeface) {
		// A typeface derived from the current configuration replaces the requested one whenever
		// the helper returns one.
		Typeface replacement = FontResultCallback.getConfigurationTypeface(context.getResources().getConfiguration(), typeface);
		if (replacement != null) {
			typeface = replacement;
		}
		paint.setTypeface(typeface);
		// Fake the requested styles the typeface itself does not provide
		int styleBits = this.fontStyle & ~typeface.getStyle();
		// For example, style BOLD|ITALIC (3) on a typeface that is already bold leaves bits 2, so
		// there is no fake bold and the skew is -0.25 for italic.
		paint.setFakeBoldText((styleBits & Typeface.BOLD) != 0);
		paint.setTextSkewX((styleBits & Typeface.ITALIC) != 0 ? -0.25f : 0.0f);
		// textSize is in pixels, as getDimension returned it.
		paint.setTextSize(this.textSize);
		if (this.hasLetterSpacing) { paint.setLetterSpacing(this.letterSpacing); }
	}
}
