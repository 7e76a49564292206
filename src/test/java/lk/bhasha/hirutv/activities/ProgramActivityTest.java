/*
 * Robolectric tests for ProgramActivity, with its episode list and per-programme episode cache,
 * and for YouTubePlayerActivity. Each test starts TvServer on the sample data first. programme
 * builds the launching intent, loadedEpisodes waits until the list replaces the progress bar, and
 * rowText inflates adapter rows to read their texts. The cases cover a fresh load, cached episodes
 * while the server is down, broken caches and responses, an unknown programme, episode playback
 * and both share paths.
 */
package lk.bhasha.hirutv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import lk.bhasha.hirutv.Host;
import lk.bhasha.hirutv.R;
import lk.bhasha.hirutv.util.Deserializer;
import tvserver.TvServer;

@RunWith(RobolectricTestRunner.class)
public class ProgramActivityTest {

    @Before
    public void serveSampleData() throws Exception {
        TvServer.start(TvServer.SAMPLE_DATA);
    }

    /**
     * Builds the extras ProgramActivity reads. pro_id picks the episode data; for example, id 11
     * is served from json/episodes/11.json.
     */
    private static Intent programme(int id, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), ProgramActivity.class)
                .putExtra("pro_id", id)
                .putExtra("pro_name", name)
                .putExtra("pro_url", "http://www.tvfeed.example/images/prog" + id + ".jpg");
    }

    /**
     * Package-private so other tests in the package can reuse it. It waits until the progress bar
     * is GONE and the list is VISIBLE.
     */
    static ListView loadedEpisodes(ProgramActivity activity) {
        ListView list = activity.findViewById(R.id.list_listview);
        Host.until(() -> activity.findViewById(R.id.prg_common_list).getVisibility() == View.GONE
                && list.getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Like LineUpTest.firstRow, but for any position. A fresh row is inflated, so rows that are
     * not laid out can still be read.
     */
    static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProgrammesEpisodesAndCachesThemPerProgramme() {
        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class, programme(11, "River Song")).setup().get();
        ListView list = loadedEpisodes(activity);

        // The sample has four episodes for programme 11. Row 0 is expected to be the newest,
        // "Episode  3" (with two spaces), and row 3 the behind-the-scenes entry.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Episode  3", rowText(list, 0, R.id.episode_title));
        assertEquals("River Song", rowText(list, 0, R.id.episode_dis));
        assertEquals("Behind the scenes", rowText(list, 3, R.id.episode_title));
        // Only programme 11's cache is written. An empty string for 12 means no cache file for it.
        assertTrue(Deserializer.loadEpisodeDataFromFile(activity, 11).contains("ep11n00003"));
        assertEquals("", Deserializer.loadEpisodeDataFromFile(activity, 12));
    }

    @Test
    public void cachedEpisodesShowWhileTheServerIsUnreachable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Seeds programme 12's cache with an edited copy, then stops the server. The list must be
        // visible straight after setup, with the edited text at row 3.
        Deserializer.episodDataSaveToFile(context, Host.sample("json/episodes/12.json").replace("Behind the scenes", "Cached extra"), 12);
        TvServer.stop();

        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class, programme(12, "Moonlight Road")).setup().get();
        ListView list = activity.findViewById(R.id.list_listview);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Cached extra", rowText(list, 3, R.id.episode_title));
    }

    @Test
    public void aBrokenCacheGivesWayToTheServersEpisodes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A truncated JSON cache for 11 is passed over, and the server's four episodes load.
        Deserializer.episodDataSaveToFile(context, "{\"episodes\": [", 11);
        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class, programme(11, "River Song")).setup().get();
        assertEquals(4, loadedEpisodes(activity).getAdapter().getCount());

        // This cache parses, but one episode lacks the date key, so the screen finishes at once.
        // The wait then checks that the fresh response rewrote the cache, where the date key
        // appears with no spaces.
        String partial = Host.sample("json/episodes/12.json").replace("\"date\": \"2026-12-11\"", "\"day\": \"2026-12-11\"");
        Deserializer.episodDataSaveToFile(context, partial, 12);
        ProgramActivity closed = Robolectric.buildActivity(ProgramActivity.class, programme(12, "Moonlight Road")).setup().get();
        assertTrue(closed.isFinishing());
        Host.until(() -> Deserializer.loadEpisodeDataFromFile(context, 12).contains("\"date\":\"2026-12-11\""));
    }

    @Test
    public void aResponseMissingAnEpisodeKeyClosesTheScreenAndIsNotCached() throws Exception {
        // Only the first date key is renamed, so one episode lacks it. The screen closes, shows
        // the toast and caches nothing for 11.
        Host.serveSampleWith("json/episodes/11.json", episodes -> episodes.replaceFirst("\"date\"", "\"day\""));
        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class, programme(11, "River Song")).setup().get();

        Host.until(activity::isFinishing);
        assertEquals("search not found..", ShadowToast.getTextOfLatestToast());
        assertEquals("", Deserializer.loadEpisodeDataFromFile(activity, 11));
    }

    @Test
    public void unknownProgrammeClosesTheScreen() {
        // An id the sample data has no episodes for.
        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class, programme(99, "None")).setup().get();

        Host.until(activity::isFinishing);
    }

    @Test
    public void episodeTapPlaysItsVideo() {
        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class, programme(11, "River Song")).setup().get();
        ListView list = loadedEpisodes(activity);

        // Row 3 is the behind-the-scenes entry, whose video id is ep11bts0001.
        list.performItemClick(null, 3, 3);

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("ep11bts0001", play.getStringExtra("videoLink"));
    }

    @Test
    public void playerPlaysTheGivenIdAndShowsAFailure() {
        Intent play = new Intent(RuntimeEnvironment.getApplication(), YouTubePlayerActivity.class).putExtra("videoLink", "ep11n00002");
        YouTubePlayerActivity player = Robolectric.buildActivity(YouTubePlayerActivity.class, play).setup().get();

        // youtube_view is expected to be a TextView naming the id it plays.
        assertEquals("Playing YouTube video ep11n00002", ((TextView) player.findViewById(R.id.youtube_view)).getText());

        // Calls the failure callback directly with a null provider. The toast ends with the name
        // of the result constant.
        player.onInitializationFailure(null, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        assertEquals("Error initializing YouTube player: DEVELOPER_KEY_INVALID", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareMenuAndEpisodePopupShareTheirTexts() {
        // Registers an activity that accepts ACTION_SEND with text/plain, so the share submenu has
        // one target, at item 0.
        ComponentName target = new ComponentName("com.example.chat", "com.example.chat.Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(target, filter);
        ProgramActivity activity = Robolectric.buildActivity(ProgramActivity.class, programme(11, "River Song")).setup().get();
        ListView list = loadedEpisodes(activity);

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_hiru_sub_main)).getMenu();
        // Performs the share item, then picks its first target. The shared text is expected to
        // join the programme name and the store link.
        menu.performIdentifierAction(R.id.menu_share, 0);
        Menu targets = menu.findItem(R.id.menu_share).getSubMenu();
        targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);
        assertEquals("Watch  River Song on  https://play.google.com/store/apps/details?id=lk.bhasha.hirutv",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // The row's share button opens a PopupMenu. Its first item sends that episode's YouTube
        // link through a chooser, whose wrapped intent carries the text.
        list.getAdapter().getView(0, null, list).findViewById(R.id.share).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Watch  River Song Episode 3 https://www.youtube.com/watch?v=ep11n00003",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
