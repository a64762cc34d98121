/*
 * The presenter posts a gift start for a live ID and a gift end with a user ID and an integer
 * rate. The view receives start success or failure and an end result, and reports whether it is
 * active.
 */
package com.ixberel.media17.modules.gamegift.interfaces;

import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.gamegift.model.GameGiftEndModel;
import com.ixberel.media17.modules.gamegift.model.GameGiftStartModel;

public interface GameGiftContract {
    interface GameGiftView {
        void onStartSuccess(GameGiftStartModel data);

        void onStartFailed();

        void onEndResult(boolean isSuccess, GameGiftEndModel data);

        boolean isActive();
    }


    interface GameGiftPresenter extends PresenterBase {
        void postGameGiftStart(String liveID);

        void postGameGiftEnd(String liveID, String userId, int rate);
    }
}
