package com.ixberel.media17.fragment;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.view.menu.MainMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 55 (JOBS-MAP §2): own profile - the main menu's PROFILE tab opens SelfProfileFragment, which shows
 * the signed-in user's profile (its UserProfileFragment child, loaded from the backend) with the user's name.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // a phone's screen: the profile list lays its header out
public class OwnProfileTest {

    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                && v.getVisibility() == View.VISIBLE) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void profileTabShowsTheSignedInUsersName() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        MenuActivity_V2 menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();

        menu.selectTab(MainMenuView.MainMenuViewType.PROFILE);
        View decor = menu.getWindow().getDecorView();
        // the sign-up gave the user its open ID as name
        TestAccounts.waitFor(() -> withText(decor, me.openID) != null, "the profile showing the user's name");

        SelfProfileFragment tab = null;
        for (androidx.fragment.app.Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelfProfileFragment) tab = (SelfProfileFragment) f;
        }
        assertNotNull(tab);
        assertNotNull(withText(tab.requireView(), me.openID));
    }
}
