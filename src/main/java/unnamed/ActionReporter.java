/*
 * Keeps at most one progress dialog on screen through a static field: report dismisses any earlier
 * dialog before showing a new one, and dismissDialog clears the field, so a second call does
 * nothing. It also opens the share-to-unlock dialog through GenericDialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenravio.spring.R;
import com.zenravio.spring.component.GenericDialog;

public class ActionReporter {
	/**
	 * Static, so it still refers to the dialog's Context until dismissDialog runs.
	 */
	private static ProgressDialog progressDialog;

	/** shows a progress dialog with the given message */
	public static void report(Context context, int msgRes) {
		dismissDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getText(msgRes));
		progressDialog.show();
	}

	public static void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/** the share-to-unlock dialog: its negative button shares */
	public static void showUnlockDialog(Context context, GenericDialog.OnDialogClickListener listener) {
		GenericDialog.showWithResourceIds(context, -1, R.drawable.ic_lock, R.string.label_cancel, R.string.label_share, R.string.unlock_message, listener);
	}
}
