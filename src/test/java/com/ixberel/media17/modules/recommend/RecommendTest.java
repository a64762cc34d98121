/*
 * Exercises the explore page's recommendation views under Robolectric. Each test prepares
 * accounts, follows and operator settings through the backend before opening the main menu.
 * Explore shows only after the config's explore tabs reach the app's local store, so every test
 * waits for EXPLORE_TABS to contain theme before tapping the menu item. The tests find views by
 * text or by adapter type, poll with waitFor because list contents and backend writes arrive
 * asynchronously, and check results both on screen and through backend GETs. The touch helper
 * drives gestures through the decor view, the row helper searches and scrolls the hot users' list,
 * and the After method clears the operator settings the tests change.
 */
package com.ixberel.media17.modules.recommend;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.LiveStreamActivity;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.follow.ProfileFollowActivity;
import com.ixberel.media17.modules.followcore.ui.FollowView;
import com.ixberel.media17.modules.recommend.activity.RecommendLabelUserActivity;
import com.ixberel.media17.modules.recommend.adapter.SearchHotUserAdapter;
import com.ixberel.media17.modules.streamerpicker.ui.StreamerPickerActivity;
import com.ixberel.media17.modules.streamerpicker.ui.utils.SuggestStreamerConfig;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Job 21 (JOBS-MAP §2): recommendations - with explore tabs in the config, the main menu's EXPLORE opens the explore
 * page, whose tab (RecommendFragment) lists the hot users; one live now is marked live, and a tap on it opens the
 * stream it is on; a label's row there (the operator's label with four users, its name readable on its colour) follows, with a user's follow button,
 * that user, and opens, with its more button, the label's page listing its users. The streamer picker: with server feature 88 and the config's suggestion avatars, the explore page's
 * suggestion banner opens it on its categories, whose Next does nothing before one is picked; after a category and
 * Next, cards swiped right follow their streamers (the others are swiped left), which the stand-in keeps once the
 * title bar's follow opens the following list.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class RecommendTest {

    /**
     * Runs after every test, passed or failed. It removes the clip, label and category suggestion
     * settings and turns feature 88 off, so a later test does not see explore tabs or the picker
     * banner left by an earlier one.
     */
    @After
    public void noExploreTabs() {
        TestAccounts.operator("DELETE", "admin/clip", null);
        TestAccounts.operator("DELETE", "admin/label", null);
        TestAccounts.operator("DELETE", "admin/categoriesSuggestion", null);
        TestAccounts.operator("PUT", "admin/features", "{\"88\":0}");
    }

    @Test
    public void suggestionBannerOpensThePickerWhoseRightSwipesFollow() {
        StartApp.online(RuntimeEnvironment.getApplication());
        // Each of the three sign-ins follows both new accounts with the token it leaves in
        // BackendCalls, so both accounts have followers by the time the picker asks for
        // suggestions.
        TestAccounts.Account first = TestAccounts.signUp(), second = TestAccounts.signUp();
        for (int i = 0; i < 3; i++) {
            TestAccounts.signIn();
            BackendCalls.call("POST", "api/v1/follow/users/" + first.userID, "{}", BackendCalls.token());
            BackendCalls.call("POST", "api/v1/follow/users/" + second.userID, "{}", BackendCalls.token());
        }
        TestAccounts.operator("PUT", "admin/clip", "{\"exploreTabs\":[\"theme\"]}");
        TestAccounts.operator("PUT", "admin/features", "{\"88\":1}");
        // Two categories and a two-entry avatar list are set. The list having entries is what the
        // config wait below checks, so the avatar list must stay non-empty.
        TestAccounts.operator("PUT", "admin/categoriesSuggestion", "{\"categories\":[{\"id\":\"music\",\"key\":{\"key\":\"Music\"},"
                + "\"url\":\"\"},{\"id\":\"games\",\"key\":{\"key\":\"Games\"},\"url\":\"\"}],\"categoriesUpdatedAt\":1700000000,"
                + "\"avatarList\":[\"\",\"\"]}");
        TestAccounts.Account me = TestAccounts.signIn();

        Activity menu = TestRooms.openMenu();
        // the config's picker section (only this test sets it) comes in the same answer as its explore tabs and features
        waitFor(() -> !SuggestStreamerConfig.getInstance().getCategories().getAvatarList().isEmpty(), "the config's picker section");
        // The features and the explore tabs are each waited for as well, so the explore page opens
        // only after all three config parts have been applied.
        TestAccounts.waitForConfigFeatures();
        waitFor(() -> DatabaseLogic.getSharedInstance().getAppValue("EXPLORE_TABS", "").contains("theme"), "the config's explore tabs");
        TestRooms.tapMenu(menu, R.id.view_main_menu_explore);
        // The banner must be both inflated and on screen before it is tapped.
        waitFor(() -> menu.findViewById(R.id.new_suggest_streamer_banner) != null
                && TestRooms.onScreen(menu.findViewById(R.id.new_suggest_streamer_banner)), "the suggestion banner");
        TestRooms.tap(ProfileMore.shown(menu.findViewById(R.id.new_suggest_streamer_banner), "Find streamers to follow")); // what it opens
        // nextStarted returns the intent the menu recorded. The picker is built from it, and the
        // controller is kept so the activity can later be paused and stopped.
        Intent opened = ProfileMore.nextStarted(menu, "the streamer picker");
        assertEquals(StreamerPickerActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<StreamerPickerActivity> controller = Robolectric.buildActivity(StreamerPickerActivity.class, opened).setup();
        Activity picker = controller.get();
        waitFor(() -> ProfileMore.shown(picker.getWindow().getDecorView(), "Music") != null, "the categories");
        View next = picker.findViewById(R.id.confirm_button_0f4b);
        // A dx of 0 makes touch a plain tap. With no category chosen, Next stays disabled and the
        // categories stay shown.
        touch(picker, next, 0);
        assertFalse(next.isEnabled());
        assertTrue(ProfileMore.shown(picker.getWindow().getDecorView(), "Music") != null);

        // Choosing Music enables Next, and tapping Next moves the picker on to the card stack.
        touch(picker, ProfileMore.shown(picker.getWindow().getDecorView(), "Music"), 0);
        assertTrue(next.isEnabled());
        touch(picker, next, 0);
        // A one-element array lets the polling lambda hand the found stack back to the test.
        CardStackView[] stack = {null};
        waitFor(() -> (stack[0] = TestRooms.find(picker, CardStackView.class)) != null && stack[0].getAdapter().getItemCount() > 0,
                "the suggested streamers' cards");
        // Set.of is immutable, so it is copied into a HashSet, because names are removed as their
        // cards are swiped.
        Set<String> toFollow = new java.util.HashSet<>(Set.of(first.openID, second.openID));
        // Stops at the end of the adapter's cards or once both wanted streamers have been swiped,
        // whichever comes first.
        for (int i = 0; i < stack[0].getAdapter().getItemCount() && !toFollow.isEmpty(); i++) {
            RecyclerView.ViewHolder[] top = {null};
            // Waits until no layout is pending and the card at the layout manager's top position
            // has a view holder, since each swipe lays the stack out again.
            waitFor(() -> !stack[0].isLayoutRequested() && (top[0] = stack[0].findViewHolderForAdapterPosition(
                    ((CardStackLayoutManager) stack[0].getLayoutManager()).getTopPosition())) != null, "the top card");
            String name = ((TextView) top[0].itemView.findViewById(R.id.streamer_picker_name)).getText().toString();
            // A card whose name is still wanted is swiped right by four fifths of the stack's
            // width, and any other card is swiped left by the same distance; for a 720 pixel stack
            // that is +576 or -576 pixels. The remove call both picks the direction and marks the
            // name as done.
            touch(picker, stack[0], (toFollow.remove(name) ? 1 : -1) * stack[0].getWidth() * 4 / 5);
        }
        // Fails with the wanted names that never came up as a top card.
        assertTrue("not among the cards: " + toFollow, toFollow.isEmpty());
        TestRooms.tap(ProfileMore.shown(picker.findViewById(R.id.title_bar_0e33), picker.getString(R.string.follow)));
        assertEquals(ProfileFollowActivity.class.getName(), ProfileMore.nextStarted(picker, "the following list").getComponent().getClassName());
        // The picker is paused and stopped before the backend's followees are polled.
        controller.pause().stop();
        // Both accounts must appear among the user's followees, so the GET is repeated until they
        // do.
        waitFor(() -> {
            String followees = TestAccounts.as(me, "GET", "api/v1/follow/users/" + me.userID + "/followees", null);
            return followees.contains(first.userID) && followees.contains(second.userID);
        }, "the picked streamers followed");
    }

    /** A finger put on the view's middle, moved sideways by dx pixels, held still and lifted (dx 0: a tap). */
    private static void touch(Activity screen, View v, int dx) {
        // Window coordinates match what the decor view's dispatchTouchEvent expects, so the
        // gesture lands on the view's centre.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Every event time counts from this uptime, giving the sequence one down time and rising
        // event times.
        long down = SystemClock.uptimeMillis();
        View decor = screen.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, fifty milliseconds apart, each add a tenth of dx. With dx 576 the finger is
        // at x+57.6, then x+115.2, and so on up to x+576 at 500 ms.
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        // A last move at the same spot 500 ms after the tenth one holds the finger still, and the
        // finger lifts 100 ms later.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Idling the main looper runs what the gesture posted, such as the click a view performs
        // after ACTION_UP, before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exploresHotUsersMarkTheLiveOneWhoseTapOpensTheStream() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account live = TestAccounts.signIn();
        // Starts a stream with the token of the account just signed in. The returned id is later
        // expected in the stream screen's extras.
        String liveId = BackendCalls.goLive(BackendCalls.token(), "recommended");
        TestAccounts.Account idle = TestAccounts.signUp();
        // Two further sign-ins follow both the live account and the idle one.
        for (int i = 0; i < 2; i++) {
            TestAccounts.signIn();
            BackendCalls.call("POST", "api/v1/follow/users/" + live.userID, "{}", BackendCalls.token());
            BackendCalls.call("POST", "api/v1/follow/users/" + idle.userID, "{}", BackendCalls.token());
        }
        TestAccounts.operator("PUT", "admin/clip", "{\"canCreate\":1,\"captionLengthChar\":100,\"maxDurationSec\":60,"
                + "\"minDurationSec\":3,\"maxSizeMB\":50,\"exploreTabs\":[\"theme\"]}");
        TestAccounts.signIn();

        Activity menu = TestRooms.openMenu();
        TestAccounts.waitFor(() -> DatabaseLogic.getSharedInstance().getAppValue("EXPLORE_TABS", "").contains("theme"), "the config's explore tabs");
        TestRooms.tapMenu(menu, R.id.view_main_menu_explore);
        // One-element holder so the polling lambdas can return the matching row.
        SearchHotUserAdapter.UserViewHolder[] row = new SearchHotUserAdapter.UserViewHolder[1];
        // row scrolls the list between polls, so each user is found even when starting off screen.
        // The idle user's live button must be disabled.
        TestAccounts.waitFor(() -> (row[0] = row(menu.getWindow().getDecorView(), idle.openID)) != null, "the idle hot user");
        assertFalse(row[0].getLiveButton().isEnabled());
        TestAccounts.waitFor(() -> (row[0] = row(menu.getWindow().getDecorView(), live.openID)) != null, "the live hot user");
        assertTrue(row[0].getLiveButton().isEnabled());
        // Tapping the live user's row records a start of the stream screen instead of launching
        // it.
        TestRooms.tap(row[0].itemView);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LiveStreamActivity.class.getName(), next.getComponent().getClassName());
        // The extras bundle as text must contain the stream id. The failure message shows the live
        // model extra.
        assertTrue(String.valueOf(next.getExtras().get("BUNDLE_LIVE_GO_TO_LIVE_MODEL")), String.valueOf(next.getExtras()).contains(liveId));
    }

    @Test
    public void aLabelsMoreButtonOpensThePageOfItsUsers() {
        StartApp.online(RuntimeEnvironment.getApplication());
        List<String> names = new ArrayList<>(), ids = new ArrayList<>();
        for (int i = 0; i < 4; i++) { // a label's row shows from four users on
            TestAccounts.Account singer = TestAccounts.signUp();
            names.add(singer.openID);
            // Each id is wrapped in quotes so that the list's toString is a JSON array; ids u1 and
            // u2 print as ["u1", "u2"].
            ids.add("\"" + singer.userID + "\"");
        }
        // The label and its users are created first, then the label config gives it a display
        // name, and only then are the explore tabs turned on.
        TestAccounts.operator("POST", "admin/labels", "{\"labelID\":\"singers\",\"userIDs\":" + ids + "}");
        TestAccounts.operator("PUT", "admin/label", "{\"label\":[{\"id\":\"singers\",\"displaylabel\":\"Singers\",\"type\":1}]}");
        TestAccounts.operator("PUT", "admin/clip", "{\"exploreTabs\":[\"theme\"]}");
        TestAccounts.Account me = TestAccounts.signIn();

        Activity menu = TestRooms.openMenu();
        waitFor(() -> DatabaseLogic.getSharedInstance().getAppValue("EXPLORE_TABS", "").contains("theme"), "the config's explore tabs");
        TestRooms.tapMenu(menu, R.id.view_main_menu_explore);
        View[] more = new View[1];
        FollowView[] follow = new FollowView[1];
        waitFor(() -> {
            View row = ProfileMore.shown(menu.getWindow().getDecorView(), "Singers"); // up to the row that holds its users
            while (row != null && row.findViewById(R.id.rv_users) == null) row = row.getParent() instanceof View ? (View) row.getParent() : null;
            // The loop above climbs from the Singers text to the first ancestor holding the users
            // list. The more and follow buttons are looked up in that row, or are null if no such
            // ancestor exists.
            more[0] = row == null ? null : row.findViewById(R.id.fl_more);
            follow[0] = row == null ? null : row.findViewById(R.id.follow_view);
            // The wait also needs the more button shown and the follow button still reading
            // Follow, so the tap below starts a follow instead of undoing one.
            return more[0] != null && more[0].isShown() && follow[0] != null && "Follow".contentEquals(follow[0].getText());
        }, "the label's row, its first user's follow button");
        assertTrue(TestRooms.readable(ProfileMore.shown(menu.getWindow().getDecorView(), "Singers"))); // the label's name on its colour
        TestRooms.tap(follow[0]);
        // The followed user's id is read from the follow view itself and must appear among the
        // user's followees at the backend.
        waitFor(() -> TestAccounts.as(me, "GET", "api/v1/follow/users/" + me.userID + "/followees", null)
                .contains(follow[0].getUserId()), "the row's first user followed at the stand-in");
        TestRooms.tap(more[0]);
        // TestRooms.next turns the intent that the more tap started into the label page activity.
        Activity page = TestRooms.next(menu);
        assertEquals(RecommendLabelUserActivity.class, page.getClass());
        // Each of the four users' open IDs must be shown on the page.
        for (String name : names) waitFor(() -> TestRooms.shows(page, name), "the label's user " + name);
        View title = TestRooms.showing(page.getWindow().getDecorView(), "Singers"); // in the bar with the back button, above the list
        // The title must be on screen and must end at or above the top of the users list.
        assertTrue(TestRooms.onScreen(title) && title.getBottom() <= page.findViewById(R.id.labelUserRecyclerView).getTop());
    }

    /** The shown row of the user with this open ID in the hot users' list, or null (the list scrolled on). */
    private static SearchHotUserAdapter.UserViewHolder row(View v, String openID) {
        // Only a shown list backed by SearchHotUserAdapter is searched here; any other view is
        // recursed into further down.
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() instanceof SearchHotUserAdapter) {
            RecyclerView list = (RecyclerView) v;
            // Only attached child rows are checked, and a match must be shown and carry exactly
            // this open ID.
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
                if (h instanceof SearchHotUserAdapter.UserViewHolder && h.itemView.isShown()
                        && openID.contentEquals(((SearchHotUserAdapter.UserViewHolder) h).getOpenIdText().getText())) {
                    return (SearchHotUserAdapter.UserViewHolder) h;
                }
            }
            // If the user is not among them, the list scrolls down by half its height, at least
            // one pixel (500 for a 1000 pixel list), or back to the start once it cannot scroll
            // further. The method then returns null so the caller's next poll looks again.
            if (list.canScrollVertically(1)) list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            else list.scrollToPosition(0);
            return null;
        }
        // Depth-first search through child views that returns the first match found.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SearchHotUserAdapter.UserViewHolder found = row(((ViewGroup) v).getChildAt(i), openID);
            if (found != null) return found;
        }
        return null;
    }
}
