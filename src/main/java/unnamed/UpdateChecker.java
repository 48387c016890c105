/*
 * Drives the update flow. checkUpdate starts a check whose callback may show the update dialog;
 * that dialog's positive button calls downloadUpdate, whose callback then shows the install
 * dialog. The fields are package-private so these callbacks can share the context, updater and
 * progress dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenravio.spring.R;
import com.zenravio.spring.component.GenericDialog;

public class UpdateChecker {
	final static String TAG = UpdateChecker.class.getSimpleName();

	Context context;
	UpdateManager updater;
	ProgressDialog progressDialog;

	public UpdateChecker(Context context) {
		this.context = context;
		this.updater = UpdateManager.getInstance(context);
	}

	private void showUpdateDialog(Context context, UpdateInfo updateMessage) {
		GenericDialog.showWithMessage(context, updateMessage.title, R.string.label_update, R.string.label_cancel, updateMessage.message, new UpdateDialogClickListener(this));
	}

	public static void showInstallDialog(Context context, final String path) {
		GenericDialog.showWithResourceIds(context, -1, -1, R.string.label_share, R.string.label_cancel, R.string.share_update, new InstallDialogClickListener(context, path));
	}

	/**
	 * A static bridge that lets the check callback reach the private dialog method.
	 */
	static void callShowUpdateDialog(UpdateChecker checker, Context context, UpdateInfo updateMessage) {
		checker.showUpdateDialog(context, updateMessage);
	}

	final void downloadUpdate() {
		updater.download(new ShowUpdateCallback(this));
	}

	public void checkUpdate(final boolean auto) {
		updater.check(new UpdateCheckCallback(this, auto));
	}
}
