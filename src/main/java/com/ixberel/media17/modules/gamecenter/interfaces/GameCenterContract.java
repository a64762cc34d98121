/*
 * Pairs an empty presenter interface with a view that shows a game by its ID.
 */
package com.ixberel.media17.modules.gamecenter.interfaces;

public interface GameCenterContract {
    interface GameCenterPresenter {
    }

    interface GameCenterView {
        void showGame(String gameId);
    }
}
