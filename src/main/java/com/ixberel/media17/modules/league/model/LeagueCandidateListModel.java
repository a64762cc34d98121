/*
 * Holds one page of invite candidates, the cursor for the next page and whether inviting is
 * allowed. canInvite is a Boolean, so it can be null when unset, and the cursor has no setter.
 */
package com.ixberel.media17.modules.league.model;

import java.util.List;

public class LeagueCandidateListModel {
    private String cursor;
    private List<LeagueCandidateModel> candidates;
    private Boolean canInvite;

    public Boolean getCanInvite() {
        return canInvite;
    }

    public List<LeagueCandidateModel> getCandidates() {
        return candidates;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCanInvite(Boolean canInvite) {
        this.canInvite = canInvite;
    }

    public void setCandidates(List<LeagueCandidateModel> candidates) {
        this.candidates = candidates;
    }
}
