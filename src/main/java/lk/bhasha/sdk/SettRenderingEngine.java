package lk.bhasha.sdk;

import android.content.Context;

/**
 * Prepares text for the screen. Android renders Unicode Sinhala itself, so text is shown as
 * given.
 */
public class SettRenderingEngine {

    public SettRenderingEngine(Context context) {
    }

    public String getSettString(String text) {
        return text;
    }
}
