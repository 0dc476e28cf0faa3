/*
 * An entry screen that either shows a floating overlay for picking one of the favorite apps or,
 * when there are no favorites, forwards to MainActivity. Its own window is shrunk to an invisible
 * 1x1 pixel, and the visible chooser is a separate view added through WindowManager as an
 * application overlay. When looping is enabled, the stored launch package is advanced to the next
 * favorite before the grid is built. A background SplashDismissTask is then started with the
 * looping flag.
 */
package ru.obvelix.frontapp;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import base.HostActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

import app.launcher.AppIconAdapter;
import app.launcher.SplashDismissTask;

import actions.StartClickListener;

import util.FontResultCallback;

public class StartActivity extends HostActivity {

	public static final int DEFAULT_MODE = 0;

	public String[] favorites = null;
	public View overlayView = null;
	public WindowManager windowManager = null;
	public Thread splashThread = null;
	public GridView gridView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Alpha 0, a 1x1 size and a small offset keep the activity's own window from being seen,
		// so the user interacts with the overlay instead.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.alpha = 0f;
		params.x = -20;
		params.y = -10;

		params.height = 1;
		params.width = 1;
		this.getWindow().setAttributes(params);

		// инциализация папки
		String path = this.getExternalFilesDir("").getAbsolutePath();
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		// массив избранного
		String[] favorites = FontResultCallback.getFavorites(this.getPackageManager());
		this.favorites = favorites;

		// выбор приложения старта если в избранном есть хотя бы одно приложение
		if (favorites.length > 0) {
			//**** load overlay ***
			if (this.windowManager == null || this.overlayView == null) {
				this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				this.overlayView = inflater.inflate(R.layout.toast_layout, null /*root*/);
			}

			// The overlay is attached only when no splash thread exists; if one does, that thread
			// is interrupted instead and no second view is added.
			if(this.splashThread == null)
			{
				// The overlay does not take focus and lets touches outside it reach other windows,
				// while FLAG_WATCH_OUTSIDE_TOUCH still reports those outside touches to it.
				this.windowManager.addView(this.overlayView, new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,

						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
								| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
						PixelFormat.TRANSPARENT
				)
						{
							{
								gravity = Gravity.CENTER;
							}
						}
				);
			}
			else
			{
				this.splashThread.interrupt();
			}

			// *** load data ***
			Properties properties = FontResultCallback.loadProperties();
			String favLooped = properties.getProperty("IsFavoriteLooped");
			// This follows the same rule as the settings switch: only a stored true, in any letter
			// case, enables looping.
			boolean isFavoriteLooped = favLooped == null || favLooped.equals(Boolean.toString(false)) ? false : Boolean.parseBoolean(favLooped);

			String defaultPackage = FontResultCallback.getLauncherPackageName();
			// selectedIndex stays -1 when no launch package is stored or when the stored one is
			// not among the favorites.
			int selectedIndex = -1;
			if (!defaultPackage.equals("")) {
				// индекс выбранного приложения в избранном
				selectedIndex = Arrays.asList(favorites).indexOf(defaultPackage);
			}

			if (isFavoriteLooped) {
				// Advances to the next favorite with wraparound; with 3 favorites, index 2 becomes
				// 0, and -1 becomes 0 so the first favorite is chosen.
				selectedIndex = (selectedIndex + 1) % favorites.length;
				FontResultCallback.setLauncherPackageName(favorites[selectedIndex]);
			}
			//** grid
			this.gridView = this.overlayView.findViewById(R.id.grid);
			this.gridView.setAdapter(
					new AppIconAdapter(
							this,
							this,
							favorites,
							selectedIndex,
							this.windowManager,
							this.overlayView
					)
			);

			Button startButton = this.overlayView.findViewById(R.id.startButton);
			startButton.setOnClickListener(new StartClickListener(
					3, this));

			// The task receives the looping flag, and the thread reference is kept so a later pass
			// can interrupt it.
			this.splashThread = new Thread(new SplashDismissTask(this, isFavoriteLooped));

			this.splashThread.start();
		} else {
			// перекидываем на главный экран
			Intent intent = new Intent(this, MainActivity.class);
			// Setting FromStart to true stops MainActivity.onResume from sending the user back
			// here, and NO_HISTORY keeps MainActivity off the back stack once the user leaves it.
			intent.putExtra("FromStart", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			this.startActivity(intent);
		}
	}
}
