package com.weltazo.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The one playback notification: the service's current song and whether it plays or is paused.
 */
public class NotificationMusic {
    /**
     * All updates reuse this id, so each one replaces the shown notification.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "playback";

    /**
     * Posts the notification, or updates it when it is already shown. Nothing happens while no
     * service or song exists.
     */
    public static void notifyPaused(boolean isPaused) {
        MusicService service = Music.musicService;
        if (service == null || service.currentSong == null)
            return;
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating the channel again with the same id does not add a second one, so this can run
        // on every update.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Playback", NotificationManager.IMPORTANCE_LOW));
        // Android 12 and later require a mutability flag on a PendingIntent.
        PendingIntent openPlayer = PendingIntent.getActivity(service, 0,
                new Intent(service, ActivityPlayerScreen.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(service, CHANNEL_ID)
                .setSmallIcon(isPaused ? R.drawable.pause : R.drawable.play)
                .setContentTitle(service.currentSong.getTitle())
                .setContentText(service.currentSong.getArtist() + " - " + (isPaused ? "Paused" : "Playing"))
                .setContentIntent(openPlayer)
                .setOngoing(!isPaused)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
