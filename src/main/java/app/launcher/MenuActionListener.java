/*
 * Runs one of the main screen's menu actions, chosen by the code given at construction. Codes 0 to
 * 2 use FontResultCallback's shell and launcher-property helpers or show a help dialog. Any other
 * code opens an external page with ACTION_VIEW.
 */
package app.launcher;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import ru.obvelix.frontapp.MainActivity;
import ru.obvelix.frontapp.R;

import util.FontResultCallback;

public final class MenuActionListener implements View.OnClickListener {
	public final int action;
	public final MainActivity activity;

	public MenuActionListener(MainActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0: {
				// Clears the launcher package property, shows no current icon, then disables the
				// clicked button.
				FontResultCallback.runShellCommand("setprop persist.launcher.packagename \"\"");
				activity.showCurrentIcon("");
				view.setEnabled(false);
			} break;
			case 1: {
				// The current launcher package is read before the property is cleared, so it can
				// be written back after the locale property is set to en-US.
				String packageName = FontResultCallback.getLauncherPackageName();
				FontResultCallback.runShellCommand("setprop persist.launcher.packagename \"\"");
				FontResultCallback.runShellCommand("setprop persist.sys.locale en-US");
				FontResultCallback.setLauncherPackageName(packageName);
				Toast.makeText(activity, R.string.CheckPip, Toast.LENGTH_LONG).show();
			} break;
			case 2: {
				new AlertDialog.Builder(activity)
					.setMessage(activity.getResources().getString(R.string.FixHelp))
					.setPositiveButton(activity.getResources().getString(R.string.GotIt), new DismissDialogListener())
					.show();
			} break;
			default: {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
			} break;
		}
	}
}
