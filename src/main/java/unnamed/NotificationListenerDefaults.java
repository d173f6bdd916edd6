/*
 * Each method takes the listener as an explicit first argument and does nothing, so callbacks a
 * listener does not override are no-ops.
 */
package unnamed;

import android.app.Notification;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

/**
 * Default bodies for the methods of {@link PlayerNotificationManager.NotificationListener}.
 */
public final class NotificationListenerDefaults {

    /**
     * The deprecated variants sit beside their replacements: started next to posted with its
     * ongoing flag, and cancelled without and with the dismissedByUser flag.
     */
    @Deprecated
    public static void $default$onNotificationStarted(PlayerNotificationManager.NotificationListener this_, int notificationId,
                                               Notification notification) {
    }

    public static void $default$onNotificationPosted(PlayerNotificationManager.NotificationListener this_, int notificationId, Notification notification,
                                               boolean ongoing) {
    }

    @Deprecated
    public static void $default$onNotificationCancelled(PlayerNotificationManager.NotificationListener this_, int notificationId) {
    }

    public static void $default$onNotificationCancelled(PlayerNotificationManager.NotificationListener this_, int notificationId, boolean dismissedByUser) {
    }
}
