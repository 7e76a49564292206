/*
 * Static helpers that shape the Robolectric environment the app runs in. They drive the main
 * looper until a condition holds, mark the device's active network as disconnected, and start
 * TvServer either on the sample data or on an edited temporary copy of it. Tests usually choose
 * the server data before building an activity. They then call until so that background loads can
 * post their results to the main thread before assertions run.
 */
package lk.bhasha.hirutv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import tvserver.TvServer;

/** The host's part in the tests: the network, the server's data and waiting for the app. */
public final class Host {

    /**
     * Private, so the class is used only through its static helpers.
     */
    private Host() {
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void until(BooleanSupplier condition) {
        // The deadline is fixed ten seconds after the first call. Because the condition is checked
        // after the first idle, a condition that already holds returns without sleeping.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs whatever background threads have posted to the main thread so far, so
            // the check below sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // The short pause gives background threads time to post before the next idle. An
                // interrupt fails the test instead of being swallowed.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Takes the device's network away. */
    public static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
    }

    /** Serves a copy of the sample data with one file edited. */
    public static void serveSampleWith(String file, UnaryOperator<String> edit) throws IOException {
        // Each call makes a fresh temporary directory, so an edit never touches
        // TvServer.SAMPLE_DATA or an earlier copy.
        Path copy = Files.createTempDirectory("tvdata");
        // Files.walk yields a directory before its contents, so the directory always exists by the
        // time its files are copied. The try block closes the stream.
        try (Stream<Path> files = Files.walk(TvServer.SAMPLE_DATA)) {
            for (Path source : (Iterable<Path>) files::iterator) {
                // The relative path is resolved as a string, so this works even if the source and
                // the temporary directory use different file system providers.
                Path target = copy.resolve(TvServer.SAMPLE_DATA.relativize(source).toString());
                if (Files.isDirectory(source)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(source, target);
                }
            }
        }
        // file is relative to the data root, for example json/lineup.json. Reading and writing
        // both use UTF-8, so non-ASCII text survives the edit.
        Path edited = copy.resolve(file);
        Files.write(edited, edit.apply(new String(Files.readAllBytes(edited), StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8));
        TvServer.start(copy);
    }

    /**
     * Reads one sample file as UTF-8 text, so tests can seed caches from the same data the server
     * serves.
     */
    public static String sample(String file) throws IOException {
        return new String(Files.readAllBytes(TvServer.SAMPLE_DATA.resolve(file)), StandardCharsets.UTF_8);
    }
}
