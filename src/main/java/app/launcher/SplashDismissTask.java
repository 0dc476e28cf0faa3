package app.launcher;

import ru.obvelix.frontapp.StartActivity;

/**
 * Closes the splash screen after a delay.
 */
public final class SplashDismissTask implements Runnable {
	public final StartActivity activity;
	public final boolean flag;

	public SplashDismissTask(StartActivity activity, boolean flag) {
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public final void run() {
		try
		{
			// Blocks the running thread for 1.5 seconds when flag is set, 5 seconds otherwise.
			Thread.sleep(this.flag ? 1500 : 5000);
			activity.windowManager.removeView(activity.overlayView);
			activity.finish();
			activity.splashThread = null;
		}
		catch (Exception e) {}
	}
}
