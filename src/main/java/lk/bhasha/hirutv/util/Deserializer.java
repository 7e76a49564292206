/*
 * Stores JSON text as UTF-8 files in the app's private storage and reads it back. One fixed file
 * holds the home feed. Each programme's episodes go to a file named "episodes_<programId>.json",
 * so programme 12 uses episodes_12.json.
 */
package lk.bhasha.hirutv.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the home feed and each programme's episodes in the app's private storage. A file that
 * was never saved loads as "".
 */
public class Deserializer {

    private static final String FEED_FILE = "tvappfeed.json";

    public static void saveToFile(Context context, String data) {
        write(context, FEED_FILE, data);
    }

    public static String loadFromFile(Context context) {
        return read(context, FEED_FILE);
    }

    public static void episodDataSaveToFile(Context context, String data, int programId) {
        write(context, "episodes_" + programId + ".json", data);
    }

    public static String loadEpisodeDataFromFile(Context context, int programId) {
        return read(context, "episodes_" + programId + ".json");
    }

    private static void write(Context context, String name, String data) {
        // MODE_PRIVATE replaces any earlier content of the file. Write errors are only printed, so
        // callers are not told that a save failed.
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String read(Context context, String name) {
        try (FileInputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Utils.CopyStream(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
