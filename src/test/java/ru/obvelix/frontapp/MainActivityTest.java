/*
 * Drives MainActivity through Robolectric on a device with four installed apps, one of them the
 * app itself. The tests check the list order, the favourite star, the launcher package controls,
 * the info texts, the help dialog, the loop switch and the redirect to StartActivity. Each test
 * starts from empty files and properties, and open idles the main looper so that posted list and
 * layout work has run before any assertion.
 */
package ru.obvelix.frontapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.launcher.AppListAdapter;
import util.FontResultCallback;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * These are the colours of the star's pixel at (50, 50), one for a favourite and one for any
	 * other app.
	 */
	private static final int FAVORITE = 0xFFFFC107;
	private static final int NOT_FAVORITE = 0xFF9E9E9E;

	@Before
	public void setUp() {
		Device.reset();
		Device.install("com.z", "Zed");
		Device.install("com.a", "apple");
		Device.install("com.b", "Banana");
		Device.install("ru.obvelix.frontapp", "Front App");
	}

	private static MainActivity open(boolean fromStart) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// Without FromStart the activity finishes at once and opens StartActivity, so most tests
		// pass true.
		if (fromStart) { intent.putExtra("FromStart", true); }
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static ImageView star(MainActivity activity, int row) {
		return activity.appList.getChildAt(row).findViewById(R.id.iconFavorite);
	}

	private static int color(ImageView view) {
		// Reading a pixel requires the star's drawable to be a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(50, 50);
	}

	@Test
	public void listHidesExceptionsAndPutsFavoritesFirstThenLabels() throws Exception {
		Device.favorites("com.b");
		MainActivity activity = open(true);
		AppListAdapter adapter = (AppListAdapter) activity.appList.getAdapter();
		String[] packages = new String[adapter.getCount()];
		for (int i = 0; i < packages.length; i++) {
			packages[i] = ((ApplicationInfo) adapter.apps.get(i)).packageName;
		}
		// Only the first three rows are compared, so any further installed packages don't matter;
		// apple comes before Zed, although plain String order would put the uppercase Z first.
		assertEquals(Arrays.asList("com.b", "com.a", "com.z"), Arrays.asList(packages).subList(0, 3));
		// The app's own package is installed but left out of the list.
		assertFalse(Arrays.asList(packages).contains("ru.obvelix.frontapp"));
		assertEquals("Banana", ((TextView) activity.appList.getChildAt(0).findViewById(R.id.applicationName)).getText());
		assertEquals("com.b", ((TextView) activity.appList.getChildAt(0).findViewById(R.id.packageName)).getText());
		assertEquals(FAVORITE, color(star(activity, 0)));
		assertEquals(NOT_FAVORITE, color(star(activity, 1)));
	}

	@Test
	public void starAsksForOverlayPermissionWithoutIt() {
		ShadowSettings.setCanDrawOverlays(false);
		MainActivity activity = open(true);
		// With no favourites, row 0 is com.a, the first label.
		star(activity, 0).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", request.intent.getAction());
		// The overlay permission screen is started for a result with request code 695.
		assertEquals(695, request.requestCode);
		// Without the permission, no favourite is written.
		assertFalse(new File(Device.FOLDER, "favorite.list").exists());
	}

	@Test
	public void starAddsAndRemovesTheFavorite() {
		ShadowSettings.setCanDrawOverlays(true);
		MainActivity activity = open(true);
		ImageView star = star(activity, 0);
		// A click writes favorite.list at once and repaints the star.
		star.performClick();
		assertEquals(Arrays.asList("com.a"), favorites());
		assertEquals(FAVORITE, color(star));
		// The row is bound again, as when it scrolls out of sight and back.
		activity.appList.invalidateViews();
		shadowOf(Looper.getMainLooper()).idle();
		star = star(activity, 0);
		assertEquals(FAVORITE, color(star));
		// The rebound star still toggles: a second click removes the only favourite.
		star.performClick();
		assertEquals(Arrays.asList(), favorites());
		assertEquals(NOT_FAVORITE, color(star));
	}

	@Test
	public void tappingARowMakesItTheLauncherPackage() {
		MainActivity activity = open(true);
		// Before any tap the launcher package is unset, so Clear is disabled and no current icon
		// is shown.
		assertFalse(activity.findViewById(R.id.clearButton).isEnabled());
		assertNull(((ImageView) activity.findViewById(R.id.currentAppIcon)).getDrawable());
		// Row 1 is com.b, after apple and before Zed.
		activity.appList.performItemClick(activity.appList.getChildAt(1), 1, 1);
		assertEquals("com.b", FontResultCallback.getLauncherPackageName());
		assertNotNull(((ImageView) activity.findViewById(R.id.currentAppIcon)).getDrawable());
		assertTrue(activity.findViewById(R.id.clearButton).isEnabled());
	}

	@Test
	public void infoShowsBuildPlatformAndManufacturer() {
		FontResultCallback.runShellCommand("setprop ro.fyt.platform ums512");
		FontResultCallback.runShellCommand("setprop ro.build.fytmanufacturer 105");
		MainActivity activity = open(true);
		// Values set through setprop before the activity opens appear after their labels.
		assertEquals("Build: 11", text(activity, R.id.buildView));
		assertEquals("Platform: ums512", text(activity, R.id.platformView));
		assertEquals("Manufacturer: 105", text(activity, R.id.manufacturerView));
	}

	@Test
	public void clearEmptiesTheLauncherPackage() {
		FontResultCallback.setLauncherPackageName("com.a");
		MainActivity activity = open(true);
		ImageView current = activity.findViewById(R.id.currentAppIcon);
		// A launcher package set before the activity opens shows its icon at once.
		assertNotNull(current.getDrawable());
		activity.findViewById(R.id.clearButton).performClick();
		assertEquals("", FontResultCallback.getLauncherPackageName());
		assertNull(current.getDrawable());
		assertFalse(activity.findViewById(R.id.clearButton).isEnabled());
	}

	@Test
	public void fixKeepsTheLauncherPackageAndSetsTheLocale() {
		FontResultCallback.setLauncherPackageName("com.a");
		MainActivity activity = open(true);
		activity.findViewById(R.id.fixButton).performClick();
		assertEquals("com.a", FontResultCallback.getLauncherPackageName());
		assertEquals("en-US", FontResultCallback.getSystemProperty("persist.sys.locale"));
		assertEquals(activity.getString(R.string.CheckPip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fixHelpShowsADialogThatGotItCloses() {
		MainActivity activity = open(true);
		activity.findViewById(R.id.fixHelp).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.FixHelp), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's dismissal run before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void moreOpensTheStorePage() {
		MainActivity activity = open(true);
		activity.findViewById(R.id.moreLink).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void loopSwitchShowsAndWritesTheSetting() throws Exception {
		Device.settings("IsFavoriteLooped=true");
		MainActivity activity = open(true);
		assertTrue(activity.isFavoriteLoopedSwitch.isChecked());
		activity.isFavoriteLoopedSwitch.performClick();
		// The click flips the switch, and its listener writes the new value to the file.
		assertEquals("false", FontResultCallback.loadProperties().getProperty("IsFavoriteLooped"));
	}

	@Test
	public void withoutFromStartItFinishesAndOpensStart() {
		MainActivity activity = open(false);
		// Without FromStart, the activity finishes during setup and opens StartActivity instead of
		// showing its list.
		assertTrue(activity.isFinishing());
		assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static List<String> favorites() {
		return Arrays.asList(FontResultCallback.getFavorites(RuntimeEnvironment.getApplication().getPackageManager()));
	}
}
