package com.ixberel.media17.modules.league;

import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.league.activity.LeagueListActivity;
import com.ixberel.media17.view.menu.MainMenuView;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 61 (leagues): a league's owner invites the user; the notifications screen's league banner opens the
 * league list on its invitations, which shows the league; accepting it joins the league, which then counts
 * two members at the backend. The list's joined tab then opens the league's page, which loads the member's own card and
 * whose score counts the two members; the owner opens the page from the own profile's league badge, sees both members
 * in the member list (its tab counting them from the league's invite status), searches for
 * nobody (no one found) and invites a third user, whose invitation the backend then holds.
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

        // the joined tab lists the league; its row opens the league's page, whose score counts the two members
        ProfileMore.shown(leagues.getWindow().getDecorView(), leagues.getString(R.string.league_my_tab_joined)).performClick();
        TestAccounts.waitFor(() -> ProfileMore.shown(leagues.getWindow().getDecorView(), name) != null, "the joined league");
        inRow(ProfileMore.shown(leagues.getWindow().getDecorView(), name), R.id.item_league_invitation_container).performClick();
        Activity league = TestRooms.next(leagues);
        TestAccounts.waitFor(() -> TestRooms.shows(league, name), "the league's page");
        TestAccounts.waitFor(() -> !league.findViewById(R.id.barrageLayout).isShown(), "the member's own card (barrage state unknown: no toggle)");
        league.findViewById(R.id.scoreLayout).performClick();
        Activity score = TestRooms.next(league);
        TestAccounts.waitFor(() -> TestRooms.shows(score, "members") && ProfileMore.shown(score.getWindow().getDecorView(), "2") != null, "the league's score");

        // the owner's member list: a search for nobody finds no one, a search for a third user invites them
        TestAccounts.Account third = TestAccounts.signUp();
        TestAccounts.signIn(owner);
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        menu.selectTab(MainMenuView.MainMenuViewType.PROFILE);
        TestAccounts.waitFor(() -> menu.findViewById(R.id.league_badge) != null && menu.findViewById(R.id.league_badge).isShown(), "the owner's league badge");
        menu.findViewById(R.id.league_badge).performClick();
        Activity own = TestRooms.next(menu);
        TestAccounts.waitFor(() -> TestRooms.shows(own, name) && own.findViewById(R.id.memberListEntry).isShown(), "the owner's league page");
        TestAccounts.waitFor(() -> { own.findViewById(R.id.memberListEntry).performClick(); return shadowOf(own).peekNextStartedActivity() != null; }, "the member list");
        Activity manage = TestRooms.next(own);
        TestAccounts.waitFor(() -> TestRooms.shows(manage, manage.getString(R.string.league_bottom_tab_league_member_manage, "2")), "the league's member count");
        TestAccounts.waitFor(() -> ProfileMore.shown(manage.getWindow().getDecorView(), owner.openID) != null, "the owner first");
        ((RecyclerView) manage.findViewById(R.id.recyclerView)).scrollToPosition(1);
        TestAccounts.waitFor(() -> ProfileMore.shown(manage.getWindow().getDecorView(), me.openID) != null, "the member");
        TextView search = manage.findViewById(R.id.search_edit_txt);
        View found = manage.findViewById(R.id.recycler_view);
        search.setText("nobody" + UUID.randomUUID());
        TestAccounts.waitFor(() -> manage.findViewById(R.id.empty_view).isShown() && !found.isShown(), "no one found");
        search.setText(third.openID);
        TestAccounts.waitFor(() -> ProfileMore.shown(found, third.openID) != null, "the third user found");
        inRow(ProfileMore.shown(found, third.openID), R.id.button).performClick();
        TestAccounts.waitFor(() -> BackendCalls.call("GET", "api/v1/leagues/" + owner.userID + "/invitedUsers", null, ownerToken)
                .toString().contains(third.userID), "the invitation at the backend");
    }

    /** The view of this id in the list row that holds the view. */
    private static View inRow(View v, int id) {
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }
}
