/*
 * Process-wide singleton that asks the server for a newer app version and downloads its APK into
 * the app's files directory. check and download each call onStart on the UpdateCallback, then
 * submit a task to TaskManager. Task failures end the step with onError through
 * UpdateTaskCallback. A successful check stores the UpdateInfo that download, getDownloadPath and
 * isDownloaded read. download and getDownloadPath therefore need check to have reported onFinish
 * first.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class UpdateManager {
	private static final String TAG = UpdateManager.class.getSimpleName();
	private static UpdateManager instance;

	private final Context context;
	/**
	 * Null until a check finds a newer version. A later check that finds none leaves the earlier
	 * value in place.
	 */
	private UpdateInfo updateInfo;

	private UpdateManager(Context context) {
		this.context = context;
	}

	public static synchronized UpdateManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the long-lived instance does not hold on to the
			// caller's activity.
			instance = new UpdateManager(context.getApplicationContext());
		}
		return instance;
	}

	/** fetches the update description: onFinish when it names a newer version than the app's */
	public void check(final UpdateCallback callback) {
		callback.onStart();
		// The URL is the server URL with "update" appended, which relies on the stored base ending
		// in a slash.
		TaskManager.INSTANCE.submit(context, new StringTask(PrefsStore.getServerUrl(context) + "update"), new UpdateTaskCallback(callback) {
			@Override
			public void onSuccess(Object result) {
				try {
					JSONObject json = new JSONObject((String) result);
					UpdateInfo info = new UpdateInfo();
					// versionCode and url are required, and a missing one throws JSONException,
					// which leads to "bad update description". title and message fall back to an
					// empty string.
					info.versionCode = json.getInt("versionCode");
					info.title = json.optString("title");
					info.message = json.optString("message");
					info.url = json.getString("url");
					// Example: a server versionCode of 12 against an installed 11 stores the info
					// and reports onFinish. An equal or lower code reports onError.
					if (info.versionCode > SystemUtil.getVersionCode(context)) {
						updateInfo = info;
						callback.onFinish();
					} else {
						callback.onError("no newer version");
					}
				} catch (JSONException e) {
					Logger.logError(TAG, e);
					callback.onError("bad update description");
				}
			}
		});
	}

	/** fetches the APK to {@link #getDownloadPath()} */
	public void download(final UpdateCallback callback) {
		callback.onStart();
		TaskManager.INSTANCE.submit(context, new DownloadTask(updateInfo.url), new UpdateTaskCallback(callback) {
			@Override
			public void onSuccess(Object result) {
				File file = new File(getDownloadPath());
				file.getParentFile().mkdirs();
				IoUtils.writeBytes(file, (byte[]) result);
				// readable by the system installer, writable by this app alone
				file.setReadable(true, false);
				callback.onFinish();
			}
		});
	}

	public boolean isDownloaded() {
		return updateInfo != null && new File(getDownloadPath()).exists();
	}

	public String getDownloadPath() {
		File dir = context.getFilesDir();
		// The version code is part of the file name, for example spring_12.apk. A file left over
		// from another version is therefore not counted by isDownloaded.
		return new File(dir, "spring_" + updateInfo.versionCode + ".apk").getAbsolutePath();
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	/** a task's failure ends the update step with onError */
	private abstract static class UpdateTaskCallback implements TaskCallback {
		final UpdateCallback callback;

		UpdateTaskCallback(UpdateCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onFail(TaskFailure failure) {
			// The failure is turned into text with String.valueOf, so a null failure reaches
			// onError as "null".
			callback.onError(String.valueOf(failure));
		}

		@Override
		public void onProgressUpdated(Object... progress) {
		}
	}
}
