/*
 * Holds the league rules as localized token texts, together with numeric limits on names,
 * descriptions, league and member counts and the minimum levels to create or join. Only getters
 * exist, and any int left unset reads as 0.
 */
package com.ixberel.media17.modules.league.model;

import com.ixberel.media17.model.I18TokenModel;

import java.util.ArrayList;

public class LeagueRegulationModel {
    private I18TokenModel ruleTitle;
    /**
     * Rule lines, kept apart from their title in ruleTitle.
     */
    private ArrayList<I18TokenModel> rules;
    /**
     * Title and rule text for the live marquee, kept apart from the general rules.
     */
    private I18TokenModel liveMarqueeTitle;
    private I18TokenModel liveMarqueeRule;
    private int maxDescLength;
    private int maxLeagueCount;
    private int maxMemberCount;
    private int maxNameLength;
    private int minLevelToCreate;
    private int minLevelToJoin;
    private int minNameLength;

    public I18TokenModel getLiveMarqueeRule() {
        return liveMarqueeRule;
    }

    public I18TokenModel getLiveMarqueeTitle() {
        return liveMarqueeTitle;
    }

    public int getMaxDescLength() {
        return maxDescLength;
    }

    public int getMaxLeagueCount() {
        return maxLeagueCount;
    }

    public int getMaxMemberCount() {
        return maxMemberCount;
    }

    public int getMaxNameLength() {
        return maxNameLength;
    }

    public int getMinLevelToCreate() {
        return minLevelToCreate;
    }

    public int getMinLevelToJoin() {
        return minLevelToJoin;
    }

    public int getMinNameLength() {
        return minNameLength;
    }

    public I18TokenModel getRuleTitle() {
        return ruleTitle;
    }

    public ArrayList<I18TokenModel> getRules() {
        return rules;
    }
}
