/*
 * Receives touches; Game's version forwards them to onGameControlTouch.
 */
package com.garvaren.libstreaming.game.core.interfaces;

import android.view.MotionEvent;

public interface GameController {
    void onTouch(MotionEvent motionEvent);
}
