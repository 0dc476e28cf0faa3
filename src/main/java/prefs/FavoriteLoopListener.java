/*
 * Saves the loop switch's state to the settings file each time the switch changes.
 */
package prefs;

import android.widget.CompoundButton;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import ru.obvelix.frontapp.MainActivity;

import util.FontResultCallback;

/**
 * Writes the loop switch's state as IsFavoriteLooped into the settings file.
 */
public final class FavoriteLoopListener implements CompoundButton.OnCheckedChangeListener {
	public final MainActivity activity;
	public final int action;

	public FavoriteLoopListener(MainActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		// The whole file is loaded and written back, so keys other than IsFavoriteLooped survive
		// the rewrite.
		Properties properties = FontResultCallback.loadProperties();
		properties.setProperty("IsFavoriteLooped", Boolean.toString(checked));
		// If the folder is missing, the stream cannot be opened; the IOException is printed and
		// the setting stays unsaved.
		try (OutputStream stream = new FileOutputStream(FontResultCallback.SETTINGS_FILE)) {
			properties.store(stream, null);
		}
		catch (IOException e) { e.printStackTrace(); }
	}
}
