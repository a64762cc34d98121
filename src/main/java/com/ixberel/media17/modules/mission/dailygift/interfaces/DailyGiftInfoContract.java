/*
 * Declares the view and presenter pair for the daily gift screen: the presenter's single load call
 * is the entry point, and the view exposes ways to show a token reward dialog, check-in state,
 * reward points and a plain message.
 */
package com.ixberel.media17.modules.mission.dailygift.interfaces;

import com.ixberel.media17.model.CheckInModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.common.base.ViewBase;

public interface DailyGiftInfoContract {

    interface DailyGiftInfoView extends ViewBase {

        void showTokenDialog(I18TokenModel rewardDesc, String rewardIconUrl, String rewardAmount);

        void showCheckIn(CheckInModel checkInModel);

        void showRewardPoints(int points);

        void showMessage(String message);
    }

    interface DailyGiftInfoPresenter extends PresenterBase {

        void loadDailyGiftInfo();
    }
}
