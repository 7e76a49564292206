/*
 * Robolectric tests for MainActivity, the home screen. They cover loading the feed from TvServer,
 * the feed cache kept through Deserializer, behaviour when offline or when the server cannot be
 * reached, the auto-advancing slideshow, and the taps that open the programme, player, drawer and
 * upload screens. A @Before method starts the server on the sample data. Each test may then stop
 * it, serve an edited copy, seed the cache or take the network away before building the activity.
 * startHome waits for loading to finish, cacheFeed seeds the cache and the has-run flag, and tap
 * and tapSlide simulate touches.
 */
package lk.bhasha.hirutv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lk.bhasha.hirutv.Host;
import lk.bhasha.hirutv.R;
import lk.bhasha.hirutv.util.Deserializer;
import lk.bhasha.hirutv.util.HorizontalListView;
import tvserver.TvServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test, so a test that edits or stops the server does so after this default
     * start.
     */
    @Before
    public void serveSampleData() throws Exception {
        TvServer.start(TvServer.SAMPLE_DATA);
    }

    /**
     * Waits for the main progress bar to disappear, then advances the looper clock by 100 ms. This
     * lets work posted with short delays after loading run before any assertion.
     */
    private static MainActivity startHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.until(() -> home.findViewById(R.id.prg_main).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Writes the feed as the cached file and sets the has-run flag, so the next activity start
     * behaves like a later launch that already has a cache. commit, unlike apply, writes the
     * preference synchronously, so the flag is set before the activity is built.
     */
    private static void cacheFeed(String feed) {
        Context context = RuntimeEnvironment.getApplication();
        Deserializer.saveToFile(context, feed);
        context.getSharedPreferences(MainActivity.SHEARED_PREFEREANCE, Context.MODE_PRIVATE).edit()
                .putBoolean(MainActivity.SHEARD_PREF_KEY_HAS_RUN, true).commit();
    }

    /**
     * Sends a down and an up event 50 ms apart at the centre of the child. The x position converts
     * content coordinates to view coordinates by subtracting the list's scroll. For example, a
     * child with left 200, width 100 and scrollX 150 is tapped at x = 200 + 50 - 150 = 100.
     */
    private static void tap(HorizontalListView list, int position) {
        View child = list.getChildAt(position);
        float x = child.getLeft() + child.getWidth() / 2f - list.getScrollX();
        float y = child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void onlineStartShowsTheFeedAndCachesIt() {
        MainActivity home = startHome();

        // The now and next slots come from the first two lineup entries in the sample feed. The
        // next time carries a "NEXT - " prefix.
        assertEquals("Morning Talk", text(home, R.id.nowName));
        assertEquals("08:00 AM", text(home, R.id.nowTime));
        assertEquals("River Song", text(home, R.id.nextName));
        assertEquals("NEXT - 08:30 AM", text(home, R.id.nextTime));
        // The views labels are expected with thousands separators.
        assertEquals("123,456", text(home, R.id.t_views));
        assertEquals("67,890", text(home, R.id.reality_views));
        assertEquals("48,211", text(home, R.id.e_views));
        assertEquals("9,120", text(home, R.id.o_views));
        assertEquals("15,230", text(home, R.id.d_views));
        assertEquals("250,000", text(home, R.id.mp_views));
        HorizontalListView teledramas = home.findViewById(R.id.listview);
        assertEquals(2, teledramas.getChildCount());
        assertEquals("Moonlight Road", ((TextView) teledramas.getChildAt(1).findViewById(R.id.dtitle)).getText());
        assertEquals(3, ((HorizontalListView) home.findViewById(R.id.music_listview)).getChildCount());
        // The pager holds three slides. The slideshow test relies on this count to wrap from slide
        // 2 back to slide 0.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        // An AdView is expected as the first child of the second ad container.
        assertTrue(((LinearLayout) home.findViewById(R.id.admob_layout2)).getChildAt(0) instanceof AdView);
        // A successful online start writes the fetched feed to the cache file, so the cache
        // contains a title from the feed.
        assertTrue(Deserializer.loadFromFile(home).contains("Harbour Lights"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterStartWithoutConnectionShowsTheCachedFeed() throws Exception {
        cacheFeed(Host.sample("json/tvappfeed.json"));
        Host.offline();

        // Assertions follow setup with no waiting, so with no network the cached feed must already
        // be bound and the dialog shown during start-up.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Morning Talk", text(home, R.id.nowName));
        assertEquals("123,456", text(home, R.id.t_views));
        assertEquals(2, ((HorizontalListView) home.findViewById(R.id.other_list)).getChildCount());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle());
        assertEquals("You don't have internet connection.", shadowOf(dialog).getMessage());
    }

    @Test
    public void onlineStartAfterACachedOneShowsEachSlideOnce() throws Exception {
        // The cache is shown first and the fresh feed then replaces it. A slide count of 3 shows
        // that slides are not added once for each source.
        cacheFeed(Host.sample("json/tvappfeed.json"));

        MainActivity home = startHome();

        assertEquals(3, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void aCacheThatFailsToParseGivesWayToTheFreshFeed() throws Exception {
        // Renaming the musicvideos key makes the cached feed fail to parse. The fresh feed must
        // still fill the screen and its taps must still work.
        cacheFeed(Host.sample("json/tvappfeed.json").replace("\"musicvideos\"", "\"missing\""));

        MainActivity home = startHome();

        assertEquals("123,456", text(home, R.id.t_views));
        tap(home.findViewById(R.id.listview), 1);
        // In the sample data, the second teledrama is programme 12.
        assertEquals(12, shadowOf(home).getNextStartedActivity().getIntExtra("pro_id", 0));
    }

    @Test
    public void offlineStartWithACorruptCacheShowsTheDialogAndWatchLiveIsOffline() {
        // The cache is a truncated JSON document and there is no network. Start-up must still show
        // the no-connection dialog.
        cacheFeed("{\"categories\": [");
        Host.offline();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);

        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("OffLine Mode!", ShadowToast.getTextOfLatestToast());
        // Drawer row 2, Watch Live, only shows the offline toast here and starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aFeedThatFailsToParseIsNeitherShownNorCached() throws Exception {
        // The served feed lacks the musicvideos key, so parsing fails.
        Host.serveSampleWith("json/tvappfeed.json", feed -> feed.replace("\"musicvideos\"", "\"missing\""));

        MainActivity home = startHome();

        assertEquals("some datas not loaded..", ShadowToast.getTextOfLatestToast());
        // An empty string from loadFromFile means nothing was cached.
        assertEquals("", Deserializer.loadFromFile(home));
    }

    @Test
    public void unreachableServerKeepsTheCachedScreen() throws Exception {
        // The cached copy is marked Cached Talk so it can be told apart from the server's data.
        // Stopping the server makes the fetch fail.
        cacheFeed(Host.sample("json/tvappfeed.json").replace("Morning Talk", "Cached Talk"));
        TvServer.stop();

        MainActivity home = startHome();

        assertEquals("Cached Talk", text(home, R.id.nowName));
        // The expected message ends with a trailing space.
        assertEquals("Something went wrong... ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * The slideshow steps every 4500 ms on the looper's simulated clock. Starting from slide 1,
     * one step gives slide 2 and the next wraps to 0 because there are three slides. After pause
     * and stop, 9000 ms (two steps) must leave it at 0.
     */
    @Test
    public void slideshowAdvancesEveryFourAndAHalfSecondsAndWrapsWhileVisible() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        Host.until(() -> home.findViewById(R.id.prg_main).getVisibility() == View.GONE);
        ViewPager pager = home.findViewById(R.id.pager);
        pager.setCurrentItem(1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(0, pager.getCurrentItem());

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Finds the shown slide the same way LineUpTest.page finds a page, by matching its left edge
     * to the scroll offset, and clicks that slide.
     */
    private static void tapSlide(ViewPager pager, int page) {
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View slide = pager.getChildAt(i);
            if (slide.getLeft() == pager.getScrollX()) {
                slide.performClick();
                return;
            }
        }
        throw new AssertionError("slide " + page + " not shown");
    }

    @Test
    public void slideTapOpensItsProgrammeButShow26DoesNothing() {
        MainActivity home = startHome();
        ViewPager pager = home.findViewById(R.id.pager);

        // Tapping slide 2 must start no activity.
        tapSlide(pager, 2);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Tapping slide 0 opens ProgramActivity with programme id 11.
        tapSlide(pager, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ProgramActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(11, intent.getIntExtra("pro_id", 0));
    }

    @Test
    public void categoryItemTapOpensThatProgramme() {
        MainActivity home = startHome();
        int[] lists = {R.id.listview, R.id.listview_reality, R.id.entertainment_listview,
                R.id.documentaries_listview, R.id.mostpopular_listview, R.id.other_list};
        // The expected programme id of the second item in each list, in the same order as lists.
        int[] secondIds = {12, 52, 22, 32, 21, 42};
        for (int i = 0; i < lists.length; i++) {
            tap(home.findViewById(lists[i]), 1);
            // getNextStartedActivity removes the intent it returns, so each loop pass reads only
            // the activity its own tap started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(ProgramActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(secondIds[i], intent.getIntExtra("pro_id", 0));
        }
    }

    @Test
    public void musicVideoAndYouTubeLiveOpenThePlayer() {
        MainActivity home = startHome();

        // The third music item. Its video id is passed to the player as videoLink.
        tap(home.findViewById(R.id.music_listview), 2);
        Intent music = shadowOf(home).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), music.getComponent().getClassName());
        assertEquals("mvHarbor003", music.getStringExtra("videoLink"));

        home.findViewById(R.id.watch_image_youtube).performClick();
        // The live stream id comes from the separately served YouTube feed.
        assertEquals("liveStream1", shadowOf(home).getNextStartedActivity().getStringExtra("videoLink"));
    }

    @Test
    public void youTubeLiveWithoutItsFeedStartsThePlayerWithoutAnId() throws Exception {
        // The YouTube feed is replaced by text that is not JSON. The player still starts, with an
        // empty videoLink.
        Host.serveSampleWith("json/youtubefeed.json", feed -> "Service unavailable");
        MainActivity home = startHome();

        home.findViewById(R.id.watch_image_youtube).performClick();

        assertEquals("", shadowOf(home).getNextStartedActivity().getStringExtra("videoLink"));
    }

    @Test
    public void drawerRowsAndWatchNowOpenTheirScreensAndHomeClosesTheDrawer() {
        MainActivity home = startHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        ListView rows = home.findViewById(R.id.left_drawer);
        // Drawer positions 2 to 6 map to these screens in order. Position 1 is checked later and
        // must close the drawer without starting anything.
        Class<?>[] screens = {LiveWatch.class, MusiVideoClass.class, LineUp.class, UploadActivity.class, AboutActivity.class};
        for (int i = 0; i < screens.length; i++) {
            rows.performItemClick(null, i + 2, i + 2);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.watchnow_image).performClick();
        assertEquals(LiveWatch.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Opened without animation, so the drawer is fully open before row 1 is tapped.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        rows.performItemClick(null, 1, 1);
        // Ten 100 ms frames. computeScroll is called by hand each frame to step the drawer's
        // closing scroll, which would otherwise advance during drawing.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutLiveStreamWatchLiveShowsOfflineAndTheImageIsNotLive() throws Exception {
        // Setting streaming to 0 in the feed marks the live stream as off.
        Host.serveSampleWith("json/tvappfeed.json", feed -> feed.replace("\"streaming\": 1", "\"streaming\": 0"));
        MainActivity home = startHome();

        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);

        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("OffLine Mode!", ShadowToast.getTextOfLatestToast());
        ImageView watchNow = home.findViewById(R.id.watchnow_image);
        // The Watch Now image must be created from the watchlivenot drawable.
        assertEquals(R.drawable.watchlivenot, shadowOf(watchNow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void toolbarUploadActionOpensUpload() {
        MainActivity home = startHome();

        // watch_online is the toolbar item that opens UploadActivity.
        shadowOf(home).clickMenuItem(R.id.watch_online);

        assertEquals(UploadActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
