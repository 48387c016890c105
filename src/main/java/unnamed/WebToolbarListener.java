/*
 * Click handler for the web screen's toolbar: only the back button is handled, which closes the
 * activity; other ids do nothing.
 */
package unnamed;

import android.view.View;

import com.zenravio.spring.R;
import com.zenravio.spring.activity.WebActivity;

public class WebToolbarListener implements View.OnClickListener {

	final WebActivity activity;

	public WebToolbarListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			activity.finish();
			break;
		}
	}
}
