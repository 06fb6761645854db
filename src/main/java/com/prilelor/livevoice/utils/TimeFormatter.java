/*
 * Turns a count of seconds into clock-style strings, choosing the day, hour or minute layout by
 * size in formatTime, and also splits a duration into zero-padded day, hour, minute and second
 * parts.
 */
package com.prilelor.livevoice.utils;

import java.util.Locale;

public abstract class TimeFormatter {

    public static String formatHourTime(int seconds) {
        // Hours are not capped, so 3725 gives "01:02:05" and 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    public static String[] splitDuration(long seconds) {
        String dayStr, hourStr, minuteStr, secondStr;

        // For 90061 seconds this yields "1", then the remainder 3661 gives "01", "01", "01"; days
        // are not padded.
        dayStr = "" + seconds / 86400L;

        long remainder = seconds % 86400L;

        long hours = remainder / 3600L;
        hourStr = (hours >= 10L) ? (hours + "") : ("0" + hours);

        remainder = remainder % 3600L;

        long minutes = remainder / 60L;
        minuteStr = (minutes >= 10L) ? (minutes + "") : ("0" + minutes);

        long secs = remainder % 60L;
        secondStr = (secs >= 10L) ? (secs + "") : ("0" + secs);

        return new String[]{dayStr, hourStr, minuteStr, secondStr};
    }

    public static String formatDayTime(int seconds) {
        // The day field is taken modulo 30 days (2592000 seconds), so 31 days, 2678400 seconds,
        // prints "01:00:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d:%02d", new Object[]{
                Integer.valueOf(seconds % 2592000 / 86400),
                Integer.valueOf(seconds % 86400 / 3600),
                Integer.valueOf(seconds % 3600 / 60),
                Integer.valueOf(seconds % 60)});
    }

    public static String formatTime(int seconds) {
        if (seconds >= 86400) {
            return formatDayTime(seconds);
        }
        // The first check already returned for 86400 and above, so only the 3600 bound selects
        // this branch.
        if (seconds < 86400 && seconds >= 3600) {
            return formatHourTime(seconds);
        }
        return formatMinuteTime(seconds);
    }

    public static String formatMinuteTime(int seconds) {
        // Hours are dropped, so this is only exact below 3600 seconds, the range formatTime sends
        // here.
        return String.format(Locale.US, "%02d:%02d", new Object[]{
                Integer.valueOf(seconds % 3600 / 60),
                Integer.valueOf(seconds % 60)});
    }

    public static String formatSeconds(int seconds) {
        return formatTime(seconds);
    }
}
