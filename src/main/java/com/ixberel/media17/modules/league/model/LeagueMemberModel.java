/*
 * Wraps a league's member list, which is read back as an ArrayList and has no setter.
 */
package com.ixberel.media17.modules.league.model;

import java.util.ArrayList;

public class LeagueMemberModel {
    private ArrayList<LeagueDisplayInfo> members;

    public ArrayList<LeagueDisplayInfo> getMembers() {
        return members;
    }
}
