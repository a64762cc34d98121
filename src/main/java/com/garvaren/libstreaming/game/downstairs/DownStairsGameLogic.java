/*
 * Runs one game round on its own HandlerThread: a DownStairsGameHandler on that looper reports
 * score ticks and spike events, which become listener callbacks and sounds here. Each score tick
 * looks up a level script by score, which can retune stair weights, free all spike columns and
 * restart the spike schedule, then re-sends message 1. Spikes claim random free columns until
 * releaseSlot returns them. Blood reaching zero, or a call to die, ends the game and quits the
 * thread; release also drops the handler and references.
 */
package com.garvaren.libstreaming.game.downstairs;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.garvaren.libstreaming.game.core.SoundPlayer;
import com.garvaren.libstreaming.game.downstairs.config.DownStairsFogInfo;
import com.garvaren.libstreaming.game.downstairs.config.DownStairsGameConfig;
import com.garvaren.libstreaming.game.downstairs.config.DownStairsScript;

import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

class DownStairsGameLogic {

    private Context context;
    private DownStairsGameConfig config;
    private GameLogicListener listener;
    /**
     * Keyed by the score, as a decimal string, at which each level starts; null means no level
     * ever applies.
     */
    private Map<String, DownStairsScript> scripts;

    private DownStairsGameHandler gameHandler;
    private HandlerThread handlerThread;
    private Runnable spikeRunnable;

    /**
     * Free spike columns 0 to stairColumns-1, guarded by lock because resetSlots runs on both the
     * constructing thread and the handler thread.
     */
    private LinkedList<Integer> availableSlots;
    /**
     * Milliseconds between spike passes and before each spike message; stays at
     * Constants.longTimeMs until a script gives a nonzero frequency.
     */
    private long spikeInterval;

    private int blood;
    private int score;
    private DownStairsFogInfo fogInfo;
    private StairTypePicker stairPicker;

    private final String TAG = DownStairsGameLogic.class.getSimpleName();

    private final Object lock = new Object();

    DownStairsGameLogic(@NonNull Context context, DownStairsGameConfig config, GameLogicListener listener) {
        this.context = context;
        this.config = config;
        this.scripts = config.getGameScript();
        logScripts(scripts);
        this.blood = this.config.getBlood();
        this.fogInfo = this.config.getFogInfo();

        spikeInterval = Constants.longTimeMs;

        this.listener = listener;
        // Comes last because applyLevel(0) inside it needs scripts, listener and context.
        startGameLoop();
    }

    /**
     * Unlike release, keeps the handler and references; the null token clears every pending tick,
     * spike message and spike task.
     */
    private void endGame() {
        SoundPlayer.play(context, "downstairs/game_over.mp3");

        if (this.listener != null) {
            this.listener.onGameOver();
        }
        if (gameHandler != null) {
            gameHandler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    /**
     * Scores without a script key change nothing, so with scripts "0" and "10" only those two
     * scores act. A match replaces the stair weights, cancels queued spikes and frees all columns.
     * A nonzero frequency is in seconds, so 1.5 becomes 1500 ms and the spike chain restarts; a
     * zero frequency keeps the old interval and chain.
     */
    private void applyLevel(int score) {
        if (this.scripts == null) {
            return;
        }
        if (this.scripts.get(String.valueOf(score)) == null) {
            return;
        }

        DownStairsScript script = this.scripts.get(String.valueOf(score));
        stairPicker.setPercentages(script.getObjPercentage());

        gameHandler.removeMessages(2); //remove spike

        resetSlots();
        if (script.getSpikeAttackFrequency() != 0) {
            spikeInterval = (long) (script.getSpikeAttackFrequency() * 1000);
            if (spikeRunnable != null) {
                gameHandler.removeCallbacks(spikeRunnable);
            }
            scheduleSpike();
        }

        if (listener != null) {
            listener.onChildTypeChanged(script.getRole());
            if (score != 0) {   // level 0 is not a level up
                SoundPlayer.play(context, "downstairs/level_up.mp3");
                listener.onLevelUp();
            }
        }
    }

    private void logScripts(Map<String, DownStairsScript> scripts) {
        if (scripts == null) {
            return;
        }
        for (String key: scripts.keySet()) {
            String s = "key:" + key;
            DownStairsScript script = scripts.get(key);
            s += "role:" + script.getRole() + ", attack:" + script.getSpikeAttackFrequency();
            s += "normal:" + script.getObjPercentage().getNormal() + ", fire:" + script.getObjPercentage().getFire()
                    + ", spring:" + script.getObjPercentage().getSpring()
                    + ", disappear:" + script.getObjPercentage().getDisappear()
                    + ", moving:" + script.getObjPercentage().getMoving();
        }
    }

    /**
     * Returns -1 when every column is taken; nextInt yields an int, so LinkedList removes by
     * index, not by value.
     */
    private synchronized int takeRandomSlot() {
        synchronized (lock) {
            return availableSlots.size() > 0 ? availableSlots.remove(new Random().nextInt(availableSlots.size())) : -1;
        }
    }

    /**
     * Callers decrement the field before passing it, so the argument equals this.blood.
     */
    private void hurt(int blood) {
        SoundPlayer.play(context, "downstairs/hurt.mp3");

        if (listener != null) {
            listener.onHurt();
        }
        notifyBloodUpdate(blood);

        if (this.blood == 0) {
            endGame();
        }
    }

    private void notifyBloodUpdate(int blood) {
        if (listener != null) {
            listener.onBloodUpdate(blood);
        }
    }

    /**
     * The handler and picker must exist before applyLevel(0), which uses both.
     */
    private void startGameLoop() {
        handlerThread = new HandlerThread("DownStairsGame");
        handlerThread.start();
        gameHandler = new DownStairsGameHandler(handlerThread.getLooper(), new DownStairsGameHandler.DownStairsGameHandlerListener() {
            @Override
            public void onScoreUpdate(int score) {
                DownStairsGameLogic.this.score = score;
                applyLevel(DownStairsGameLogic.this.score);

                if (listener != null) {
                    listener.onScoreUpdate(score);
                }
                if (gameHandler != null) {
                    // Re-arms the next tick; once release nulls the handler, the loop stops.
                    gameHandler.sendEmptyMessageDelayed(1, Constants.timeWindowMs);
                }
            }

            @Override
            public void onSpikeAttack(int slot) {
                if (listener != null) {
                    listener.onSpikeAttack(slot);
                    SoundPlayer.play(context, "downstairs/spike_attack.mp3");
                }
            }

            @Override
            public void onSpikeShake(int slot) {
                if (listener != null) {
                    listener.onSpikeShake(slot);
                    SoundPlayer.play(context, "downstairs/spike_shake.mp3");
                }
            }
        });
        gameHandler.sendEmptyMessageDelayed(1, Constants.timeWindowMs);

        this.stairPicker = new StairTypePicker();
        resetSlots();
        applyLevel(0);  // level 0
    }

    private void resetSlots() {
        synchronized (lock) {
            if (availableSlots == null) {
                availableSlots = new LinkedList<>();
            }
            availableSlots.clear();
            for (int i = 0; i < Constants.stairColumns; i++) {
                availableSlots.add(i);
            }
        }
    }

    /**
     * Queues message 2 carrying a free column after spikeInterval, then reposts itself after the
     * same delay, so spikes recur every interval until the runnable is removed. With no free
     * column, a pass only reschedules.
     */
    private void scheduleSpike() {
        int slot = takeRandomSlot();
        if (gameHandler != null) {
            if (slot >= 0) {
                Message m = gameHandler.obtainMessage(2, slot);
                gameHandler.sendMessageDelayed(m, spikeInterval);
            }
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    scheduleSpike();
                }
            };
            spikeRunnable = r;
            gameHandler.postDelayed(r, spikeInterval);
        }
    }

    int getBlood() {
        return blood;
    }

    /**
     * Types follow StairTypePicker numbering: 3 (fire) costs one blood instead of playing a sound,
     * and 4 or any unknown value plays the normal sound.
     */
    void playStairSound(int soundType) {
        switch (soundType) {
            default:
                SoundPlayer.play(context, "downstairs/normal_stair.mp3");
                break;
            case 1:
                SoundPlayer.play(context, "downstairs/disappear_stair.mp3");
                break;
            case 2:
                SoundPlayer.play(context, "downstairs/spring_stair.mp3");
                break;
            case 3:
                hurt(--blood);
                break;
        }
    }

    public float getFogConcentration() {
        // Zero when the config has no fog info.
        return fogInfo != null ? fogInfo.getConcentration() : 0;
    }

    public void releaseSlot(int slot) {
        synchronized (lock) {
            availableSlots.add(slot);
        }
    }

    public float getFogSpeed() {
        return fogInfo != null ? fogInfo.getSpeed() : 0;
    }

    int getScore() {
        return score;
    }

    public StairTypePicker getStairPicker() {
        return this.stairPicker;
    }

    /**
     * Skips the hurt sound and onHurt, going straight to a zero blood update and game over.
     */
    void die() {
        blood = 0;
        notifyBloodUpdate(blood);
        endGame();
    }

    void loseBlood() {
        hurt(--blood);
    }

    /**
     * Nulling gameHandler also stops onScoreUpdate from queueing further ticks.
     */
    void release() {
        if (gameHandler != null) {
            gameHandler.removeCallbacksAndMessages(null);
            gameHandler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
        this.context = null;
        this.config = null;
        this.listener = null;
    }

    public interface GameLogicListener {
        void onGameOver();

        void onBloodUpdate(int blood);

        void onHurt();

        void onScoreUpdate(int score);

        void onLevelUp();

        void onChildTypeChanged(int childType);

        void onSpikeAttack(int column);

        void onSpikeShake(int column);
    }
}
