package com.ixberel.media17.modules.clip.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.adapter.recycleview.ClipsListAdapter;
import com.ixberel.media17.datastore.ClipDataStore;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.Profiles;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.model.DraftClipModel;
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment;
import com.ixberel.media17.modules.clip.fragment.ClipFragmentV2;
import com.ixberel.media17.modules.comment2.fragment.ClipCommentBottomSheet;
import com.ixberel.media17.modules.comment2.fragment.ClipCommentFragment;
import com.ixberel.media17.view.CommentEditTextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 17 (JOBS-MAP §2): watch short clips - a clip another user posted, opened from that user's profile (its clip
 * tab, with the operator's clips feature on, its cell as high as its content), is counted as viewed, and its like
 * button likes and unlikes it; the clip page shows the counts, and the backend holds them; its comment button opens its
 * comments, where a comment sent is kept; a swipe shows the author's other clip, counted too. The author deletes a clip
 * of theirs from its page (its More, Delete clip): the other clip stays shown, and the backend no longer holds the deleted.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WatchClipTest {

    @After
    public void noClipsFeature() {
        TestAccounts.operator("PUT", "admin/features", "{\"4\":0}");
    }

    @Test
    public void aClipOpenedFromItsAuthorsProfileIsCountedLikedAndUnliked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.online(app);
        TestAccounts.Account author = TestAccounts.signIn();
        String[] clipIds = new String[2];
        for (int i = 0; i < 2; i++) {
            File video = new File(app.getCacheDir(), "watch" + i + ".mp4");   // a posted draft's files are deleted
            Files.write(video.toPath(), "a few frames".getBytes());
            DraftClipModel[] posted = new DraftClipModel[1];
            ClipDataStore store = ClipDataStore.getStoreByName(null);
            store.setDraftClipUpdateListener(draft -> posted[0] = draft);
            store.addDraft(video.getPath(), video.getPath(), 0.5625f, 8f, "street dance " + i);
            TestAccounts.waitFor(() -> posted[0] != null && posted[0].getUploadStatus() != 0, "the clip to be posted");
            clipIds[i] = posted[0].getClip().getClipID();
        }
        TestAccounts.operator("PUT", "admin/features", "{\"4\":1,\"115\":0}"); // CLIPS, no archive tab (an earlier test's)
        TestAccounts.Account viewer = TestAccounts.signIn();
        // the launcher reads the config (clips on: the profile's clip tab) before it opens the main menu
        ProfileMore.nextStarted(Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get(), "the main menu");
        TestAccounts.waitForConfigFeatures(); // its answer can come after the main menu started

        FragmentActivity profile = Profiles.open(author);
        TabLayout[] tabs = new TabLayout[1];
        TestAccounts.waitFor(() -> (tabs[0] = tabs(profile.getWindow().getDecorView())) != null, "the profile's clip tab");
        TestRooms.tap(tabs[0].getTabAt(1).view);
        View[] cell = new View[1];
        TestAccounts.waitFor(() -> (cell[0] = clipCell(profile.getWindow().getDecorView())) != null, "the clip on the profile");
        assertTrue(((View) cell[0].getParent()).getHeight() < profile.getWindow().getDecorView().getHeight() / 2); // its content's height
        TestRooms.tap(cell[0]);
        Activity clips = TestRooms.next(profile);
        ClipFragmentV2[] page = new ClipFragmentV2[1];
        String[] clipId = new String[1];
        TestAccounts.waitFor(() -> (page[0] = shownPage((FragmentActivity) clips)) != null
                && (clipId[0] = counted(viewer, clipIds)) != null, "the clip page, the view counted");
        View root = page[0].requireView();
        assertEquals(clips.getWindow().getDecorView().getHeight(), clips.findViewById(R.id.pager).getHeight()); // the clip on the whole screen
        TestAccounts.waitFor(() -> "1".contentEquals(((TextView) root.findViewById(R.id.username_text)).getText()), "the view count shown");

        TestRooms.tap(root.findViewById(R.id.like_image));
        TestAccounts.waitFor(() -> "1".contentEquals(((TextView) root.findViewById(R.id.count_text)).getText()), "the like shown");
        assertEquals(1, counts(viewer, clipId[0]).get("likeCount").getAsInt());
        TestRooms.tap(root.findViewById(R.id.like_image));
        TestAccounts.waitFor(() -> "0".contentEquals(((TextView) root.findViewById(R.id.count_text)).getText()), "the unlike shown");
        assertEquals(0, counts(viewer, clipId[0]).get("likeCount").getAsInt());

        // the comment button opens the clip's comments over the page (the clip stays), where a comment sent is kept;
        // none yet is no crash (a phone's process dies of an exception that reaches the main looper)
        Throwable[] thrown = new Throwable[1];
        Thread.UncaughtExceptionHandler was = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        TestRooms.tap(root.findViewById(R.id.avatar_image));
        FragmentManager fragments = ((FragmentActivity) clips).getSupportFragmentManager();
        CommentEditTextView[] bar = new CommentEditTextView[1];
        TestAccounts.waitFor(() -> TestRooms.fragment(fragments, ClipCommentFragment.class) != null && (bar[0] = shownBar(TestRooms
                .fragment(fragments, ClipCommentFragment.class).getView())) != null, "the clip's comments");
        assertEquals(2, ((ViewPager2) clips.findViewById(R.id.pager)).getAdapter().getItemCount());
        EditText text = bar[0].findViewById(R.id.edit_text_send);
        TestRooms.tap(text);
        text.setText("great moves");
        TestRooms.tap(bar[0].findViewById(R.id.button_send_message));
        TestAccounts.waitFor(() -> TestAccounts.as(viewer, "GET", "api/v1/clips/" + clipId[0] + "/comments", null)
                .contains("great moves"), "the comment at the stand-in");
        Thread.currentThread().setUncaughtExceptionHandler(was);
        assertNull(thrown[0]);
        TestRooms.fragment(fragments, ClipCommentBottomSheet.class).dismiss();

        // a swipe up shows the author's other clip, which is counted too
        ViewPager2 pager = clips.findViewById(R.id.pager);
        TestAccounts.waitFor(() -> pager.getAdapter().getItemCount() == 2, "the author's other clip");
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) pager.fakeDragBy(-pager.getHeight() / 10f);
        pager.endFakeDrag();
        String other = clipIds[0].equals(clipId[0]) ? clipIds[1] : clipIds[0];
        TestAccounts.waitFor(() -> shownPage((FragmentActivity) clips) != page[0]
                && counts(viewer, other).get("viewCount").getAsInt() == 1, "the other clip's page, its view counted");

        // the author deletes a clip of theirs from its page, the other one there: the other stays shown, the deleted is gone
        TestAccounts.signIn(author);
        MenuActivity_V2 own = Robolectric.buildActivity(MenuActivity_V2.class).setup().get();
        TestRooms.tapMenu(own, R.id.view_main_menu_profile);
        TestAccounts.waitFor(() -> (tabs[0] = tabs(own.getWindow().getDecorView())) != null, "the author's clip tab");
        TestRooms.tap(tabs[0].getTabAt(1).view);
        TestAccounts.waitFor(() -> (cell[0] = clipCell(own.getWindow().getDecorView())) != null, "the clip on the author's profile");
        TestRooms.tap(cell[0]);
        FragmentActivity mine = (FragmentActivity) TestRooms.next(own);
        ViewPager2 minePager = mine.findViewById(R.id.pager);
        TestAccounts.waitFor(() -> (page[0] = shownPage(mine)) != null && minePager.getAdapter().getItemCount() == 2, "the author's clip page");
        int kept = TestRooms.showing(page[0].requireView(), "street dance 1") != null ? 0 : 1;
        TestRooms.tap(page[0].requireView().findViewById(R.id.more_image));
        TextView[] delete = new TextView[1];
        TestAccounts.waitFor(() -> TestRooms.fragment(mine.getSupportFragmentManager(), ReportDialogFragment.class) != null && (delete[0] = TestRooms.showing(
                TestRooms.fragment(mine.getSupportFragmentManager(), ReportDialogFragment.class).requireView(), mine.getString(R.string.string_7f120b17))) != null, "the delete row");
        TestRooms.tap(delete[0]);
        TestAccounts.waitFor(() -> gone(author, clipIds[1 - kept]) && minePager.getAdapter().getItemCount() == 1 && shownPage(mine) != null
                && TestRooms.showing(shownPage(mine).requireView(), "street dance " + kept) != null, "the other clip shown, the deleted gone");
    }

    /** Whether the stand-in no longer holds the clip. */
    private static boolean gone(TestAccounts.Account user, String clipId) {
        try {
            counts(user, clipId);
            return false;
        } catch (AssertionError e) {
            return e.getMessage().contains("-> 404");
        }
    }

    /** The clip page on the screen (the pager's resumed one), or null. */
    private static ClipFragmentV2 shownPage(FragmentActivity clips) {
        for (androidx.fragment.app.Fragment f : clips.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClipFragmentV2 && f.isResumed()) return (ClipFragmentV2) f;
        }
        return null;
    }

    /** The comment bar shown in the comments' view, or null. */
    private static CommentEditTextView shownBar(View v) {
        if (v instanceof CommentEditTextView && v.isShown()) return (CommentEditTextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CommentEditTextView found = shownBar(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The one of the clips whose view the backend counted, or null. */
    private static String counted(TestAccounts.Account viewer, String[] clipIds) {
        for (String id : clipIds) {
            if (counts(viewer, id).get("viewCount").getAsInt() == 1) return id;
        }
        return null;
    }

    private static JsonObject counts(TestAccounts.Account viewer, String clipId) {
        return JsonParser.parseString(TestAccounts.as(viewer, "GET", "api/v1/clips/" + clipId, null)).getAsJsonObject();
    }

    /** The profile's header tabs (posts, clips) once shown, or null. */
    private static TabLayout tabs(View v) {
        if (v instanceof TabLayout && v.isShown() && ((TabLayout) v).getTabCount() == 2) return (TabLayout) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TabLayout found = tabs(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The picture of the first clip shown in the profile's clip list, or null (the list scrolled on). */
    private static View clipCell(View v) {
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() instanceof ClipsListAdapter) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
                if (h instanceof ClipsListAdapter.ClipsListViewHolder && h.itemView.isShown()) return ((ClipsListAdapter.ClipsListViewHolder) h).getImageView();
            }
            // below the profile's header: scrolled on to, as a person does
            if (list.canScrollVertically(1)) list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            else list.scrollToPosition(0);
            return null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clipCell(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
