/*
 * Holds two sets of PK leaderboard rule text, hour rules and regular rules, each as a title token
 * plus a list of rule tokens. There are only getters, no setters.
 */
package com.ixberel.media17.modules.pk.model;

import com.ixberel.media17.model.I18TokenModel;

import java.util.List;

public class PKLeaderboardModel {
    private I18TokenModel hourRuleTitle;
    private List<I18TokenModel> hourRules;
    private I18TokenModel regularRuleTitle;
    private List<I18TokenModel> regularRules;

    /**
     * Fields are returned as stored, so a value never assigned comes back null.
     */
    public I18TokenModel getHourRuleTitle(){
        return hourRuleTitle;
    }
    public List<I18TokenModel> getHourRules(){
        return hourRules;
    }
    public I18TokenModel getRegularRuleTitle(){
        return regularRuleTitle;
    }
    public List<I18TokenModel> getRegularRules(){
        return regularRules;
    }
}
