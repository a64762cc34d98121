/*
 * Plain holder for one game's settings: an int blood value, a DownStairsFogInfo and a map from
 * string keys to DownStairsScript entries. Fields are read and written only through the getters
 * and setters, which do no validation.
 */
package com.ixberel.media17.modules.gamegift.model;

import com.garvaren.libstreaming.game.downstairs.config.DownStairsFogInfo;
import com.garvaren.libstreaming.game.downstairs.config.DownStairsScript;

import java.util.Map;

public class CrazyStairsConfig {
    private int blood;

    private DownStairsFogInfo fogInfo;

    /**
     * The setter stores the caller's map reference and the getter returns it, so changes made
     * through either reference show up in this object.
     */
    private Map<String, DownStairsScript> gameScript;

    public int getBlood() {
        return blood;
    }

    public DownStairsFogInfo getFogInfo() {
        return fogInfo;
    }

    public Map<String, DownStairsScript> getGameScript() {
        return gameScript;
    }

    public void setBlood(int blood) {
        this.blood = blood;
    }

    public void setFogInfo(DownStairsFogInfo fogInfo) {
        this.fogInfo = fogInfo;
    }

    public void setGameScript(Map<String, DownStairsScript> gameScript) {
        this.gameScript = gameScript;
    }
}
