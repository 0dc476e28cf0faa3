/*
 * Gathers the launcher's stored state behind static helpers. Favourites and settings are read from
 * files in FOLDER, while the launcher package and device values go through getprop and setprop in
 * a shell via runShellCommand. FontLoader calls onFontLoaded and onError, which forward to
 * onFontRetrieved and onFontRetrievalFailed; these are empty here, so subclasses override just
 * those two. getEdgePath serves corner.shape as the drawer of a cut corner.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import app.launcher.InstalledPackageFilter;
import app.launcher.StringArrayFactory;

import corner.shape.ShapePath;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * The launcher's stored state (favorites, the launcher package, settings and device properties),
 * the base of font load callbacks, and the corner drawer of corner.shape.
 */
public class FontResultCallback {
	/**
	 * The app's folder on the device, where favorite.list and the settings file live.
	 */
	public static final String FOLDER = "/storage/emulated/0/Android/data/ru.obvelix.frontapp/files/";
	public static final String SETTINGS_FILE = FOLDER + "settings.properties";

	/**
	 * The installed packages of favorite.list in file order; empty when there is no file.
	 */
	public static String[] getFavorites(PackageManager packageManager) {
		// The list stays empty when the file is missing or cannot be read, and the result is then
		// an empty array.
		List<String> lines = Collections.emptyList();
		try {
			File file = new File(FOLDER + "favorite.list");
			if (file.exists()) { lines = Files.readAllLines(file.toPath()); }
		}
		catch (IOException e) { e.printStackTrace(); }
		// File order is kept and packages that are not installed are dropped: with only com.a and
		// com.b installed, the lines com.b, com.gone, null, com.a give com.b, com.a.
		return (String[]) lines.stream().filter(new InstalledPackageFilter(packageManager)).toArray(new StringArrayFactory());
	}

	/**
	 * The package the unit starts, persist.launcher.packagename; "" when unset.
	 */
	public static String getLauncherPackageName() {
		return getSystemProperty("persist.launcher.packagename");
	}

	public static void setLauncherPackageName(String packageName) {
		// The quotes keep an empty name as one empty argument, which clears the property, as
		// LauncherStateTest shows.
		runShellCommand("setprop persist.launcher.packagename \"" + packageName + "\"");
	}

	public static String getSystemProperty(String name) {
		// trim drops the newline that runShellCommand appends, so an unset property reads as an
		// empty string.
		return runShellCommand("getprop " + name).trim();
	}

	/**
	 * Runs the line through sh -c, waits for it and returns what it printed.
	 */
	public static String runShellCommand(String command) {
		StringBuilder output = new StringBuilder();
		try {
			Process process = Runtime.getRuntime().exec(new String[] { "sh", "-c", command });
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// The output is read to its end before waitFor, so the process never stalls on a full
			// pipe; every line gets a trailing newline.
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				output.append(line).append('\n');
			}
			process.waitFor();
		}
		catch (IOException e) { e.printStackTrace(); }
		catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		return output.toString();
	}

	/**
	 * The settings (IsFavoriteLooped); empty when the file is missing.
	 */
	public static Properties loadProperties() {
		// A fresh object is made on each call; a read error leaves whatever keys were loaded
		// before it.
		Properties properties = new Properties();
		File file = new File(SETTINGS_FILE);
		if (file.exists()) {
			try (InputStream stream = new FileInputStream(file)) {
				properties.load(stream);
			}
			catch (IOException e) { e.printStackTrace(); }
		}
		return properties;
	}

	public void onFontRetrieved(Typeface typeface, boolean fromCache) {
	}

	public void onFontRetrievalFailed(int reason) {
	}

	/**
	 * What FontLoader calls when the font has loaded.
	 */
	public void onFontLoaded(Typeface typeface) {
		// Results passed in through FontLoader always report fromCache as false.
		onFontRetrieved(typeface, false);
	}

	/**
	 * What FontLoader calls when the font could not be loaded.
	 */
	public void onError(int reason) {
		onFontRetrievalFailed(reason);
	}

	public static ColorStateList getColorStateList(Context context, TypedArray array, int index) {
		return array.getColorStateList(index);
	}

	/**
	 * The typeface with the configuration's font weight adjustment, or null when there is none.
	 */
	public static Typeface getConfigurationTypeface(Configuration configuration, Typeface typeface) {
		int adjustment = configuration.fontWeightAdjustment;
		// Returning null tells the caller to keep its own typeface.
		if (adjustment == Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED || adjustment == 0) {
			return null;
		}
		// The weight is clamped to 1 to 1000: 400 plus 300 gives 700, and 900 plus 300 gives 1000.
		int weight = Math.min(Math.max(typeface.getWeight() + adjustment, 1), 1000);
		return Typeface.create(typeface, weight, typeface.isItalic());
	}

	/**
	 * Draws one corner in its local frame: a cut from (0, size * interpolation) to
	 * (size * interpolation, 0). A size of 0 gives a sharp corner.
	 */
	public void getEdgePath(float interpolation, float size, ShapePath shapePath) {
		// With size 10 and interpolation 1, the run starts at (0, 10) and ends at (10, 0), and its
		// shadow angle is 270.
		float cut = size * interpolation;
		shapePath.reset(cut, 180.0F, 90.0F);
		shapePath.lineTo(cut, 0.0F);
	}
}
