package com.ixberel.media17.model;

import java.util.List;

/**
 * One day of the daily sign-in: the rewards shown for it, its icon and the experience it gives.
 */
public class DailyReward {
    private List<DisplayReward> displayRewards;
    private String imageURL;
    private int exp;

    public List<DisplayReward> getDisplayRewards() {
        return displayRewards;
    }

    public String getImageURL() {
        return imageURL;
    }

    public int getExp() {
        return exp;
    }
}
