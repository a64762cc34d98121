package com.garvaren.libstreaming.game.downstairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garvaren.libstreaming.game.downstairs.config.DownStairsFogInfo;
import com.garvaren.libstreaming.game.downstairs.config.DownStairsGameConfig;
import com.garvaren.libstreaming.game.downstairs.config.DownStairsScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownStairsGameLogicTest {

    @Test
    public void roundEndsWhenThornStairTakesTheLastBlood() {
        RecordingListener listener = new RecordingListener();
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

        logic.loseBlood();
        assertFalse(listener.over);

        logic.playStairSound(Constants.StairType.FIRE);
        assertTrue(listener.over);
        assertEquals(0, logic.getBlood());
        assertEquals(List.of(1, 0), listener.bloodUpdates);
        logic.release();
    }

    private static class RecordingListener implements DownStairsGameLogic.GameLogicListener {
        boolean over;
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
        }
    }
}
