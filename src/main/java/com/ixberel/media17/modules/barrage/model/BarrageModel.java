/*
 * Holds one barrage item: its ID, name, animation ID, count, infinite flag, point, expiry time and
 * type, each behind a getter and setter. Type constants run from 0 to 9; the BarrageType
 * annotation covers only 0 to 5, while getAllBarrageType lists all ten.
 */
package com.ixberel.media17.modules.barrage.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public class BarrageModel {
    private String barrageID, name, animationID;

    private int count;
    private boolean isInfinite;
    private long point;
    private long expireTime;
    /**
     * Starts at 0, which equals BARRAGE_TYPE_17_BABY, until setType is called.
     */
    private int type;

    public static final int BARRAGE_TYPE_17_BABY = 0;
    public static final int BARRAGE_TYPE_NORMAL = 1;
    public static final int BARRAGE_TYPE_ROCKET = 2;
    public static final int BARRAGE_TYPE_SUBMARINE = 3;
    public static final int BARRAGE_TYPE_ASSISTANT = 4;
    public static final int BARRAGE_TYPE_SYSTEM = 5;
    public static final int BARRAGE_TYPE_COMPENSATION_PURPLE = 6;
    public static final int BARRAGE_TYPE_COMPENSATION_BLUEBERRY = 7;
    public static final int BARRAGE_TYPE_COMPENSATION_SHIP = 8;
    public static final int BARRAGE_TYPE_COMPENSATION_ROCKET = 9;

    /**
     * Source-retained for lint only; it admits 0 to 5, so constants 6 to 9 fall outside it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BARRAGE_TYPE_17_BABY, BARRAGE_TYPE_NORMAL, BARRAGE_TYPE_ROCKET, BARRAGE_TYPE_SUBMARINE, BARRAGE_TYPE_ASSISTANT, BARRAGE_TYPE_SYSTEM})
    public @interface BarrageType {
    }

    /**
     * No runtime check is made; any int passed in is stored as is.
     */
    public void setType(@BarrageType int type) {
        this.type = type;

    }

    public String getBarrageID() {
        return barrageID;
    }

    public void setBarrageID(String barrageID) {
        this.barrageID = barrageID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnimationID() {
        return animationID;
    }

    public void setAnimationID(String animationID) {
        this.animationID = animationID;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public int getType() {
        return type;
    }

    /**
     * Getter name doubles the "is" prefix; callers must use isIsInfinite and setIsInfinite.
     */
    public boolean isIsInfinite() {
        return isInfinite;
    }

    public void setIsInfinite(boolean isInfinite) {
        this.isInfinite = isInfinite;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Builds a new fixed-size list on each call, in the order 0 to 9; add or remove on it throws
     * UnsupportedOperationException. It reads no instance state.
     */
    public List<Integer> getAllBarrageType() {
        return Arrays.asList(
                BARRAGE_TYPE_17_BABY,
                BARRAGE_TYPE_NORMAL,
                BARRAGE_TYPE_ROCKET,
                BARRAGE_TYPE_SUBMARINE,
                BARRAGE_TYPE_ASSISTANT,
                BARRAGE_TYPE_SYSTEM,

                BARRAGE_TYPE_COMPENSATION_PURPLE,
                BARRAGE_TYPE_COMPENSATION_BLUEBERRY,
                BARRAGE_TYPE_COMPENSATION_SHIP,
                BARRAGE_TYPE_COMPENSATION_ROCKET
        );
    }
}
