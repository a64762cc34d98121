/*
 * Declares the view and presenter interfaces for the league screens: member management, invite
 * candidates, score, league info and invitations. Views extend ViewBase and receive results, while
 * presenters extend PresenterBase and take requests. In the member-management pair, the presenter
 * is handed the view on each removal and answers with onMemberRemoved or showToast3. The
 * candidates presenter has no matching view here and publishes its state through LiveData instead.
 */
package com.ixberel.media17.modules.league.interfaces;

import androidx.lifecycle.LiveData;

import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.common.base.PresenterBase;
import com.ixberel.media17.modules.common.base.ViewBase;
import com.ixberel.media17.modules.league.model.LeagueCandidateListModel;
import com.ixberel.media17.modules.league.model.LeagueCandidateModel;
import com.ixberel.media17.modules.league.model.LeagueDisplayInfo;
import com.ixberel.media17.modules.league.model.LeagueInfoModel;
import com.ixberel.media17.modules.league.model.LeagueInvitationListModel;
import com.ixberel.media17.modules.league.model.LeagueInvitationModel;
import com.ixberel.media17.modules.league.model.LeagueScoreModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public interface LeagueContract {

    interface LeagueMemberManageView extends ViewBase {

        void showToast3(String toast);

        /**
         * Called after a removal succeeds; the fragment's implementation drops the member from its
         * list and lowers the shared member count.
         */
        void onMemberRemoved(final LeagueDisplayInfo info);
    }

    interface LeagueMemberManagePresenter extends PresenterBase {

        /**
         * Takes the view as a parameter rather than holding one, so each call names where its
         * result goes.
         */
        void removeMember(final String leagueId, final LeagueDisplayInfo info, final LeagueMemberManageView view);

    }

    /**
     * Callers observe these LiveData streams for candidates, loading state, errors and token
     * messages instead of implementing a view interface.
     */
    interface LeagueCandidatesPresenter extends PresenterBase {
        LiveData<LeagueCandidateListModel> observeCandidateList();

        LiveData<List<LeagueCandidateModel>> observeCandidates();

        LiveData<Boolean> observeLoading();

        boolean canSelect(boolean forceToast);

        void searchCandidates(String name);

        LiveData<String> observeError();

        LiveData<I18TokenModel> observeTokenMessage();

        void refreshCandidates();

        void loadMore(String cursor);

        void setType(@LeagueCandidateType int type);

        void inviteUser(String candidateID);
    }

    interface LeagueScoreView extends ViewBase {
        void showPerformance(ArrayList<LeagueScoreModel.Performance> performance);

        void showEmpty();

        void setLoading(boolean isLoading);
    }

    interface LeagueInfoView extends ViewBase {

        void setLoading(final boolean isLoading);

        void hideLoading();

        void showInfo(final LeagueInfoModel leagueInfo);

        void onLeaveSuccess();

        void showToast(final String toast);

        /**
         * Receives the full member list; showMemberRemoved reports a single removal instead.
         */
        void showMembers(final ArrayList<LeagueDisplayInfo> members);

        void showEmptyState();

        void showMemberRemoved(final LeagueDisplayInfo member);

        void setJoinEnabled(boolean canJoin);

        void showMemberCount(int count);

        void showLeaveConfirm();

        void showMarqueeStatus(final int status);

        void onLeagueDeleted();

    }

    interface LeagueScorePresenter extends PresenterBase {
        void loadPerformance();
    }

    interface LeagueInfoPresenter extends PresenterBase {
        void getLeagueInfo(final String leagueId);

        void loadLeagueMembers(String leagueId);

        void checkJoinStatus(String leagueId);

        void leaveLeague(String leagueId);

        void refreshLeagueInfo();

        void updateMarquee(boolean marqueeOn, String leagueId);

        void toggleMarquee();

        void deleteLeague(String leagueId);
    }

    interface LeagueInvitationView extends ViewBase {
        void setLoading(final boolean isLoading);

        void showInvitations(final LeagueInvitationListModel leagueInfo);

        void showInvitationMessage(final I18TokenModel message);

        void showInvitationCount(int count);

        void showEmptyInvitations();

        void onInvitationAccepted(LeagueInvitationModel invitation);

        void onInvitationRejected();
    }

    interface LeagueInvitationPresenter extends PresenterBase {
        void loadInvitations();

        void acceptInvitation(String invitationId);

        void rejectInvitation(String invitationId);

        /**
         * Takes the invitation itself plus the accept choice, alongside the id-based accept and
         * reject methods.
         */
        void respondInvitation(LeagueInvitationModel invitation, boolean accept);
    }

    /**
     * Source-only marker for the int given to setType; it lists no allowed values and is dropped
     * at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LeagueCandidateType {
    }
}
