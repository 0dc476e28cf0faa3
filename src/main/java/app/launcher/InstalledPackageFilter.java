/*
 * Keeps a package name only when the package manager finds a package by that name. Null and the
 * literal text "null" are rejected with no lookup, and an unknown name is rejected when the lookup
 * throws NameNotFoundException.
 */
package app.launcher;

import android.content.pm.PackageManager;

import java.util.function.Predicate;

public final class InstalledPackageFilter implements Predicate {
	public final PackageManager packageManager;

	public InstalledPackageFilter(PackageManager packageManager) {
		this.packageManager = packageManager;
	}

	@Override
	public final boolean test(Object value) {
		String packageName = (String) value;
		boolean installed = false;
		if ((packageName != null) && (!packageName.equals("null"))) {
			try
			{
				this.packageManager.getPackageInfo(packageName, 0);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {}
		}
		return installed;
	}
}
