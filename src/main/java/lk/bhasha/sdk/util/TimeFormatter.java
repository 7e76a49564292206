package lk.bhasha.sdk.util;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeFormatter {

    /**
     * A short time relative to now, such as "5 min. ago".
     */
    public static String getRelativeShort(Context context, long timeStamp) {
        return DateUtils.getRelativeTimeSpanString(timeStamp, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }
}
