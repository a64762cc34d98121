/*
 * Saves the check-in state for the current day from a CheckInModel into the user settings. The
 * day's slot in the reward list comes from the completed day count. With a theme override, that
 * slot's themed icon, background and highlight animation are stored. Without one, the plain daily
 * reward image is stored. The actions list is saved afterwards on a pool thread.
 */
package com.ixberel.media17.modules.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.CheckInModel;
import com.ixberel.media17.model.DailyReward;
import com.ixberel.media17.model.DisplayReward;
import com.ixberel.media17.modules.setting.Setting;

public class CheckInPreferenceUtils {

    /**
     * Resolves the i18n key and params of the day's first display reward into a string. It returns
     * "" when the day has no display rewards. It also returns "" when any lookup throws, for
     * example an index outside the list, and in that case the exception is logged.
     */
    private static String getRewardTokenName(CheckInModel checkInModel, Context context, int todayIndex) {
        try {
            if (checkInModel.getDailySignInRewards().get(todayIndex).getDisplayRewards().size() != 0) {
                return AppLogic.getInstance().getI18nString(checkInModel.getDailySignInRewards().get(todayIndex).getDisplayRewards().get(0).getTokenName().getKey(), checkInModel.getDailySignInRewards().get(todayIndex).getDisplayRewards().get(0).getTokenName().getParams());
            }
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
        return "";
    }


    /**
     * Returns without writing anything when the model is null or its period is 0 days.
     */
    public static void saveCheckInSettings(final Context context, final CheckInModel checkInModel) {
        if (checkInModel == null) {
            return;
        }
        if (checkInModel.getPeriodDays() == 0) {
            return;
        }

        int finishDays = checkInModel.getDays();
        // Completed days map onto a 7-slot weekly cycle. Day 1 gives slot 0, day 7 gives slot 6,
        // and day 8 wraps back to slot 0.
        int showIndex = (finishDays - 1) % 7;
        boolean isDoOverride = false;

        // A missing theme makes this call throw, so the exception is logged and the override stays
        // false.
        try {
            isDoOverride = checkInModel.getSignInRewardsTheme().isDoOverride();
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }

        Setting.getUserSetting().setCheckInStatus(true);
        Setting.getUserSetting().setCheckInDays(String.valueOf(finishDays));

        // With an override, the themed icon for the day wins. An empty themed icon falls back to
        // the daily reward's image URL. When override is on, the theme's days list must have an
        // entry at showIndex.
        if (isDoOverride) {
            if (!TextUtils.isEmpty(checkInModel.getSignInRewardsTheme().getDays().get(showIndex).getIcon())) {
                Setting.getUserSetting().setCheckInIcon(checkInModel.getSignInRewardsTheme().getDays().get(showIndex).getIcon());
            } else {
                Setting.getUserSetting().setCheckInIcon(checkInModel.getDailySignInRewards().get(showIndex).getImageURL());
            }
        } else {
            Setting.getUserSetting().setCheckInIcon(checkInModel.getDailySignInRewards().get(showIndex).getImageURL());
        }
        // Background, animation ID, frames and duration are written only when override is on and
        // the theme provides a value. Frames and duration are written only when an animation ID
        // exists. In every other case those setters are not called at all.
        if (isDoOverride) {
            if (!TextUtils.isEmpty(checkInModel.getSignInRewardsTheme().getDays().get(showIndex).getBackgroundReward())) {
                Setting.getUserSetting().setCheckInBackgroundReward(checkInModel.getSignInRewardsTheme().getDays().get(showIndex).getBackgroundReward());
            }
            if (!TextUtils.isEmpty(checkInModel.getSignInRewardsTheme().getDays().get(showIndex).getHighlightAnimation().getAnimationID())) {
                Setting.getUserSetting().setCheckInHighlightAnimationId(checkInModel.getSignInRewardsTheme().getDays().get(showIndex).getHighlightAnimation().getAnimationID());
            }
            if (!TextUtils.isEmpty(checkInModel.getSignInRewardsTheme().getDays().get(showIndex).getHighlightAnimation().getAnimationID())) {
                Setting.getUserSetting().setCheckInHighlightAnimationFrames(String.valueOf(checkInModel.getSignInRewardsTheme().getDays().get(showIndex).getHighlightAnimation().getFrames()));
            }
            if (!TextUtils.isEmpty(checkInModel.getSignInRewardsTheme().getDays().get(showIndex).getHighlightAnimation().getAnimationID())) {
                Setting.getUserSetting().setCheckInHighlightAnimationDuration(String.valueOf(checkInModel.getSignInRewardsTheme().getDays().get(showIndex).getHighlightAnimation().getDuration()));
            }
        }

        Setting.getUserSetting().setCheckInExp(String.valueOf(checkInModel.getDailySignInRewards().get(showIndex).getExp()));
        Setting.getUserSetting().setCheckInRewardName(getRewardTokenName(checkInModel, context, showIndex));

        // With no display rewards the amount is stored as "0", to match the empty name from
        // getRewardTokenName.
        if (checkInModel.getDailySignInRewards().get(showIndex).getDisplayRewards().size() != 0) {
            Setting.getUserSetting().setCheckInRewardAmount(String.valueOf(checkInModel.getDailySignInRewards().get(showIndex).getDisplayRewards().get(0).getAmount()));
        } else {
            Setting.getUserSetting().setCheckInRewardAmount("0");
        }

        // Actions are written off the calling thread. The model is read later when the task runs.
        // A null or empty list is stored as null.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (checkInModel.getActions() != null && checkInModel.getActions().size() > 0) {
                    Setting.getUserSetting().setCheckInActions(checkInModel.getActions());
                } else {
                    Setting.getUserSetting().setCheckInActions(null);
                }
            }
        });
    }
}
