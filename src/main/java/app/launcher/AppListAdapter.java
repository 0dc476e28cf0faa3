/*
 * Fills a list of installed apps, with each row showing the label, package name, icon and a
 * favorite star. Position serves as both item and id. Each star gets a FavoriteToggleListener
 * seeded with the current favorite state, and on click that listener rewrites the favorites file
 * and swaps the star image.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import base.HostActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.obvelix.frontapp.R;

import res.DrawableLoader;

import util.FontResultCallback;

public final class AppListAdapter extends BaseAdapter {
	public final Context context;
	public final HostActivity host;
	/**
	 * Raw list; getView casts each element to ApplicationInfo, so every element must be one.
	 */
	public final List apps;
	/**
	 * Static, and replaced by each new adapter's constructor.
	 */
	public static LayoutInflater inflater;

	public AppListAdapter(Context context, HostActivity host, List apps) {
		this.context = context;
		this.host = host;
		this.apps = apps;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return this.apps.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated with no parent; a reused view keeps its layout, and all four of its fields
			// are overwritten below.
			view = AppListAdapter.inflater.inflate(R.layout.app_list_item_layout, null);
		}
		TextView appName = view.findViewById(R.id.applicationName);
		TextView pkgName = view.findViewById(R.id.packageName);
		ImageView appIcon = view.findViewById(R.id.iconView);
		ImageView favIcon = view.findViewById(R.id.iconFavorite);

		ApplicationInfo info = (ApplicationInfo) this.apps.get(position);
		appName.setText(context.getPackageManager().getApplicationLabel(info));
		pkgName.setText(info.packageName);
		appIcon.setImageDrawable(info.loadIcon(context.getPackageManager()));

		// Favorite state comes from the file that toggles write, so a rebound row shows its star
		// as it is now.
		boolean isFavorite = Arrays.asList(FontResultCallback.getFavorites(context.getPackageManager())).contains(info.packageName);
		// fav_100 for a favorite and the gray non_fav_gray_100 otherwise, the same pair the toggle
		// listener switches between.
		int drawableId = isFavorite ? R.drawable.fav_100 : R.drawable.non_fav_gray_100;
		Resources resources = context.getResources();
		favIcon.setImageDrawable(DrawableLoader.getDrawable(resources, drawableId, null));
		// A new listener on every bind, so it toggles from the state just read.
		favIcon.setOnClickListener(new FavoriteToggleListener(context, this.host, isFavorite, info.packageName));
		return view;
	}
}
