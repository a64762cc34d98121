/*
 * Adds a mobile pipe index and the level thresholds that FlappyGame.updateLevel walks.
 */
package com.garvaren.libstreaming.game.flappy;

import com.garvaren.libstreaming.game.core.interfaces.GameConfig;

public interface FlappyGameConfig extends GameConfig {
    int getMobilePipeIndex();
    int[] getLevelPipeIndexes();

}
