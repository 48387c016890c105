/*
 * Receives push broadcasts and branches on the integer "action" extra. Action 10001 carries a byte
 * payload, which is decoded to text and parsed as JSON; a msg_type of 1 becomes a local
 * notification. Action 10002 carries a client ID, which is handed to the PushClient singleton.
 * Other actions are ignored. Every notification shares one fixed ID, so a newer message replaces
 * the one already shown.
 */
package com.zenravio.base.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenravio.spring.R;
import com.zenravio.spring.activity.EntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.NotificationBuilder;
import unnamed.PushClient;
import unnamed.StringUtils;
import unnamed.PrefsStore;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = PushReceiver.class.getSimpleName();

    /**
     * Blank payloads are skipped. Malformed JSON, or a missing msg_type, title or content, throws
     * JSONException, which is printed, so no notification appears. Any msg_type other than 1 is
     * silently dropped.
     */
    private void handlePayload(Context context, String payload) {
        if (!StringUtils.isEmpty(payload)) {
            try {
                JSONObject json = new JSONObject(payload);
                int type = json.getInt("msg_type");
                if (type == 1) {
                    showNotification(context, json.getString("title"), json.getString("content"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void showNotification(Context context, String title, String content) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationBuilder builder = new NotificationBuilder(context);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        // An empty title falls back to the app name. The content is used as both the body text and
        // the ticker.
        builder.setContentTitle(StringUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_launcher);
        builder.setTicker(content);
        if (PrefsStore.isPushSoundEnabled(context)) {
            // Defaults are set to sound only, so no other default effects are enabled through this
            // call.
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (PrefsStore.isPushVibrateEnabled(context)) {
            // Android reads this as a pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate
            // 300 ms.
            builder.setVibrate(new long[]{0, 100, 200, 300});
        }
        Intent target = new Intent(context, EntryActivity.class);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code, so a
        // tap always uses this freshly built intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 589825, target, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(contentIntent);
        // Reusing the same ID replaces any notification this receiver posted earlier instead of
        // stacking a new one.
        nm.notify(589825, builder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.debug(TAG, "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decodes with the platform default charset.
                    String data = new String(payload);
                    Logger.debug(TAG, "payload data:" + data);
                    handlePayload(context, data);
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                Logger.debug(TAG, "clientID:" + cid);
                // Hands the received client ID to the push client so it can register it.
                PushClient.getInstance().registerClientId(context, cid);
                break;
        }
    }
}
