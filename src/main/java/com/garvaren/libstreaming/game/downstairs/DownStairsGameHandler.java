/*
 * Runs score and spike timing on the looper it is given. Message 1 raises the score by one and
 * reports it. Message 2 reports a shake for the column in msg.obj and schedules message 3 for that
 * column after spikeShakeDelayMs; message 3 reports the attack. Other message codes are ignored.
 */
package com.garvaren.libstreaming.game.downstairs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DownStairsGameHandler extends Handler {

    public interface DownStairsGameHandlerListener {
        public void onScoreUpdate(int score);
        public void onSpikeShake(int column);
        public void onSpikeAttack(int column);
    }

    private DownStairsGameHandlerListener listener;

    private int score;

    DownStairsGameHandler(Looper looper, DownStairsGameHandlerListener l) {
        super(looper);
        listener = l;
        score = 0;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1: {
                if (listener != null) {
                    // Pre-increment, so the first score message reports 1.
                    listener.onScoreUpdate(++score);
                }
            } break;

            case 2: {
                // msg.obj must be an Integer column; any other type fails the cast, and null fails
                // the unboxing.
                int col = ((Integer) msg.obj).intValue();
                if (listener != null) {
                    listener.onSpikeShake(col);
                }
                // The attack is queued even without a listener, so each shake leads to an attack
                // 2000 ms later unless that message is removed from the queue.
                sendMessageDelayed(obtainMessage(3, col), Constants.spikeShakeDelayMs);
            } break;

            case 3: {
                int col = ((Integer) msg.obj).intValue();
                if (listener != null) {
                    listener.onSpikeAttack(col);
                }
            } break;
        }
    }

}
