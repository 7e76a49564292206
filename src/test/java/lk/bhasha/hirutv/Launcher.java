/*
 * Builds the home activity against the sample data and waits for loading to finish. It then writes
 * a plain-text picture of the screen to standard output: the title, the now and next slots, and
 * one line per category row. The row helper adds the view-count label when the row has one,
 * followed by the title of every child view the horizontal list holds.
 */
package lk.bhasha.hirutv;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lk.bhasha.hirutv.activities.MainActivity;
import lk.bhasha.hirutv.util.HorizontalListView;
import tvserver.TvServer;

/**
 * The start command: runs the launcher activity under Robolectric against the server stand-in
 * with the sample data, and prints what the home screen shows. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        TvServer.start(TvServer.SAMPLE_DATA);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the main progress bar is GONE, the same readiness signal the home screen
        // tests use, before any text is read.
        Host.until(() -> home.findViewById(R.id.prg_main).getVisibility() == View.GONE);

        StringBuilder screen = new StringBuilder("\n=== " + home.getString(R.string.app_name) + " ===\n");
        screen.append("Now:  ").append(text(home, R.id.nowName)).append("  ").append(text(home, R.id.nowTime)).append('\n');
        screen.append("Next: ").append(text(home, R.id.nextName)).append("  ").append(text(home, R.id.nextTime)).append('\n');
        row(screen, home, "Teledramas", R.id.t_views, R.id.listview);
        row(screen, home, "Reality", R.id.reality_views, R.id.listview_reality);
        row(screen, home, "Entertainment", R.id.e_views, R.id.entertainment_listview);
        row(screen, home, "Documentaries", R.id.d_views, R.id.documentaries_listview);
        row(screen, home, "Most popular", R.id.mp_views, R.id.mostpopular_listview);
        row(screen, home, "Other", R.id.o_views, R.id.other_list);
        // A viewsId of 0 tells row that this row has no views label, so no count is printed for
        // it.
        row(screen, home, "Music videos", 0, R.id.music_listview);
        System.out.println(screen);
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Appends one line of the form "Title (N views): name, name", or "Title: name, name" when
     * viewsId is 0.
     */
    private static void row(StringBuilder screen, MainActivity home, String title, int viewsId, int listId) {
        screen.append(title);
        if (viewsId != 0) {
            screen.append(" (").append(text(home, viewsId)).append(" views)");
        }
        screen.append(':');
        HorizontalListView list = home.findViewById(listId);
        // Iterates the list's child views, not its adapter, so it prints what the list currently
        // holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Music items use a layout whose title view is music_name. Every other row reads
            // dtitle.
            TextView name = list.getChildAt(i).findViewById(listId == R.id.music_listview ? R.id.music_name : R.id.dtitle);
            screen.append(i == 0 ? " " : ", ").append(name.getText());
        }
        screen.append('\n');
    }
}
