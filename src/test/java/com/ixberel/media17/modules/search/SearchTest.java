package com.ixberel.media17.modules.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixberel.media17.R;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.search.ui.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 14 (JOBS-MAP §2): search - on SearchActivity's search bar the user types a streamer's open ID and
 * searches; the results screen lists the streamer; a query that matches nothing shows the empty state.
 */
@RunWith(StartApp.Host.class)
public class SearchTest {

    @Before
    public void online() {
        StartApp.online(RuntimeEnvironment.getApplication());
    }

    private static Activity search(String query) {
        Activity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestAccounts.waitFor(() -> screen.findViewById(R.id.search_edit_text) != null, "the search bar");
        EditText bar = screen.findViewById(R.id.search_edit_text);
        bar.setText(query);
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen;
    }

    /** Whether a shown text on the screen reads exactly {@code text} (after a layout pass, as a frame would). */
    private static boolean shows(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    private static boolean find(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aStreamerIsFoundFromTheSearchBar() {
        TestAccounts.Account streamer = TestAccounts.signIn();
        BackendCalls.goLive(BackendCalls.token(), "evening songs");
        TestAccounts.signIn();

        Activity screen = search(streamer.openID);

        TestAccounts.waitFor(() -> shows(screen, streamer.openID), "the streamer in the results");
    }

    @Test
    public void aQueryThatMatchesNothingShowsTheEmptyState() {
        TestAccounts.signIn();

        Activity screen = search("nobody-by-this-name");

        TestAccounts.waitFor(() -> screen.findViewById(R.id.search_result_viewpager) != null
                && screen.findViewById(R.id.search_result_viewpager).getVisibility() == View.GONE, "the results to go");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_result_tv).getVisibility());
    }
}
