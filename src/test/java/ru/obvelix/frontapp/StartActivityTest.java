/*
 * Robolectric tests for StartActivity's favorites overlay. Each test seeds Device with installed
 * apps, favorites and settings, then launches through start(). It then checks the overlay and its
 * grid, the package stored in FontResultCallback, or the intent sent to MainActivity. Every
 * launched activity is recorded so that its splash thread can be interrupted after the test.
 */
package ru.obvelix.frontapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.FontResultCallback;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	/**
	 * Every activity built by start() is added here, so stopSplashTasks can reach the splash
	 * threads of all launches, including the three in the looping test.
	 */
	private final List<StartActivity> started = new ArrayList<>();

	/**
	 * Runs before each test: Device.reset() first, then the two apps that most tests mark as
	 * favorites.
	 */
	@Before
	public void setUp() {
		Device.reset();
		Device.install("com.a", "Alpha");
		Device.install("com.b", "Beta");
	}

	@After
	public void stopSplashTasks() {
		for (StartActivity activity : started) {
			Thread thread = activity.splashThread;
			// splashThread may be null, so it is checked before interrupting.
			if (thread != null) { thread.interrupt(); }
		}
	}

	private StartActivity start() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		started.add(activity);
		// Draining the main looper runs the tasks queued during launch before a test inspects the
		// overlay, grid or stored package.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void assertOpensSettings(StartActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Settings must be opened with the FromStart extra set to true; a missing extra reads as
		// false and fails.
		assertTrue(intent.getBooleanExtra("FromStart", false));
	}

	@Test
	public void overlayShowsFavoritesWithTheSelectedOneActivated() throws Exception {
		Device.favorites("com.a", "com.b");
		FontResultCallback.setLauncherPackageName("com.b");
		StartActivity activity = start();
		// The window is expected to be exactly 1 pixel wide.
		assertEquals(1, activity.getWindow().getAttributes().width);
		assertTrue(activity.overlayView.isAttachedToWindow());
		GridView grid = activity.gridView;
		assertEquals(2, grid.getChildCount());
		assertFalse(grid.getChildAt(0).isActivated());
		assertTrue(grid.getChildAt(1).isActivated());
	}

	@Test
	public void loopingMovesToTheNextFavoriteAndWraps() throws Exception {
		Device.favorites("com.a", "com.b");
		Device.settings("IsFavoriteLooped=true");
		start();
		// With looping on, each launch stores the next favorite: a, then b, then back to a after
		// the last one.
		assertEquals("com.a", FontResultCallback.getLauncherPackageName());
		start();
		assertEquals("com.b", FontResultCallback.getLauncherPackageName());
		start();
		assertEquals("com.a", FontResultCallback.getLauncherPackageName());
	}

	@Test
	public void tappingAnIconStoresItsPackageAndCloses() throws Exception {
		Device.favorites("com.a", "com.b");
		StartActivity activity = start();
		GridView grid = activity.gridView;
		grid.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.b", FontResultCallback.getLauncherPackageName());
		// The tapped cell is expected to end activated, and the overlay detached.
		assertTrue(grid.getChildAt(1).isActivated());
		assertFalse(activity.overlayView.isAttachedToWindow());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tappingAnIconWithCellsOutOfSight() throws Exception {
		String[] packages = new String[40];
		for (int i = 0; i < packages.length; i++) {
			packages[i] = "com.p" + i;
			Device.install(packages[i], "P" + i);
		}
		Device.favorites(packages);
		StartActivity activity = start();
		GridView grid = activity.gridView;
		// The grid creates views only for the cells it shows, so fewer than 40 children exist.
		// Child 1 must still map to favorite com.p1, with no looper idle between the click and the
		// checks.
		assertTrue(grid.getChildCount() < packages.length);
		grid.getChildAt(1).performClick();
		assertEquals("com.p1", FontResultCallback.getLauncherPackageName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFavoriteRemovedWhileShownKeepsItsCell() throws Exception {
		Device.favorites("com.a", "com.b");
		StartActivity activity = start();
		// com.b is uninstalled after the overlay is shown, and the grid is rebound; both cells
		// must remain.
		shadowOf(activity.getPackageManager()).removePackage("com.b");
		activity.gridView.invalidateViews();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.gridView.getChildCount());
	}

	@Test
	public void startButtonOpensSettings() throws Exception {
		Device.favorites("com.a");
		StartActivity activity = start();
		activity.overlayView.findViewById(R.id.startButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertOpensSettings(activity);
		assertFalse(activity.overlayView.isAttachedToWindow());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noFavoritesOpensSettings() {
		// With only the setUp installs and no favorites, launching goes straight to settings.
		assertOpensSettings(start());
	}

	@Test
	public void splashTaskTakesTheOverlayDownAndFinishes() throws Exception {
		Device.favorites("com.a");
		Device.settings("IsFavoriteLooped=true");
		StartActivity activity = start();
		// join() waits for the splash thread to end by itself. The idle that follows runs whatever
		// it posted to the main looper.
		activity.splashThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.overlayView.isAttachedToWindow());
		assertTrue(activity.isFinishing());
	}
}
