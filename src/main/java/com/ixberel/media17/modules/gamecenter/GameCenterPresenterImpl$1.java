/*
 * Handles a GameModel response: on success with non-null data it passes the game ID to the
 * presenter's view via showGame. It does nothing on failure or on null data.
 */
package com.ixberel.media17.modules.gamecenter;

import androidx.annotation.Nullable;

import com.ixberel.media17.api.error.ResponseError;
import com.ixberel.media17.api.listener.ResponseCallback;
import com.ixberel.media17.modules.gamecenter.model.GameModel;

class GameCenterPresenterImpl$1 implements ResponseCallback<GameModel> {
    GameCenterPresenterImpl presenter;

    @Override
    public void onSuccess(@Nullable GameModel data) {
        if (data!=null){
            presenter.view.showGame(data.getGameID());
        }
    }

    @Override
    public void onFailure(ResponseError error) {

    }
}
