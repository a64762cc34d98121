package com.ixberel.media17.modules.league;

import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.CropImageActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment;
import com.ixberel.media17.modules.league.activity.LeagueCreateActivity;
import com.ixberel.media17.modules.league.activity.LeagueListActivity;
import com.ixberel.media17.modules.league.fragment.LeagueInviteFragment;
import com.ixberel.media17.modules.league.fragment.MyLeagueFragment;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.view.menu.MainMenuView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 61 (leagues): a user at the config's level for creating one (60 by default; the stand-in's operator sets levels)
 * opens the league list from the notifications screen's league banner (another league's invitation) and creates a
 * league from its joined tab's create button (the form's title, hints and button say so): a name without a picture is
 * not sent; with the gallery's picture, cropped and uploaded, the league is created, which the tab then shows. The
 * owner invites the user, whose banner (shown for a league with a picture) shows its thumbnail and opens the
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
    public void acceptedInvitationJoinsTheLeague() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        String name = "Team" + UUID.randomUUID().toString().substring(0, 6);
        TestAccounts.Account other = TestAccounts.signUp();
        TestAccounts.Account owner = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signUp();
        String otherToken = token(other);
        postAs(otherToken, "api/v1/leagues", "{\"name\":\"Other" + name + "\",\"description\":\"we stream\",\"picture\":\"team.jpg\"}");
        postAs(otherToken, "api/v1/leagues/" + other.userID + "/members/" + owner.userID + "/invitation", "{}");

        // the owner, at the level for creating a league, creates one from the league list's joined tab
        TestAccounts.operator("PUT", "admin/users/" + owner.userID + "/level", "{\"level\":60}");
        TestAccounts.signIn(owner);
        LoadFragmentActivity ownerInbox = ProfileMore.inbox();
        TestAccounts.waitFor(() -> Setting.getUserSetting().getLevel() == 60, "the owner's level from the app's self info");
        TestAccounts.waitFor(() -> ownerInbox.findViewById(R.id.leagueInviteContainer).isShown(), "the owner's league banner");
        TestRooms.tap(ownerInbox.findViewById(R.id.leagueInviteContainer));
        LeagueListActivity ownerLeagues = Robolectric.buildActivity(LeagueListActivity.class,
                ProfileMore.nextStarted(ownerInbox, "the owner's league list")).setup().get();
        TestRooms.tap(ProfileMore.shown(ownerLeagues.getWindow().getDecorView(), ownerLeagues.getString(R.string.league_my_tab_joined)));
        MyLeagueFragment joined = TestRooms.fragment(ownerLeagues.getSupportFragmentManager(), MyLeagueFragment.class);
        TestRooms.turned((androidx.viewpager.widget.ViewPager) joined.requireView().getParent());
        TestAccounts.waitFor(() -> { TestRooms.tap(joined.requireView().findViewById(R.id.c));
            return shadowOf(ownerLeagues).peekNextStartedActivity() != null; }, "the create button");
        Intent asked = ProfileMore.nextStarted(ownerLeagues, "the create screen");
        LeagueCreateActivity create = Robolectric.buildActivity(LeagueCreateActivity.class, asked).setup().get();
        View form = create.getWindow().getDecorView();
        EditText leagueName = TestRooms.find(create, EditText.class);
        ViewGroup column = (ViewGroup) leagueName.getParent();
        Button createButton = (Button) column.getChildAt(column.getChildCount() - 1); // below the fields
        assertTrue(TestRooms.onScreen(form, create.getString(R.string.league_create_7))); // the title
        assertEquals(create.getString(R.string.league_create_name_hint), leagueName.getHint().toString());
        assertEquals(create.getString(R.string.league_create_7), createButton.getText().toString());
        leagueName.setText(name);
        TestRooms.tap(createButton); // no picture: nothing is sent
        assertFalse(create.isFinishing());
        String ownerToken = token(owner);
        assertEquals(0, BackendCalls.call("GET", "api/v1/users/" + owner.userID + "/leagues", null, ownerToken)
                .getAsJsonObject().getAsJsonArray("leagues").size());
        // the picture, as the clan's: the gallery's pick, cropped and uploaded with its thumbnail
        TestRooms.tap(ProfileMore.shown(form, create.getString(R.string.str_upload_photo_dialog_title)));
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        TestAccounts.waitFor(() -> sources.getChildAt(1) != null && TestRooms.onScreen(sources.getChildAt(1)), "the gallery row");
        sources.performItemClick(sources.getChildAt(1), 1, 1);
        Intent gallery = ProfileMore.nextStarted(create, "the gallery");
        File file = new File(create.getCacheDir(), "league.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent cropWith = ProfileMore.nextStarted(create, "the crop screen");
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropWith).setup().get();
        TestAccounts.waitFor(() -> ((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() instanceof BitmapDrawable, "the picture to crop");
        TestRooms.tap(crop.findViewById(R.id.btnCropConfirm));
        TestAccounts.waitFor(crop::isFinishing, "the crop screen closed");
        shadowOf(create).receiveResult(cropWith, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ImageView picture = TestRooms.find(create, ImageView.class);
        TestAccounts.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable, "the uploaded picture on the form");
        TestRooms.tap(createButton);
        TestAccounts.waitFor(create::isFinishing, "the create screen to close");
        shadowOf(ownerLeagues).receiveResult(asked, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        RecyclerView owned = joined.requireView().findViewById(R.id.g); // the owned leagues, below their title row
        TestAccounts.waitFor(() -> { owned.scrollToPosition(owned.getAdapter().getItemCount() - 1);
            return ProfileMore.shown(owned, name) != null; }, "the created league on the joined tab");
        postAs(ownerToken, "api/v1/leagues/" + owner.userID + "/members/" + me.userID + "/invitation", "{}");

        TestAccounts.signIn(me);
        LoadFragmentActivity inbox = ProfileMore.inbox();
        TestAccounts.waitFor(() -> Setting.getUserSetting().getLevel() == 0, "the user's level from the app's self info");
        TestAccounts.waitFor(() -> inbox.findViewById(R.id.leagueInviteContainer).isShown()
                && ((ImageView) inbox.findViewById(R.id.leagueThumbnail)).getDrawable() instanceof BitmapDrawable, "the league banner");
        TestRooms.tap(inbox.findViewById(R.id.leagueInviteContainer));
        LeagueListActivity leagues = Robolectric.buildActivity(LeagueListActivity.class,
                ProfileMore.nextStarted(inbox, "the league list")).setup().get();
        RecyclerView invitations = TestRooms.fragment(leagues.getSupportFragmentManager(), LeagueInviteFragment.class).requireView().findViewById(R.id.g);
        TestAccounts.waitFor(() -> { invitations.scrollToPosition(Math.max(0, invitations.getAdapter() == null ? 0 : invitations.getAdapter().getItemCount() - 1));
            return ProfileMore.shown(leagues.getWindow().getDecorView(), name) != null; }, "the invitation");
        View row = (View) ProfileMore.shown(leagues.getWindow().getDecorView(), name).getParent();
        while (row.findViewById(R.id.acceptButton) == null) row = (View) row.getParent();
        ProfileMore.tapScrolled(row.findViewById(R.id.acceptButton));

        TestAccounts.waitFor(() -> BackendCalls.call("GET", "api/v1/leagues/" + owner.userID + "/info", null, ownerToken)
                .getAsJsonObject().get("memberCount").getAsInt() == 2, "two members at the backend");
        TestAccounts.waitFor(() -> TestRooms.shows(leagues, leagues.getString(R.string.league_profile_hint_member)), "the joined hint");

        // the joined tab lists the league; its row opens the league's page, whose score counts the two members
        TestRooms.tap(ProfileMore.shown(leagues.getWindow().getDecorView(), leagues.getString(R.string.league_my_tab_joined)));
        TestRooms.turned((androidx.viewpager.widget.ViewPager) TestRooms.fragment(leagues.getSupportFragmentManager(), MyLeagueFragment.class).requireView().getParent());
        TestAccounts.waitFor(() -> ProfileMore.shown(leagues.getWindow().getDecorView(), name) != null, "the joined league");
        ProfileMore.tapScrolled(inRow(ProfileMore.shown(leagues.getWindow().getDecorView(), name), R.id.item_league_invitation_container));
        Activity league = TestRooms.next(leagues);
        TestAccounts.waitFor(() -> TestRooms.shows(league, name), "the league's page");
        TestAccounts.waitFor(() -> !league.findViewById(R.id.barrageLayout).isShown(), "the member's own card (barrage state unknown: no toggle)");
        TestRooms.tap(league.findViewById(R.id.moreButton)); // the page's more menu: Leave league, then Cancel, readable on its white
        TextView[] cancel = new TextView[1];
        TestAccounts.waitFor(() -> { ReportDialogFragment more = TestRooms.fragment(((FragmentActivity) league).getSupportFragmentManager(), ReportDialogFragment.class);
            return more != null && more.getView() != null && (cancel[0] = ProfileMore.shown(more.getView(), league.getString(R.string.string_7f120ff0))) != null; }, "the page's more menu");
        assertTrue(TestRooms.readable(cancel[0]));
        TestRooms.tap(cancel[0]);
        TestAccounts.waitFor(() -> TestRooms.fragment(((FragmentActivity) league).getSupportFragmentManager(), ReportDialogFragment.class) == null, "the menu closed");
        ProfileMore.tapScrolled(league.findViewById(R.id.scoreLayout));
        Activity score = TestRooms.next(league);
        TestAccounts.waitFor(() -> TestRooms.shows(score, "members") && ProfileMore.shown(score.getWindow().getDecorView(), "2") != null, "the league's score");

        // the owner's member list: a search for nobody finds no one, a search for a third user invites them
        TestAccounts.Account third = TestAccounts.signUp();
        TestAccounts.signIn(owner);
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        menu.selectTab(MainMenuView.MainMenuViewType.PROFILE);
        TestAccounts.waitFor(() -> menu.findViewById(R.id.league_badge) != null && menu.findViewById(R.id.league_badge).isShown(), "the owner's league badge");
        ProfileMore.tapScrolled(menu.findViewById(R.id.league_badge));
        Activity own = TestRooms.next(menu);
        TestAccounts.waitFor(() -> TestRooms.shows(own, name) && own.findViewById(R.id.memberListEntry).isShown(), "the owner's league page");
        TestAccounts.waitFor(() -> { ProfileMore.tapScrolled(own.findViewById(R.id.memberListEntry)); return shadowOf(own).peekNextStartedActivity() != null; }, "the member list");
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
        assertFalse(inRow(ProfileMore.shown(found, third.openID), R.id.levelText).isShown()); // a new user's level 0: no badge
        assertTrue(TestRooms.readable((TextView) inRow(ProfileMore.shown(found, third.openID), R.id.button))); // Invite, on its button
        ProfileMore.tapScrolled(inRow(ProfileMore.shown(found, third.openID), R.id.button));
        TestAccounts.waitFor(() -> BackendCalls.call("GET", "api/v1/leagues/" + owner.userID + "/invitedUsers", null, ownerToken)
                .toString().contains(third.userID), "the invitation at the backend");
        TestAccounts.waitFor(() -> TestRooms.onScreen(found, "Cancel invitation"), "the row's cancel");
        assertTrue(TestRooms.readable(ProfileMore.shown(found, "Cancel invitation")));
        TestAccounts.waitFor(() -> TestRooms.onScreen(manage.getWindow().getDecorView(), "Invitation sent"), "the invitation's bar");
    }

    /** The view of this id in the list row that holds the view. */
    private static View inRow(View v, int id) {
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }
}
