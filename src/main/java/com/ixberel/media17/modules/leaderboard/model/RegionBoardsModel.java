/*
 * Pairs a region code with the list of integer board IDs for that region; it is a plain holder
 * with no logic.
 */
package com.ixberel.media17.modules.leaderboard.model;

import androidx.annotation.StringDef;

import java.util.List;

public class RegionBoardsModel {
    /**
     * These codes are private, so outside callers cannot reference the constants and must pass the
     * literal strings to satisfy RegionType.
     */
    private final static String REGION_HK= "HK";
    private final static String REGION_IN= "IN";
    private final static String REGION_JP= "JP";
    private final static String REGION_MY= "MY";
    private final static String REGION_OTHERS= "OTHERS";
    private final static String REGION_SG= "SG";
    private final static String REGION_TW= "TW";
    private final static String REGION_US= "US";
    @StringDef({REGION_HK, REGION_IN, REGION_JP, REGION_MY, REGION_OTHERS, REGION_SG, REGION_TW, REGION_US})
    public @interface RegionType{}

    @RegionType
    private String region;
    /**
     * Stored and returned by reference, with no copy, so changes made through the caller's list or
     * the getter's list are shared.
     */
    private List<Integer> boards;

    public RegionBoardsModel(@RegionType String region, List<Integer> boards) {
        this.region = region;
        this.boards = boards;
    }

    public List<Integer> getBoards() {
        return boards;
    }

    public String getRegion() {
        return region;
    }

    public void setBoards(List<Integer> boards) {
        this.boards = boards;
    }

    /**
     * Unlike the constructor parameter, this parameter is not annotated with RegionType, so lint
     * does not check values passed here.
     */
    public void setRegion(String region) {
        this.region = region;
    }
}
