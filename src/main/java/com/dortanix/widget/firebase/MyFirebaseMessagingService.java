/*
 * Builds each notification from the payload's title and body and adds a downloaded big picture
 * when the data map names an image. On Android 8.0 and later it creates the channel first, then
 * posts under a fixed id. Channel and notification settings are split by platform version: the
 * builder's sound, lights and vibration matter on older versions and the channel's on newer ones.
 */
package com.dortanix.widget.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;


import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dortanix.widget.R;
import com.dortanix.widget.ui.main.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Turns every received FCM message with a notification into one local notification that opens
 * MainActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String CHANNEL_NAME = "com.apple.launcher.iosFCM";
    public static final String CHANNEL_NAME_ID = "com.apple.launcher.iosFCM_ID";
    public static final String CHANNEL_DESC = "com.apple.launcher.iosFirebase Cloud Messaging";
    /**
     * This is the key in the message's data map whose value, when present and non-empty, is the
     * image URL.
     */
    public static final String FCM_PARAM = "picture";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // getNotification is null for data-only messages: they have no title or body to show.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification(), remoteMessage.getData());
        }
    }

    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        //set main intent
        Intent i = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, updated in place. FLAG_IMMUTABLE is required for PendingIntents from
        // Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_NAME_ID);
        notificationBuilder.setContentTitle(notification.getTitle());
        notificationBuilder.setContentText(notification.getBody());
        notificationBuilder.setAutoCancel(true);
        // On Android 8.0 and later the channel's sound, light and vibration settings take over and
        // these builder values are ignored, so they apply only on older versions.
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setColor(getResources().getColor(R.color.clrPrimary));
        // The light stays on for 1000 ms and off for 300 ms in each cycle.
        notificationBuilder.setLights(Color.RED, 1000, 300);
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_icons);


        // The image is fetched and decoded right here before posting, so posting waits for the
        // download. An IOException is logged and the notification goes out without the picture.
        try {
            String picture_url = data.get(FCM_PARAM);
            if(picture_url != null && !"".equals(picture_url)) {
                URL url = new URL(picture_url);
                InputStream in = url.openConnection().getInputStream();
                Bitmap bigPicture = BitmapFactory.decodeStream(in);
                in.close();
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(bigPicture);
                bigPictureStyle.setSummaryText(notification.getBody());
                notificationBuilder.setStyle(bigPictureStyle);
            }
        } catch(IOException e) {
            e.printStackTrace();
        }



        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        /*Create Channel if Notification Version 26 or else default*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance, lights or
            // vibration, so these values take effect only the first time.
            NotificationChannel channel=new NotificationChannel(CHANNEL_NAME_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(CHANNEL_DESC);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.YELLOW);
            channel.enableVibration(true);
            // The pattern alternates wait and vibrate times in ms: wait 100, vibrate 200, wait
            // 300, vibrate 400, wait 500.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
        }

        // Because the id is fixed at 0, each message replaces the notification currently shown
        // instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
