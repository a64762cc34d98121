/*
 * Defines the view and presenter sides of the monster screen, along with the animation states the
 * presenter asks for and the animation-end events it reacts to.
 */
package com.ixberel.media17.modules.monster.interfaces;

import androidx.annotation.UiThread;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.monster.model.MonsterInfoModel;

public interface MonsterContract {

    /**
     * Events reported when an animation finishes; the presenter acts on APPROACH, HIT, DEATH and
     * RUNAWAY.
     */
    enum MonsterAnimationEnd {
        APPROACH,IDLE,HIT,DEATH,RUNAWAY
    }

    /**
     * Animation states passed to playAnimation, separate from the server status in
     * MonsterInfoModel; FAILED is what a RUNAWAY monster plays.
     */
    enum MonsterStatus {
        APPROACH,ALIVE,ATTACKED, FAKE_ATTACKED, FAILED, DEATH
    }

    interface MonsterView {
        boolean isActive();
        /**
         * Receives the remaining milliseconds during the last ten seconds only, and 0 when time
         * runs out.
         */
        void showCountdown(long millisecond);
        void showMonster();
        void refreshView(MonsterInfoModel info);
        void hideCountdown();
        void playAnimation(String prefix, MonsterStatus status);
        void showHint(I18TokenModel token);
        void onAttackFailed();
        /**
         * Given the balancePoint from a hit reply.
         */
        void updateBalance(long credit);
        void showDeath(MonsterInfoModel info);
        void close();
    }

    interface MonsterPresenter {

        @UiThread
        void updateMonster(MonsterInfoModel info, boolean approaching);



        void setHitPoint(long point);



        void refresh();

        void onDestroy();

        void onStart();

        void onStop();
    }
}
