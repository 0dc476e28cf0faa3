/*
 * Checks the static state helpers of FontResultCallback on a device where only com.a and com.b are
 * installed and every file and property starts empty.
 */
package ru.obvelix.frontapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.FontResultCallback;

@RunWith(RobolectricTestRunner.class)
public class LauncherStateTest {
	@Before
	public void setUp() {
		Device.reset();
		Device.install("com.a", "Alpha");
		Device.install("com.b", "Beta");
	}

	@Test
	public void favoritesKeepFileOrderOfInstalledApps() throws Exception {
		assertArrayEquals(new String[0], favorites());
		// com.gone is not installed and the line null names no installed package, so both are
		// dropped while the file order stays.
		Device.favorites("com.b", "com.gone", "null", "com.a");
		assertArrayEquals(new String[] { "com.b", "com.a" }, favorites());
	}

	@Test
	public void launcherPackageIsReadBackAndCleared() {
		assertEquals("", FontResultCallback.getLauncherPackageName());
		FontResultCallback.setLauncherPackageName("com.a");
		assertEquals("com.a", FontResultCallback.getLauncherPackageName());
		// Setting an empty name clears the property, so it reads back as an empty string.
		FontResultCallback.setLauncherPackageName("");
		assertEquals("", FontResultCallback.getLauncherPackageName());
	}

	@Test
	public void missingSettingsFileHasNoLoopSetting() {
		assertNull(FontResultCallback.loadProperties().getProperty("IsFavoriteLooped"));
	}

	private static String[] favorites() {
		return FontResultCallback.getFavorites(RuntimeEnvironment.getApplication().getPackageManager());
	}
}
