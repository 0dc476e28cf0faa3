/*
 * Supplies a grid of app icons, one cell per package name in the array, and draws the cell at
 * selectedPosition as activated. Each cell gets an AppSelectListener that holds this adapter, so a
 * click can reach the overlay view, window manager and host activity stored here.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import base.HostActivity;

import ru.obvelix.frontapp.R;

public final class AppIconAdapter extends BaseAdapter {
	/**
	 * Static, so each new adapter's constructor replaces the inflater that every instance uses.
	 */
	public static LayoutInflater inflater;
	public final Context context;
	public final HostActivity host;
	public final String[] packages;
	/**
	 * Position of the cell drawn activated; -1 matches no position, so no cell starts activated.
	 */
	public int selectedPosition = -1;
	public View overlay = null;
	public WindowManager windowManager = null;

	public AppIconAdapter(Context context, HostActivity host, String[] packages, int selectedPosition, WindowManager windowManager, View overlay) {
		this.context = context;
		this.host = host;
		this.packages = packages;
		this.selectedPosition = selectedPosition;
		this.overlay = overlay;
		this.windowManager = windowManager;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return this.packages.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns a newly inflated cell, built with no recycled view and no parent, not the
		// package string.
		return getView(position, null, null);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = AppIconAdapter.inflater.inflate(R.layout.grid_item_layout, null);
		}
		ImageView icon = view.findViewById(R.id.appIconView);
		String packageName = this.packages[position];
		ApplicationInfo info = null;
		try {
			info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		}
		catch (Exception e) {
			// A package whose lookup fails keeps its cell, with the default icon.
			info = new ApplicationInfo();
			info.packageName = packageName;
		}
		// loadIcon falls back to the platform's default app icon when the info has no icon of its
		// own, as with the stub made above.
		Drawable drawable = info.loadIcon(context.getPackageManager());
		// A null drawable leaves whatever image a recycled cell already showed.
		if (drawable != null) {
			icon.setImageDrawable(drawable);
		}
		// The parent passed in is the grid whose cells the listener clears on click.
		view.setOnClickListener(new AppSelectListener(this, info, parent));
		// A recycled cell is deactivated unless it now shows the selected position.
		view.setActivated(position == this.selectedPosition);
		return view;
	}
}
