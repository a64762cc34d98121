/*
 * Pairs a league member with a selected flag as the data for one row in an AdapterData list, and
 * always reports view type 0.
 */
package com.ixberel.media17.modules.league.adapter;

import androidx.annotation.Nullable;

import com.fenvolor.core.ui.view.recyclerview.AdapterData;
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo;

public class LeagueMemberManageViewHolderData implements AdapterData {

    LeagueDisplayInfo member;
    boolean selected;

    public LeagueMemberManageViewHolderData(LeagueDisplayInfo member, boolean selected) {
        this.member = member;
        this.selected = selected;
    }

    @Override
    public int viewHolderType() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        try {
            LeagueMemberManageViewHolderData viewHolderData = (LeagueMemberManageViewHolderData) obj;
            // Members are compared by reference, not with equals, so two separate member objects
            // with the same contents make the rows unequal even when both selected flags match.
            return viewHolderData.member == this.member && viewHolderData.selected == this.selected;
        } catch (Exception e) {
            return false;
        }
    }
}
