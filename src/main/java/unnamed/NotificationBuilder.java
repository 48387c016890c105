/*
 * Chained builder for an Android Notification: icon, ticker, vibration, defaults and flags are
 * written straight into the wrapped Notification, while title, text and content intent are kept on
 * the builder. build() hands the whole builder to NotificationFactory.impl, which returns the
 * final Notification.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationBuilder {

    /**
     * Fields are package-private, so code in this package, such as the factory build() delegates
     * to, can read them.
     */
    Context context;
    Notification notification = new Notification();

    CharSequence title;
    CharSequence text;
    CharSequence subText;
    int number;
    PendingIntent contentIntent;

    boolean showWhen;
    boolean autoCancel;
    int priority;
    RemoteViews contentView;

    int progress;

    int mode;
    Bitmap largeIcon;
    CharSequence contentInfo;
    Notification.Style style;
    PendingIntent deleteIntent;
    ArrayList<Notification.Action> actions = new ArrayList<Notification.Action>();
    
    public NotificationBuilder(Context context) {
        this.context = context;
        // The timestamp is fixed when the builder is created, not when build() runs.
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        mode = 0;
    }
    
    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
        return this;
    }
    
    public NotificationBuilder setContentIntent(PendingIntent intent) {
        this.contentIntent = intent;
        return this;
    }
    
    public NotificationBuilder setContentText(CharSequence text) {
        this.text = text;
        return this;
    }
    
    public NotificationBuilder setContentTitle(CharSequence title) {
        this.title = title;
        return this;
    }
    
    public NotificationBuilder setDefaults(int defaults) {
        notification.defaults = defaults;
        // Lights in the defaults also set FLAG_SHOW_LIGHTS, but a later call without them does not
        // clear it: setDefaults(DEFAULT_LIGHTS) then setDefaults(0) keeps the flag.
        if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        return this;
    }

    public NotificationBuilder setOngoing(boolean ongoing) {
        setFlag(Notification.FLAG_ONGOING_EVENT, ongoing);
        return this;
    }

    public NotificationBuilder setSmallIcon(int icon) {
        notification.icon = icon;
        return this;
    }
    
    public NotificationBuilder setTicker(CharSequence tickerText) {
        notification.tickerText = tickerText;
        return this;
    }
    
    public NotificationBuilder setVibrate(long[] pattern) {
        notification.vibrate = pattern;
        return this;
    }

    public Notification build() {
        return NotificationFactory.impl.build(this);
    }
    
    /**
     * Sets the mask bits when value is true and clears only those bits otherwise, leaving other
     * flags unchanged.
     */
    private void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }
}
