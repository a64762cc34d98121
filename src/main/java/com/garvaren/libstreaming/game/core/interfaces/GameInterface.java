/*
 * Game lifecycle: initGame sets up, and drawGame runs a frame with its before hooks. gameOver and
 * stopGame end the game; implementers supply objects and touch handling.
 */
package com.garvaren.libstreaming.game.core.interfaces;

import android.content.Context;
import android.view.MotionEvent;

import com.garvaren.libstreaming.model.GameGLWrapper;

public interface GameInterface {
    void beforeUpdate();

    void beforeRender();

    void stopGame();

    void drawGame();

    void firstDraw();

    void gameOver();

    void initGame(Context context, int width, int height, GameGLWrapper glWrapper, final GameListener listener, GameConfig config);

    void onGameControlTouch(MotionEvent motionEvent);

    void initGameComponent();
}
