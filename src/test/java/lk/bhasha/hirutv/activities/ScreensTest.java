/*
 * Drives five of the app's screens under Robolectric against the local TvServer. Each test builds
 * an activity through its full setup lifecycle and acts on its views as a user would. It then
 * checks the outcome through Robolectric shadows: the video URI and buffering dialog, the list
 * adapter and the intent it starts, the upload chooser and answer dialog, and the About toolbar's
 * up button. The upload test also reads the bytes TvServer wrote into its store, so it covers both
 * the screen and the server's multipart handling.
 */
package lk.bhasha.hirutv.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import lk.bhasha.hirutv.Host;
import lk.bhasha.hirutv.R;
import lk.bhasha.hirutv.util.Deserializer;
import tvserver.TvServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void serveSampleData() throws Exception {
        // TvServer.start binds the server only on its first call in the JVM; later calls just set
        // the data folder back to SAMPLE_DATA, so every test reads the sample feeds.
        TvServer.start(TvServer.SAMPLE_DATA);
    }

    @Test
    public void liveWatchPlaysTheStreamOnceItIsPrepared() {
        LiveWatch live = Robolectric.buildActivity(LiveWatch.class).setup().get();
        VideoView video = live.findViewById(R.id.videoView1);
        // Read right after setup, so the latest dialog is the one the activity opened while the
        // stream loads; the test expects it to be showing.
        Dialog buffering = ShadowDialog.getLatestDialog();

        assertEquals("http://cdncities.com/8012/8012/playlist.m3u8", shadowOf(video).getVideoURIString());
        assertTrue(buffering.isShowing());

        // The shadow VideoView does not call its prepared listener on its own, so the test fires
        // it by hand with a new MediaPlayer; that should close the dialog and start playback.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertFalse(buffering.isShowing());
        assertTrue(video.isPlaying());
    }

    @Test
    public void musicVideoListsTheCachedVideosAndPlaysTheTappedOne() throws Exception {
        // Saves the sample feed through Deserializer before the activity is built, because the
        // test expects the list to come from that saved copy: three rows, the second being Monsoon
        // Rain.
        Deserializer.saveToFile(RuntimeEnvironment.getApplication(), Host.sample("json/tvappfeed.json"));
        MusiVideoClass music = Robolectric.buildActivity(MusiVideoClass.class).setup().get();
        ListView list = music.findViewById(R.id.music_list);

        assertEquals(3, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row for position 1, so its text can be
        // read without laying the ListView out.
        assertEquals("Monsoon Rain", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.music_name)).getText());

        // Clicks position 1 with id 1; the started intent should target YouTubePlayerActivity and
        // carry that video's id under videoLink.
        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(music).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("mvRain00002", play.getStringExtra("videoLink"));
    }

    @Test
    public void uploadSendsThePickedVideoAndShowsTheAnswer() throws Exception {
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
        upload.findViewById(R.id.btn_choose).performClick();
        // The choose button is expected to start a chooser for a result, with the actual pick
        // intent nested under EXTRA_INTENT.
        Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());

        // A fixed seed gives the same 70000 bytes on every run; the size reappears in the answer
        // text, and the array is compared with the stored upload at the end.
        byte[] bytes = new byte[70000];
        new Random(7).nextBytes(bytes);
        Path video = Files.createTempDirectory("picked").resolve("clip.mp4");
        Files.write(video, bytes);
        // The result must be delivered against the same chooser intent that was started, so
        // Robolectric can match it to the pending request; its data is a file Uri to the temporary
        // clip.
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video.toFile())));
        upload.findViewById(R.id.btn_upload).performClick();
        // The answer depends on TvServer's reply, so the dialog check is handed to Host.until
        // before the dialog is read.
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        // This is TvServer's upload answer word for word: the file name without folders, then the
        // size measured on disk after writing, here 70000.
        assertEquals("Uploaded clip.mp4 (70000 bytes)", shadowOf(answer).getMessage());
        assertEquals(R.drawable.success, shadowOf(answer).getIconId());
        assertArrayEquals(bytes, Files.readAllBytes(TvServer.store().resolve("uploads/clip.mp4")));
    }

    @Test
    public void uploadWithNothingPickedShowsTheFailure() {
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();

        // Upload is pressed with nothing chosen, and the dialog is read at once with no wait, so
        // the failure is expected to show without any server call finishing first.
        upload.findViewById(R.id.btn_upload).performClick();

        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upload failed", shadowOf(failure).getTitle());
        assertEquals(R.drawable.fail, shadowOf(failure).getIconId());
    }

    @Test
    public void aboutShowsTheAppNameAndVersionAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals("TV Channel 1.0", ((TextView) about.findViewById(R.id.about_version)).getText());

        Toolbar toolbar = about.findViewById(R.id.toolbar);
        // The toolbar's navigation button is found by type rather than by id; clicking it should
        // finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }
}
