/*
 * Game callbacks: controller handoff, start, game over, and indexed value reports.
 */
package com.garvaren.libstreaming.game.core.interfaces;

public interface GameListener {
    void onGamePrepare(GameController gameController);

    void onGameStart();

    void onGameOver();

    void onGameProcess(int index, float value1, float value2);
}
