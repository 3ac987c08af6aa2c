package com.melmenia.www.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date labels.
 */
public class TimeUtil {
    /**
     * The day of a time, as "MM-dd".
     */
    public static String getDateFromMillisecond(long millisecond) {
        return new SimpleDateFormat("MM-dd").format(new Date(millisecond));
    }
}
