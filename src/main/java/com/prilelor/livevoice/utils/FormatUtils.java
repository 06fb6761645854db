/*
 * Formats dates, times and counts as text with US locale symbols, so separators do not follow the
 * device locale. The compact formatters divide by a thousand or a million, then round to one
 * decimal in formatRounded. That step picks formatInteger for whole results and formatDecimal
 * otherwise. formatRelativeTime measures the time elapsed against the current clock and switches
 * to a dated string after thirty days.
 */
package com.prilelor.livevoice.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.NavigableMap;
import java.util.TreeMap;

public abstract class FormatUtils {

    /**
     * Shared formatter instances; formatDate accepts any of them as its pattern.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    public static final SimpleDateFormat dateFormatSpaced = new SimpleDateFormat("dd/MM yyyy", Locale.US);
    public static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("MMM dd", Locale.US);
    public static final SimpleDateFormat dateFormatAlt = new SimpleDateFormat("dd/MM yyyy", Locale.US);
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MMM dd HH:mm", Locale.US);
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final NavigableMap<Long, String> unitThresholds = new TreeMap<Long, String>();

    static {
        unitThresholds.put(1_000L, "");
        unitThresholds.put(1_000_000L, "");
        unitThresholds.put(1_000_000_000L, "");
        unitThresholds.put(1_000_000_000_000L, "");
        unitThresholds.put(1_000_000_000_000_000L, "");
        unitThresholds.put(1_000_000_000_000_000_000L, "");
    }

    /**
     * The pattern always prints one decimal with comma grouping; for example, 1234.5 gives
     * 1,234.5.
     */
    public static String formatDecimal(double rounded) {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat("#,###.0", dfs);
        return decimalFormat.format(rounded);
    }

    private static String formatRounded(double value) {
        // Rounds to one decimal place: 12.345 becomes Math.round(123.45) = 123, and then 12.3.
        double rounded = Math.round(value * 10) / 10.0;
        // A whole result such as 3.0 is printed without a decimal, as 3.
        if (rounded == (long) rounded) {
            return formatInteger(rounded);
        } else {
            return formatDecimal(rounded);
        }
    }

    public static String formatHourMinute(long timeInMillis) {
        String s0 = "";
        // The hour of the day is milliseconds divided by 3,600,000, modulo 24, and the minute is
        // milliseconds divided by 60,000, modulo 60; 3,780,000 ms gives 1 and 3.
        String s = String.format(s0,
                timeInMillis / (1000 * 60 * 60) % 24,
                timeInMillis / (1000 * 60) % 60
        );

        return s;
    }

    public static String formatCompactDouble(double value) {
        // Values under 1000, including negative ones, are truncated to int, so 999.9 prints as
        // 999.
        if (value < 1000) {
            return String.valueOf((int) value);
        } else if (value < 1_000_000) {
            return formatRounded(value / 1000.0) + "";
        } else {
            return formatRounded(value / 1_000_000.0) + "";
        }
    }

    public static String formatCompactLong(long value) {
        if (value < 1000) {
            return String.valueOf((int) value);
        } else if (value < 1_000_000) {
            // 12,345 becomes 12.345 thousand, which formatRounded turns into 12.3.
            return formatRounded(value / 1000.0) + "";
        } else {
            // From a million up the value is counted in millions; for example, 2,500,000 gives
            // 2.5.
            return formatRounded(value / 1_000_000.0) + "";
        }
    }


    public static String formatDate(long timeInMillis, SimpleDateFormat formatter) {
        try {
            // Create a Date object from the timestamp
            Date date = new Date(timeInMillis);

            // Format the date
            return formatter.format(date);
        } catch (Exception e) {
            // Any formatting failure yields an empty string instead of an exception.
            return "";
        }
    }

    public static String formatRelativeTime(long startTime) {
        StringBuffer showTime = new StringBuffer();
        // Elapsed milliseconds; a start time in the future makes this negative, which lands in the
        // first branch.
        long currentTime = System.currentTimeMillis() - startTime;

        if (currentTime < 60000) {
            showTime.append("Latest");
        } else if (currentTime >= 60000 && currentTime < 3600000) {
            showTime.append(currentTime / 60000);
            showTime.append("");
        } else if (currentTime >= 3600000 && currentTime < 86400000) {
            // 9,000,000 ms (two and a half hours) divides down to 2 and prints "2 hours ago".
            showTime.append(currentTime / 3600000);
            showTime.append(" hours ago");
        } else if (currentTime >= 86400000) {
            int days = (int) (currentTime / 86400000);
            // Up to exactly 30 whole days the count is shown; from day 31 the start date is
            // printed with dateFormatAlt.
            if (days > 30) {
                showTime.append(formatDate(startTime, dateFormatAlt));
            } else {
                showTime.append(days);
                showTime.append((""));
            }
        }

        return showTime.toString();
    }

    public static String formatInteger(double rounded) {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
        // The pattern has no decimals, so any fraction is rounded with DecimalFormat's default
        // half-even mode; formatRounded passes only whole values here.
        DecimalFormat decimalFormat = new DecimalFormat("#,###", dfs);
        return decimalFormat.format(rounded);
    }

    public static String formatLong(long rounded) {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat("#,###", dfs);
        return decimalFormat.format(rounded);
    }

    /**
     * The same instance as dateTimeFormat, not a copy.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = dateTimeFormat;

    public static DecimalFormat createDecimalFormat(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    public static String formatCount(long count) {
        return formatCompactLong(count);
    }

    /** A whole number with grouping, e.g. 12,500. */
    public static String formatNumber(long number) {
        // Delegates to formatLong; formatCount likewise delegates to formatCompactLong.
        return formatLong(number);
    }
}
