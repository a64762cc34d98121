package com.ixberel.media17.modules.newfeedv2.viewmodel;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 20 (JOBS-MAP §2): news feed - the main menu's NEWS tab (FeedFragment) lists the post of a followed user,
 * not that of a user not followed; the like button of its row likes it at the backend.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class NewsFeedTest {

    /** A photo post of that user, published from that user's device (gateway publishPost). */
    private static void publish(TestAccounts.Account author, String caption) {
        TestAccounts.as(author, "POST", "apiGateWay", "{\"action\":\"publishPost\",\"caption\":\"" + caption
                + "\",\"picture\":\"photo.jpg\",\"type\":\"image\"}");
    }

    /** The list row (a child of a RecyclerView) that shows this text, or null. */
    private static View rowShowing(View v, String text) {
        if (v.getParent() instanceof RecyclerView && withText(v, text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = rowShowing(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (withText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void newsTabListsTheFollowedUsersPostAndLikesIt() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account author = TestAccounts.signUp();
        String caption = "sunset at the pier " + UUID.randomUUID();
        publish(author, caption);
        TestAccounts.Account other = TestAccounts.signUp();
        String notFollowed = "not followed " + UUID.randomUUID();
        publish(other, notFollowed);
        TestAccounts.signIn();
        String token = BackendCalls.token();
        BackendCalls.call("POST", "api/v1/follow/users/" + author.userID, "{}", token);

        Activity menu = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        menu.findViewById(R.id.view_main_menu_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestRooms.layOut(menu); // the feed's list takes its answer
        View[] row = {null};
        TestAccounts.waitFor(() -> (row[0] = rowShowing(menu.getWindow().getDecorView(), caption)) != null, "the post on NEWS");
        assertFalse(TestRooms.shows(menu, notFollowed));

        row[0].findViewById(R.id.feed_like).performClick();
        TestAccounts.waitFor(() -> {
            JsonObject post = BackendCalls.call("GET", "api/v1/post/" + author.userID, null, token)
                    .getAsJsonObject().getAsJsonArray("posts").get(0).getAsJsonObject();
            return post.get("likeCount").getAsInt() == 1;
        }, "the like at the backend");
    }
}
