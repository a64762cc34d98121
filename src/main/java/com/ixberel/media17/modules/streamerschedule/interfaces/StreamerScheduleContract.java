/*
 * Declares the view and presenter pair for streamer schedules. The presenter fetches, saves and
 * turns schedules into reminder alarms and reads army-only settings. The view receives loading,
 * list, empty-state and army-only updates.
 */
package com.ixberel.media17.modules.streamerschedule.interfaces;

import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.streamerschedule.fragment.StreamerScheduleDialogFragment;
import com.ixberel.media17.modules.streamerschedule.model.ScheduleModel;

import java.util.ArrayList;

public interface StreamerScheduleContract {

    interface ScheduleView {
        /**
         * May receive null after a failed fetch or a fetch that returned no list.
         */
        void showSchedules(ArrayList<ScheduleModel> scheduleList);
        void showLoading();
        void hideLoading();
        void showEmptyState();
        void showArmyOnly(boolean armyOnly);
        /**
         * Presenter callbacks check this, together with non-null context and view, before updating
         * the view after async work.
         */
        boolean isActive();
        void showArmyOnlyToggle(boolean armyOnly);
        void onSaveSuccess();
    }

    interface ScheduleDialogView {

    }

    interface SchedulePresenter extends PresenterBase{
        void fetchSchedules(String streamerId);
        void fetchSchedulesByType(String streamerId, StreamerScheduleDialogFragment.ScheduleType type);
        void loadArmyOnlyConfig(String userId);
        int getMaxScheduleCount();
        /**
         * Takes epoch seconds.
         */
        boolean isTimestampExpired(long timestamp);
        void toggleArmyOnly();
        boolean isEditable(ScheduleModel model);
        void saveSchedules(String streamerId, ArrayList<ScheduleModel> models);
        void rescheduleAlarms();
    }
}
