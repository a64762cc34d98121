/*
 * Pairs a candidate user with an invite status, which the CandidateStatusType annotation limits to
 * the four constants below.
 */
package com.ixberel.media17.modules.league.model;

import androidx.annotation.IntDef;

import com.ixberel.media17.model.UserModel;

public class LeagueCandidateModel {
    @CandidateStatusType
    private int status;

    private UserModel userInfo;

    @CandidateStatusType
    public int getStatus() {
        return status;
    }

    public UserModel getUserInfo() {
        return userInfo;
    }

    public void setStatus(@CandidateStatusType int status) {
        this.status = status;
    }

    /**
     * Statuses 0 to 3: invitable, invite pending, already a member, not qualified.
     * LeagueInvitationStatusModel reuses these same values.
     */
    public static final int INVITE_ENABLE = 0;
    public static final int INVITING = 1;
    public static final int LEAGUE_MEMBER = 2;
    public static final int NOT_QUALIFIED = 3;

    @IntDef({
            INVITE_ENABLE,
            INVITING,
            LEAGUE_MEMBER,
            NOT_QUALIFIED
    })
    public @interface CandidateStatusType {
    }
}
