/*
 * Turns durations, timestamps and countdowns into display strings. The duration formatters take
 * milliseconds or seconds depending on the method. If formatting throws, they log the error
 * through LogDog and return a zero string. Date formatters use the default time zone. The two
 * countdown methods split the gap between an end time and Singleton.getCurrentTimeSeconds() the
 * same way, and differ only in whether seconds are kept once a day or more is left.
 */
package com.ixberel.media17.utils;

import android.os.SystemClock;
import android.text.format.DateFormat;

import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

    /**
     * Takes milliseconds and never folds minutes into hours, so 125000 gives "2:05" and 3700000
     * gives "61:40". Anything under one second, negatives included, gives "0:00".
     */
    public static String formatMinutesSeconds(final long duration) {
        if (duration < 1000L) {
            return "0:00";
        }

        try {
            final TimeUnit unit = TimeUnit.MILLISECONDS;
            long min = unit.toMinutes(duration);
            // Seconds left after whole minutes are removed: for 125000 ms, 125 - 2*60 = 5.
            final long sec = unit.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(min);

            return StringCompact.format2("%d:%02d", min, sec);

        } catch( final AbstractMethodError | Exception e ) {
            LogDog.instance.logThrowable( e );

            return "0:00";
        }
    }

    /**
     * Same split as formatMinutesSeconds, with minutes padded to two digits, so 125000 ms gives
     * "02:05".
     */
    public static String formatMinutesSecondsPadded(final long duration) {
        if (duration < 1000L) {
            return "00:00";
        }

        try {
            final TimeUnit unit = TimeUnit.MILLISECONDS;
            final long min = unit.toMinutes(duration);
            final long sec = unit.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(min);

            return StringCompact.format2("%02d:%02d", min, sec);

        } catch( final AbstractMethodError | Exception e ) {
            LogDog.instance.logThrowable( e );

            return "00:00";
        }
    }

    /**
     * Takes whole seconds and drops the leftover seconds: 3725 gives "01:02". Hours are not
     * wrapped at 24, so 90000 gives "25:00".
     */
    public static String formatSecondsAsHoursMinutes(final int duration) {
        if (duration < 1) {
            return "00:00";
        }

        try {
            final TimeUnit unit = TimeUnit.SECONDS;
            final long hour = unit.toHours(duration);
            final long min = unit.toMinutes(duration) - TimeUnit.HOURS.toMinutes(hour);

            return StringCompact.format2("%02d:%02d", hour >= 1 ? hour : 0, min);

        } catch( final AbstractMethodError | Exception e ) {
            LogDog.instance.logThrowable( e );

            return "00:00";
        }
    }

    /**
     * Dividing by 3600 reads the input as seconds and shows hours with at most one decimal: 5400
     * gives "1.5", and 3600 gives "1" because "#.#" drops a zero fraction.
     */
    public static String formatHoursDecimal(final long duration) {
        if (duration <= 0) {
            return "0.0";
        }

        try {
            final DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(((float)duration)/3600);

        } catch( final AbstractMethodError | Exception e ) {
            LogDog.instance.logThrowable( e );

            return "0.0";
        }
    }

    public static String formatDate(final long ts){
        final Calendar cal= Calendar.getInstance();
        cal.setTimeInMillis(ts);

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return dateFormat.format(cal.getTime());
    }

    public static String formatDateTime(final long ts){
        final Calendar cal=Calendar.getInstance();
        cal.setTimeInMillis(ts);

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(cal.getTime());
    }

    /**
     * Wall-clock time minus time since boot gives the wall-clock moment of boot. elapsedRealtime
     * includes deep sleep, but the result shifts whenever the system clock is changed.
     */
    public static long getBootTimeMillis(){
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Adds an hour, then zeroes minutes and seconds but keeps the millisecond field. At
     * 10:15:30.250 the target is 11:00:00.250, so the result is 2670000.
     */
    public static long getMillisUntilNextHour() {
        Date today = Calendar.getInstance().getTime();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(today);

        calendar.add(Calendar.HOUR, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Date nextHourDate = calendar.getTime();

        return nextHourDate.getTime() - today.getTime();
    }

    public static String formatDotDateTime(final long time) {
        return DateFormat.format("yyyy.MM.dd HH:mm:ss", time).toString();
    }

    public static String formatHourMinute(final long time) {
        return DateFormat.format("HH:mm", time).toString();
    }

    /**
     *
     * @param endTimeInSecond   end time
     * @return  leave time
     */
    public static String formatCountdown(long endTimeInSecond) {
        // Seconds are scaled to milliseconds before the split. A zero or negative gap skips the
        // block and returns an empty string.
        long leftTime = (endTimeInSecond - Singleton.getCurrentTimeSeconds()) * 1000;
        String countDownLeftTimeStr = "";
        if (leftTime > 0) {
            // Each unit is the total in that unit minus what the larger units already cover. For
            // 90061 s left: day 1, hour 25-24 = 1, min 1501-1440-60 = 1, s 1.
            long day = leftTime / (24 * 60 * 60 * 1000);
            long hour = (leftTime / (60 * 60 * 1000) - day * 24);
            long min = ((leftTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (leftTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            // The prefix is the day count, "D" and two spaces, and appears only with at least one
            // day left. The example above gives "1D  01:01:01", while 3725 s gives "01:02:05".
            String dayS = "%sD";
            if (day < 1) {
                dayS = "";
            }
            if (!"".equals(dayS)) {
                Formatter f = new Formatter();
                f.flush();
                dayS = f.format(dayS, day).toString();
                dayS = dayS + "  ";
                f.close();
            }
            // Hand-made two-digit padding. The hour stays below 24 because whole days were already
            // split off.
            if (hour > 9) {
                countDownLeftTimeStr = dayS + hour + ":";
            } else {
                countDownLeftTimeStr = dayS + "0" + hour + ":";
            }
            if (min > 9) {
                countDownLeftTimeStr += min + ":";
            } else {
                countDownLeftTimeStr += "0" + min + ":";
            }
            if (s > 9) {
                countDownLeftTimeStr += s;
            } else {
                countDownLeftTimeStr += "0" + s;
            }
        }
        return countDownLeftTimeStr;
    }

    /**
     * Same split as formatCountdown, but with a day or more left the result ends at minutes: 90061
     * s gives "1D  01:01".
     */
    public static String formatCountdownCompact(long endTimeInSecond) {
        long leftTime = (endTimeInSecond - Singleton.getCurrentTimeSeconds()) * 1000;
        String countDownLeftTimeStr = "";
        if (leftTime > 0) {
            long day = leftTime / (24 * 60 * 60 * 1000);
            long hour = (leftTime / (60 * 60 * 1000) - day * 24);
            long min = ((leftTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (leftTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            String dayS = "%sD";
            if (day < 1) {
                dayS = "";
            }
            if (!"".equals(dayS)) {
                Formatter f = new Formatter();
                f.flush();
                dayS = f.format(dayS, day).toString();
                dayS = dayS + "  ";
                f.close();
            }
            if (hour > 9) {
                countDownLeftTimeStr = dayS + hour + ":";
            } else {
                countDownLeftTimeStr = dayS + "0" + hour + ":";
            }
            // seconds are only shown when less than a day is left
            if (day < 1) {
                if (min > 9) {
                    countDownLeftTimeStr += min + ":";
                } else {
                    countDownLeftTimeStr += "0" + min + ":";
                }
                if (s > 9) {
                    countDownLeftTimeStr += s;
                } else {
                    countDownLeftTimeStr += "0" + s;
                }
            } else {
                if (min > 9) {
                    countDownLeftTimeStr += min;
                } else {
                    countDownLeftTimeStr += "0" + min;
                }
            }
        }
        return countDownLeftTimeStr;
    }
}
