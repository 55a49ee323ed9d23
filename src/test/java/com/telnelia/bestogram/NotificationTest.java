/*
 * Checks that AppMessagingService turns a data message with a title, a body and an image URL into
 * a notification. The notification's big picture is downloaded from a local ProfileSite, and a tap
 * on it opens MainActivity. The same message is sent twice, so the test can also check that one
 * notification's content intent still fires after the other's has been sent.
 */
package com.telnelia.bestogram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.telnelia.bestogram.ui.MainActivity;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import profilesite.ProfileSite;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void aMessagePostsANotificationThatOpensTheApp() throws Exception {
        ProfileSite site = new ProfileSite(Paths.get("stubs/site"), 0);
        Map<String, String> data = new HashMap<>();
        data.put("title", "New top posts");
        data.put("body", "See this week's collage");
        // Any /thumb/ path on ProfileSite returns its placeholder png, so this URL always gives a
        // decodable image.
        data.put("url", site.url() + "thumb/push.png");
        AppMessagingService service = Robolectric.buildService(AppMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        // The second, identical message should post a second notification, which get(1) reads
        // below.
        service.onMessageReceived(new RemoteMessage(data));
        // The site stops only after both calls have returned, so the test relies on the picture
        // being fetched within onMessageReceived.
        site.stop();

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New top posts", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("See this week's collage", notification.extras.getString(Notification.EXTRA_TEXT));
        // the downloaded image is shown as the notification's picture
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        // The saved intent is the one wrapped by the content intent, so its component shows which
        // activity a tap would start.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // a tap on one notification leaves the other one able to open the app
        notification.contentIntent.send();
        // PendingIntent.send throws if the intent has been cancelled, so this call fails if
        // sending the first one cancelled an intent the two share.
        shadowOf(manager).getAllNotifications().get(1).contentIntent.send();
    }
}
