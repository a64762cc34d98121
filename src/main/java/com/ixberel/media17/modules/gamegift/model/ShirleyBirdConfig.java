/*
 * Groups two LevelConfig blocks under the JSON keys free and paid. When Gson parses JSON that
 * lacks one of these keys, that field stays null.
 */
package com.ixberel.media17.modules.gamegift.model;

import com.google.gson.annotations.SerializedName;

public class ShirleyBirdConfig {

    @SerializedName("free")
    private LevelConfig free;

    @SerializedName("paid")
    private LevelConfig paid;

    public LevelConfig getFree() {
        return free;
    }

    public LevelConfig getPaid() {
        return paid;
    }

    public void setFree(LevelConfig free) {
        this.free = free;
    }

    public void setPaid(LevelConfig paid) {
        this.paid = paid;
    }
}
