/*
 * Runs the launcher flow once on a device built from system properties, saving each screen as a
 * PNG and printing its visible texts. It opens StartActivity and presses the overlay's start
 * button when there is an overlay. It then opens MainActivity with the last intent that
 * StartActivity started.
 */
package ru.obvelix.frontapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the launcher starts StartActivity on a device with the apps of -Dapps
 * (package=Label,...) and the favourites of -Dfavorites (package,...). Each screen it shows is
 * saved as target/screens/NAME.png, and its texts are printed. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Device.reset();
		for (String app : System.getProperty("apps", "").split(",")) {
			// The limit of 2 keeps any further = inside the label. An entry without = gives one
			// part, so the label falls back to the package name: com.a=Alpha installs com.a
			// labelled Alpha, and com.b alone installs com.b labelled com.b.
			String[] parts = app.split("=", 2);
			// An empty -Dapps splits into one empty entry, which is skipped.
			if (!app.isEmpty()) { Device.install(parts[0], parts[parts.length - 1]); }
		}
		String favorites = System.getProperty("favorites", "");
		// Splitting an empty string would give one blank line, so no favourites writes an empty
		// file instead.
		Device.favorites(favorites.isEmpty() ? new String[0] : favorites.split(","));

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		if (start.overlayView != null) {
			show("overlay", start.overlayView);
			for (int i = 0; i < start.gridView.getChildCount(); i++) {
				System.out.println("  icon " + start.favorites[i] + (start.gridView.getChildAt(i).isActivated() ? " (selected)" : ""));
			}
			start.overlayView.findViewById(R.id.startButton).performClick();
			System.out.println("start button pressed");
		}
		// This is the most recent intent StartActivity started; after the button press it is the
		// one carrying FromStart.
		Intent next = shadowOf(start).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		show("main", main.getWindow().getDecorView());
	}

	private static void show(String name, View view) throws Exception {
		// The view must already be laid out, because createBitmap rejects a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream stream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println(name + ": " + file);
		printTexts(view);
	}

	private static void printTexts(View view) {
		// Texts are printed depth first, and only for views that are currently shown.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
