/*
 * Orders ApplicationInfo entries so favorites come before all others, and orders the rest by label
 * with the default locale's Collator. A null label falls back to the package name. Two favorites
 * compare as equal, so a stable sort keeps them in their incoming order.
 */
package app.launcher;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class FavoriteFirstComparator implements Comparator {
	public final PackageManager packageManager;
	public final List favorites;
	public final Collator collator;

	public FavoriteFirstComparator(PackageManager packageManager, String[] favorites) {
		this.collator = Collator.getInstance();
		this.packageManager = packageManager;
		this.favorites = Arrays.asList(favorites);
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		ApplicationInfo info1 = (ApplicationInfo) obj1;
		ApplicationInfo info2 = (ApplicationInfo) obj2;
		CharSequence name1 = this.packageManager.getApplicationLabel(info1);
		if (name1 == null) { name1 = info1.packageName; }
		CharSequence name2 = this.packageManager.getApplicationLabel(info2);
		if (name2 == null) { name2 = info2.packageName; }

		int result;
		if ((this.favorites.contains(info1.packageName)) && (!this.favorites.contains(info2.packageName))) {
			result = -1;
		}
		else if ((!this.favorites.contains(info1.packageName)) && (this.favorites.contains(info2.packageName))) {
			result = 1;
		}
		else if ((this.favorites.contains(info1.packageName)) && (this.favorites.contains(info2.packageName))) {
			// Equal rather than compared by label, so favorites are not ordered among themselves.
			result = 0;
		}
		else {
			// Reached only when neither is a favorite; for example, "Clock" against "Alarm" gives
			// a positive result, so Alarm sorts first.
			result = this.collator.compare(name1.toString(), name2.toString());
		}
		return result;
	}
}
