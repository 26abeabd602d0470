/*
 * Formats the current moment as text for the time fields stored with blocks and reports.
 */
package com.britefen.dreamMeet.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tools {

    /**
     * The current date and time, as blockTime and reportTime hold it.
     */
    public static String getCurrentTime(Context context) {
        // A new formatter is built on each call and uses the device's default time zone. HH is the
        // 24-hour clock, so texts in this pattern sort in time order.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
