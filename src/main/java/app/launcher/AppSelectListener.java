/*
 * Handles a click on an icon cell. It stores the chosen package as the launcher package, moves the
 * activated state to the clicked cell, then removes the adapter's overlay from the window manager
 * and finishes the host activity.
 */
package app.launcher;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;

import util.FontResultCallback;

public final class AppSelectListener implements View.OnClickListener {
	public final AppIconAdapter adapter;
	public final ApplicationInfo info;
	public final ViewGroup grid;

	public AppSelectListener(AppIconAdapter adapter, ApplicationInfo info, ViewGroup grid) {
		this.adapter = adapter;
		this.info = info;
		this.grid = grid;
	}

	@Override
	public final void onClick(View view) {
		FontResultCallback.setLauncherPackageName(this.info.packageName);

		int childCount = grid.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Every visible cell is cleared so only the clicked one stays activated.
			grid.getChildAt(i).setActivated(false);
		}
		view.setActivated(true);
		adapter.windowManager.removeView(adapter.overlay);
		adapter.host.finish();
	}
}
