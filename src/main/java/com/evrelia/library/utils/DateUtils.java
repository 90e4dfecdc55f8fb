package com.evrelia.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in and out; a null format means "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    public static String getDateStr(long millis, String format) {
        // millis counts from the epoch and is shown in the default time zone.
        return date2Str(new Date(millis), format);
    }

    /**
     * null when the text is null or does not match the format.
     */
    public static Date str2Date(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            // parse is lenient by default: trailing text is ignored and out-of-range fields such
            // as month 13 roll over.
            return formatter(format).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "" for a null date.
     */
    public static String date2Str(Date date, String format) {
        return date == null ? "" : formatter(format).format(date);
    }

    public static String getNow(String format) {
        return date2Str(new Date(), format);
    }

    private static SimpleDateFormat formatter(String format) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe. The default locale
        // affects month and day names.
        return new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format, Locale.getDefault());
    }
}
