/*
 * Single shared instance that stores a push client id in PrefsStore when registerClientId is
 * called.
 */
package unnamed;

import android.content.Context;

public class PushClient {
    private static final PushClient instance = new PushClient();

    public static PushClient getInstance() {
        return instance;
    }

    public void registerClientId(Context context, String cid) {
        PrefsStore.setPushClientId(context, cid);
    }
}
