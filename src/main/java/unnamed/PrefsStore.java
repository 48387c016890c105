/*
 * Static accessors over one private SharedPreferences file named "spring". The file holds the
 * unlock flag, the push sound, vibrate and client id settings, the server URL and the auth values.
 * Each call opens the file again, and writes use commit, so they are stored synchronously before
 * the method returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenravio.spring.R;

public class PrefsStore {
    private static final String NAME = "spring";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isUnlocked(Context context) {
        // Reads false until setUnlocked has run. No method here sets the flag back to false.
        return prefs(context).getBoolean("unlocked", false);
    }

    public static void setUnlocked(Context context) {
        prefs(context).edit().putBoolean("unlocked", true).commit();
    }

    public static boolean isPushSoundEnabled(Context context) {
        // Sound and vibration stay on unless false has been stored under these keys, which is how
        // the push tests turn them off.
        return prefs(context).getBoolean("push_sound", true);
    }

    public static boolean isPushVibrateEnabled(Context context) {
        return prefs(context).getBoolean("push_vibrate", true);
    }

    public static void setPushClientId(Context context, String clientId) {
        prefs(context).edit().putString("push_client_id", clientId).commit();
    }

    public static String getPushClientId(Context context) {
        // Returns null until a client id has been stored.
        return prefs(context).getString("push_client_id", null);
    }

    /** the server's base URL, ending with a slash */
    public static String getServerUrl(Context context) {
        // When no "server_url" override is stored, the string resource is used. Callers append
        // paths such as "update" straight onto this value.
        return prefs(context).getString("server_url", context.getString(R.string.server_url));
    }

    public static void saveAuth(Context context, String clientId, String appKey) {
        // Both auth values go into one edit, so they are committed together.
        prefs(context).edit().putString("auth_device_id", clientId).putString("auth_key", appKey).commit();
    }

    public static String getAuthDeviceId(Context context) {
        return prefs(context).getString("auth_device_id", null);
    }

    public static String getAuthKey(Context context) {
        return prefs(context).getString("auth_key", null);
    }

    public static String getAuthClientStatus(Context context) {
        return prefs(context).getString("auth_uid", null);
    }

    public static String getAuthClientState(Context context) {
        return prefs(context).getString("auth_ws_key", null);
    }
}
