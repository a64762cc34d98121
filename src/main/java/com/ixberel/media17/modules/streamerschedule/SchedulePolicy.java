package com.ixberel.media17.modules.streamerschedule;

import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.modules.setting.Setting;

/**
 * Whether a stream offers its streamer's schedule: only when the server has turned the schedule
 * display on (scheduleDisplayDays set).
 */
public class SchedulePolicy {

    public static boolean isAvailable(LiveModel liveModel) {
        return liveModel != null && Setting.getDeviceSetting().getScheduleDisplayDays() > 0;
    }
}
