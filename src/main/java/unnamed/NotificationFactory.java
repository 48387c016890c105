/*
 * Builds a Notification from a NotificationBuilder's title, text, content intent and template
 * notification, through one shared instance.
 */
package unnamed;

import android.app.Notification;

public class NotificationFactory {
    public static final NotificationFactory impl = new NotificationFactory();

    public Notification build(NotificationBuilder b) {
        Notification n = new Notification.Builder(b.context)
                .setContentTitle(b.title)
                .setContentText(b.text)
                .setContentIntent(b.contentIntent)
                .setSmallIcon(b.notification.icon)
                .setTicker(b.notification.tickerText)
                .setWhen(b.notification.when)
                .build();
        // defaults and vibrate are copied after build() and replace what the builder set, while
        // flags are OR-ed in so the bits build() set stay.
        n.defaults = b.notification.defaults;
        n.vibrate = b.notification.vibrate;
        n.flags |= b.notification.flags;
        return n;
    }
}
