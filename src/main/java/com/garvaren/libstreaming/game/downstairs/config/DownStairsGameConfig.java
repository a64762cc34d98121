/*
 * Adds a string-keyed script map, fog settings and an integer blood value to the shared game
 * config.
 */
package com.garvaren.libstreaming.game.downstairs.config;

import com.garvaren.libstreaming.game.core.interfaces.GameConfig;

import java.util.Map;

public interface DownStairsGameConfig extends GameConfig{
    Map<String, DownStairsScript> getGameScript();

    DownStairsFogInfo getFogInfo();

    int getBlood();

}
