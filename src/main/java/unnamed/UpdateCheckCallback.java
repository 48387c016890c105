/*
 * Reacts to an update check. A manual check shows a progress dialog, which error or finish closes.
 * On finish, a downloaded update goes to the install dialog; otherwise the update dialog is shown,
 * unless the check was automatic on Wi-Fi, in which case it downloads directly.
 */
package unnamed;

import android.app.ProgressDialog;

class UpdateCheckCallback implements UpdateCallback {
	final UpdateChecker owner;
	final boolean auto;

	UpdateCheckCallback(UpdateChecker owner, boolean auto) {
		this.owner = owner;
		this.auto = auto;
	}

	@Override
	public void onStart() {
		if (!auto) {
			owner.progressDialog = new ProgressDialog(owner.context);
			owner.progressDialog.setMessage("正在检查更新，请稍候...");
			owner.progressDialog.show();
		}
	}

	@Override
	public void onError(String msg) {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
		}
	}

	@Override
	public void onFinish() {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
		}

		if (owner.updater.isDownloaded()) {
			UpdateChecker.showInstallDialog(owner.context, owner.updater.getDownloadPath());
		} else if (!AppConfig.isWifi() || !auto) {
			UpdateChecker.callShowUpdateDialog(owner, owner.context, owner.updater.getUpdateInfo());
		} else {
			Logger.debug(UpdateChecker.TAG, "auto check update and download when is wifi");
			owner.downloadUpdate();
		}
	}
}
