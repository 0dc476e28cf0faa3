/*
 * A settings screen that lists installed applications and shows the icon of the currently stored
 * launch package, device build details, action buttons and the favorite-looping switch. onCreate
 * leaves out packages named in the exceptions resource and sorts the rest with favorites first. It
 * wires list taps, the buttons and the switch to listener classes, each of which receives this
 * activity and an integer mode. onResume keeps the screen open only when it was started with the
 * FromStart extra; otherwise it hands over to StartActivity.
 */
package ru.obvelix.frontapp;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import base.AppItemClickListener;
import base.HostActivity;

import app.launcher.AppListAdapter;
import app.launcher.FavoriteFirstComparator;
import app.launcher.MenuActionListener;

import prefs.FavoriteLoopListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import util.FontResultCallback;

public class MainActivity extends HostActivity {

	public ListView appList;
	public SwitchMaterial isFavoriteLoopedSwitch;

	/**
	 * An empty package name clears the icon; for any other name, a failed icon lookup is ignored
	 * and the previous image stays.
	 */
	public final void showCurrentIcon(String defaultPackage) {
		ImageView currentView = findViewById(R.id.currentAppIcon);
		if (defaultPackage.equals("")) {
			currentView.setImageDrawable(null);
		} else {
			PackageManager packageManager = this.getPackageManager();
			try {
				currentView.setImageDrawable(packageManager.getApplicationIcon(defaultPackage));
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// app list
		PackageManager packageManager = this.getPackageManager();
		List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

		// Packages whose names appear in the exceptions string array are left out of the list.
		String[] exceptions = this.getResources().getStringArray(R.array.exceptions);
		List<String> exceptionList = Arrays.asList(exceptions);

		List<ApplicationInfo> appList = new ArrayList<>();
		for (ApplicationInfo applicationInfo : installedApps) {
			if (exceptionList.contains(applicationInfo.packageName)) {
				continue;
			}
			appList.add(applicationInfo);
		}
		// Favorites are read only once, here, so the order reflects the favorites as they were
		// when the screen was created.
		appList.sort(new FavoriteFirstComparator(packageManager, FontResultCallback.getFavorites(packageManager)));

		this.appList = findViewById(R.id.AppList);
		this.appList.setAdapter(
				new AppListAdapter(this, this, appList));

		// The same filtered and sorted list backs both the adapter and the click listener, so a
		// tapped position maps to the same ApplicationInfo in both.
		this.appList.setOnItemClickListener(
				new AppItemClickListener(this, 2, appList));

		// current app icon
		String defaultPackage = FontResultCallback.getLauncherPackageName();
		if (!defaultPackage.equals("")) {
			this.showCurrentIcon(defaultPackage);
		}

		// more info
		TextView buildNumber = findViewById(R.id.buildView);
		TextView platformType = findViewById(R.id.platformView);
		TextView manufacturerType = findViewById(R.id.manufacturerView);

		// Each label is a resource prefix followed by a value; the build text always ends in 11,
		// and the other two end in system property values.
		String fullBuildNumber = this.getResources().getText(R.string.BuildNumber) + Integer.toString(11);
		String fullPlatformType = this.getResources().getText(R.string.PlatformType) + FontResultCallback.getSystemProperty("ro.fyt.platform");
		String fullManufacturerType = this.getResources().getText(R.string.ManufacturerType) + FontResultCallback.getSystemProperty("ro.build.fytmanufacturer");

		buildNumber.setText(fullBuildNumber);
		platformType.setText(fullPlatformType);
		manufacturerType.setText(fullManufacturerType);

		// buttons
		Button clearButton = findViewById(R.id.clearButton);
		Button fixButton = findViewById(R.id.fixButton);
		ImageView fixHelpButton = findViewById(R.id.fixHelp);

		// With no launch package stored (an empty string) there is nothing to clear, so the clear
		// button starts disabled.
		if (FontResultCallback.getLauncherPackageName().equals("")) {
			clearButton.setEnabled(false);
		}

		// MenuActionListener receives a mode: 0 for clear, 1 for fix, 2 for fix help and 3 for the
		// more link.
		clearButton.setOnClickListener(new MenuActionListener(this, 0));
		fixButton.setOnClickListener(new MenuActionListener(this, 1));
		fixHelpButton.setOnClickListener(new MenuActionListener(this, 2));

		TextView moreLink = findViewById(R.id.moreLink);
		moreLink.setOnClickListener(new MenuActionListener(this, 3));

		// looping
		this.isFavoriteLoopedSwitch = findViewById(R.id.isFavoriteLoopedSwitch);

		Properties properties = FontResultCallback.loadProperties();
		String favLooped = properties.getProperty("IsFavoriteLooped");
		// A missing value or the text false leaves the switch unchecked; any other text goes
		// through Boolean.parseBoolean, so only true, in any letter case, checks it.
		this.isFavoriteLoopedSwitch.setChecked(favLooped == null || favLooped.equals(Boolean.toString(false)) ? false : Boolean.parseBoolean(favLooped));
		this.isFavoriteLoopedSwitch.setOnCheckedChangeListener(
				new FavoriteLoopListener(this, 1));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// если вошли в настройки с обычного запуска программы
		Intent intent = this.getIntent();
		// Without FromStart set to true, this screen closes and the favorites chooser opens
		// instead; StartActivity sets the extra only when there are no favorites.
		if (!intent.getBooleanExtra("FromStart", false)) {
			this.finish();
			// окно избранных приложений из которого нужно выбрать одно
			Intent chooseIntent = new Intent(this, StartActivity.class);
			this.startActivity(chooseIntent);
		}
	}
}
