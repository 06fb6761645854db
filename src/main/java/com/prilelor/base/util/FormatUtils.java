/*
 * Formats counts and timestamps as display text, using US-locale formatters so output does not
 * vary with the device. abbreviateCount shortens large counts to K or M through formatRounded and
 * the two DecimalFormat helpers. timeAgo turns an epoch-millisecond time into a relative label and
 * switches to an absolute date via formatDate after 30 days.
 */
package com.prilelor.base.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.NavigableMap;
import java.util.TreeMap;

public abstract class FormatUtils {

    public static final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd/MM yyyy", Locale.US);
    private static final NavigableMap<Long, String> suffixMap = new TreeMap<>();
    public static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd/MM yyyy", Locale.US);
    public static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMM dd", Locale.US);
    public static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MMM dd HH:mm", Locale.US);
    static {
        suffixMap.put(1000L, "K");
        suffixMap.put(1000000L, "M");
        suffixMap.put(1000000000L, "B");
        suffixMap.put(1000000000000L, "T");
        suffixMap.put(1000000000000000L, "P");
        suffixMap.put(1000000000000000000L, "E");
    }

    private static String formatRounded(double value) {
        // Rounds to one decimal by scaling by ten: 1.25 becomes 12.5, Math.round gives 13, and the
        // result is 1.3.
        double rounded = ((double) Math.round(value * 10.0d)) / 10.0d;
        double longPart = (double) ((long) rounded);
        // Whole results drop the ".0", so 2.0 prints "2" while 2.5 prints "2.5".
        if (rounded == longPart) {
            return formatWholeNumber(rounded);
        }
        return formatOneDecimal(rounded);
    }

    public static String abbreviateCount(long value) {
        if (value < 1000) {
            return String.valueOf((int) value);
        }
        if (value < 1000000) {
            // Example: 12345 becomes 12.345, rounds to 12.3 and prints "12.3K".
            return formatRounded(((double) value) / 1000.0d) + "K";
        }
        // Every value from a million up uses M, so 2,500,000,000 gives "2,500M".
        return formatRounded(((double) value) / 1000000.0d) + "M";
    }

    public static String timeAgo(long l) {
        StringBuffer builder = new StringBuffer();
        // Elapsed milliseconds, compared against one minute (60000), one hour (3600000) and one
        // day (86400000).
        long l2 = System.currentTimeMillis() - l;
        if (l2 < 60000L) {
            builder.append("Latest");
        } else if (l2 >= 60000L && l2 < 3600000L) {
            // Minutes are truncated with no space before the unit: 150000 ms gives "2min ago".
            builder.append(l2 / 60000L);
            builder.append("min ago");
        } else if (l2 >= 3600000L && l2 < 86400000L) {
            long l3 = l2 / 3600000L;
            builder.append((int) l3);
            if (l3 == 1) {
                builder.append(" hour ago");
            } else {
                builder.append(" hours ago");
            }
        } else if (l2 >= 86400000L) {
            int i = (int) (l2 / 86400000L);
            // Up to 30 days the label is relative; from 31 days the date is printed in "dd/MM
            // yyyy" form.
            if (i > 30) {
                builder.append(formatDate(l, fullDateFormat));
            } else {
                builder.append(i);
                if (i == 1) {
                    builder.append(" day ago");
                } else {
                    builder.append(" days ago");
                }
            }
        }
        return builder.toString();
    }

    public static String formatDate(long pubtime, SimpleDateFormat simpleDateFormat) {
        try {
            return simpleDateFormat.format(new Date(pubtime));
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatOneDecimal(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        // The ".0" forces exactly one decimal, and "#,###" groups thousands with commas.
        return new DecimalFormat("#,###.0", symbols).format(value);
    }

    public static String formatWholeNumber(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        return new DecimalFormat("#,###", symbols).format(value);
    }

}
