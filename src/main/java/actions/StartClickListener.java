/*
 * Handles the overlay's start button: it opens MainActivity marked as coming from the start, takes
 * the overlay off the window manager, then finishes StartActivity.
 */
package actions;

import android.content.Intent;
import android.view.View;

import ru.obvelix.frontapp.MainActivity;
import ru.obvelix.frontapp.StartActivity;

/**
 * The overlay's start button: opens the settings screen, removes the overlay and finishes.
 */
public final class StartClickListener implements View.OnClickListener {
	public final int action;
	public final StartActivity activity;

	public StartClickListener(int action, StartActivity activity) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, MainActivity.class);
		// Without this extra, MainActivity finishes and opens StartActivity again, as
		// MainActivityTest shows.
		intent.putExtra("FromStart", true);
		activity.startActivity(intent);
		activity.windowManager.removeView(activity.overlayView);
		activity.finish();
	}
}
