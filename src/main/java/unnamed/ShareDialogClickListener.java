package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.zenravio.spring.component.GenericDialog;

final class ShareDialogClickListener implements GenericDialog.OnDialogClickListener {
	final Context context;
	final String text;

	ShareDialogClickListener(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public void onDialogClick(int button) {
		if (button == Dialog.BUTTON_POSITIVE) {
			IntentHelper.start(context, text);
		}
	}
}
