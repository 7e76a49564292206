/*
 * Robolectric tests for the LineUp activity's seven-day schedule. They check that the tab strip
 * and the ViewPager stay in step and that each page lists that day's programmes from the lineup
 * feed. They also check that a day missing from the feed empties only its own page, and that a
 * stopped server gives a toast and seven empty pages. The helpers switch the pager, find the page
 * on screen, and inflate adapter rows directly to read their texts.
 */
package lk.bhasha.hirutv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import lk.bhasha.hirutv.Host;
import lk.bhasha.hirutv.R;
import tvserver.TvServer;

@RunWith(RobolectricTestRunner.class)
public class LineUpTest {

    /**
     * A ViewPager's child order need not match page order. After an immediate switch and a looper
     * idle, the page on screen is the child whose left edge equals the pager's scroll offset.
     */
    private static ListView page(ViewPager pager, int index) {
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ListView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("page " + index + " not shown");
    }

    private static String firstRow(ListView day, int id) {
        // getView with a null convertView inflates a fresh row, so a row's texts can be read
        // whether or not the ListView has laid it out.
        return ((TextView) day.getAdapter().getView(0, null, day).findViewById(id)).getText().toString();
    }

    @Test
    public void showsSevenDaysOnTodayAndTabsChangeThePage() throws Exception {
        TvServer.start(TvServer.SAMPLE_DATA);
        LineUp lineUp = Robolectric.buildActivity(LineUp.class).setup().get();
        ViewPager pager = lineUp.findViewById(R.id.pager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) lineUp.findViewById(R.id.indicator)).getChildAt(0);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting one gives the page index,
        // so Sunday is page 0, Wednesday is page 3 and Saturday is page 6.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

        assertEquals(7, tabs.getChildCount());
        assertEquals("Wendsday", ((TextView) tabs.getChildAt(3)).getText());
        assertEquals(today, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(today).isSelected());

        // Moves to the next day with wrap-around, so the click always targets a different tab. For
        // example, today 6 (Saturday) gives 0.
        int other = (today + 1) % 7;
        tabs.getChildAt(other).performClick();
        assertEquals(other, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(other).isSelected());
        assertFalse(tabs.getChildAt(today).isSelected());

        // Page 6 is Saturday. The tab check further down shows that turning the pager also moves
        // the tab selection.
        ListView saturday = page(pager, 6);
        assertEquals(5, saturday.getAdapter().getCount());
        assertEquals("Morning Talk", firstRow(saturday, R.id.pn));
        assertEquals("08:00 AM", firstRow(saturday, R.id.pt));
        assertEquals("Saturday Night Show", ((TextView) saturday.getAdapter().getView(2, null, saturday)
                .findViewById(R.id.pn)).getText());
        assertTrue(tabs.getChildAt(6).isSelected());
    }

    @Test
    public void aDayMissingFromTheFeedLeavesOnlyThatPageEmpty() throws Exception {
        // After the Wednesday key is renamed, no day matches it. Page 3 should be empty while the
        // other six pages keep five rows each.
        Host.serveSampleWith("json/lineup.json", lineup -> lineup.replace("\"Wednesday\"", "\"Holiday\""));
        LineUp lineUp = Robolectric.buildActivity(LineUp.class).setup().get();
        ViewPager pager = lineUp.findViewById(R.id.pager);

        for (int day = 0; day < 7; day++) {
            assertEquals(day == 3 ? 0 : 5, page(pager, day).getAdapter().getCount());
        }
    }

    @Test
    public void withoutTheLineupItShowsAConnectionErrorAndEmptyDays() {
        // The toast is checked straight after setup with no waiting, so the failed request must
        // already be reported by the time setup returns.
        TvServer.stop();
        LineUp lineUp = Robolectric.buildActivity(LineUp.class).setup().get();
        ViewPager pager = lineUp.findViewById(R.id.pager);

        assertEquals("Connection error...", ShadowToast.getTextOfLatestToast());
        for (int day = 0; day < 7; day++) {
            assertEquals(0, page(pager, day).getAdapter().getCount());
        }
    }
}
