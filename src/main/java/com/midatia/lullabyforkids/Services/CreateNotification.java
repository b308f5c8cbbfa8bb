/*
 * Posts one playback notification with the track's picture and name and previous, play and next
 * buttons; each button is a broadcast limited to this app's package, and its "actionname" extra
 * says which button was pressed.
 */
package com.midatia.lullabyforkids.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.midatia.lullabyforkids.Model;

/**
 * Posts the playback notification; its buttons send "TRACKS_TRACKS" to the player screen's receiver.
 */
public class CreateNotification {

    /**
     * On API 26 and up the notification goes to this channel, which must be registered before it
     * can show.
     */
    private static final String CHANNEL_ID = "channel1";
    /**
     * A fixed id, so each call replaces the notification already shown instead of adding one.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * playButton is both the small icon and the play button's icon, so PlayerTest expects a pause
     * icon while playing.
     */
    public static void createNotification(Context context, Model track, int playButton) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        Notification notification = builder
                .setSmallIcon(playButton)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), track.getSongResID()))
                .setContentTitle(track.getSongName())
                .addAction(android.R.drawable.ic_media_previous, "Previous",
                        action(context, 0, "actionprevious"))
                .addAction(playButton, "Play", action(context, 1, "actionplay"))
                .addAction(android.R.drawable.ic_media_next, "Next", action(context, 2, "actionnext"))
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NOTIFICATION_ID, notification);
    }

    /**
     * Request codes 0, 1 and 2 keep the three PendingIntents apart, because intent matching
     * ignores extras; with one shared code, FLAG_UPDATE_CURRENT would make every button send the
     * last action name.
     */
    private static PendingIntent action(Context context, int requestCode, String actionName) {
        Intent intent = new Intent("TRACKS_TRACKS")
                .setPackage(context.getPackageName())
                .putExtra("actionname", actionName);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
