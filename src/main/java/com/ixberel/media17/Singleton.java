/*
 * Holds app-wide state in one enum constant: the application context, a main-thread Handler,
 * resources, the start-up screen width, the CDN base URL and a fixed currency table, all set in
 * the constructor. Every local folder path is built by string concatenation on top of
 * getDiskCacheDir, which resolves the cache root once and keeps it in cachePath. The constructor
 * starts that lookup, and the creation of the folders, on the thread pool and returns before
 * either finishes. The remaining members are helpers: region-aware date and duration text,
 * hashing, share links, drawables and size scaling. An AsyncTask downloads announcement images
 * into the announcement folder, where getAnnouncementFile later finds them.
 */
package com.ixberel.media17;

import android.util.Log;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fenvolor.core.utils.StorageUtils;
import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.modules.common.utils.RegionUtils;
import com.ixberel.media17.modules.common.utils.ThreadPool;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.view.SharePlatformView;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The single constant is built the first time the enum class is initialized, so a call to
 * getInstance, a read of INSTANCE or a call to any static helper runs the constructor; the global
 * application must already exist at that point.
 */
public enum Singleton
{
    /**
     * Enum constants are constructed before the class's static fields are initialized, so the
     * constructor, and anything it calls synchronously, must not use the static formatters or
     * traceStartTimes.
     */
    INSTANCE(Story17Application.getGlobalApplication());

    /**
     * The kind of content a share link points to; buildShareUrl turns most kinds into a one-letter
     * path segment, while EVENT_CLIP and TRIVIA_REFERRAL get complete links of their own.
     */
    public enum Share{
        PROFILE,
        POST,
        LIVE,
        TRIVIA_REFERRAL,
        CLIP,
        EVENT_CLIP,
        VOD,
        GROUP_STREAM,
        ARCHIVE,
        REFERRAL,
        CONTRACT
    }

    public @NonNull
    Context applicationContext;
    /**
     * Bound to the main looper, so a Runnable posted through it runs on the UI thread whichever
     * thread posts it.
     */
    public Handler handler;
    /**
     * Spans in seconds used by getTimeAgo and the duration formatters; a month counts as 30 days
     * (2,592,000) and a year as 365 days (31,536,000).
     */
    public static final int ONE_DAY_SECONDS = 3600 * 24;
    public static final int ONE_HOUR_SECONDS = 3600;
    public static final int ONE_MONTH_SECONDS = 3600 * 24 * 30;
    public static final int ONE_YEAR_SECONDS = 3600 * 24 * 365;

    /**
     * The cache root, empty until getDiskCacheDir finds a directory. It is filled on a pool thread
     * during start-up; while it is empty the folder getters return paths that begin with
     * "/.media17/".
     */
    String cachePath = "";

    /** The screen width in pixels when the app started. */
    public int screenWidth;

    /**
     * Instance field initializers such as the one for mCurrencyRate run before this body, so
     * initCurrencyRates can fill the map here even though the field is declared further down. The
     * CDN base is read from the user setting CDN_BASE_URL, with the build constant passed as the
     * default.
     */
    Singleton(@NonNull Context context) {
        this.applicationContext = context;
        this.handler = new Handler(this.applicationContext.getMainLooper());
        this.resources = this.applicationContext.getResources();
        this.screenWidth = this.resources.getDisplayMetrics().widthPixels;
        this.cdnBaseUrl = Setting.getUserSetting().getString("CDN_BASE_URL", Constants.getCdnBaseUrl());
        // Directory creation and the disk cache path lookup run on the thread pool, so the
        // constructor returns before either is done. The currency table is filled here.
        this.createDirectoriesAsync();
        this.initCurrencyRates();
        // Resolves and caches the disk cache path off the main thread.
        ThreadPool.getExecutor().execute(this::getDiskCacheDir);
    }
    
    /**
     * Creates the required directories on a background thread.
     */
    private void createDirectoriesAsync() {
        ThreadPool.getExecutor().execute(this::createDirectories);
    }
    
    /**
     * Create all required directories (runs on background thread)
     */
    private void createDirectories() {
        // Building the array calls every path getter; a NullPointerException in any of them is
        // caught here, and then no folder is created.
        try {
            String[] dirs = new String[]{
                    this.getMediaDir(),
                    this.getGiftsDir(),
                    this.getGiftsLottieDir(),
                    this.getSoundsDir(),
                    this.getAssetsDir(),
                    this.getAssetsResourceDir(),
                    this.getAssetsUnzipDir(),
                    this.getGreenScreenDir(),
                    this.getVliverBgDir(),
                    this.getStickersDir(),
                    this.getAnimationsDir(),
                    this.getLocalCacheDir(),
                    this.getLogDir(),
                    this.getSelogDir(),
                    this.getEventLogSpecDir(),
                    this.getMakeupDir(),
                    this.getLive2dDir(),
                    this.getVrmDir(),
            };
            // Each folder has its own try, so one failed mkdirs does not stop the rest. mkdirs
            // also creates missing parents, so nested entries such as the EventLogSpec folder do
            // not depend on the order of the array.
            for(String dirString :dirs){
                try {
                    File dir = new File(dirString);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                } catch (Exception e) {
                    LogDog.Companion.error(e);
                }
            }
        } catch (NullPointerException e) {
            LogDog.Companion.error(e);
        }
    }

    /**
     * A fixed float for each of the eight codes that the region mapping in getCurrencyCode
     * produces, with USD at 1.0; getCurrencyRate reads this table.
     */
    private void initCurrencyRates() {

        try {
            this.mCurrencyRate.put("TWD", Float.valueOf(31.0f));
            this.mCurrencyRate.put("CNY", Float.valueOf(6.0f));
            this.mCurrencyRate.put("MOP", Float.valueOf(7.6f));
            this.mCurrencyRate.put("HKD", Float.valueOf(7.4f));
            this.mCurrencyRate.put("SGD", Float.valueOf(1.3f));
            this.mCurrencyRate.put("MYR", Float.valueOf(3.9f));
            this.mCurrencyRate.put("USD", Float.valueOf(1.0f));
            this.mCurrencyRate.put("JPY", Float.valueOf(124.0f));
        } catch (Exception e) {
            LogDog.Companion.error(e);
        }
    }

    /**
     * Returns the cached root once it is set; otherwise it asks StorageUtils for the preferred
     * cache directory and stores that path. If no directory is available, it logs and returns the
     * still-empty cachePath, so the next call tries again.
     */
    private String getDiskCacheDir() {
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }
        File dir = StorageUtils.getPreferredCacheDir(applicationContext);
        if (dir == null) {
            LogDog.Companion.warn("getDiskCacheDir dir == null");
            return cachePath;
        }
        cachePath = dir.getPath();
        return cachePath;
    }

    /**
     * Each char is cut to its low eight bits before hashing, so the result matches an MD5 of the
     * UTF-8 bytes only for ASCII text. If no MD5 provider is found, the result is "". Each digest
     * byte becomes two lowercase hex digits, 32 characters in all.
     */
    public static String md5Hex(String string) {
        MessageDigest md;

        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            LogDog.Companion.error(e);
            return "";
        }

        final char[] chars = string.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }

        byte[] digest = md.digest(bytes);
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into 255 before the hex
            // conversion; values below 16, e.g. 10, get a leading zero and become "0a".
            int v = digest[i] & 0xff;
            if (v < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(v));
        }
        return hexString.toString();
    }

    /**
     * The MD5 signature of a verification request, as the phone verification request signs its
     * fields.
     */
    public static String generateSignature(String source) {
        return md5Hex(source);
    }

    /**
     * Hashes the UTF-8 bytes and returns 64 lowercase hex characters; any exception is logged and
     * the result is "".
     */
    public String sha256Hex(String string) {
        String ret;

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] bytes = md.digest(string.getBytes("UTF-8"));
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                String hex = Integer.toHexString(0xFF & bytes[i]);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            ret = hexString.toString();
        } catch (Exception e) {
            LogDog.Companion.error(e);
            ret = "";
        }

        return ret;
    }

    public static void noOp(String debugInfo) {
    }

    public static Singleton getInstance() {
        return INSTANCE;
    }

    /**
     * Each of these formatters is a shared static instance. Because they use Locale.US, month and
     * weekday names come out in English whatever the device language, and times are rendered in
     * the device's default time zone.
     */
    private static SimpleDateFormat hour_Minute_DateFormatter = new SimpleDateFormat("HH:mm", Locale.US);
    private static SimpleDateFormat month_Day_Weekday_DateFormatter = new SimpleDateFormat("M/d (EEE)", Locale.US);
    private static SimpleDateFormat month_Day_DateFormatter = new SimpleDateFormat("M/d", Locale.US);
    private static SimpleDateFormat weekday_DateFormatter = new SimpleDateFormat("EEE", Locale.US);
    private static SimpleDateFormat birthday_DateFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    private static SimpleDateFormat birthday_DateFormatter_US_MENA = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
    private static SimpleDateFormat YearFormatter = new SimpleDateFormat("yyyy/", Locale.US);
    private static SimpleDateFormat year_month_day_DateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static SimpleDateFormat year_month_day_DateFormatter_US_MENA = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
    private static SimpleDateFormat guardian_year_month_day_DateFormatter = new SimpleDateFormat("yyyy\nMM-dd", Locale.US);
    private static SimpleDateFormat guardian_year_month_day_DateFormatter_US_MENA = new SimpleDateFormat("yyyy\nMMM-dd", Locale.US);
    private static SimpleDateFormat year_month_DateFormatter = new SimpleDateFormat("yyyy-MM", Locale.US);
    private static SimpleDateFormat year_month_DateFormatter_US_MENA = new SimpleDateFormat("yyyy-MMM", Locale.US);
    private static SimpleDateFormat hour_12_time_format = new SimpleDateFormat("hh:mm a", Locale.US);
    private static SimpleDateFormat hour_24_time_format = new SimpleDateFormat("HH:mm", Locale.US);
    private static SimpleDateFormat date_format = new SimpleDateFormat("MM-dd", Locale.US);
    private static SimpleDateFormat full_time_format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private static SimpleDateFormat full_time_format_US_MENA = new SimpleDateFormat("yyyy-MMM-dd HH:mm", Locale.US);
    private static SimpleDateFormat good_record_time_format = new SimpleDateFormat("yyyy-MM-dd \nHH:mm:ss", Locale.US);
    private static SimpleDateFormat good_record_time_format_US_MENA = new SimpleDateFormat("yyyy-MMM-dd \nHH:mm:ss", Locale.US);
    private static SimpleDateFormat referral_mission_reflash_time_format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
    private static SimpleDateFormat baggage_mission_reflash_time_format = new SimpleDateFormat("HH", Locale.US);
    /**
     * These two have no locale argument, so they follow the device's default locale. The
     * characters '[', ']' and '+' are not pattern letters and are printed as they stand.
     */
    private static SimpleDateFormat message_date_format = new SimpleDateFormat("yyyy/MM/dd []HH:mm+");
    private static SimpleDateFormat message_date_format_US_MENA = new SimpleDateFormat("yyyy-MMM-dd []HH:mm+");
    public Resources resources;
    public String cdnBaseUrl;
    /**
     * Currency code to rate, filled by initCurrencyRates and read by getCurrencyRate.
     */
    public Map<String, Float> mCurrencyRate = new HashMap();
    /**
     * The last memory sample, in megabytes, and the time in ms it was taken. A check time of 0
     * forces a fresh sample on the next getMemoryUsageRatio call; resetState relies on this.
     */
    private long mCheckMemoryTime = 0;
    private int mMaxMemory = 1;
    private int mUsedMemory = 1;

    /**
     * Groups thousands and keeps at most one decimal, rounding half-even, e.g. 1234.56f gives
     * "1,234.6" and 1234.0f gives "1,234" under an English locale; the separators follow the
     * default locale.
     */
    public static String formatDecimal(float number) {
        return new DecimalFormat("#,###.#").format((double) number);
    }

    /**
     * Converts the value to double and groups thousands, e.g. 1234567 gives "1,234,567" under an
     * English locale.
     */
    public static String formatLongWithCommas(long value) {
        DecimalFormat formatter = new DecimalFormat("#,###");
        double myDouble = value;
        return formatter.format(myDouble);
    }

    /**
     * Takes epoch milliseconds and prints 12-hour time with an English AM/PM marker, e.g. 13:05
     * becomes "01:05 PM".
     */
    public static String formatHour12(long timestamp) {
        Date dateTime = new Date(timestamp);
        return hour_12_time_format.format(dateTime);
    }

    public static String formatHour24(long timestamp) {
        Date dateTime = new Date(timestamp);
        return hour_24_time_format.format(dateTime);
    }

    /**
     * Today's date: yyyy-MMM-dd with an English month abbreviation in US or Middle East regions,
     * yyyy/MM/dd elsewhere.
     */
    public static String formatBirthdayNow() {

        if (RegionUtils.isUsOrMiddleEast()) {
            Date dateTime = new Date();
            return birthday_DateFormatter_US_MENA.format(dateTime);
        } else {
            Date dateTime = new Date();
            return birthday_DateFormatter.format(dateTime);
        }

    }

    /**
     * The same region choice as formatBirthdayNow, applied to a given epoch-millisecond time.
     */
    public static String formatBirthdayByRegion(long timestamp) {

        if (RegionUtils.isUsOrMiddleEast()) {
            Date dateTime = new Date(timestamp);
            return birthday_DateFormatter_US_MENA.format(dateTime);
        } else {
            Date dateTime = new Date(timestamp);
            return birthday_DateFormatter.format(dateTime);
        }
    }

    /**
     * Only the hour of the day, as two digits from 00 to 23, e.g. nine in the morning gives "09".
     */
    public static String formatHourOfDay(long timestamp) {
        Date dateTime = new Date(timestamp);
        return baggage_mission_reflash_time_format.format(dateTime);
    }

    /**
     * The timestamp is in seconds. Multiplying by 1000L makes the product a long, so large second
     * counts do not overflow int. Today gives the story_time text followed by HH:mm; any other day
     * gives yyyy-MM-dd in every region.
     */
    public static String formatTimeOrToday(int timestamp, Context context) {
        if (!DateUtils.isToday(timestamp * 1000L)) {
            Date dateTime = new Date(timestamp * 1000L);
            return year_month_day_DateFormatter.format(dateTime);
        } else {
            Date dateTime = new Date(timestamp * 1000L);
            return context.getString(R.string.story_time) + hour_Minute_DateFormatter.format(dateTime);
        }

    }

    public static String formatFullTime(long timestamp) {

        if (RegionUtils.isUsOrMiddleEast()) {
            Date dateTime = new Date(timestamp);
            return full_time_format_US_MENA.format(dateTime);
        } else {
            Date dateTime = new Date(timestamp);
            return full_time_format.format(dateTime);
        }

    }


    /**
     * English month abbreviations indexed from 0; formatMonth reads entry month - 1.
     */
    public static String[] monthStringArray = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Turns a month number into text. Outside US or Middle East regions it is zero-padded, 3 gives
     * "03" and 11 gives "11"; inside those regions 3 gives "Mar". Numbers outside 1 to 12 keep the
     * numeric form in every region, e.g. 0 gives "00" and 13 gives "13".
     */
    public static String formatMonth(int month) {
        String strMsg = month < 10 ? "0" + month : "" + month;

        if (month > 0 && month <= monthStringArray.length) {
            if (RegionUtils.isUsOrMiddleEast()) {
                strMsg = monthStringArray[month - 1];
            }
        }
        return strMsg;
    }

    /**
     * A newline separates the date from the time with seconds, so the text spans two lines.
     */
    public static String formatGoodRecordTime(long timestamp) {

        if (RegionUtils.isUsOrMiddleEast()) {
            Date dateTime = new Date(timestamp);
            return good_record_time_format_US_MENA.format(dateTime);
        } else {
            Date dateTime = new Date(timestamp);
            return good_record_time_format.format(dateTime);
        }
    }

    /**
     * Uses the hour in the device time zone: 0 to 11 gives guardian_morning, 12 to 17
     * guardian_afternoon and 18 to 23 guardian_night.
     */
    public static String getGreetingForHour(Context context, long timestamp) {
        String strMsg = "";
        int hour = new Date(timestamp).getHours();
        if (hour == 0 || hour == 24) {
            return context.getString(R.string.guardian_morning);
        } else if (hour >= 1 && hour < 12) {
            return context.getString(R.string.guardian_morning);
        } else if (hour >= 12 && hour < 18) {
            return context.getString(R.string.guardian_afternoon);
        } else if (hour >= 18 && hour < 24) {
            return context.getString(R.string.guardian_night);
        }
        return strMsg;
    }

    /**
     * Year on the first line and month-day on the second, with an English month abbreviation in US
     * or Middle East regions.
     */
    public static String formatGuardianDate(long timestamp) {

        if (RegionUtils.isUsOrMiddleEast()) {
            Date dateTime = new Date(timestamp);
            return guardian_year_month_day_DateFormatter_US_MENA.format(dateTime);
        } else {
            Date dateTime = new Date(timestamp);
            return guardian_year_month_day_DateFormatter.format(dateTime);
        }
    }

    public static String formatMessageDate(long timestamp) {

        if (RegionUtils.isUsOrMiddleEast()) {
            Date dateTime = new Date(timestamp);
            return message_date_format_US_MENA.format(dateTime);
        } else {
            Date dateTime = new Date(timestamp);
            return message_date_format.format(dateTime);
        }
    }

    /**
     * yyyy-MMM-dd in US or Middle East regions, yyyy-MM-dd elsewhere, from epoch milliseconds.
     */
    public static String formatYearMonthDay(long timestamp) {

        if (RegionUtils.isUsOrMiddleEast()) {
            Date dateTime = new Date(timestamp);
            return year_month_day_DateFormatter_US_MENA.format(dateTime);
        } else {
            Date dateTime = new Date(timestamp);
            return year_month_day_DateFormatter.format(dateTime);
        }
    }

    /**
     * MM-dd in every region.
     */
    public static String formatMonthDay(long timestamp) {
        Date dateTime = new Date(timestamp);
        return date_format.format(dateTime);
    }

    /**
     * The English weekday abbreviation, e.g. "Mon".
     */
    public static String formatWeekday(long timestamp) {
        Date dateTime = new Date(timestamp);
        return weekday_DateFormatter.format(dateTime);
    }

    /**
     * The current time goes through whole seconds and back to milliseconds, which drops only the
     * sub-second part; the result is yyyy-MM-dd in every region.
     */
    public static String formatToday() {
        Date dateTime = new Date(getCurrentTimeSeconds() * 1000L);
        return year_month_day_DateFormatter.format(dateTime);
    }

    /**
     * Takes a count of seconds. At one hour or more the hours are unpadded, e.g. 3725 gives
     * "1:02:05" and 90000 gives "25:00:00"; below an hour only minutes and seconds show, e.g. 125
     * gives "02:05".
     */
    public static String formatDurationHms(int d) {
        if (d >= ONE_HOUR_SECONDS) {
            return StringCompact.format2("%d:%02d:%02d", d / ONE_HOUR_SECONDS, (d % ONE_HOUR_SECONDS) / 60, d % 60);
        } else {
            return StringCompact.format2("%02d:%02d", d / 60, d % 60);
        }
    }

    /**
     * Leftover seconds are dropped: 3725 gives "1h 2m", 125 gives "2m" and 59 gives "0m".
     */
    public static String formatDurationHm(int d) {
        if (d >= ONE_HOUR_SECONDS) {
            return StringCompact.format2("%dh %dm",
                    d / ONE_HOUR_SECONDS,
                    (d % ONE_HOUR_SECONDS) / 60
            );
        } else {
            return StringCompact.format2("%dm", d / 60);
        }
    }

    /**
     * startTime is in epoch seconds; the time elapsed from it to now is printed by
     * formatDurationHm, e.g. 3725 seconds ago gives "1h 2m".
     */
    public String formatDurationSince(int startTime) {
        int now = getCurrentTimeSeconds();
        return Singleton.formatDurationHm(now - startTime);
    }

    /**
     * Prints yyyy/MM/dd in every region, unlike formatBirthdayByRegion.
     */
    public static String formatBirthdayYmd(long timestamp) {
        Date dateTime = new Date(timestamp);
        return birthday_DateFormatter.format(dateTime);
    }

    /**
     * The timestamp is in epoch seconds, and each unit is cut by integer division, e.g. a delta of
     * 7199 gives 1 hour. A delta of 45 days (3,888,000) is past the 30-day month, so it reads as 1
     * month. Deltas under 60 seconds, including negative ones from a future timestamp, give the
     * second_ago text.
     */
    public String getTimeAgo(int timestamp) {
        int now = getCurrentTimeSeconds();
        int delta = now - timestamp;
        if (delta < 60) {
            return this.resources.getString(R.string.second_ago);
        } else if (delta < 3600) {
            return StringCompact.format2(this.resources.getString(R.string.x_minutes_ago), "" + (int) (delta / 60));
        } else if (delta < ONE_DAY_SECONDS) {
            return StringCompact.format2(this.resources.getString(R.string.x_hours_ago), "" + (int) (delta / 3600));
        } else if (delta < ONE_MONTH_SECONDS) {
            return StringCompact.format2(this.resources.getString(R.string.x_days_ago), "" + (int) (delta / ONE_DAY_SECONDS));
        } else if (delta < ONE_YEAR_SECONDS) {
            return StringCompact.format2(this.resources.getString(R.string.x_months_ago), "" + (int) (delta / ONE_DAY_SECONDS / 30));
        } else {
            return StringCompact.format2(this.resources.getString(R.string.x_years_ago), "" + (int) (delta / ONE_DAY_SECONDS / 365));
        }
    }

    /**
     * The same ladder as getTimeAgo, except that the first 300 seconds collapse into the
     * second_ago text, so minute counts start at 5 (a delta of 301 gives 5).
     */
    public String getRecentTimeAgo(int timestamp) {
        int now = getCurrentTimeSeconds();
        int delta = now - timestamp;
        if (delta <= 300) {
            return this.resources.getString(R.string.second_ago);
        } else if (delta < 3600) {
            return StringCompact.format2(this.resources.getString(R.string.x_minutes_ago), "" + (int) (delta / 60));
        } else if (delta < ONE_DAY_SECONDS) {
            return StringCompact.format2(this.resources.getString(R.string.x_hours_ago), "" + (int) (delta / 3600));
        } else if (delta < ONE_MONTH_SECONDS) {
            return StringCompact.format2(this.resources.getString(R.string.x_days_ago), "" + (int) (delta / ONE_DAY_SECONDS));
        } else if (delta < ONE_YEAR_SECONDS) {
            return StringCompact.format2(this.resources.getString(R.string.x_months_ago), "" + (int) (delta / ONE_DAY_SECONDS / 30));
        } else {
            return StringCompact.format2(this.resources.getString(R.string.x_years_ago), "" + (int) (delta / ONE_DAY_SECONDS / 365));
        }
    }

    /**
     * yyyy/MM/dd HH:mm:ss in 24-hour time, from epoch milliseconds.
     */
    public static String formatReferralTime(long timestamp) {
        Date dateTime = new Date(timestamp);
        return referral_mission_reflash_time_format.format(dateTime);
    }

    /**
     * Copies the whole source through a channel transfer that starts at position 0; opening the
     * FileOutputStream creates or truncates dst. Any failure, such as a missing source or an
     * unwritable destination, deletes dst and returns quietly, so a failure shows only as dst
     * being absent.
     */
    public static void copyFile(File src, File dst) {

        try (FileChannel inChannel = new FileInputStream(src).getChannel(); FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
            try {

                if (!dst.exists()) {
                    dst.createNewFile();
                }

                outChannel.transferFrom(inChannel, 0, inChannel.size());
                inChannel.close();
                outChannel.close();
            } catch (Exception e) {
                dst.delete();
                return;
            }

        } catch (Exception e) {
            dst.delete();
            return;
        }

    }

    /**
     * Writes the text to config.txt in the app's private files folder; MODE_PRIVATE without append
     * replaces earlier content. An IOException is logged at info level.
     */
    public static void writeConfigFile(String text) {
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(Story17Application.getGlobalApplication().openFileOutput("config.txt", Context.MODE_PRIVATE))) {
            outputStreamWriter.write(text);
        } catch (IOException e) {
            LogDog.Companion.info("File write failed: " + e.toString());
        }
    }

    public String getVersion() {
        return getAppVersion();
    }

    public String getAppVersion() {
        return "2.177.0.0";
    }

    /**
     * Works in two queries. The first reads column 0 of the first row of the uri and keeps the
     * text after its last ':' as the image id, or the whole text when there is no ':'. The second
     * looks that id up among external MediaStore images and returns the DATA column. When the
     * resolver gives no cursor, only a file: URI yields a path, and the result is otherwise "".
     */
    public static String getPathFromUri(Uri uri, Context context) {
        String realPath;
        Cursor imageCursor = context.getContentResolver().query(uri, null, null, null, null);
        if(imageCursor != null) {
            String img_id;
            try {
                imageCursor.moveToFirst();

                // The image id is the part after the last ':'
                img_id = imageCursor.getString(0);
                img_id = img_id.substring(img_id.lastIndexOf(":") + 1);
            } finally {
                imageCursor.close();
            }
            imageCursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    MediaStore.Images.Media._ID + " = ? ", new String[] { img_id }, null);
            // Starts empty, so an id with no matching image returns "".
            realPath = "";
            if (imageCursor != null) {
                try {
                    if (imageCursor.moveToFirst()) {
                        realPath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                } finally {
                    imageCursor.close();
                }
            }
        }else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                realPath = uri.getPath();
            }else{
                realPath = "";
            }
        }
        return realPath;
    }

    /**
     * The root of the app's media folders, e.g. a cache root of "/x" gives "/x/.media17/". Most
     * other getters append a dot-folder to this string, and createDirectories makes those folders.
     */
    public String getMediaDir() {
        String dirName = this.getDiskCacheDir() + "/.media17/";
        return dirName;
    }

    public String getStorageDir() {
        return getMediaDir();
    }

    /**
     * Sits beside .media17 under the cache root rather than inside it, and is not among the
     * folders createDirectories makes.
     */
    public String getLivestreamDir() {
        String dirName = this.getDiskCacheDir() + "/.livestream/";
        return dirName;
    }

    /**
     * True when the user setting value is the empty string, and also when reading it throws,
     * because isZero starts as true.
     */
    public boolean isSettingBlank() {
        boolean isZero = true;
        try {
            isZero = Setting.getUserSetting().getSettingValue().equals("");
        } catch (Exception e) {
            LogDog.Companion.error(e);
        }
        return isZero;
    }

    /**
     * The register time is in seconds and is scaled to ms. The hour limit comes from
     * NEWBIE_ROCK_VIEWER_HOURS, with a default of 168. Example: a user registered 100 hours ago
     * gives 360,000,000 ms, which is below 604,800,000 ms, so the result is true. Any exception is
     * logged and the result is false.
     */
    public boolean isNewbieRockViewer() {
        boolean isNewBie = false;
        try {
            long userRegisteredTime = Setting.getUserSetting().getRegisterTime();
            long newbieRegisterHour = DatabaseLogic.getSharedInstance().
                    getAppValue("NEWBIE_ROCK_VIEWER_HOURS", 168L);
            if (System.currentTimeMillis() - userRegisteredTime * 1000 < newbieRegisterHour * 3600 * 1000) {
                isNewBie = true;
            }
        } catch (Exception e) {
            LogDog.Companion.error(e);
        }
        return isNewBie;
    }

    public String getSettingDir() {
        String dirName = this.getDiskCacheDir() + "/.setting/";
        return dirName;
    }

    /**
     * Two levels below the media folder; mkdirs in createDirectories creates both.
     */
    public String getEventLogSpecDir() {
        String dirName = this.getMediaDir() + ".event/EventLogSpec/";
        return dirName;
    }

    public String getGiftsDir() {
        String dirName = this.getMediaDir() + ".gifts/";
        return dirName;
    }

    public String getGiftsLottieDir() {
        String dirName = this.getMediaDir() + ".giftslottie/";
        return dirName;
    }

    /**
     * Nested inside the gifts folder, so getSoundPath and hasSoundFile look under gifts/sounds/.
     */
    public String getSoundsDir() {
        String dirName = this.getGiftsDir() + "sounds/";
        return dirName;
    }

    public String getSoundPath(String name) {
        String dirName = this.getSoundsDir() + name;
        return dirName;
    }

    /**
     * Checks existence only; a directory with that name also counts.
     */
    public boolean hasSoundFile(String name) {
        File file = new File(this.getSoundsDir() + name);
        return file.exists();
    }

    public boolean ensureFreezedLoginDirs() {
        try {
            String path;
            // File.mkdir creates a single level and needs its parent, so the folders are made
            // top-down in this order, and the last entry, 17.login, is made as a directory. The
            // mkdir results are not checked, so true only means that nothing threw.
            path = Singleton.getInstance().getSettingDir();
            (new File(path)).mkdir();
            (new File(path + "user/")).mkdir();
            (new File(path + "user/.freezed/")).mkdir();
            (new File(path + "user/.freezed/is/")).mkdir();
            (new File(path + "user/.freezed/is/17.login")).mkdir();
            return true;
        } catch (Exception e) {
            LogDog.Companion.error(e);
            return false;
        }
    }

    public String getGreenScreenDir() {
        String dirName = this.getMediaDir() + ".greenscreen/";
        return dirName;
    }

    public String getLive2dDir() {
        String dirName = this.getMediaDir() + ".vliver/.live2d/";
        return dirName;
    }

    public String getLocalCacheDir() {
        String dirName = this.getMediaDir() + ".localcache/";
        return dirName;
    }

    /**
     * Unknown names resolve to R.string.unknown through getStringResourceId, so this returns that
     * text instead of throwing.
     */
    public String getStringByName(String name) {
        return this.resources.getString(this.getStringResourceId(name));
    }

    public String getLogDir() {
        String dirName = this.getMediaDir() + ".log/";
        return dirName;
    }

    public String getMakeupDir() {
        String dirName = this.getMediaDir() + ".makeup/";
        return dirName;
    }

    /**
     * True for a file or a directory at the path.
     */
    public static boolean fileExists(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * Today's date in this device's time zone as the number yyyyMMdd (one value a day, for
     * once-a-day checks; the callers store it in Long settings).
     */
    public static long getTodayDateString() {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    /**
     * The four-digit year followed by '/'.
     */
    public static String formatYear(long timestamp) {
        Date dateTime = new Date(timestamp);
        return YearFormatter.format(dateTime);
    }

    /**
     * Takes a new sample at most once every 3,000 ms and otherwise reuses the cached megabyte
     * values. The ratio is used over max, e.g. 256 MB used of 512 MB gives 0.5. It starts at 1f,
     * so an exception returns 1, and each call logs the figures.
     */
    public float getMemoryUsageRatio() {

        float usedPercent = 1f;

        try {
            if (System.currentTimeMillis() - mCheckMemoryTime >= 3000) {
                mMaxMemory = (int) Runtime.getRuntime().maxMemory() / 1024 / 1024;
                mUsedMemory = (int) (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 / 1024;
                mCheckMemoryTime = System.currentTimeMillis();
            }
            usedPercent = (float) (mUsedMemory) / (float) (mMaxMemory * 1.0f);
            LogDog.Companion.info("MaxMemory=" + mMaxMemory + ", UsedMemory=" + mUsedMemory + ", Ratio=" + usedPercent);
        } catch (Exception e) {
            LogDog.Companion.error(e);
        }

        return usedPercent;
    }

    /**
     * Needs the gift entry at gifts/<fileName> and a frame file named "1" or "2" inside it. A
     * trailing '/' is added when missing, so "heart" and "heart/" both check "heart/1" and then
     * "heart/2".
     */
    public boolean hasSequenceFrames(String fileName) {

        File file = new File(this.getGiftsDir() + fileName);
        if (!file.exists()) {
            return false;
        }

        String pureName = fileName;
        if (!fileName.endsWith("/")) {
            pureName = fileName + "/";
        }

        // Any of the first two frames is enough
        boolean bRet = false;
        File aFile = null;
        for( int i=1; i<=2; i++ ) {
            aFile = new File(this.getGiftsDir() + pureName + i);
            if (aFile.exists()){
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * The number of entries in animations/<fileName>; the result is 0 when it is missing or not a
     * directory, because File.list returns null then.
     */
    public int countAnimationFiles(String fileName) {
        File file = new File(this.getAnimationsDir() + fileName);
        String[] list = file.list();
        return list != null ? list.length : 0;
    }

    public boolean hasGiftFile(String fileName) {
        File file = new File(this.getGiftsDir() + fileName);
        return file.exists();
    }

    public boolean hasGiftLottieFile(String fileName) {
        File file = new File(this.getGiftsLottieDir() + fileName);
        return file.exists();
    }

    public boolean hasAnimationFile(String fileName) {
        File file = new File(this.getAnimationsDir() + fileName);
        return file.exists();
    }

    public String getJpgPath(String fileName) {
        String dirName = this.getMediaDir() + fileName + ".jpg";
        return dirName;
    }

    /**
     * A fixed name, so every caller of getTempImagePath, getTempPath and getCapturePath shares the
     * same tmp.jpg.
     */
    public String getTempImagePath() {
        String dirName = this.getMediaDir() + "tmp.jpg";
        return dirName;
    }

    public String getStickersDir() {
        String dirName = this.getMediaDir() + ".stickers/";
        return dirName;
    }

    public String getTrashDir() {
        String dirName = this.getMediaDir() + "trash/";
        return dirName;
    }

    public String getAnimationsDir() {
        String dirName = this.getMediaDir() + ".animations/";
        return dirName;
    }

    public String getAnnouncementDir() {
        String dirName = this.getMediaDir() + "announcement/";
        return dirName;
    }

    /**
     * Returns null when the file is missing or has zero length, so an empty file counts as not
     * downloaded; exceptions are logged and also leave null.
     */
    public File getAnnouncementFile(String fileName) {
        File file = null;

        try {
            file = new File(Singleton.getInstance().getAnnouncementDir() + fileName);
            if (!file.exists() || file.length() < 1) {
                file = null;
            }

        } catch (Exception e) {
            LogDog.Companion.error(e);
        }


        return file;
    }

    /** An announcement image already downloaded to the announcement folder, or null. */
    public File getCachedImage(String fileName) {
        return getAnnouncementFile(fileName);
    }

    public String getSelogDir() {
        String dirName = this.getMediaDir() + ".selog/";
        return dirName;
    }

    /**
     * The same folder as getMediaDir() + ".assets/", spelled out from the cache root.
     */
    public String getAssetsDir() {
        String dirName = this.getDiskCacheDir() + "/.media17/" + ".assets/";
        return dirName;
    }

    public String getAssetsResourceDir() {
        String dirName = this.getDiskCacheDir() + "/.media17/" + ".assets/" + ".resource/";
        return dirName;
    }

    /**
     * Looks the name up among this package's string resources; a result of 0 (not found) or an
     * exception falls back to R.string.unknown.
     */
    public int getStringResourceId(String name) {
        int idString = R.string.unknown;
        try {
            int idTry = this.resources.getIdentifier(name, "string", applicationContext.getPackageName());
            if (idTry != 0) {
                idString = idTry;
            }
        } catch (Exception e) {
            return idString;
        }
        return idString;
    }

    public String getAssetsUnzipDir() {
        String dirName = this.getDiskCacheDir() + "/.media17/" + ".assets/" + ".unzip/";
        return dirName;
    }

    /**
     * The rate comes from mCurrencyRate, keyed by the code that getCurrencyCode returns.
     */
    public float getCurrencyRate() {

        return this.mCurrencyRate.get(this.getCurrencyCode());
    }

    /**
     * With region currency enabled, the region code picks the currency and any other region gets
     * USD, e.g. "TW" gives "TWD" and "FR" gives "USD". Otherwise the code stored in the user
     * setting is returned as it is.
     */
    public String getCurrencyCode() {
        String ret = "";
        if (Setting.getUserSetting().isRegionCurrencyEnabled()) {

            String currency = Setting.getUserSetting().getRegionCode();
            if (currency.equals("TW"))
                ret = "TWD";
            else if (currency.equals("CN"))
                ret = "CNY";
            else if (currency.equals("US"))
                ret = "USD";
            else if (currency.equals("MY"))
                ret = "MYR";
            else if (currency.equals("HK"))
                ret = "HKD";
            else if (currency.equals("MO"))
                ret = "MOP";
            else if (currency.equals("SG"))
                ret = "SGD";
            else if (currency.equals("JP"))
                ret = "JPY";
            else
                ret = "USD";
        } else {
            ret = Setting.getUserSetting().getCurrencyCode();
        }
        return ret;
    }

    public String getVliverBgDir() {
        String dirName = this.getMediaDir() + ".vliver/.bg/";
        return dirName;
    }

    public String getVrmDir() {
        String dirName = this.getMediaDir() + ".vliver/.vrm/";
        return dirName;
    }

    /**
     * Prefixes the name before the CDN base, e.g. "abc.jpg" gives base + "THUMBNAIL_abc.jpg".
     */
    public String getThumbnailUrl(String imageName) {
        return this.getCdnUrl("THUMBNAIL_" + imageName);
    }

    /**
     * Plain concatenation with no separator added, so the base and the name must between them
     * supply the '/'.
     */
    public String getCdnUrl(String imageName) {
        return this.cdnBaseUrl + imageName;
    }

    public String getS3FileUrl(String fileName) {
        return getCdnUrl(fileName);
    }

    public String getImageUrl(String imageName) {
        return getCdnUrl(imageName);
    }

    /**
     * An image name or path gets the CDN base in front; a URL that is already absolute stays as it is.
     */
    public String getFullImageUrl(String url) {
        // The "http" prefix test also matches https; null passes through unchanged, and "a.jpg"
        // gives base + "a.jpg".
        if (url == null || url.startsWith("http")) {
            return url;
        }
        return getCdnUrl(url);
    }

    public String getShareUrl(Share type, String id) {
        return buildShareUrl(type, id, null);
    }

    public String getVoiceMessageDir() {
        // Built on the external cache folder rather than on the disk cache root, and not created
        // by createDirectories.
        String dirName = this.applicationContext.getExternalCacheDir().getPath() + "/.media17/VoiceMessage/";
        return dirName;
    }



    /**
     * Most types produce prefix + "s/" + letter + "/" + id; CONTRACT drops the id. EVENT_CLIP
     * builds its own link from the id and the device language tag, and TRIVIA_REFERRAL returns a
     * fixed link that ignores the id. The prefix follows the server state: production, UAT, or the
     * STA host for STA and any other state.
     */
    public String buildShareUrl(Share type, String id, SharePlatformView.ShareBundle shareBundle) {
        String typeString = "";
        String urlPrefix = "";
        String fullUrl = "";
        String language = AppLogic.getInstance().getLocaleTag(Story17Application.getGlobalApplication());
        // Seconds modulo 100000, so the value runs from 0 to 99,999, e.g. 123,456,789 gives
        // 23,456; only LIVE and GROUP_STREAM links carry it as the t parameter.
        int signature = Singleton.getCurrentTimeSeconds() % 100000;

        switch (type) {
            case PROFILE:
                typeString = "u";
                break;
            case POST:
                typeString = "p";
                break;
            case LIVE:
                typeString = "l";
                break;
            case CLIP:
                typeString = "c";
                break;
            case VOD:
                typeString = "v";
                break;
            case EVENT_CLIP:
                fullUrl = "https://app.example/clipEvent/" + id + "?lang=" + language;
                break;
            case TRIVIA_REFERRAL:
                fullUrl = "https://onelink.app.example/ONELINK_TEMPLATE_ID/ONELINK_LINK_ID";
                break;
            case GROUP_STREAM:
                typeString = "g";
                break;
            case ARCHIVE:
                typeString = "a";
                break;
            case REFERRAL:
                typeString = "r";
                break;
            case CONTRACT:
                typeString = "f";
                break;
            default:
                break;
        }

        // An empty fullUrl means that the type got a letter and still needs the server prefix; the
        // two types with complete links skip this block.
        if (TextUtils.isEmpty(fullUrl)) {
            switch (Constants.getServerStateType()) {
                case PRODUCTION:
                    urlPrefix = "https://app.example/";
                    break;
                case UAT:
                    urlPrefix = "https://uat.app.example/";
                    break;
                case STA:
                default:
                    urlPrefix = "https://sta.app.example/";
                    break;
            }


            if(type == Share.CONTRACT) {
                // 合約 url 格式：s/f
                fullUrl = urlPrefix + "s/" + typeString;
            }else {
                // 其他 url 格式：s/[type]/[id]
                fullUrl = urlPrefix + "s/" + typeString + "/" + id;
            }

            // 若是直播與真人直播間就帶入 signature
            if(type == Share.LIVE || type == Share.GROUP_STREAM) {
                fullUrl = fullUrl + "?t=" + signature;
            }
        }

        return fullUrl;
    }

    /**
     * Writes a random UUID into freezed.txt under the media folder once; an existing file is kept,
     * so its value stays the same across calls. FileWriter does not create parent folders, so a
     * missing media folder ends in a logged IOException.
     */
    public void createFreezedFile() {
        String path = this.getMediaDir() + "freezed.txt";
        if (!Singleton.fileExists(path)) {

            String code = Singleton.generateUuid();
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(path))) {
                bw.write(code);
            } catch (IOException e) {
                LogDog.Companion.error(e);
            }
        }
    }

    /**
     * The URL goes first and the image name second, the order in which doInBackground reads
     * params.
     */
    public void downloadAnnouncement(String url, String imageName) {

        new DownloadAnnouncementTask().execute(url, imageName);
    }

    /**
     * A solid fill of color with no stroke.
     */
    public GradientDrawable createGradientDrawable(int cornerRadius, String color) {
        return createGradientDrawable(cornerRadius, color, "", 0, "");
    }

    /**
     * With endColor, the fill is a two-colour gradient oriented RIGHT_LEFT, so startColor sits at
     * the right edge; without endColor, it is a solid startColor. A stroke is added only when the
     * width is above 0 and a colour is given. A string that Color.parseColor rejects is logged and
     * the method returns null, so callers must handle null.
     */
    public GradientDrawable createGradientDrawable(int cornerRadius, String startColor, String endColor, int strokeWidth, String strokeColor) {
        try {
            GradientDrawable drawable = new GradientDrawable();
            if (!TextUtils.isEmpty(endColor)) {
                int[] colors = {Color.parseColor(startColor), Color.parseColor(endColor)};
                drawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
                drawable.setColors(colors);
            } else {
                drawable.setColor(Color.parseColor(startColor));
            }
            drawable.setCornerRadius(cornerRadius);
            if (strokeWidth > 0 && !TextUtils.isEmpty(strokeColor)) {
                drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
            }
            return drawable;
        } catch (Exception e) {
            LogDog.Companion.error(e);
            return null;
        }
    }

    /**
     * Multiplies before dividing in int, so the result is truncated, e.g. 1080 gives 864.
     */
    public int scaleEightTenths(int value) {
        return value * 8 / 10;
    }

    /**
     * For example, 1080 gives 607, since 9720 / 16 = 607.5 is truncated.
     */
    public int scaleNineSixteenths(int value) {
        return value * 9 / 16;
    }

    /**
     * For example, 1080 gives 381, since 6480 / 17 is about 381.2.
     */
    public int scaleSixSeventeenths(int value) {
        return value * 6 / 17;
    }

    /**
     * For example, 1080 gives 151, since 9720 / 64 = 151.875.
     */
    public int scaleNineSixtyFourths(int value) {
        return value * 9 / 64;
    }

    /**
     * Multiplies as a double and truncates, e.g. 1080 gives 950 from 950.4.
     */
    public int scaleEightyEightPercent(int value) {
        return (int) (value * 0.88);
    }

    /**
     * For example, 1080 gives 810.
     */
    public int scaleThreeQuarters(int value) {
        return (int) (value * 0.75);
    }

    public int scaleForRatio9To64(int value) {
        return scaleNineSixtyFourths(value);
    }

    public int scaleForRatio6To17(int value) {
        return scaleSixSeventeenths(value);
    }

    /**
     * Banners of the home list keep the default banner ratio, 17:6.
     */
    public int getBannerHeight(int width) {
        return scaleSixSeventeenths(width);
    }

    /**
     * Grid cells of the home list are square, like the 2x2 pin that spans the row.
     */
    public int getGridItemHeight(int itemWidth) {
        return itemWidth;
    }

    /**
     * VIP frames live in the animations folder under their id; the frame count is the number of
     * entries in that folder.
     */
    public boolean hasVipFrameAnimation(String vipFrameID) {
        return hasAnimationFile(vipFrameID);
    }

    public String getVipFrameDirectory() {
        return getAnimationsDir();
    }

    public int getVipFrameCount(String vipFrameID) {
        return countAnimationFiles(vipFrameID);
    }

    /**
     * A static nested task that reaches the folders through getInstance. It makes the announcement
     * folder, downloads into "<name>_temp", decodes the body as a bitmap, re-encodes it as JPEG
     * and renames it to the final name. Only responses below 400 are written. Errors are logged
     * and not rethrown, and onPostExecute does nothing with the result.
     */
    private static class DownloadAnnouncementTask extends AsyncTask<String, Integer, File> {

        @Override
        protected File doInBackground(String... params) {
            String imageName = params[1];
            // Writing under a temporary name keeps the final name, which getAnnouncementFile looks
            // up, from appearing before the download completes.
            String tempImage = params[1] + "_temp";

            // mkdir creates only this one level, so the media folder must already exist.
            File dirFile = new File(Singleton.getInstance().getAnnouncementDir());
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }

            File file = new File(Singleton.getInstance().getAnnouncementDir() + tempImage);

            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                try (InputStream in = urlConnection.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    try {
                        urlConnection.connect();
                        if (urlConnection.getResponseCode() < 400) {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Any source format is converted to JPEG at quality 85, so
                            // transparency is not kept.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                            fos.write(baos.toByteArray());

                            if (file.exists()) {
                                File newfile = new File(Singleton.getInstance().getAnnouncementDir() + imageName);
                                file.renameTo(newfile);

                            }
                        }
                    } catch (Exception e) {

                        LogDog.Companion.error(e);
                    }
                } catch (IOException e) {
                    LogDog.Companion.error(e);
                }
            } catch (MalformedURLException e) {
                LogDog.Companion.error(e);
            } catch (Exception e) {
                LogDog.Companion.error(e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // The returned File still names the temporary path even after the rename.
            return file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);

        }
    }

    /**
     * Epoch seconds. Calendar's millisecond value does not depend on the zone, so this method and
     * getCurrentUtcSeconds return the same count, which fits in int until it passes 2,147,483,647.
     */
    public static int getCurrentTimeSeconds() {
        return (int) (Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis() / 1000);
    }

    public static int getCurrentUtcSeconds() {
        return (int) (Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis() / 1000);
    }

    public static long getCurrentTimeMillis() {
        return Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis();
    }

    /** A rounded chip background: a left-to-right gradient of the two fill colours and a stroke of strokeColor. */
    public GradientDrawable createBackgroundDrawable(Context context, int cornerRadius, String fillStartColor, String fillEndColor,
                                                     int strokeWidth, String strokeColor) {
        // Unlike createGradientDrawable, this catches nothing, so a bad colour string throws
        // IllegalArgumentException from parseColor; the stroke is set even when its width is 0.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(fillStartColor), Color.parseColor(fillEndColor)});
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        return drawable;
    }

    /** A timestamp in seconds as the date, or "today" and the time when it is today. */
    public String formatTime(int timestamp) {
        return formatTimeOrToday(timestamp, applicationContext);
    }

    public String formatTimestamp(int timestamp) {
        return formatTime(timestamp);
    }

    /** The symbol of the display currency, e.g. "$" for USD; the code itself when it has none. */
    public String getCurrencySign() {
        // Currency.getInstance throws for a code outside ISO 4217, including "", and such a code
        // is returned unchanged. The symbol follows the default locale, so USD may show as "US$"
        // in some locales.
        String code = getCurrencyCode();
        try {
            return java.util.Currency.getInstance(code).getSymbol();
        } catch (Exception e) {
            return code;
        }
    }

    /** The rate that converts revenue points into the display currency. */
    public float getRevenueRate() {
        return getCurrencyRate();
    }

    private boolean active;

    /** Whether a screen of the app is in front (set by the screens as they resume and pause). */
    public void setActive(boolean active) {
        this.active = active;
    }

    // The forms the callers use, on the members above.
    public static void log(String tag, String message) {
        // Logs at debug level; the one-argument form uses the tag "17".
        Log.d(tag, message);
    }

    public static void log(String message) {
        Log.d("17", message);
    }

    public int dpToPx(int dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel, e.g. 7 dp at density 1.5
        // gives 10.5 + 0.5 = 11.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public int dpToPixel(int dp) {
        return dpToPx(dp);
    }

    public static int getCurrentTime() {
        return getCurrentTimeSeconds();
    }

    public static int getCurrentTimestamp() {
        return getCurrentTimeSeconds();
    }

    public static int currentTimestamp() {
        return getCurrentTimeSeconds();
    }

    public static String formatNumber(int value) {
        return formatLongWithCommas(value);
    }

    public static String createFileName(String extension) {
        return generateFileName(extension);
    }

    public String getStoragePath() {
        return getStorageDir();
    }

    public String getMediaUrl(String fileName) {
        return getCdnUrl(fileName);
    }

    public String getFileUrl(String fileName) {
        return getCdnUrl(fileName);
    }

    public String getAnimationPath() {
        return getAnimationsDir();
    }

    public String getStickerPath() {
        return getStickersDir();
    }

    public String getTempPath() {
        return getTempImagePath();
    }

    public String getCapturePath() {
        return getTempImagePath();
    }

    public static String generateUuid() {
        String random = UUID.randomUUID().toString();
        return random;
    }

    public static String generateFileName(String extension) {
        // The extension is given without its dot, e.g. "png" gives a 36-character UUID followed by
        // ".png".
        return generateUuid() + "." + extension;
    }

    public static String generateUniqueFileName(String extension) {
        return generateFileName(extension);
    }

    /**
     * Draws each character from the 62-symbol alphabet using SecureRandom; a length of 0 gives "".
     */
    public String generateRandomString(int length) {
        Random random = new SecureRandom();
        char[] alphabets = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(alphabets[random.nextInt(alphabets.length)]);
        }
        return builder.toString();
    }

    /** Start times (ms) of the API calls traced by name; a new start replaces the old one. */
    private static final Map<String, Long> traceStartTimes = new HashMap<>();

    /**
     * Keyed by API name, with the start time in epoch milliseconds; calling again with the same
     * name overwrites the earlier start.
     */
    public static void startTrace(String apiName) {
        traceStartTimes.put(apiName, getCurrentTimeMillis());
    }

    /** Drops the cached memory figures and the traces, so a new screen starts from fresh values. */
    public static void resetState() {
        // Setting the check time to 0 makes the next getMemoryUsageRatio call take a new sample.
        INSTANCE.mCheckMemoryTime = 0;
        traceStartTimes.clear();
    }

    /** The localized string of each resource name, in the same order. */
    public ArrayList<String> getLocalizedList(ArrayList<String> names) {
        // Each name goes through getStringByName, so the list has the same length as the input,
        // and unknown names give the unknown text.
        ArrayList<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(getStringByName(name));
        }
        return list;
    }

    /** A random non-negative number that tells one upload's result from another's. */
    public static int generateNonce() {
        // Returns a value from 0 to Integer.MAX_VALUE - 1, drawn from a new SecureRandom on each
        // call.
        return new SecureRandom().nextInt(Integer.MAX_VALUE);
    }
}
