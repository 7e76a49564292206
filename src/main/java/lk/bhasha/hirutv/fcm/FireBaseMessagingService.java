/*
 * Turns each incoming Firebase message into a notification. Its key-value data map is logged and
 * passed, with the application context, to NotificationBuilder, which builds the notification with
 * the launcher icon.
 */
package lk.bhasha.hirutv.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import lk.bhasha.hirutv.R;
import lk.bhasha.sdk.util.NotificationBuilder;

public class FireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = FireBaseMessagingService.class.getSimpleName();
    /**
     * Static, so it counts messages across all service instances in the process; it is used only
     * in the log line.
     */
    static int count = 0;

    private String pushId;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData() != null) {
            Log.d("TAG_IN_PUSH_NOTIFI", "Notification message : " + remoteMessage.getData().toString());
            Log.d("TAG_IN_PUSH_NOTIFI", "Count : " + ++count);
            NotificationBuilder notificationBuilder = new NotificationBuilder(getApplicationContext(),
                    remoteMessage.getData());
            notificationBuilder.setIcon(R.drawable.ic_launcher).build();

        }
    }
}
