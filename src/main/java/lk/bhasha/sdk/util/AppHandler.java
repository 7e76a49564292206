/*
 * Backs the support chat. The history is a JSON list of SupportChat objects kept under one key in
 * private shared preferences; readChatHistory decodes it with Gson, and saveChat writes it back
 * with one more entry. sendNewMessage wraps the text, the app's package name and the device's
 * ANDROID_ID in a SupportActivity.AppData object. It encodes that object as JSON and posts it to
 * the support server on a new thread, reporting the outcome only to the log.
 */
package lk.bhasha.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lk.bhasha.sdk.SupportActivity;
import lk.bhasha.sdk.model.SupportChat;

/**
 * The support chat's history, its messages to the support server, and resource lookups.
 */
public class AppHandler {

    private static final String TAG = AppHandler.class.getSimpleName();
    private static final String SUPPORT_URL = "http://sdk-vendor.example/api/support.php";
    private static final String PREFS_CHAT = "support_chat";
    private static final String KEY_HISTORY = "history";

    /**
     * The saved chats, oldest first.
     */
    public static List<SupportChat> readChatHistory(Context context) {
        // A missing key means nothing has been saved yet, so an empty list is returned. Otherwise
        // the whole stored list is decoded.
        String history = prefs(context).getString(KEY_HISTORY, null);
        if (history == null) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs in
        // order to build SupportChat objects.
        return new Gson().fromJson(history, new TypeToken<ArrayList<SupportChat>>() {
        }.getType());
    }

    public static SupportChat createChatObject(Context context, String message, int user) {
        return new SupportChat(message, user, System.currentTimeMillis());
    }

    public static void saveChat(Context context, SupportChat chat) {
        // Each save reads the full list, appends one chat and writes the whole list back. apply()
        // commits the write asynchronously.
        List<SupportChat> chats = readChatHistory(context);
        chats.add(chat);
        prefs(context).edit().putString(KEY_HISTORY, new Gson().toJson(chats)).apply();
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * The app's string resource with the given name.
     */
    public static String getResourceString(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts the text to the support server as JSON, off the main thread.
     */
    public static void sendNewMessage(Context context, String text) {
        SupportActivity.AppData appData = new SupportActivity.AppData();
        appData.setAPP(context.getPackageName());
        appData.setDID(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        appData.setFEEDBACK(text);
        // The JSON is built on the calling thread. Only the network request runs on the new
        // thread, and the caller gets no result.
        final String body = new Gson().toJson(appData);
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(body);
            }
        }).start();
    }

    /**
     * Sends a reply given in a notification, then removes that notification.
     */
    public static void sendNewMessage(Context context, String text, int pushId) {
        sendNewMessage(context, text);
        // The cancel runs as soon as the send has been started, not after it completes. pushId is
        // the id that NotificationBuilder used to post the notification.
        NotificationManagerCompat.from(context).cancel(pushId);
    }

    private static void post(String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(SUPPORT_URL).openConnection();
            // Enabling output makes HttpURLConnection send a POST carrying the body written below.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Reading the response code makes the request complete and supplies the status that is
            // logged.
            Log.d(TAG, "support message sent: " + connection.getResponseCode());
        } catch (IOException e) {
            Log.e(TAG, "support message not sent", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_CHAT, Context.MODE_PRIVATE);
    }
}
