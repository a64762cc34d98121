/*
 * Formats times into display strings. Most methods fill a Calendar or Date and format it with
 * SimpleDateFormat or Android's DateFormat. formatChatTime instead rewrites a string from
 * Singleton, turning its 24-hour time into an AM/PM form. The units differ: formatChatTime and
 * formatSecondsAsDateTime take seconds, while formatRelativeTime and formatWithPattern take
 * milliseconds.
 */
package com.ixberel.media17.modules.common.utils

import android.content.Context
import android.text.format.DateFormat
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {


    /**
     * 取得當前時間
     */
    @JvmStatic
    fun getCurrentTimestamp(): String {
        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault())
        val date = Date()
        return dateFormat.format(date)
    }

    @JvmStatic
    fun formatChatTime(context: Context, time: Long): String {
        val AM: String = context.getString(R.string.chat_timestamp_AM)
        val PM: String = context.getString(R.string.chat_timestamp_PM)

        var strTarget: String
        // Seconds become milliseconds here; the returned string must contain "[]HH:mm+", and that
        // whole marked part is what gets replaced below.
        val str = Singleton.formatMessageDate(time * 1000)
        // tmpstr is the text between "[]" and "+", e.g. "13:05"; if "+" is absent, indexOf gives
        // -1 and substring throws.
        var tmpstr = str.substring(str.indexOf("[]") + 2, str.indexOf("+"))
        val nSrcHour = tmpstr.substring(0, 2).toInt()
        val sSrcMin = tmpstr.substring(3, 5)
        // Example: "13:05" falls to the last branch and becomes PM "1:05", while "12:40" stays
        // "12:40" with PM. Hours are printed as Int, so "09:15" becomes "9:15".
        if (nSrcHour < 12) {
            if (nSrcHour == 0) // 00:00 ~ 00:59
                strTarget = str.replace("[]$tmpstr+", StringCompact.format2(AM, "12:$sSrcMin"))
            else // 01:00 ~ 11:59
                strTarget = str.replace("[]$tmpstr+", StringCompact.format2(AM, "$nSrcHour:$sSrcMin"))
        } else if (nSrcHour == 12) // 12:00 ~ 12:59
            strTarget = str.replace("[]$tmpstr+", StringCompact.format2(PM, "$nSrcHour:$sSrcMin"))
        else // 13:00 ~ 23:00
            strTarget =
                str.replace("[]$tmpstr+", StringCompact.format2(PM, "${(nSrcHour - 12)}:$sSrcMin"))
        // If the string holds the date that formatBirthdayByRegion gives for now, that date is
        // removed and the first remaining character is dropped.
        val datestr = Singleton.formatBirthdayByRegion(System.currentTimeMillis())
        if (strTarget.contains(datestr)) strTarget = strTarget.replace(datestr, "").substring(1)
        return strTarget
    }


    /**
     * 將毫秒轉換成時間
     */
    @JvmStatic
    fun formatRelativeTime(today: String, startTime: Long): String {
        val c = Calendar.getInstance()
        c.timeInMillis = startTime

        val now = Calendar.getInstance()
        val timeString: String

        // Same calendar day gives the today label plus 24-hour time; same year gives month/day and
        // time; any other year gives the full date with a 12-hour clock.
        if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR) &&
            now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)
        ) {
            timeString = today + " " + DateFormat.format("HH:mm", c)
        } else if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            timeString = DateFormat.format("MM/d HH:mm", c).toString()
        } else {
            timeString = DateFormat.format("MM dd yyyy, hh:mm aa", c).toString()
        }

        return timeString
    }

    /**
     * 格式化時間
     */
    fun formatSecondsAsDateTime(start: Long): String {
        val startCal = Calendar.getInstance()
        startCal.timeInMillis = start * 1000
        val s = DateFormat.format("yyyy/MM/dd  HH:mm", startCal).toString()
        return s
    }


    fun formatWithPattern(format: String, currentStartTime: Long): String {
        val startCal = Calendar.getInstance()
        startCal.timeInMillis = currentStartTime
        val s = DateFormat.format(format, startCal).toString()
        return s
    }

}
