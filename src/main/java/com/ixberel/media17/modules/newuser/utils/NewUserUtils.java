package com.ixberel.media17.modules.newuser.utils;

import android.content.Context;

import com.ixberel.media17.modules.setting.Setting;

import java.util.Calendar;
import java.util.Date;

public class NewUserUtils {

    /**
     * @param expiredInSecond number of hours after registration during which the user counts as new;
     *                        never valid if equals 0
     */
    public static boolean isWithinNewUserWindow(final Context context, final int expiredInSecond) {
        // A value of 0 always means not new, whatever the registration time.
        if(expiredInSecond == 0) return false;

        // Registration time is stored in seconds. Multiplying by 1000L converts it to milliseconds
        // as a long.
        long registerTime =  Setting.getUserSetting().getRegisterTime() * 1000L;
        Date registerDatetime = new Date(registerTime);
        Calendar researchDate = Calendar.getInstance();
        researchDate.setTime(registerDatetime);
        // The value is added as hours. For example, 48 gives a window ending 48 hours after
        // registration.
        researchDate.add(Calendar.HOUR_OF_DAY, expiredInSecond);
        Date datePlusB = researchDate.getTime();
        Long diff = datePlusB.getTime() - new Date().getTime();
        // Strictly positive, so the window has closed at the exact expiry instant.
        return (diff > 0);
    }

}
