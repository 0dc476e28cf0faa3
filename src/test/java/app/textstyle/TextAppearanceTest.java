/*
 * Checks TextAppearance on Robolectric resources. The tests cover how a style is applied to a
 * TextPaint, how a font fetch reports through a FontResultCallback, and how FontCallback updates a
 * FontSelection. Results subclasses the callback and logs each report in order, so a test can
 * compare the whole sequence.
 */
package app.textstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

import base.FontRequestHolder;
import fonts.FontSelection;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.obvelix.frontapp.R;
import util.FontResultCallback;

@RunWith(RobolectricTestRunner.class)
public class TextAppearanceTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Records each result as "retrieved cached=..." or "failed".
	 */
	private static final class Results extends FontResultCallback {
		final List<String> results = new ArrayList<>();
		Typeface typeface;

		@Override
		public void onFontRetrieved(Typeface typeface, boolean fromCache) {
			this.typeface = typeface;
			results.add("retrieved cached=" + fromCache);
		}

		@Override
		public void onFontRetrievalFailed(int reason) {
			results.add("failed");
		}
	}

	@Test
	public void styleIsAppliedToThePaint() {
		TextAppearance appearance = new TextAppearance(context, R.style.TextAppearance_Example);
		TextPaint paint = new TextPaint();
		appearance.applyToPaint(context, paint, new Results());
		// The style's 20sp size is turned into pixels with the test device's display metrics
		// before the comparison.
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics());
		assertEquals(size, paint.getTextSize(), 0.01f);
		assertEquals(0xFF1565C0, paint.getColor());
		assertEquals(0xFF2E7D32, paint.getShadowLayerColor());
		assertEquals(2f, paint.getShadowLayerDx(), 0f);
		assertEquals(3f, paint.getShadowLayerDy(), 0f);
		assertEquals(4f, paint.getShadowLayerRadius(), 0f);
		assertEquals(0.1f, paint.getLetterSpacing(), 0.0001f);
		// assertSame relies on Typeface.create giving back the same object for the same face and
		// style.
		assertSame(Typeface.create(Typeface.SERIF, Typeface.BOLD), paint.getTypeface());
		// The face already carries bold, so no fake bold is needed.
		assertFalse(paint.isFakeBoldText());
		// A face without the bold style gets fake bold.
		appearance.applyTypeface(context, paint, Typeface.SERIF);
		assertTrue(paint.isFakeBoldText());
	}

	@Test
	public void withoutAFontResourceTheFallbackIsFinal() {
		TextAppearance appearance = new TextAppearance(context, R.style.TextAppearance_Example);
		Results results = new Results();
		// The results are checked straight after the call, so the report must arrive
		// synchronously.
		appearance.fetchFontAsync(context, results);
		// With no font resource, the style's serif bold face is reported once and marked cached.
		assertEquals(List.of("retrieved cached=true"), results.results);
		assertSame(Typeface.create(Typeface.SERIF, Typeface.BOLD), results.typeface);
	}

	@Test
	public void anUnreadableFontFailsOnceAndIsNotRequestedAgain() {
		TextAppearance appearance = new TextAppearance(context, R.style.TextAppearance_Example_Unreadable);
		Results results = new Results();
		appearance.fetchFontAsync(context, results);
		appearance.fetchFontAsync(context, results);
		// The failure is reported only once; the second fetch reports a cached result instead of
		// loading again.
		assertEquals(List.of("failed", "retrieved cached=true"), results.results);
		assertSame(appearance.font, appearance.getFont(context));
	}

	@Test
	public void fontCallbackClearsLoadingOnlyForTheCurrentTypeface() {
		FontSelection selection = new FontSelection(Typeface.SERIF, true);
		FontCallback callback = new FontCallback(new FontRequestHolder(selection), Typeface.SERIF);
		// A result for a face other than SERIF leaves loading set.
		callback.onFontRetrieved(Typeface.MONOSPACE, false);
		assertTrue(selection.loading);
		// While the callback is cancelled, neither a result nor a failure clears loading.
		callback.cancelled = true;
		callback.onFontRetrieved(Typeface.SERIF, false);
		callback.onFontRetrievalFailed(1);
		assertTrue(selection.loading);
		callback.cancelled = false;
		// Once the callback is no longer cancelled, even a failure clears loading.
		callback.onFontRetrievalFailed(1);
		assertFalse(selection.loading);
	}
}
