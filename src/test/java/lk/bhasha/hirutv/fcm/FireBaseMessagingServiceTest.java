/*
 * Checks how the app's push service turns an FCM data map into a notification, and what tapping
 * that notification opens. deliver builds the service, passes it a RemoteMessage made from the
 * map, and returns whatever the shadow NotificationManager recorded under the given id. Each test
 * then takes the saved Intent out of the notification's PendingIntent. One test launches it and
 * the other only inspects it.
 */
package lk.bhasha.hirutv.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import lk.bhasha.hirutv.Host;
import lk.bhasha.hirutv.R;
import lk.bhasha.hirutv.activities.MainActivity;
import lk.bhasha.hirutv.activities.ProgramActivity;
import tvserver.TvServer;

@RunWith(RobolectricTestRunner.class)
public class FireBaseMessagingServiceTest {

    /** The host's part: FCM hands the push's data to the app's service. */
    static Notification deliver(Map<String, String> data, int id) {
        // setupService runs the service through its creation lifecycle so it has a Context; the
        // sender address only serves to build the message.
        Robolectric.setupService(FireBaseMessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("sender@fcm.example").setData(data).build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives null when nothing was posted under that id, so a push_id that maps to another id
        // makes the caller fail on the null.
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void programmePushOpensThatProgrammeThroughThePushPath() throws Exception {
        TvServer.start(TvServer.SAMPLE_DATA);
        Map<String, String> data = new HashMap<>();
        data.put("title", "New episode");
        data.put("message", "Watch tonight");
        // The push_id is expected to become the notification id, which is why deliver reads id 7.
        data.put("push_id", "7");
        data.put("activity", ProgramActivity.class.getName());
        // TvServer answers episodes.php from json/episodes/<prog>.json in the data folder; for
        // this programme the first row is expected to read Moonlight Road.
        data.put("programId", "12");

        Notification notification = deliver(data, 7);
        assertEquals("New episode", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Watch tonight", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        ProgramActivity programme = Robolectric.buildActivity(ProgramActivity.class, open).setup().get();
        ListView list = programme.findViewById(R.id.list_listview);
        // The episode list is filled from TvServer's answer, so the test waits on Host.until for
        // both the adapter and the click listener before reading a row.
        Host.until(() -> list.getAdapter() != null && list.getOnItemClickListener() != null);
        assertEquals("Moonlight Road", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.episode_dis)).getText());
    }

    @Test
    public void pushWithoutActivityOrIdOpensTheLauncherUnderId0() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Tonight");
        data.put("message", "A new show starts at 8");

        // This test never starts TvServer itself because the intent is only inspected, never
        // launched; with no push_id the notification should sit under id 0, and with no activity
        // it should open MainActivity with the message as an extra.
        Intent open = shadowOf(deliver(data, 0).contentIntent).getSavedIntent();

        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("A new show starts at 8", open.getStringExtra("message"));
    }
}
