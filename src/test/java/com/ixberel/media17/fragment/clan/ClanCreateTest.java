package com.ixberel.media17.fragment.clan;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixberel.media17.CropImageActivity;
import com.ixberel.media17.CropImageView;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.fragment.dialog.ClanDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 60 (clans): the notifications screen's create-clan button opens the clan list, whose create button (after the
 * backend's check) opens the create page; confirming with no name marks the name field; the picture button's gallery
 * choice goes through the crop screen and is uploaded; a name that another clan has shows the backend's message
 * in a dialog whose OK closes it; the named clan is created at the backend and the invite page
 * opens, whose follower tab invites a follower (invited at the backend); the follower's clan list shows the invitation
 * under its invitations tab, whose row opens the clan's info page, whose Join joins the clan at the backend (the follower
 * listed by name) and leaves the tab empty (the host's info page's member count opens the member page, the follower's
 * row with Remove, both tabs readable, whose Invite opens the invite page again: the follower shows as joined, readable, on the
 * follower and gift tabs and as Max in the search); the joined tab opens
 * the clan's info page, whose leave row asks in words (Cancel, Confirm) and leaves the clan at the backend and the tab.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the menu and the inbox are laid out
public class ClanCreateTest {

    private static LoadFragmentActivity open(Intent intent) {
        assertEquals(LoadFragmentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoadFragmentActivity.class, intent).setup().get();
    }

    /** The gallery hands back a picture, as the system's picker does. */
    private static void pickFromGallery(Activity page) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clan.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(forResult(page, 100, "the gallery"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The next screen that the page starts for a result with this request code. */
    private static Intent forResult(Activity page, int requestCode, String what) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivityForResult()) != null && next[0].requestCode == requestCode, what);
        return next[0].intent;
    }

    @Test
    public void clanIsCreatedAndAnInvitedFollowerJoins() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestAccounts.Account fan = TestAccounts.signUp(), rival = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(fan, "POST", "api/v1/follow/users/" + me.userID, "{}");
        int live = TestRooms.newLive(me); // the follower sends the host a gift: a gift sender on the invite page's gift tab
        TestRooms.grantPoints(fan, 1);
        TestAccounts.as(fan, "POST", "api/v1/lives/" + live + "/gift", "{\"giftID\":\"" + TestRooms.newGift(1) + "\"}");
        TestRooms.endLive(me, live);

        LoadFragmentActivity inbox = ProfileMore.inbox();
        waitFor(() -> inbox.findViewById(R.id.createClanButton).isShown(), "the create-clan button");
        TestRooms.tap(inbox.findViewById(R.id.createClanButton));
        LoadFragmentActivity list = open(ProfileMore.nextStarted(inbox, "the clan list"));
        TestRooms.tap(list.findViewById(R.id.clanCreateButton));
        LoadFragmentActivity page = open(ProfileMore.nextStarted(list, "the create page"));

        View decor = page.getWindow().getDecorView();
        assertTrue(TestRooms.onScreen(decor, "Done") && TestRooms.readable(page.findViewById(R.id.btn_right))); // the confirm, on the white page
        TestRooms.tap(page.findViewById(R.id.btn_right)); // no name yet
        assertNotNull(((EditText) page.findViewById(R.id.clan_name_edittext)).getError());

        assertTrue(TestRooms.onScreen(decor, "Upload photo")); // the picture button's word
        TestRooms.tap(page.findViewById(R.id.profile_button));
        Fragment[] menu = new Fragment[1];
        waitFor(() -> (menu[0] = page.getSupportFragmentManager().findFragmentByTag("UIDialogFragment")) != null
                && menu[0].getView() != null, "the picture menu");
        ListView options = menu[0].requireView().findViewById(R.id.listView);
        int gallery = 1; // camera, gallery
        // the row has no click of its own: a finger's tap on it reaches the list's item click, once the row is on the screen
        waitFor(() -> options.getChildAt(gallery) != null && options.getChildAt(gallery).isShown()
                && TestRooms.onScreen(options.getChildAt(gallery)), "the gallery row, on the screen");
        options.performItemClick(options.getChildAt(gallery), gallery, gallery);
        pickFromGallery(page);
        Intent cropWith = forResult(page, 300, "the crop screen");
        assertEquals(CropImageActivity.class.getName(), cropWith.getComponent().getClassName());
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropWith).setup().get();
        CropImageView picked = crop.findViewById(R.id.cropImageView);
        waitFor(() -> picked.getDrawable() instanceof BitmapDrawable && picked.getHeight() > 0, "the picture to crop");
        TestRooms.tap(crop.findViewById(R.id.btnCropConfirm));
        waitFor(crop::isFinishing, "the crop screen closed with its result");
        shadowOf(page).receiveResult(cropWith, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> ClanCreateFragment.Companion.getImageFileName() != null, "the picture uploaded"); // what confirm checks
        String uploaded = ClanCreateFragment.Companion.getImageFileName(); // a second pick, cancelled, keeps the uploaded picture
        TestRooms.tap(page.findViewById(R.id.profile_button));
        waitFor(() -> (menu[0] = page.getSupportFragmentManager().findFragmentByTag("UIDialogFragment")) != null
                && menu[0].getView() != null && menu[0].isResumed(), "the picture menu again");
        ListView options2 = menu[0].requireView().findViewById(R.id.listView);
        waitFor(() -> options2.getChildAt(gallery) != null && options2.getChildAt(gallery).isShown()
                && TestRooms.onScreen(options2.getChildAt(gallery)), "the gallery row again");
        options2.performItemClick(options2.getChildAt(gallery), gallery, gallery);
        shadowOf(page).receiveResult(forResult(page, 100, "the gallery again"), Activity.RESULT_CANCELED, null);
        assertEquals(uploaded, ClanCreateFragment.Companion.getImageFileName());

        String taken = "Taken" + System.nanoTime() % 100000; // another user's clan has this name: the failure dialog
        TestAccounts.as(rival, "POST", "api/v1/clan?dryrun=0", "{\"name\":\"" + taken + "\"}");
        ((EditText) page.findViewById(R.id.clan_name_edittext)).setText(taken);
        TestRooms.tap(page.findViewById(R.id.btn_right));
        ClanDialogFragment[] failed = new ClanDialogFragment[1];
        waitFor(() -> (failed[0] = TestRooms.fragment(page.getSupportFragmentManager(), ClanDialogFragment.class)) != null
                && failed[0].getView() != null && TestRooms.onScreen(failed[0].requireView(), "clan name already taken"), "the failure dialog");
        assertTrue(TestRooms.showing(failed[0].requireView(), "dialog clan") == null && !TestRooms.find(failed[0].requireView(), EditText.class).isShown());
        TestRooms.tap(ProfileMore.shown(failed[0].requireView(), "OK"));
        waitFor(() -> TestRooms.fragment(page.getSupportFragmentManager(), ClanDialogFragment.class) == null, "the dialog closed");

        String name = "Crew" + System.nanoTime() % 100000;
        ((EditText) page.findViewById(R.id.clan_name_edittext)).setText(name);
        TestRooms.tap(page.findViewById(R.id.btn_right));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null
                && next[0].getComponent() != null // a picker's intent, started before, may name no screen
                && next[0].getComponent().getClassName().equals(LoadFragmentActivity.class.getName()), "the invite page"); // after the picker's and crop's
        LoadFragmentActivity invite = open(next[0]);
        assertTrue(TestAccounts.as(me, "GET", "api/v1/clan?type=1", null).contains(name));

        View[] button = new View[1];
        waitFor(() -> (button[0] = rowButton(invite, fan.openID, R.id.inviteButton)) != null, "the follower's row");
        assertTrue(TestRooms.readable((android.widget.TextView) button[0])); // Invite, on its button
        TestRooms.tap(button[0]);
        waitFor(() -> TestAccounts.as(fan, "GET", "api/v1/clan?type=2", null).contains(name), "the invitation at the backend");
        waitFor(() -> TestRooms.onScreen(invite.getWindow().getDecorView(), "Cancel invite"), "the row's cancel");

        TestAccounts.signIn(fan); // the follower, on their phone: the clan list's invitations tab
        LoadFragmentActivity fanInbox = ProfileMore.inbox();
        waitFor(() -> fanInbox.findViewById(R.id.createClanButton).isShown(), "the follower's clan button");
        TestRooms.tap(fanInbox.findViewById(R.id.createClanButton));
        LoadFragmentActivity clans = open(ProfileMore.nextStarted(fanInbox, "the follower's clan list"));
        TestRooms.tap(clans.findViewById(R.id.clanListTabRequest));
        TestRooms.turned(clans.findViewById(R.id.clanListViewPager));
        TestAccounts.as(fan, "PATCH", "api/v1/users/" + fan.userID, "{\"name\":\"Ann Example\"}"); // a name besides the open ID
        waitFor(() -> (button[0] = rowButton(clans, name, R.id.root)) != null, "the invitation");
        TestRooms.tap(button[0]); // the invitation's info page: the clan's picture, Decline and Join below the list
        Intent joinWith = forResult(clans, 3, "the invitation's info page");
        LoadFragmentActivity joining = open(joinWith);
        View joinPage = joining.getWindow().getDecorView();
        waitFor(() -> { TestRooms.layOut(joining); return TestRooms.onScreen(joinPage, "Join"); }, "Join, on the screen");
        assertTrue(TestRooms.onScreen(joining.findViewById(R.id.clan_icon)) && TestRooms.onScreen(joinPage, "Decline"));
        TestRooms.tap(ProfileMore.shown(joinPage, "Join"));
        waitFor(() -> TestAccounts.as(fan, "GET", "api/v1/clan?type=1", null).contains(name), "the follower in the clan at the backend");
        waitFor(() -> { TestRooms.layOut(joining); return TestRooms.onScreen(joinPage, "Ann Example") && TestRooms.onScreen(joinPage, "Crew chat"); },
                "the follower's row by name (its avatar sized), Crew chat");
        assertTrue(TestRooms.onScreen(joining.findViewById(R.id.avatar)));
        joining.onBackPressed();
        shadowOf(clans).receiveResult(joinWith, shadowOf(joining).getResultCode(), shadowOf(joining).getResultIntent());
        waitFor(() -> { // the invitations tab, now empty, shows no invitation row (no accept button)
            TestRooms.layOut(clans);
            View accept = clans.findViewById(R.id.btn_accepted);
            return accept == null || !accept.isShown();
        }, "the empty invitations tab");

        TestAccounts.signIn(me); // the host's clan list again: the joined tab's clan opens its info page, whose member count opens the member page
        TestRooms.tap(inbox.findViewById(R.id.createClanButton));
        LoadFragmentActivity hostClans = open(ProfileMore.nextStarted(inbox, "the host's clan list"));
        TestRooms.tap(hostClans.findViewById(R.id.clanListTabJoined));
        TestRooms.turned(hostClans.findViewById(R.id.clanListViewPager));
        waitFor(() -> (button[0] = rowButton(hostClans, name, R.id.user_layout)) != null, "the host's clan");
        TestRooms.tap(button[0]);
        LoadFragmentActivity hostInfo = open(forResult(hostClans, 2, "the host's info page"));
        waitFor(() -> { TestRooms.layOut(hostInfo); return hostInfo.findViewById(R.id.clan_member_cnt) != null; }, "the member count");
        TestRooms.tap(hostInfo.findViewById(R.id.clan_member_cnt));
        LoadFragmentActivity members = open(forResult(hostInfo, 1, "the member page"));
        waitFor(() -> (button[0] = rowButton(members, fan.openID, R.id.action_button)) != null, "the follower's row");
        assertTrue("Remove".contentEquals(((android.widget.TextView) button[0]).getText()) && TestRooms.readable((android.widget.TextView) button[0]));
        assertTrue(TestRooms.onScreen(members.getWindow().getDecorView(), "Crew members") && TestRooms.readable(members.findViewById(R.id.title_button_right)));
        android.widget.TextView joinedTab = members.findViewById(R.id.joined_tab), invitingTab = members.findViewById(R.id.inviting_tab);
        assertTrue(TestRooms.readable(joinedTab) && TestRooms.readable(invitingTab) && joinedTab.getCurrentTextColor() != invitingTab.getCurrentTextColor());
        TestRooms.tap(members.findViewById(R.id.title_button_right)); // Invite: the invite page again, the follower's row reads Joined
        LoadFragmentActivity again = open(ProfileMore.nextStarted(members, "the invite page"));
        waitFor(() -> (button[0] = rowButton(again, fan.openID, R.id.inviteButton)) != null
                && "Joined".contentEquals(((android.widget.TextView) button[0]).getText()), "the follower's joined row");
        assertTrue(TestRooms.readable((android.widget.TextView) button[0]));
        androidx.viewpager.widget.ViewPager pages = again.findViewById(R.id.vpager);
        TestRooms.tap(again.findViewById(R.id.user_clans_gift_tab)); // the gift tab: the follower, a gift sender, joined
        waitFor(() -> (button[0] = rowButton(shownPage(again, pages), "Joined", R.id.inviteButton)) != null, "the gift sender's joined row");
        assertTrue(TestRooms.readable((android.widget.TextView) button[0]));
        android.widget.TextView followerTab = again.findViewById(R.id.user_clans_follower_tab), giftTab = again.findViewById(R.id.user_clans_gift_tab);
        assertTrue(TestRooms.readable(followerTab) && followerTab.getCurrentTextColor() != giftTab.getCurrentTextColor()); // the unselected tab
        TestRooms.tap(again.findViewById(R.id.user_clans_all_tab)); // the search finds the joined follower: Max, readable
        View all = shownPage(again, pages); // typed once its users show, as a person does (they replace a search answered before them)
        waitFor(() -> !all.findViewById(R.id.loadingProgressBar).isShown(), "the All page's users");
        ((EditText) all.findViewById(R.id.friend_search)).setText(fan.openID);
        waitFor(() -> (button[0] = rowButton(again, fan.openID, R.id.actionButton)) != null
                && "Max".contentEquals(((android.widget.TextView) button[0]).getText()), "the follower's search row");
        assertTrue(TestRooms.readable((android.widget.TextView) button[0]));
        TestAccounts.signIn(fan);

        TestRooms.tap(clans.findViewById(R.id.clanListTabJoined)); // the joined clan's info page, whose last row leaves it
        TestRooms.turned(clans.findViewById(R.id.clanListViewPager));
        waitFor(() -> (button[0] = rowButton(clans, name, R.id.user_layout)) != null, "the joined clan");
        TestRooms.tap(button[0]);
        Intent infoWith = forResult(clans, 2, "the clan's info page");
        LoadFragmentActivity info = open(infoWith);
        waitFor(() -> { TestRooms.layOut(info); return ProfileMore.shown(info.getWindow().getDecorView(), "Leave the crew") != null; }, "the leave row");
        TestRooms.tap((View) ProfileMore.shown(info.getWindow().getDecorView(), "Leave the crew").getParent());
        ClanDialogFragment[] leave = new ClanDialogFragment[1];
        waitFor(() -> (leave[0] = TestRooms.fragment(info.getSupportFragmentManager(), ClanDialogFragment.class)) != null
                && leave[0].getView() != null && TestRooms.onScreen(leave[0].requireView(), "Leave the crew?"), "the leave dialog");
        assertTrue(TestRooms.showing(leave[0].requireView(), "dialog clan") == null && TestRooms.onScreen(leave[0].requireView(), "Cancel"));
        TestRooms.tap(ProfileMore.shown(leave[0].requireView(), "Confirm"));
        waitFor(() -> TestRooms.onScreen(leave[0].requireView(), "You have left the crew."), "the leave's outcome");
        assertTrue(!TestAccounts.as(fan, "GET", "api/v1/clan?type=1", null).contains(name)); // out of the clan at the backend
        TestRooms.tap(ProfileMore.shown(leave[0].requireView(), "Got it"));
        waitFor(info::isFinishing, "the info page closed");
        shadowOf(clans).receiveResult(infoWith, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        waitFor(() -> rowButton(clans, name, R.id.user_layout) == null, "the clan gone from the joined tab");
    }

    /** The pager's page on the screen, once the pager has turned to it. */
    private static View shownPage(Activity page, androidx.viewpager.widget.ViewPager pages) {
        TestRooms.turned(pages);
        TestRooms.layOut(page);
        for (int i = 0; i < pages.getChildCount(); i++) if (TestRooms.onScreen(pages.getChildAt(i))) return pages.getChildAt(i);
        throw new AssertionError("no page of " + pages + " on the screen");
    }

    /** The button (of this id) of the list row that shows the text, or null. */
    private static View rowButton(Activity page, String text, int id) {
        TestRooms.layOut(page);
        return rowButton(page.getWindow().getDecorView(), text, id);
    }

    private static View rowButton(View v, String text, int id) {
        if (v.getParent() instanceof android.widget.AdapterView) {
            return ProfileMore.shown(v, text) != null ? v.findViewById(id) : null;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = rowButton(((android.view.ViewGroup) v).getChildAt(i), text, id);
            if (found != null) return found;
        }
        return null;
    }
}
