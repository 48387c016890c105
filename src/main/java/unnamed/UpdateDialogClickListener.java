/*
 * Starts downloading the update when the update dialog's positive button is pressed; other buttons
 * are ignored here.
 */
package unnamed;

import android.app.Dialog;

import com.zenravio.spring.component.GenericDialog;

class UpdateDialogClickListener implements GenericDialog.OnDialogClickListener {
	final UpdateChecker owner;

	UpdateDialogClickListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void onDialogClick(int button) {
		if (button == Dialog.BUTTON_POSITIVE) {
			owner.downloadUpdate();
		}
	}
}
