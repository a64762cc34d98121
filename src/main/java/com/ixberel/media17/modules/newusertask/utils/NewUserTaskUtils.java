/*
 * Computes how many milliseconds remain in the new-user task window, which ends a configured
 * number of days after the stored registration time.
 */
package com.ixberel.media17.modules.newusertask.utils;

import android.content.Context;

import com.ixberel.media17.model.NewBieQuestConfigModel;
import com.ixberel.media17.modules.setting.Setting;

import java.util.Calendar;
import java.util.Date;

public class NewUserTaskUtils {

    public static long getRemainingTime(Context context, NewBieQuestConfigModel newBieQuestConfigModel) {

        if (newBieQuestConfigModel == null)
            return 0L;

        try {
            // stored in seconds, converted to milliseconds
            long uid = Setting.getUserSetting().getRegisterTimestamp() * 1000L;
            Date date = new Date(uid);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Adds whole calendar days; registration at 1,700,000,000 seconds plus 7 days ends
            // 604,800,000 ms later, unless a DST shift falls in between.
            calendar.add(Calendar.DATE, newBieQuestConfigModel.getNewUserTaskDuration());
            long endTime = calendar.getTime().getTime();
            long currentTime = (new Date()).getTime();

            // Turns negative once the window has passed; no clamp is applied.
            return endTime - currentTime;
        } catch (Exception e) {
            return 0L;
        }
    }
}
