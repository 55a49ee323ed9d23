/*
 * Turns a Firebase data message into a posted notification. showMessage reads the channel id and
 * builds a PendingIntent that opens MainActivity. It then tries to download the image named by the
 * "url" data key, builds the notification and posts it. The image download runs on the calling
 * thread before anything is shown. When it fails, the notification is still posted with the
 * standard layout instead of a big picture.
 */
package com.telnelia.bestogram;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.telnelia.bestogram.ui.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

public class NotificationHelper {

    private static Notification postNotification(Context context, String channel, NotificationCompat.Builder notificationBuilder) {
        Notification notification = notificationBuilder.build();

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later, a notification needs a channel. Creating a channel whose
            // id already exists does not add a second one, so this can run on every post.
            NotificationChannel notificationChannel = new NotificationChannel(channel, "Default channel",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Random random = new Random();
        // Using a random id gives each message its own notification instead of replacing the last
        // one. Two equal random ids would make the later notification replace the earlier one.
        notificationManager.notify(random.nextInt(), notification);

        return notification;
    }

    public static Notification showMessage(RemoteMessage message, Context context) {
        String channel = context.getString(R.string.default_notification_channel_id);
        return postNotification(context, channel,
                buildNotification(message, context,
                        createContentIntent(context), channel,
                        downloadImage(message)));
    }

    private static PendingIntent createContentIntent(Context context) {
        // Opens MainActivity. Every notification gets this same intent, so it stays valid after a
        // tap and the other notifications still open the app.
        return PendingIntent.getActivity(
                context,
                0,
                new Intent(context, MainActivity.class),
                0
        );
    }

    @Nullable
    private static Bitmap downloadImage(RemoteMessage message) {
        Bitmap image = null;
        try {
            // A malformed URL or a failed connection or read is an IOException here
            // (MalformedURLException is one). In that case the notification goes out without a
            // picture.
            URL imageUrl = new URL(message.getData().get("url"));
            try (InputStream stream = imageUrl.openConnection().getInputStream()) {
                // decodeStream returns null for data that isn't an image, which also leaves the
                // notification without a picture.
                image = BitmapFactory.decodeStream(stream);
            }
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
        return image;
    }

    private static NotificationCompat.Builder buildNotification(RemoteMessage message,
                                                              Context context,
                                                              PendingIntent intent,
                                                              String channel,
                                                              Bitmap image)
    {
        // The title and body come from the message's data payload, not its notification payload.
        // Auto-cancel removes the notification when tapped. A null style keeps the normal layout
        // when there is no image.
        return new NotificationCompat.Builder(context, channel)
                .setContentTitle(message.getData().get("title"))
                .setContentText(message.getData().get("body"))
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setColor(ContextCompat.getColor(context, android.R.color.white))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE
                        | NotificationCompat.DEFAULT_LIGHTS)
                .setStyle(image == null ? null : new NotificationCompat.BigPictureStyle().bigPicture(image))
                .setContentIntent(intent);
    }

}
