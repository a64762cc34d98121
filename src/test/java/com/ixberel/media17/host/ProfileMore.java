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
        menu.selectTab(MainMenuView.MainMenuViewType.PROFILE);
        TestAccounts.waitFor(() -> {
            View more = menu.findViewById(R.id.iv_more);
            return more != null && more.isShown();
        }, "the profile's more button");
        menu.findViewById(R.id.iv_more).performClick();
        TestAccounts.waitFor(() -> list(menu).getChildCount() > 0, "the profile's more list");
        return menu;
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
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivity();
    }
}
