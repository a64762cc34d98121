/*
 * Declares the contract between a sports-car betting screen and its presenter: the round phases,
 * the calls the presenter makes on the view, and the actions the view sends back.
 */
package com.ixberel.media17.modules.sportscar.interfaces;

import com.ixberel.media17.modules.sportscar.model.ResultModel;

public interface SportsCarContract {

    enum SportsCarStatus {
        OPEN_BET,
        PROCESSING,
        SHOW_RESULT,
        PREPARING
    }

    interface SportsCarView {
        void showStatus(SportsCarStatus status, int time);
        void showCountdown(int seconds);
        void showBetError();
        void showClose();
        void showLoading();
        boolean isActive();
    }

    interface SportsCarPresenter {
        void placeBet(String color, int value);
        void setAutoBet(boolean auto);
        ResultModel getResult();
        void start();
        void stop();
    }

}
