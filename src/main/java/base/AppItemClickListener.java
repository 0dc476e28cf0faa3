/*
 * Reacts to a tap in the app list. It stores the tapped package as the launcher package through
 * setprop, then updates MainActivity's current-app icon and enables its Clear button.
 */
package base;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import ru.obvelix.frontapp.MainActivity;
import ru.obvelix.frontapp.R;

import util.FontResultCallback;

/**
 * Makes the tapped app of the list the launcher package, shows it as the current app and enables
 * Clear.
 */
public final class AppItemClickListener implements AdapterView.OnItemClickListener {
	public final MainActivity activity;
	public final int action;
	public final List apps;

	public AppItemClickListener(MainActivity activity, int action, List apps) {
		this.activity = activity;
		this.action = action;
		this.apps = apps;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes apps directly, so apps must hold ApplicationInfo items in the
		// adapter's row order; in MainActivityTest, row 1 gives com.b.
		String packageName = ((ApplicationInfo) this.apps.get(position)).packageName;
		FontResultCallback.setLauncherPackageName(packageName);
		this.activity.showCurrentIcon(packageName);
		this.activity.findViewById(R.id.clearButton).setEnabled(true);
	}
}
