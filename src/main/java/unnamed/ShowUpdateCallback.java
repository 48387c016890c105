/*
 * When a download finishes, shows the install dialog for the updater's download path; start and
 * error are ignored.
 */
package unnamed;

class ShowUpdateCallback implements UpdateCallback {
	final UpdateChecker owner;

	ShowUpdateCallback(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(String msg) {
	}

	@Override
	public void onFinish() {
		UpdateChecker.showInstallDialog(owner.context, owner.updater.getDownloadPath());
	}
}
