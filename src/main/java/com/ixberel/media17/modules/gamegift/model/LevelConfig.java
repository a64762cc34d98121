/*
 * Carries an array of level pipe indexes and one mobile pipe index. Gson's @SerializedName maps
 * each field to a snake_case JSON key, so the Java field names can differ from the names on the
 * wire.
 */
package com.ixberel.media17.modules.gamegift.model;

import com.google.gson.annotations.SerializedName;

public class LevelConfig {

    /**
     * The array is stored and returned by reference, so writing into the returned array changes
     * this config.
     */
    @SerializedName("level_pipe_indexes")
    private int[] levelPipeIndexes;

    @SerializedName("mobile_pipe_index")
    private int mobilePipeIndex;

    public int[] getLevelPipeIndexes() {
        return levelPipeIndexes;
    }

    public int getMobilePipeIndex() {
        return mobilePipeIndex;
    }

    public void setLevelPipeIndexes(int[] levelPipeIndexes) {
        this.levelPipeIndexes = levelPipeIndexes;
    }

    public void setMobilePipeIndex(int mobilePipeIndex) {
        this.mobilePipeIndex = mobilePipeIndex;
    }
}
