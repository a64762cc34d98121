package com.ixberel.media17.modules.monster.model;

/**
 * Holds one int ID, fixed at construction.
 */
public class MonsterCommentModel {
    private int mRsID;

    public MonsterCommentModel(int rsID) {
        this.mRsID = rsID;
    }

    public int getRsID() {
        return mRsID;
    }
}
