package com.ixberel.media17.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.adapter.ProfileMoreListAdapter;
import com.ixberel.media17.fragment.SelfProfileFragment;
import com.ixberel.media17.view.menu.MainMenuView;

import org.robolectric.Robolectric;

/**
 * The way a person reaches the own profile's "more" list: the main menu's PROFILE tab, then the profile's
 * more button; {@link #tap} taps one of the list's rows and hands back the screen that the tap started.
 * Tests using it run on a phone's screen ({@code @Config(qualifiers = "w360dp-h740dp-xhdpi")}), so the
 * profile and the list are laid out.
 */
public final class ProfileMore {

    private ProfileMore() {}

    /** The main menu of the signed-in user, with the PROFILE tab's "more" list shown. */
    public static MenuActivity_V2 open() {
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        TestAccounts.waitForConfigFeatures(); // the more list is built once, with the features the app holds then
        menu.selectTab(MainMenuView.MainMenuViewType.PROFILE);
        TestAccounts.waitFor(() -> {
            View more = menu.findViewById(R.id.iv_more);
            return more != null && more.isShown();
        }, "the profile's more button");
        TestRooms.tap(menu.findViewById(R.id.iv_more));
        TestAccounts.waitFor(() -> list(menu).getChildCount() > 0, "the profile's more list");
        return menu;
    }

    /** The shown text view of the screen below root that holds exactly this text, or null. */
    public static android.widget.TextView shown(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())
                && root.isShown()) return (android.widget.TextView) root;
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            android.widget.TextView found = shown(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The next screen that the activity starts, once it has started one. */
    public static Intent nextStarted(android.app.Activity from, String what) {
        Intent[] next = new Intent[1];
        TestAccounts.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, what);
        return next[0];
    }

    /**
     * A follower's profile as a person opens it: the own profile's follower count opens the follower list, where
     * a tap on the follower's open ID opens their profile (which has shown their open ID).
     */
    public static com.ixberel.media17.activity.LoadFragmentActivity followerProfile(TestAccounts.Account fan) {
        com.ixberel.media17.activity.LoadFragmentActivity profile = followerTapped(fan);
        TestAccounts.waitFor(() -> shown(profile.getWindow().getDecorView(), fan.openID) != null, "the follower's profile");
        return profile;
    }

    /** The screen that a tap on the follower in the own profile's follower list opens (a TV show host's: their program's). */
    public static com.ixberel.media17.activity.LoadFragmentActivity followerTapped(TestAccounts.Account fan) {
        android.app.Activity followers = followers(fan);
        TestRooms.tap(shown(followers.getWindow().getDecorView(), fan.openID));
        return Robolectric.buildActivity(
                com.ixberel.media17.activity.LoadFragmentActivity.class, nextStarted(followers, "the follower's profile")).setup().get();
    }

    /** The own profile's follower list (its follower count tapped), once it shows the (one) follower. */
    public static android.app.Activity followers(TestAccounts.Account fan) {
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        menu.selectTab(MainMenuView.MainMenuViewType.PROFILE);
        TestAccounts.waitFor(() -> menu.findViewById(R.id.id_7f090749) != null
                && "1".equals(((android.widget.TextView) menu.findViewById(R.id.id_7f090749)).getText().toString()), "one follower");
        TestRooms.tap(menu.findViewById(R.id.id_7f090747));
        android.app.Activity followers = Robolectric.buildActivity(
                com.ixberel.media17.modules.follow.ProfileFollowActivity.class, nextStarted(menu, "the follower list")).setup().get();
        TestAccounts.waitFor(() -> shown(followers.getWindow().getDecorView(), fan.openID) != null, "the follower");
        return followers;
    }

    /** The notifications screen as HOME's bell opens it, for the signed-in user. */
    public static com.ixberel.media17.activity.LoadFragmentActivity inbox() {
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        TestAccounts.waitFor(() -> {
            View bell = menu.findViewById(R.id.action_button_09dc);
            return bell != null && bell.isShown();
        }, "HOME's notification bell");
        TestRooms.tap(menu.findViewById(R.id.action_button_09dc));
        return Robolectric.buildActivity(com.ixberel.media17.activity.LoadFragmentActivity.class,
                nextStarted(menu, "the notifications screen")).setup().get();
    }

    /** The shown "more" list. */
    public static RecyclerView list(MenuActivity_V2 menu) {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelfProfileFragment && f.getView() != null) {
                View root = f.getView();
                for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                    View child = ((android.view.ViewGroup) root).getChildAt(i);
                    if (child instanceof RecyclerView && child.isShown()) return (RecyclerView) child;
                }
            }
        }
        throw new AssertionError("no more list shown");
    }

    /** Whether the list holds the row now. */
    public static boolean has(MenuActivity_V2 menu, ProfileMoreListAdapter.MoreItem item) {
        return ((ProfileMoreListAdapter) list(menu).getAdapter()).getItems().contains(item);
    }

    /** Taps the row (expanding the list first when it sits behind "show more"); the screen started, or null. */
    public static Intent tap(MenuActivity_V2 menu, ProfileMoreListAdapter.MoreItem item) {
        if (!has(menu, item) && item != ProfileMoreListAdapter.MoreItem.SHOW_MORE) {
            tap(menu, ProfileMoreListAdapter.MoreItem.SHOW_MORE);
        }
        RecyclerView list = list(menu);
        int position = ((ProfileMoreListAdapter) list.getAdapter()).getItems().indexOf(item);
        if (position < 0) throw new AssertionError(item + " is not in the profile's more list");
        list.scrollToPosition(position);
        TestAccounts.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, "the row " + item);
        tapScrolled(list.findViewHolderForAdapterPosition(position).itemView);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivity();
    }

    /** A person's tap on a control inside something that scrolls: scrolled to until it is on the screen, then tapped. */
    public static void tapScrolled(View control) {
        TestAccounts.waitFor(() -> {
            control.requestRectangleOnScreen(new android.graphics.Rect(0, 0, control.getWidth(), control.getHeight()), true);
            return TestRooms.onScreen(control);
        }, "the control, scrolled to");
        TestRooms.tap(control);
    }
}
