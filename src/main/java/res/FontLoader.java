/*
 * Loads font resources synchronously and keeps each plain face in a static map keyed by resource
 * id. Every later request for that id reuses the stored face, and a requested style is derived
 * from it on each call.
 */
package res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.provider.FontsContract;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

import util.FontResultCallback;

/**
 * Loads font resources and keeps each loaded face for later requests.
 */
public final class FontLoader {
	public static final Map<Integer, Typeface> cache = new HashMap<>();

	public static Typeface loadFontSync(Context context, int id) {
		return requestFont(context, id, new TypedValue(), Typeface.NORMAL, null, false, false);
	}

	/**
	 * With cachedOnly, the cached face or null. Otherwise loads the font, caches it and reports it
	 * to the callback, or reports the failure; a missing resource throws
	 * Resources.NotFoundException.
	 */
	public static Typeface requestFont(Context context, int id, TypedValue value, int style,
			FontResultCallback callback, boolean fromLayout, boolean cachedOnly) {
		Typeface typeface = cache.get(id);
		// In cachedOnly mode nothing is loaded, so an id that has not been loaded yet gives null.
		if (cachedOnly) { return typeface; }
		if (typeface == null) {
			Resources resources = context.getResources();
			resources.getValue(id, value, true);
			try {
				typeface = resources.getFont(id);
			}
			catch (RuntimeException e) {
				// A failed load is not cached, so the next request for the same id tries again.
				if (callback != null) { callback.onError(FontsContract.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR); }
				return null;
			}
			cache.put(id, typeface);
		}
		// Only the plain face is cached; a style such as Typeface.BOLD creates a derived face anew
		// on every call.
		if (style != Typeface.NORMAL) { typeface = Typeface.create(typeface, style); }
		if (callback != null) { callback.onFontLoaded(typeface); }
		return typeface;
	}
}
