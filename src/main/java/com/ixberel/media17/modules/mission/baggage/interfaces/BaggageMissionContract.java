/*
 * Pairs the baggage mission screen's presenter, which loads missions and claims one mission's
 * reward, with the view callbacks it drives for loading, list, empty, toast, completion and
 * completion-count states.
 */
package com.ixberel.media17.modules.mission.baggage.interfaces;

import com.ixberel.media17.modules.mission.baggage.model.BaggageMission;
import com.ixberel.media17.modules.mission.baggage.model.BaggageMissions;

public interface BaggageMissionContract {

    interface BaggageMissionPresenter {

        void loadMissions();

        void completeMission(BaggageMission mission);
    }

    interface ActivityView {
        void showLoading();

        void hideLoading();

        void showMissions(BaggageMissions missions);

        void showEmpty();

        void showToast(String msg);

        void onMissionCompleted();

        void showCompleteCount(int completeCount);
    }

}
