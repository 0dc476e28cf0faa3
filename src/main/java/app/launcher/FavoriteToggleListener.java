/*
 * Flips one package's favorite state when its star is tapped. It reads the current list, adds or
 * removes the package, and writes the list one name per line to favorite.list under
 * FontResultCallback.FOLDER. It then flips its own flag and the star image. The clicked view is
 * kept as the icon on the first click, so toggleFavorite must run after onClick has set it.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import base.HostActivity;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import ru.obvelix.frontapp.R;

import res.DrawableLoader;

import util.FontResultCallback;

public final class FavoriteToggleListener implements View.OnClickListener {
	public final Context context;
	public final HostActivity host;
	public boolean favorite;
	public final String packageName;
	/**
	 * Null until the first click stores the clicked view here; toggleFavorite draws into it.
	 */
	public ImageView icon;

	public FavoriteToggleListener(Context context, HostActivity host, boolean favorite, String packageName) {
		this.icon = null;
		this.context = context;
		this.host = host;
		this.favorite = favorite;
		this.packageName = packageName;
	}

	public final void toggleFavorite() {
		PackageManager pm = context.getPackageManager();
		String[] favorites = FontResultCallback.getFavorites(pm);
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(favorites));
		if (this.favorite) {
			// remove drops only the first matching entry.
			list.remove(this.packageName);
		}
		else {
			list.add(this.packageName);
		}
		String[] updated = list.toArray(favorites);
		try
		{
			File file = new File(FontResultCallback.FOLDER + "favorite.list");
			if (!file.exists()) { file.createNewFile(); }
			// PrintStream truncates any existing content before writing.
			PrintStream stream = new PrintStream(file);
			for (String item : updated) { stream.println(item); }
			stream.close();
		}
		catch (IOException e) { e.printStackTrace(); }
		// Runs whether or not the write above succeeded.
		this.favorite = !this.favorite;
		int drawableId = this.favorite ? R.drawable.fav_100 : R.drawable.non_fav_gray_100;
		Resources resources = context.getResources();
		Drawable drawable = DrawableLoader.getDrawable(resources, drawableId, null);
		this.icon.setImageDrawable(drawable);
	}

	@Override
	public final void onClick(View view) {
		// Only the first clicked view is kept; later clicks reuse it.
		if (this.icon == null) { this.icon = (ImageView) view; }
		// Overlay permission is requested first; the toggle only happens once it is granted
		if (!Settings.canDrawOverlays(context)) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
			this.host.startActivityForResult(intent, 695);
			if (Settings.canDrawOverlays(context)) {
				toggleFavorite();
			}
		}
		else {
			toggleFavorite();
		}
	}
}
