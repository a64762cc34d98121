package com.ixberel.media17.modules.league;

import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;

import android.view.View;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.league.activity.LeagueListActivity;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 61 (leagues): a league's owner invites the user; the notifications screen's league banner opens the
 * league list on its invitations, which shows the league; accepting it joins the league, which then counts
 * two members at the backend.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the menu and the inbox are laid out
public class LeagueInvitationTest {

    @Test
    public void acceptedInvitationJoinsTheLeague() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String name = "Team" + UUID.randomUUID().toString().substring(0, 6);
        TestAccounts.Account owner = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        String ownerToken = token(owner);
        postAs(ownerToken, "api/v1/leagues", "{\"name\":\"" + name + "\",\"description\":\"we stream\",\"picture\":\"team.jpg\"}");
        postAs(ownerToken, "api/v1/leagues/" + owner.userID + "/members/" + me.userID + "/invitation", "{}");

        LoadFragmentActivity inbox = ProfileMore.inbox();
        TestAccounts.waitFor(() -> inbox.findViewById(R.id.leagueInviteContainer).isShown(), "the league banner");
        inbox.findViewById(R.id.leagueInviteContainer).performClick();
        LeagueListActivity leagues = Robolectric.buildActivity(LeagueListActivity.class,
                ProfileMore.nextStarted(inbox, "the league list")).setup().get();
        TestAccounts.waitFor(() -> ProfileMore.shown(leagues.getWindow().getDecorView(), name) != null, "the invitation");
        View row = (View) ProfileMore.shown(leagues.getWindow().getDecorView(), name).getParent();
        while (row.findViewById(R.id.acceptButton) == null) row = (View) row.getParent();
        row.findViewById(R.id.acceptButton).performClick();

        TestAccounts.waitFor(() -> BackendCalls.call("GET", "api/v1/leagues/" + owner.userID + "/info", null, ownerToken)
                .getAsJsonObject().get("memberCount").getAsInt() == 2, "two members at the backend");
        TestAccounts.waitFor(() -> TestRooms.shows(leagues, leagues.getString(R.string.league_profile_hint_member)), "the joined hint");
    }
}
