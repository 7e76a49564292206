/*
 * Turns a push's data map into a posted notification. A "support" push goes to the chat through
 * SupportActivity.chatHandler, or into the saved history when that handler is null. Its
 * notification opens SupportActivity and carries an inline Reply action. Any other push opens an
 * activity that receives every data entry as a string extra. The small icon is whatever setIcon
 * set, and it is 0 if setIcon was not called.
 */
package lk.bhasha.sdk.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import java.util.Map;

import lk.bhasha.sdk.SupportActivity;
import lk.bhasha.sdk.service.NotificationBroadcastReceiver;

/**
 * Posts a notification for a push's data: "title", "message" and "push_id" (the notification id,
 * 0 when absent). A "support" push is a Support Team chat message with an inline reply; any other
 * push opens the activity named by "activity", or the launch activity, with the data as extras.
 */
public class NotificationBuilder {

    private static final String CHANNEL_ID = "push_notifications";

    private Context context;
    private Map<String, String> data;
    private int icon;

    public NotificationBuilder(Context context, Map<String, String> data) {
        this.context = context;
        this.data = data;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public void build() {
        // A push_id that is not a number makes Integer.parseInt throw NumberFormatException.
        int pushId = data.containsKey("push_id") ? Integer.parseInt(data.get("push_id")) : 0;
        String message = data.get("message");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(data.get("title"))
                .setContentText(message)
                .setAutoCancel(true);

        if ("support".equals(data.get("type"))) {
            if (SupportActivity.chatHandler != null) {
                Message chatMessage = new Message();
                chatMessage.obj = message;
                chatMessage.arg1 = SupportActivity.SUPPORT_USER;
                SupportActivity.chatHandler.sendMessage(chatMessage);
            } else {
                AppHandler.saveChat(context, AppHandler.createChatObject(context, message, SupportActivity.SUPPORT_USER));
            }
            Intent chat = new Intent(context, SupportActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // pushId also serves as the request code. With FLAG_UPDATE_CURRENT, a later push with
            // the same id and target updates the extras of the existing pending intent instead of
            // adding a second one.
            builder.setContentIntent(PendingIntent.getActivity(context, pushId, chat, PendingIntent.FLAG_UPDATE_CURRENT));

            // The reply goes to NotificationBroadcastReceiver, which forwards it to
            // SupportActivity. The typed text is in the RemoteInput results under "reply_message",
            // and "notification_push_id" carries this notification's id.
            Intent reply = new Intent(context, NotificationBroadcastReceiver.class)
                    .setAction("reply_action")
                    .putExtra("notification_push_id", pushId);
            RemoteInput remoteInput = new RemoteInput.Builder("reply_message").setLabel("Reply").build();
            builder.addAction(new NotificationCompat.Action.Builder(android.R.drawable.ic_menu_send, "Reply",
                    PendingIntent.getBroadcast(context, pushId, reply, PendingIntent.FLAG_UPDATE_CURRENT))
                    .addRemoteInput(remoteInput)
                    .build());
        } else {
            // An "activity" value is a class name within this app's package. Without one, the
            // app's launch intent is used.
            Intent open = data.containsKey("activity")
                    ? new Intent().setClassName(context, data.get("activity"))
                    : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            for (Map.Entry<String, String> entry : data.entrySet()) {
                open.putExtra(entry.getKey(), entry.getValue());
            }
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, pushId, open, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist from Android 8.0 on. Creating a channel whose id already
            // exists leaves its importance as it was, so repeating this call on each build does
            // not reset the channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Posting with a pushId already in use replaces the earlier notification that has that id.
        // Pushes without a push_id all share id 0.
        manager.notify(pushId, builder.build());
    }
}
