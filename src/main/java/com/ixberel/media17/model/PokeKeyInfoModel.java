/*
 * Holds cooldown timing, menu-title strings for poke-back actions, streamer and user poke texts
 * and a poke-all flag, each read through a getter. Only the cooldown end timestamp has a setter,
 * so every other field keeps the value it had when the object was filled.
 */
package com.ixberel.media17.model;

/**
 * GetPokeKeyInfo Model.
 */

public class PokeKeyInfoModel {

    /**
     * Defaults to 0, so a new instance reports no cooldown seconds until the field is filled.
     */
    private int coolDownSeconds = 0;
    /**
     * Stored as a double and also defaulting to 0; setCoolDownEndTimeStamp is the only writer in
     * this class.
     */
    private double coolDownEndTimeStamp = 0;
    private String pokeBackMultiTimesMenuTitle;
    private String pokeBackMenuTitle;
    private String streamerPokeUser;
    private String streamerPokeAll;
    private String userPokeBack;
    private String userFreePokeBack;
    private boolean enablePokeAll;

    public double getCoolDownEndTimeStamp() {
        return coolDownEndTimeStamp;
    }

    public int getCoolDownSeconds() {
        return coolDownSeconds;
    }

    public String getPokeBackMenuTitle() {
        return pokeBackMenuTitle;
    }

    public String getPokeBackMultiTimesMenuTitle() {
        return pokeBackMultiTimesMenuTitle;
    }

    public String getStreamerPokeAll() {
        return streamerPokeAll;
    }

    public String getStreamerPokeUser() {
        return streamerPokeUser;
    }

    public String getUserFreePokeBack() {
        return userFreePokeBack;
    }

    public String getUserPokeBack() {
        return userPokeBack;
    }

    public boolean isEnablePokeAll() {
        return enablePokeAll;
    }

    public void setCoolDownEndTimeStamp(double coolDownEndTimeStamp) {
        this.coolDownEndTimeStamp = coolDownEndTimeStamp;
    }

}
