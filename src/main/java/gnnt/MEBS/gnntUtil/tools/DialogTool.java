/*
 * Builds alert-style dialogs; its one builder makes an OK/Cancel confirm dialog and leaves showing
 * it to the caller.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import gnnt.MEBS.gnntUtil.AppResources;

/** Builds the app's dialogs. */
public class DialogTool {
	/**
	 * A confirm dialog with an OK and a Cancel button. A null listener just closes the dialog; an
	 * icon ID of -1 uses the app's dialog icon.
	 */
	public static Dialog createConfirmDialog(Context context, String title, String message, String okText,
			String cancelText, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener, int iconId) {
		// -1 is the marker for the default icon; any other value goes straight to setIcon as a
		// drawable resource ID.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setIcon(iconId == -1 ? AppResources.DrawableIds.dialog_icon : iconId)
				.setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener).create();
	}
}
