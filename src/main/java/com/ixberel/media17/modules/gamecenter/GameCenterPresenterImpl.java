/*
 * Game center presenter that holds the view the response callback shows games on.
 */
package com.ixberel.media17.modules.gamecenter;

import com.ixberel.media17.modules.gamecenter.interfaces.GameCenterContract;

public class GameCenterPresenterImpl implements GameCenterContract.GameCenterPresenter {
    GameCenterContract.GameCenterView view;
}
