/*
 * Holds an int type code and a CrazyStairsConfig through plain accessors. Nothing here links the
 * two fields or checks either one.
 */
package com.ixberel.media17.modules.gamegift.model;

public class GameGiftStartModel {

    private int type;
    private CrazyStairsConfig crazyStairs;

    public int getType() {
        return type;
    }

    public CrazyStairsConfig getCrazyStairs() {
        return crazyStairs;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCrazyStairs(CrazyStairsConfig crazyStairs) {
        this.crazyStairs = crazyStairs;
    }
}
