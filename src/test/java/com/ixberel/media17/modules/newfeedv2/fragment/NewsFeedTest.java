package com.ixberel.media17.modules.newfeedv2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment;
import com.ixberel.media17.modules.likes.activity.LikesActivity;
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.FeedAdapter;
import com.ixberel.media17.view.CommentEditTextView;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 20 (JOBS-MAP §2): news feed - the main menu's NEWS lists the posts of the users followed (not those of
 * others), each under its author's name and time, its More opening its options; a post's like button likes it at the
 * backend, its More's report row the reasons, the first of which reports the post at the backend, and its comment
 * button opens the post's comments, where a comment typed and sent shows and is kept at the backend; the liked post
 * opens from the profile's likes, where its header's follow follows the author and then reads "Following", and a second
 * tap unfollows. The author's More edits the post (the edit screen's publish) and deletes it; staff's hides and promotes
 * a followed user's post: each kept at the backend and shown.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class NewsFeedTest {

    private static String publish(TestAccounts.Account author) {
        String caption = "post " + UUID.randomUUID();
        TestAccounts.as(author, "POST", "apiGateWay", "{\"action\":\"publishPost\",\"caption\":\"" + caption
                + "\",\"picture\":\"photo.jpg\",\"type\":\"image\"}");
        return caption;
    }

    @Test
    public void newsListsTheFollowedUsersPostsAndLikesOne() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account author = TestAccounts.signUp();
        String caption = publish(author);
        String other = publish(TestAccounts.signUp());
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(me, "POST", "api/v1/follow/users/" + author.userID, "{}");

        Activity menu = TestRooms.openMenu();
        TestRooms.tapMenu(menu, R.id.view_main_menu_news);
        TestAccounts.waitFor(() -> TestRooms.shows(menu, caption), "the followed user's post in NEWS");
        assertFalse(TestRooms.shows(menu, other));
        // the post's header above its picture: who posted it and when, and its more button that opens the post's options
        View post0 = feed(menu.getWindow().getDecorView()).getChildAt(0);
        assertTrue(TestRooms.onScreen(post0, author.openID) && TestRooms.onScreen(post0.findViewById(R.id.feed_time)));
        TestRooms.tap(post0.findViewById(R.id.feed_more));
        FragmentManager dialogs = ((FragmentActivity) menu).getSupportFragmentManager();
        ReportDialogFragment[] options = new ReportDialogFragment[2];
        TestAccounts.waitFor(() -> (options[0] = TestRooms.fragment(dialogs, ReportDialogFragment.class)) != null
                && options[0].getView() != null, "the post's options");
        assertTrue(TestRooms.onScreen(options[0].requireView(), "Unlike"));
        assertTrue(TestRooms.readable(ProfileMore.shown(options[0].requireView(), "Unlike"))
                && TestRooms.readable(ProfileMore.shown(options[0].requireView(), "Report post"))); // on the dialog's white
        // its report row opens the reasons, and the first reason reports the post at the stand-in
        TestRooms.tap(ProfileMore.shown(options[0].requireView(), "Report post"));
        TestAccounts.waitFor(() -> (options[1] = TestRooms.fragment(dialogs, ReportDialogFragment.class)) != null
                && options[1] != options[0] && options[1].getView() != null, "the report's reasons");
        TestRooms.tap(ProfileMore.shown(options[1].requireView(), "Spam"));
        JsonArray[] reports = new JsonArray[1];
        TestAccounts.waitFor(() -> (reports[0] = TestRooms.call("GET", "admin/reports?reportedUserID=" + author.userID, null, null)
                .getAsJsonArray()).size() == 1, "the post's report at the stand-in");
        JsonObject report = reports[0].get(0).getAsJsonObject();
        assertEquals("Spam", report.get("reason").getAsString());
        assertEquals(TestRooms.call("GET", "api/v1/post/" + author.userID, null, null).getAsJsonObject().getAsJsonArray("posts")
                .get(0).getAsJsonObject().get("postID").getAsString(), report.get("postID").getAsString());

        View[] like = new View[1];
        TestAccounts.waitFor(() -> (like[0] = likeButton(menu)) != null && like[0].isShown(), "the post's like button");
        TestRooms.tap(like[0]);
        TestAccounts.waitFor(() -> TestRooms.call("GET", "api/v1/post/" + author.userID, null, null).getAsJsonObject()
                .getAsJsonArray("posts").get(0).getAsJsonObject().get("likeCount").getAsInt() == 1, "the like at the stand-in");

        Throwable[] thrown = new Throwable[1]; // none yet is no crash: a phone dies of what reaches the main looper
        Thread.UncaughtExceptionHandler was = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        TestRooms.tap(feed(menu.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.feed_comment));
        Activity comments = TestRooms.next(menu);
        CommentEditTextView bar = comments.findViewById(R.id.commentEditTextView);
        TestAccounts.waitFor(bar::isShown, "the comment bar");
        EditText text = bar.findViewById(R.id.edit_text_send);
        assertEquals("Type a comment", String.valueOf(text.getHint()));
        TestRooms.tap(text);
        text.setText("nice photo");
        TestRooms.tap(bar.findViewById(R.id.button_send_message));
        TestAccounts.waitFor(() -> TestRooms.call("GET", "api/v1/post/" + author.userID, null, null).getAsJsonObject()
                .getAsJsonArray("posts").get(0).getAsJsonObject().get("commentCount").getAsInt() == 1, "the comment at the stand-in");
        TestAccounts.waitFor(() -> TestRooms.shows(comments, "nice photo"), "the comment in the post's comments");
        Thread.currentThread().setUncaughtExceptionHandler(was);
        assertNull(thrown[0]);
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        assertTrue(TestRooms.onScreen(list.getChildAt(0))); // above the comment bar, on the screen
        View row = list.getChildAt(0); // a row takes its content's height: several comments fit in view
        assertTrue(TestRooms.onScreen(row.findViewById(R.id.option_replay)) && TestRooms.onScreen(row.findViewById(R.id.option_delete))
                && row.getHeight() * 3 <= list.getHeight());

        // the feed's post has no tap that opens it: the liked post opens from the profile's likes
        TestAccounts.as(me, "DELETE", "api/v1/follow/users/" + author.userID, null);
        MenuActivity_V2 profile = ProfileMore.open();
        Activity likes = Robolectric.buildActivity(LikesActivity.class, ProfileMore.tap(profile, MoreItem.LIKES)).setup().get();
        View[] photo = new View[1];
        TestAccounts.waitFor(() -> (photo[0] = likedPhoto(likes.getWindow().getDecorView())) != null && photo[0].isShown(),
                "the liked post in the likes");
        View pager = likes.findViewById(R.id.view_pager), cell = (View) photo[0].getParent(); // the grid of three to a row
        assertTrue(pager.getBottom() <= likes.getWindow().getDecorView().getHeight() && cell.getWidth() * 3 >= pager.getWidth() - 3);
        TestRooms.tap(photo[0]);
        Activity post = TestRooms.next(likes);
        TestAccounts.waitFor(() -> TestRooms.shows(post, caption), "the post's caption on the post screen");
        // its header's follow button follows the author (unfollowed meanwhile) again, at the stand-in
        TestRooms.tap(post.findViewById(R.id.feed_follow));
        TestAccounts.waitFor(() -> TestAccounts.as(me, "GET", "api/v1/follow/users/" + me.userID + "/followees", null)
                .contains(author.userID), "the author followed at the stand-in");
        TestAccounts.waitFor(() -> TestRooms.onScreen(post.getWindow().getDecorView(), "Following")
                && post.findViewById(R.id.feed_follow).isSelected(), "the follow button reading Following");
        // a second tap unfollows the author (gateway unfollowUserAction), and the button reads Follow again
        TestRooms.tap(post.findViewById(R.id.feed_follow));
        TestAccounts.waitFor(() -> !TestAccounts.as(me, "GET", "api/v1/follow/users/" + me.userID + "/followees", null)
                .contains(author.userID) && TestRooms.onScreen(post.getWindow().getDecorView(), "Follow"), "the author unfollowed");
    }

    @Test
    public void theAuthorEditsThenDeletesAPostFromNews() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        String caption = publish(me);
        Activity menu = TestRooms.openMenu();
        TestRooms.tapMenu(menu, R.id.view_main_menu_news);
        TestAccounts.waitFor(() -> TestRooms.shows(menu, caption), "the own post in NEWS");
        TestRooms.tap(ProfileMore.shown(options(menu, null).requireView(), "Edit post"));
        Activity edit = TestRooms.next(menu);
        TestAccounts.waitFor(() -> TestRooms.onScreen(edit.getWindow().getDecorView(), "Edit post") && TestRooms.shows(edit, caption), "the edit screen");
        assertFalse(TestRooms.shows(edit, "post count") || TestRooms.shows(edit, "display name"));
        TextView title = edit.findViewById(R.id.title_label);   // the white title on the bar that the screen paints green
        assertTrue(title.getParent() == edit.findViewById(R.id.title_bg) && ColorUtils.calculateContrast(title.getCurrentTextColor(),
                ((GradientDrawable) ((View) title.getParent()).getBackground()).getColor().getDefaultColor()) >= 4.5);
        EditText text = edit.findViewById(R.id.et_text);
        TestRooms.tap(text);
        text.setText("edited " + caption);
        TestRooms.tap(ProfileMore.shown(edit.getWindow().getDecorView(), "Publish"));
        TestAccounts.waitFor(() -> edit.isFinishing() && post(me).get("caption").getAsString().equals("edited " + caption), "the edit at the stand-in");

        Activity again = Robolectric.buildActivity(MenuActivity_V2.class).setup().get(); // the main menu opened again
        TestRooms.tapMenu(again, R.id.view_main_menu_news);
        TestAccounts.waitFor(() -> TestRooms.shows(again, "edited " + caption), "the edited post in NEWS");
        TestRooms.tap(ProfileMore.shown(options(again, null).requireView(), "Delete post"));
        TestAccounts.waitFor(() -> !TestRooms.shows(again, caption) && TestRooms.call("GET", "api/v1/post/" + me.userID, null, null)
                .getAsJsonObject().getAsJsonArray("posts").isEmpty(), "the post gone from NEWS and the stand-in");
    }

    @Test
    public void staffHidesThenPromotesAFollowedUsersPost() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account author = TestAccounts.signUp();
        String caption = publish(author);
        TestAccounts.signUp(); // a user whom NEWS suggests
        TestAccounts.Account staff = TestAccounts.signUp();
        TestAccounts.operator("POST", "admin/staff", "{\"userID\":\"" + staff.userID + "\",\"staff\":true}");
        TestAccounts.signIn(staff);
        TestAccounts.as(staff, "POST", "api/v1/follow/users/" + author.userID, "{}");
        Activity menu = TestRooms.openMenu();
        TestRooms.tapMenu(menu, R.id.view_main_menu_news);
        TestAccounts.waitFor(() -> TestRooms.shows(menu, caption), "the followed user's post in NEWS");
        TestAccounts.waitFor(() -> TestRooms.shows(menu, "Suggested streamers"), "the suggested streamers' title");
        TextView suggested = ProfileMore.shown(menu.getWindow().getDecorView(), "Suggested streamers");
        assertEquals(suggested.getBottom(), ((View) suggested.getParent()).getHeight()); // its row as high as its cards and title
        ReportDialogFragment hide = options(menu, null);
        TestRooms.tap(ProfileMore.shown(hide.requireView(), "Hide post"));
        TestAccounts.waitFor(() -> post(author).get("hidden").getAsBoolean() && TestRooms.shows(menu, "Done"),
                "the post hidden at the stand-in, and Done");
        TextView done = ProfileMore.shown(menu.getWindow().getDecorView(), "Done"); // on a face of its own, over the menu bar
        assertTrue(done.getBackground() != null && TestRooms.readable(done));
        TestRooms.tap(ProfileMore.shown(options(menu, hide).requireView(), "Promote post"));
        TestAccounts.waitFor(() -> post(author).get("promoted").getAsBoolean() && TestRooms.shows(menu, "Done"),
                "the post promoted at the stand-in, and Done");
    }

    /** The post options that the first post's More opens in NEWS (a dialog other than the one before), once shown. */
    private static ReportDialogFragment options(Activity menu, ReportDialogFragment before) {
        TestRooms.tap(feed(menu.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.feed_more));
        ReportDialogFragment[] options = new ReportDialogFragment[1];
        TestAccounts.waitFor(() -> (options[0] = TestRooms.fragment(((FragmentActivity) menu).getSupportFragmentManager(),
                ReportDialogFragment.class)) != null && options[0] != before && options[0].getView() != null, "the post's options");
        return options[0];
    }

    /** The user's newest post at the stand-in. */
    private static JsonObject post(TestAccounts.Account author) {
        return TestRooms.call("GET", "api/v1/post/" + author.userID, null, null).getAsJsonObject().getAsJsonArray("posts")
                .get(0).getAsJsonObject();
    }

    /** The picture of the first post in the likes screen's list, or null. */
    private static View likedPhoto(View v) {
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getChildCount() > 0) {
            View first = ((RecyclerView) v).getChildAt(0).findViewById(R.id.image_view);
            if (first != null) return first;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = likedPhoto(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The like button of the feed's first post. */
    private static View likeButton(Activity menu) {
        RecyclerView list = feed(menu.getWindow().getDecorView());
        return list == null || list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.feed_like);
    }

    private static RecyclerView feed(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof FeedAdapter) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = feed(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
