/*
 * Decides whether the newbie quest is active, using a device-setting config read once at
 * construction and the user's registration time.
 */
package com.ixberel.media17.modules.newusertask;

import com.ixberel.media17.model.NewBieQuestConfigModel;
import com.ixberel.media17.modules.newusertask.interfaces.NewUserTaskContract;
import com.ixberel.media17.modules.setting.Setting;

import java.util.Calendar;
import java.util.Date;

public class NewUserTaskPresenterImpl implements NewUserTaskContract.NewUserTaskPresenter {

    private NewBieQuestConfigModel config;

    public NewUserTaskPresenterImpl() {
        loadConfig();
    }

    private void loadConfig() {
        config = Setting.getDeviceSetting().getNewBieQuestConfig();
    }

    public boolean isNewUserTaskActive() {
        if (config == null) return false;
        // The registration time is multiplied by 1000 to get milliseconds, then the configured
        // number of days is added. For example, a 7-day duration keeps the quest active up to
        // exactly 7 days after registration, inclusive, and only while the config is enabled; with
        // no config the quest is never active.
        long registerTime =  Setting.getUserSetting().getRegisterTime() * 1000L;
        Date registerDatetime = new Date(registerTime);
        Calendar researchDate = Calendar.getInstance();
        researchDate.setTime(registerDatetime);
        researchDate.add(Calendar.DAY_OF_MONTH, config.getNewUserTaskDuration());
        Date datePlusB = researchDate.getTime();
        Long diff = datePlusB.getTime() - new Date().getTime();
        return (config.isEnabled() && diff >= 0);
    }
}
