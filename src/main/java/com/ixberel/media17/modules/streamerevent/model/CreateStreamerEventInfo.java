/*
 * Mutable request holder for creating a streamer event: name, description, daily and overall goal
 * points, gift IDs, end time and leaderboard size, handed to StreamerEventContract's createEvent.
 */
package com.ixberel.media17.modules.streamerevent.model;

import java.util.List;

public class CreateStreamerEventInfo {

    public static final int DEFAULT_LEADERBOARD_COUNT = 20;

    /**
     * Equals the zero defaults of the point and end-time fields, so a field left unset reads as
     * NO_VALUE.
     */
    public static final long NO_VALUE = 0;

    private String eventName;

    private String description;

    private long dailyGoalPoints = 0;

    private long goalPoints = 0;

    private List<String> giftIDs;

    private long endTime = 0;

    /**
     * Starts at 20 unless setMaxLeaderboardCount overrides it.
     */
    private int maxLeaderboardCount = DEFAULT_LEADERBOARD_COUNT;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Takes an int and widens it into the long field, so goals above Integer.MAX_VALUE cannot be
     * set here even though the getters return long.
     */
    public void setDailyGoalPoints(int dailyGoalPoints) {
        this.dailyGoalPoints = dailyGoalPoints;
    }

    public void setGoalPoints(int goalPoints) {
        this.goalPoints = goalPoints;
    }

    public void setMaxLeaderboardCount(int maxLeaderboardCount) {
        this.maxLeaderboardCount = maxLeaderboardCount;
    }

    public String getEventName() {
        return eventName;
    }

    public String getDescription() {
        return description;
    }

    public long getDailyGoalPoints() {
        return dailyGoalPoints;
    }

    public long getGoalPoints() {
        return goalPoints;
    }

    public int getMaxLeaderboardCount() {
        return maxLeaderboardCount;
    }

    public List<String> getGiftIDs() {
        return giftIDs;
    }

    public void setGiftIDs(List<String> giftIDs) {
        this.giftIDs = giftIDs;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
