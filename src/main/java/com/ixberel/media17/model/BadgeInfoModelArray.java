/*
 * Wraps a list of BadgeInfoModel values; the getter returns the very list the setter stored, or
 * null until it is set.
 */
package com.ixberel.media17.model;

import java.util.ArrayList;

public class BadgeInfoModelArray {
    private ArrayList<BadgeInfoModel> badgeInfoModels;

    public ArrayList<BadgeInfoModel> getBadgeInfoModels() {
        return badgeInfoModels;
    }

    public void setBadgeInfoModels(ArrayList<BadgeInfoModel> badgeInfoModels) {
        this.badgeInfoModels = badgeInfoModels;
    }
}
