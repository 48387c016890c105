/*
 * Adapts SystemUtil's connection and Wi-Fi checks to NetworkChecker, using the context given at
 * construction.
 */
package unnamed;

import android.content.Context;

final class ConnectivityChecker implements NetworkChecker {
	final Context context;
	
	ConnectivityChecker(Context context) {
		this.context = context;
	}

	@Override
	public boolean isConnected() {
		return SystemUtil.isConnected(context);
	}

	@Override
	public boolean isWifi() {
		return SystemUtil.isWifi(context);
	}
}
