/*
 * Checks DownStairsGameLogic's blood and spike timing with configs built inline and a listener
 * that records calls. The first test starts with two blood and no script or fog, takes one blood
 * with loseBlood, then plays the FIRE stair sound and expects the game to end. The second gives
 * levels "0" and "1" the same script of one spike attack a second and advances the logic's own
 * handler looper by a fixed time to count shakes. Each test calls release at its end.
 */
package com.garvaren.libstreaming.game.downstairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;

import com.garvaren.libstreaming.game.downstairs.config.DownStairsFogInfo;
import com.garvaren.libstreaming.game.downstairs.config.DownStairsGameConfig;
import com.garvaren.libstreaming.game.downstairs.config.DownStairsScript;
import com.garvaren.libstreaming.game.downstairs.config.ObjPercentage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownStairsGameLogicTest {

    @Test
    public void roundEndsWhenThornStairTakesTheLastBlood() {
        RecordingListener listener = new RecordingListener();
        // Only blood matters here: script and fog are null, and blood starts at 2.
        DownStairsGameLogic logic = new DownStairsGameLogic(RuntimeEnvironment.getApplication(),
                new DownStairsGameConfig() {
                    @Override
                    public Map<String, DownStairsScript> getGameScript() {
                        return null;
                    }

                    @Override
                    public DownStairsFogInfo getFogInfo() {
                        return null;
                    }

                    @Override
                    public int getBlood() {
                        return 2;
                    }
                }, listener);

        // Blood goes from 2 to 1; the listener receives 1, and the game is not over.
        logic.loseBlood();
        assertFalse(listener.over);

        // The FIRE stair sound takes the last blood, 1 to 0, so the listener gets 0 and then game
        // over.
        logic.playStairSound(Constants.StairType.FIRE);
        assertTrue(listener.over);
        assertEquals(0, logic.getBlood());
        assertEquals(List.of(1, 0), listener.bloodUpdates);
        logic.release();
    }

    @Test
    public void spikesKeepOnePerSecondAfterALevelUp() {
        // A spike attack frequency of 1f with a default ObjPercentage is the only setting this
        // test relies on.
        DownStairsScript oneASecond = new DownStairsScript();
        oneASecond.setSpikeAttackFrequency(1f);
        oneASecond.setObjPercentage(new ObjPercentage());
        RecordingListener listener = new RecordingListener();
        DownStairsGameLogic logic = new DownStairsGameLogic(RuntimeEnvironment.getApplication(),
                new DownStairsGameConfig() {
                    @Override
                    public Map<String, DownStairsScript> getGameScript() {
                        // The same script under both keys keeps the spike rate equal before and
                        // after the level up.
                        return Map.of("0", oneASecond, "1", oneASecond);
                    }

                    @Override
                    public DownStairsFogInfo getFogInfo() {
                        return null;
                    }

                    @Override
                    public int getBlood() {
                        return 3;
                    }
                }, listener);

        // Level 1 comes with the first score at 1 s; its spikes shake at 2 s and 3 s.
        Handler game = ReflectionHelpers.getField(logic, "gameHandler");
        // The handler field is private, so it is read by reflection; 3500 ms runs every task due
        // by then, stopping short of a shake at 4 s.
        shadowOf(game.getLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(2, listener.shakes);
        logic.release();
    }

    /**
     * Records game over, each blood value in order, and the count of shakes; the other callbacks
     * are left empty.
     */
    private static class RecordingListener implements DownStairsGameLogic.GameLogicListener {
        boolean over;
        int shakes;
        final List<Integer> bloodUpdates = new ArrayList<>();

        @Override
        public void onGameOver() {
            over = true;
        }

        @Override
        public void onBloodUpdate(int blood) {
            bloodUpdates.add(blood);
        }

        @Override
        public void onHurt() {
        }

        @Override
        public void onScoreUpdate(int score) {
        }

        @Override
        public void onLevelUp() {
        }

        @Override
        public void onChildTypeChanged(int childType) {
        }

        @Override
        public void onSpikeAttack(int column) {
        }

        @Override
        public void onSpikeShake(int column) {
            // Shakes in every column are counted together, since the column is not checked.
            shakes++;
        }
    }
}
