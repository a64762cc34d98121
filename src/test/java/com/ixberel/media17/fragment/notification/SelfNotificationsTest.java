package com.ixberel.media17.fragment.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixberel.media17.CameraActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.GalleryActivity;
import com.ixberel.media17.activity.LoadFragmentActivity;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 59 (notifications inbox): HOME's bell opens the notifications screen; its personal tab shows the
 * "follow" notifications from two users who have just followed the signed-in user (and not the empty list's picture),
 * and a third one's once the list is pulled down;
 * its messages tab's category opens the operator's system message.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the menu and the inbox are laid out
public class SelfNotificationsTest {

    @Test
    public void newFollowerIsNotified() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account follower = TestAccounts.signUp(), another = TestAccounts.signUp();
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(follower, "POST", "api/v1/follow/users/" + me.userID, "{}");
        TestAccounts.as(another, "POST", "api/v1/follow/users/" + me.userID, "{}");

        LoadFragmentActivity inbox = ProfileMore.inbox();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) inbox.findViewById(R.id.tabs)).getChildAt(0);
        TestRooms.tap(tabs.getChildAt(1)); // the personal tab, after the messages
        TestAccounts.waitFor(() -> TestRooms.shows(inbox, follower.openID) && TestRooms.shows(inbox, another.openID),
                "the two follow notifications");
        TestAccounts.waitFor(() -> TestRooms.shows(inbox, "@" + follower.openID + " followed you"), "the notice's words");
        assertFalse(inbox.findViewById(R.id.img_empty).isShown()); // the empty list's picture, not over the notices

        TestAccounts.Account third = TestAccounts.signUp();
        TestAccounts.as(third, "POST", "api/v1/follow/users/" + me.userID, "{}");
        TestRooms.turned(inbox.findViewById(R.id.view_pager)); // to the personal page
        pullDown(inbox, inbox.findViewById(R.id.srl_notification));
        TestAccounts.waitFor(() -> TestRooms.shows(inbox, "@" + third.openID + " followed you"), "the notice of a follower after the pull");
    }

    /** A person's finger drawn down the list from its top and let go, as the pull to refresh is done. */
    private static void pullDown(Activity activity, View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 20;
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y + 60, y + 400, y + 400};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 50 * i, actions[i], x, ys[i], 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Job 59 (empty inbox): the personal tab's "Add a post" opens a popup whose rows say what they open, readable;
     * its Post opens the camera and (with the server's CLIPS feature) its Clip the gallery. */
    @Test
    public void addAPostOffersItsRowsInWords() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"4\":1}"); // the server's CLIPS feature: the popup's Clip
        try {
            TestAccounts.signIn();
            LoadFragmentActivity inbox = ProfileMore.inbox();
            TestAccounts.waitForConfigFeatures();
            TestRooms.tap(((ViewGroup) ((ViewGroup) inbox.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1));
            TestRooms.turned(inbox.findViewById(R.id.view_pager)); // to the personal page
            TestAccounts.waitFor(() -> TestRooms.onScreen(inbox.getWindow().getDecorView(), "Add a post"), "the empty list's Add a post");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO);
            for (String row : new String[] {"Post", "Clip"}) {
                TestRooms.tap(ProfileMore.shown(inbox.getWindow().getDecorView(), "Add a post"));
                View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                for (String each : new String[] {"Post", "Clip", "Live"}) {
                    TestAccounts.waitFor(() -> TestRooms.onScreen(popup, each) && TestRooms.readable(ProfileMore.shown(popup, each)), "the popup's readable " + each);
                }
                TestRooms.tap((View) ProfileMore.shown(popup, row).getParent()); // its row
                assertEquals((row.equals("Post") ? CameraActivity.class : GalleryActivity.class).getName(),
                        ProfileMore.nextStarted(inbox, "the screen of " + row).getComponent().getClassName());
            }
        } finally {
            TestAccounts.operator("PUT", "admin/features", "{\"4\":0}"); // as the other tests find it
        }
    }

    /** Job 59 (system messages): the operator's two messages show on their category's page, opened from the messages tab. */
    @Test
    public void systemMessageShowsOnItsCategoryPage() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("POST", "admin/butler/categories", "{\"id\":1,\"title\":\"Official news\"}");
        TestAccounts.Account me = TestAccounts.signIn();
        String text = "Welcome aboard " + me.openID, earlier = "Earlier news for " + me.openID;
        for (String t : new String[] {earlier, text}) {
            TestAccounts.operator("POST", "admin/butler/messages", "{\"userID\":\"" + me.userID + "\",\"category\":1,\"type\":0,\"text\":\"" + t + "\"}");
        }

        LoadFragmentActivity inbox = ProfileMore.inbox();
        View[] row = {null};
        TestAccounts.waitFor(() -> (row[0] = ProfileMore.shown(inbox.getWindow().getDecorView(), "Official news")) != null, "the category");
        assertFalse(inbox.findViewById(R.id.emptyView).isShown()); // the empty list's picture, not over the categories
        while (!row[0].hasOnClickListeners()) row[0] = (View) row[0].getParent(); // the category's row
        TestRooms.tap(row[0]);
        Activity page = TestRooms.next(inbox);
        View decor = page.getWindow().getDecorView(); // both messages on the screen, below the title bar
        TestAccounts.waitFor(() -> TestRooms.onScreen(decor, text) && TestRooms.onScreen(decor, earlier), "the messages on the category's page");
    }
}
