package com.ixberel.media17.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.data.GoToUserProfileData;
import com.ixberel.media17.modules.profile.adapter.HighlightButtonAdapter;
import com.ixberel.media17.modules.profile.interfaces.ProfileHighlightContract.ProfileActionButton;

import org.robolectric.Robolectric;

/**
 * Another user's profile as the app opens it (AppLogic.goToUserProfile, which a room's user card, a search result
 * or a ranking row calls), and taps on it. Tests using it run on a phone's screen
 * ({@code @Config(qualifiers = "w360dp-h740dp-xhdpi")}).
 */
public final class Profiles {

    private Profiles() {}

    /** The user's profile, opened from the signed-in user's main menu, once it shows the user. */
    public static FragmentActivity open(TestAccounts.Account user) {
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        AppLogic.getInstance().goToUserProfile(menu, new GoToUserProfileData(user.userID, GoToUserProfileData.IdType.USERID));
        FragmentActivity profile = (FragmentActivity) next(menu);
        TestAccounts.waitFor(() -> TestRooms.shows(profile, user.openID), "the profile of " + user.openID);
        return profile;
    }

    /** The screen that the activity started next (once it has: a tap may start it after a request), set up as the system would. */
    public static Activity next(Activity from) {
        Intent next = ProfileMore.nextStarted(from, "the screen after " + from.getClass().getSimpleName());
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the profile's highlight button (swiping its row along, as a person does, until the button shows; buttons that come late may stand before). */
    public static void tap(Activity profile, ProfileActionButton button) {
        String label = profile.getString(button.getNameResId());
        View[] found = {null};
        TestAccounts.waitFor(() -> {
            RecyclerView row = highlights(profile.getWindow().getDecorView());
            if (row == null) return false;
            for (int i = 0; i < row.getChildCount(); i++) {
                View b = row.getChildAt(i);
                if (b.isShown() && TestRooms.onScreen(b) && label.contentEquals(((TextView) b).getText())) {
                    found[0] = b;
                    return true;
                }
            }
            if (row.canScrollHorizontally(1)) row.scrollBy(row.getWidth() / 2 + 1, 0); else row.scrollToPosition(0);
            return false;
        }, "the profile's " + label + " button");
        TestRooms.tap(found[0]);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static RecyclerView highlights(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HighlightButtonAdapter) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = highlights(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
