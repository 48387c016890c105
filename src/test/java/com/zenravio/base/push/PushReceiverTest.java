/*
 * Robolectric tests that broadcast push intents to the app's own package and inspect the
 * notifications that follow and the client id that is kept. send returns every notification posted
 * so far, read from the shadow NotificationManager. Action 10001 carries a JSON payload as bytes,
 * and action 10002 carries a client id.
 */
package com.zenravio.base.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenravio.spring.R;
import com.zenravio.spring.activity.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> send(Intent extras) {
        // Setting the package limits the broadcast to this app, and the action is what its
        // receiver listens for.
        app.sendBroadcast(extras.setAction("com.zenravio.spring.action.PUSH").setPackage(app.getPackageName()));
        // Idling the main looper lets the receiver run before the notifications are read back.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private List<Notification> sendPayload(String payload) {
        // The payload travels as the string's bytes, not as a String extra.
        return send(new Intent().putExtra("action", 10001).putExtra("payload", payload.getBytes()));
    }

    @Test
    public void payloadPostsNotificationThatOpensLauncher() {
        // msg_type 1 is the kind the receiver turns into a notification.
        List<Notification> posted = sendPayload("{\"msg_type\":1,\"title\":\"New\",\"content\":\"Longer legs\"}");
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("New", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Longer legs", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Longer legs", n.tickerText.toString());
        // The notification clears itself when tapped and uses the launcher icon.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(R.drawable.ic_launcher, n.icon);
        // The sound and vibrate settings are unset here, so both default to on, and vibration uses
        // the pattern 0, 100, 200, 300.
        assertEquals(Notification.DEFAULT_SOUND, n.defaults & Notification.DEFAULT_SOUND);
        assertArrayEquals(new long[] { 0, 100, 200, 300 }, n.vibrate);
        // Tapping the notification opens the launcher activity.
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(EntryActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void emptyTitleFallsBackToAppName() {
        Notification n = sendPayload("{\"msg_type\":1,\"title\":\"\",\"content\":\"c\"}").get(0);
        // An empty title is replaced by the app name string.
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void rejectedPayloadsPostNothing() {
        // Each of these posts nothing: msg_type 2, an empty payload, malformed JSON, and an intent
        // with no payload at all.
        assertTrue(sendPayload("{\"msg_type\":2,\"title\":\"t\",\"content\":\"c\"}").isEmpty());
        assertTrue(sendPayload("").isEmpty());
        assertTrue(sendPayload("{not json").isEmpty());
        assertTrue(send(new Intent().putExtra("action", 10001)).isEmpty());
    }

    @Test
    public void soundAndVibrateFollowSettings() {
        // This writes the same file and keys that PrefsStore reads, turning both settings off.
        app.getSharedPreferences("spring", Context.MODE_PRIVATE).edit()
                .putBoolean("push_sound", false).putBoolean("push_vibrate", false).commit();
        Notification n = sendPayload("{\"msg_type\":1,\"title\":\"t\",\"content\":\"c\"}").get(0);
        assertEquals(0, n.defaults & Notification.DEFAULT_SOUND);
        // With vibration off, no pattern is set at all.
        assertNull(n.vibrate);
    }

    @Test
    public void clientIdIsKept() {
        // A 10002 broadcast stores the client id, which is then read back through PrefsStore.
        send(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-42"));
        assertEquals("cid-42", PrefsStore.getPushClientId(app));
    }
}
