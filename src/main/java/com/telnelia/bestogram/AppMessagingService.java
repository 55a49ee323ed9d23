/*
 * Receives each Firebase Cloud Messaging message and passes it, with this service as the context,
 * to NotificationHelper, which posts it as a notification.
 */
package com.telnelia.bestogram;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AppMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        NotificationHelper.showMessage(remoteMessage, this);
    }
}
