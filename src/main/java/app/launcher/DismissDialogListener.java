/*
 * Closes the dialog whose button was pressed by cancelling it.
 */
package app.launcher;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
