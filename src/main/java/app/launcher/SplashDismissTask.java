/*
 * Closes the splash screen after a delay. On its thread it sleeps, removes the activity's overlay
 * view, finishes the activity and clears its splashThread field. An interrupt or any other
 * exception silently skips the remaining steps.
 */
package app.launcher;

import ru.obvelix.frontapp.StartActivity;

public final class SplashDismissTask implements Runnable {
	public final StartActivity activity;
	public final boolean isFavoriteLooped;

	public SplashDismissTask(StartActivity activity, boolean isFavoriteLooped) {
		this.activity = activity;
		this.isFavoriteLooped = isFavoriteLooped;
	}

	@Override
	public final void run() {
		try
		{
			// Blocks the running thread for 1.5 seconds when looping is on, 5 seconds otherwise.
			Thread.sleep(this.isFavoriteLooped ? 1500 : 5000);
			activity.windowManager.removeView(activity.overlayView);
			activity.finish();
			activity.splashThread = null;
		}
		catch (Exception e) {}
	}
}
