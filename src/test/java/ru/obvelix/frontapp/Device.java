/*
 * Prepares the Robolectric device for the tests and for Start. It installs apps with labels and
 * icons through ShadowPackageManager, writes favorite.list and the settings file, and deletes the
 * property files kept in the folder named by DEVICE_PROPERTIES.
 */
package ru.obvelix.frontapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import util.FontResultCallback;

/**
 * Plays the device's part for the tests and the start: the installed apps, the app's folder and
 * the properties that the getprop/setprop stand-in keeps.
 */
final class Device {
	static final File FOLDER = new File(FontResultCallback.FOLDER);

	/**
	 * Empties the app's folder and the device's properties.
	 */
	static void reset() {
		// The folder is created first so that later writes into it succeed; both files are deleted
		// so each run starts with no favourites and no settings.
		FOLDER.mkdirs();
		new File(FOLDER, "favorite.list").delete();
		new File(FontResultCallback.SETTINGS_FILE).delete();
		File[] properties = new File(System.getenv("DEVICE_PROPERTIES")).listFiles();
		// listFiles gives null when the folder does not exist, and then nothing is deleted.
		for (File property : properties == null ? new File[0] : properties) {
			property.delete();
		}
	}

	static void install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.installPackage(info);
		// Each app's icon is a square of a colour of its own.
		packageManager.setApplicationIcon(packageName, new ColorDrawable(0xFF000000 | packageName.hashCode()));
	}

	static void favorites(String... packageNames) throws IOException {
		// Each package becomes one line, which getFavorites reads back in the same order.
		Files.write(new File(FOLDER, "favorite.list").toPath(), Arrays.asList(packageNames));
	}

	static void settings(String line) throws IOException {
		Files.write(new File(FontResultCallback.SETTINGS_FILE).toPath(), Arrays.asList(line));
	}
}
