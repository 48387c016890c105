package unnamed;

import android.content.Context;

/**
 * The analytics hook: the analytics service is not rebuilt, events go to the log.
 */
public class ClickTracker {
	private static final String TAG = ClickTracker.class.getSimpleName();

	/**
	 * Writes one info log line, prefixed with "event:", for each call.
	 */
	public static void trackEvent(Context context, String event) {
		Logger.info(TAG, "event:" + event);
	}
}
