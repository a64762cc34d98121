package com.ixberel.media17.modules.league;

import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.league.model.LeagueInvitationModel;
import com.ixberel.media17.modules.league.viewmodel.LeagueListViewModel;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 61 (leagues): the league list's view model (from the app's Koin graph, as LeagueListActivity
 * gets it) shows the invitation a league's owner sent; accepting it joins the league, which then
 * counts two members and is among the user's leagues.
 */
@RunWith(StartApp.Host.class)
public class LeagueInvitationTest {

    @Test
    public void acceptedInvitationJoinsTheLeague() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String name = "Team" + UUID.randomUUID().toString().substring(0, 6);
        TestAccounts.Account owner = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        String ownerToken = token(owner);
        postAs(ownerToken, "api/v1/leagues", "{\"name\":\"" + name + "\",\"description\":\"we stream\",\"picture\":\"\"}");
        postAs(ownerToken, "api/v1/leagues/" + owner.userID + "/members/" + me.userID + "/invitation", "{}");

        LeagueListViewModel model = KoinJavaComponent.get(LeagueListViewModel.class);
        model.getLeagueInvitations();
        waitFor(() -> model.getInvitations().getValue() != null, "the invitations");
        assertEquals(1, model.getInvitations().getValue().getInvitations().size());
        LeagueInvitationModel invitation = model.getInvitations().getValue().getInvitations().get(0);
        assertEquals(name, invitation.getLeagueInfo().getName());
        assertEquals(owner.userID, invitation.getLeagueInfo().getOwnerID());

        model.acceptInvite(invitation.getInvitationID(), owner.userID);
        waitFor(() -> model.getJoinedLeagueEvent().getValue() != null, "joining");
        assertEquals(owner.userID, model.getJoinedLeagueEvent().getValue());
        assertEquals(invitation.getInvitationID(), model.getRemovedInvitationId().getValue());

        model.getLeaguesInfo(owner.userID);
        model.getMyLeagues(me.userID);
        waitFor(() -> model.getLeagueInfo().getValue() != null && model.getMyLeagues().getValue() != null, "the league");
        assertEquals(2, model.getLeagueInfo().getValue().getMemberCount());
        assertEquals(name, model.getMyLeagues().getValue().getLeagues().get(0).getLeague().getName());
    }
}
