/*
 * Exercises the support chat in SupportActivity against TvServer's support endpoint, which appends
 * each posted body as one line of support.log. setUp points the server at the sample data and
 * clears the static chatHandler, because a static field outlives each test's activity. It also
 * gives Robolectric's media player info for every source. The helpers render a row through a
 * freshly bound ViewHolder, search support.log for a text, and type and send a message before
 * draining the main looper. The tests cover a support push and its inline reply, the delayed
 * welcome, a sent message with its wait notice and the history kept after a restart, and sending
 * while offline.
 */
package lk.bhasha.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import lk.bhasha.hirutv.Host;
import lk.bhasha.hirutv.fcm.FireBaseMessagingService;
import tvserver.TvServer;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    @Before
    public void setUp() throws Exception {
        TvServer.start(TvServer.SAMPLE_DATA);
        SupportActivity.chatHandler = null;
        // Each data source gets a 200 ms duration and no preparation delay; without registered
        // info Robolectric's media player rejects a source, so any media the chat loads would
        // fail.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    private static String row(RecyclerView messages, int position, int id) {
        RecyclerView.Adapter adapter = messages.getAdapter();
        // Creating and binding a holder directly lets a row be read even if the RecyclerView was
        // never laid out; asking for the item's view type keeps rows with different layouts
        // bindable.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(messages, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static boolean serverGot(String text) {
        Path log = TvServer.store().resolve("support.log");
        try {
            // False until the first post creates support.log; the check is a plain substring
            // search over all lines at once.
            return Files.exists(log) && new String(Files.readAllBytes(log), StandardCharsets.UTF_8).contains(text);
        } catch (java.io.IOException e) {
            // An I/O error fails the test instead of reading as "not received".
            throw new AssertionError(e);
        }
    }

    private static void send(SupportActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edt_support_message)).setText(text);
        chat.findViewById(R.id.img_send).performClick();
        // Idling the main looper runs whatever the click posted, so the new row is in the adapter
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void supportPushOpensTheChatAndItsReplyIsSent() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> data = new HashMap<>();
        data.put("type", "support");
        data.put("title", "Support Team");
        data.put("message", "Is the live stream working now?");
        data.put("push_id", "8");
        Robolectric.setupService(FireBaseMessagingService.class)
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("sender@fcm.example").setData(data).build());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(8);

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        SupportActivity chat = Robolectric.buildActivity(SupportActivity.class, open).setup().get();
        RecyclerView messages = chat.findViewById(R.id.recycler_messages);
        // The chat opened from the notification should hold just the pushed message, with the push
        // title shown as the sender.
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals("Support Team", row(messages, 0, R.id.txt_user));
        assertEquals("Is the live stream working now?", row(messages, 0, R.id.txt_message));

        // The first action is the inline reply; addResultsToIntent puts the typed text under
        // reply_message into a fill-in intent, as the system does when a user replies from the
        // notification.
        Notification.Action reply = notification.actions[0];
        assertEquals("reply_message", reply.getRemoteInputs()[0].getResultKey());
        Intent answer = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence("reply_message", "Yes, thank you");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), answer, results);
        try {
            // The fill-in intent is merged into the action's PendingIntent; if that PendingIntent
            // was cancelled, the test fails.
            reply.actionIntent.send(context, 0, answer);
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The reply is expected to start SupportActivity with action reply_action; Robolectric
        // only records that start, so the test launches the intent itself.
        Intent replyChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("reply_action", replyChat.getAction());
        Robolectric.buildActivity(SupportActivity.class, replyChat).setup();

        // The reply should reach support.log with the text under FEEDBACK, and notification 8
        // should be gone afterwards.
        Host.until(() -> serverGot("\"FEEDBACK\":\"Yes, thank you\""));
        assertNull(shadowOf(manager).getNotification(8));
    }

    @Test
    public void anEmptyChatWelcomesAfterOneSecond() {
        SupportActivity chat = Robolectric.buildActivity(SupportActivity.class).setup().get();
        RecyclerView messages = chat.findViewById(R.id.recycler_messages);
        assertEquals(0, messages.getAdapter().getItemCount());

        // One second of looper time runs the delayed welcome; before it the chat has no rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals("Welcome to TV Channel support. How can we help you?", row(messages, 0, R.id.txt_message));
    }

    @Test
    public void aSentMessageReachesSupportShowsAsYouAndTheWaitNoticeFollows() {
        ActivityController<SupportActivity> controller = Robolectric.buildActivity(SupportActivity.class).setup();
        SupportActivity chat = controller.get();
        // Lets the welcome arrive first, so the sent message lands at position 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView messages = chat.findViewById(R.id.recycler_messages);

        send(chat, "The live stream stops");

        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("You", row(messages, 1, R.id.txt_user));
        assertEquals("The live stream stops", row(messages, 1, R.id.txt_message));
        // The post should name the app package under APP and the text under FEEDBACK; the two
        // checks are separate searches, so their order in the line does not matter.
        Host.until(() -> serverGot("\"APP\":\"lk.bhasha.hirutv\"") && serverGot("\"FEEDBACK\":\"The live stream stops\""));

        // Five more seconds bring the wait notice as the third row, at position 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, messages.getAdapter().getItemCount());
        assertEquals("Thank you. Our support team will reply soon.", row(messages, 2, R.id.txt_message));

        // Destroying the activity and building a new one checks that all three rows outlive it,
        // with the sent text still at position 1.
        controller.pause().stop().destroy();
        SupportActivity reopened = Robolectric.buildActivity(SupportActivity.class).setup().get();
        RecyclerView history = reopened.findViewById(R.id.recycler_messages);
        assertEquals(3, history.getAdapter().getItemCount());
        assertEquals("The live stream stops", row(history, 1, R.id.txt_message));
    }

    @Test
    public void withoutConnectionSendingShowsAToastAndSendsNothing() throws Exception {
        // The offline state is set before the activity is built; the send should then be refused
        // with a toast.
        Host.offline();
        SupportActivity chat = Robolectric.buildActivity(SupportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        send(chat, "Offline question");

        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
        // Only the welcome row remains, so the refused message is not even shown locally.
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.recycler_messages)).getAdapter().getItemCount());
        // The pause gives any background post time to reach TvServer before the log is searched
        // for the text.
        Thread.sleep(300);
        assertFalse(serverGot("Offline question"));
    }
}
