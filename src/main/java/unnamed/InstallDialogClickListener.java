/*
 * Reacts to the install dialog: only the positive button starts the stored path through
 * IntentHelper, and any other button is ignored.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.zenravio.spring.component.GenericDialog;

final class InstallDialogClickListener implements GenericDialog.OnDialogClickListener {
	final Context context;
	final String path;

	InstallDialogClickListener(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	@Override
	public void onDialogClick(int button) {
		if (button == Dialog.BUTTON_POSITIVE) {
			IntentHelper.start(context, path);
		}
	}
}
