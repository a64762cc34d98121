/*
 * Maps a monster name and an animation kind to an asset name, and asks the Singleton instance
 * whether every one of the five kinds has a file for a given monster.
 */
package com.ixberel.media17.modules.monster.utils;

import android.text.TextUtils;

import com.ixberel.media17.Singleton;
import com.ixberel.media17.modules.monster.interfaces.MonsterContract;

public class AnimationListUtils {

    /**
     * Appends a fixed suffix per kind, e.g. "slime" with HIT gives "slime_attack"; any kind not
     * listed falls back to the idle name.
     */
    public static String getAnimationName(String monster, MonsterContract.MonsterAnimationEnd type) {
        switch (type) {
            case IDLE: return monster + "_idle";
            case APPROACH: return monster + "_enter";
            case HIT: return monster + "_attack";
            case DEATH: return monster + "_success";
            case RUNAWAY: return monster + "_failure";
            default: return monster + "_idle";
        }
    }

    /**
     * Null or empty names return false at once; the five checks stop at the first missing file,
     * and any exception thrown during them also yields false.
     */
    public static boolean hasAllAnimations(String monster) {
        if (TextUtils.isEmpty(monster)) {
            return false;
        }
        try {
            return (Singleton.getInstance().hasAnimationFile(getAnimationName(monster, MonsterContract.MonsterAnimationEnd.IDLE)) &&
                    Singleton.getInstance().hasAnimationFile(getAnimationName(monster, MonsterContract.MonsterAnimationEnd.APPROACH)) &&
                    Singleton.getInstance().hasAnimationFile(getAnimationName(monster, MonsterContract.MonsterAnimationEnd.HIT)) &&
                    Singleton.getInstance().hasAnimationFile(getAnimationName(monster, MonsterContract.MonsterAnimationEnd.DEATH)) &&
                    Singleton.getInstance().hasAnimationFile(getAnimationName(monster, MonsterContract.MonsterAnimationEnd.RUNAWAY)));
        } catch (Exception ignored) {}
        return false;
    }
}
