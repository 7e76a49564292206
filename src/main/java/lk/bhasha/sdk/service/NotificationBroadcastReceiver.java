package lk.bhasha.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lk.bhasha.sdk.SupportActivity;

/**
 * Receives a support notification's inline reply and hands the same intent, with its reply
 * text, to SupportActivity, which sends it.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent chat = new Intent(intent);
        chat.setClass(context, SupportActivity.class);
        chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chat);
    }
}
