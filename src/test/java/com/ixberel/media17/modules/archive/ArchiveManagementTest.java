package com.ixberel.media17.modules.archive;

import static com.ixberel.media17.host.OperatorCalls.getAs;
import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.archive.activity.ArchiveManagementActivity;
import com.ixberel.media17.modules.archive.fragment.ArchiveRuleDialogFragment;
import com.ixberel.media17.modules.archive.ui.fragment.ArchiveEditDialogFragment;
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;
import com.ixberel.media17.modules.livebroadcast.viewmodel.StreamSetupTest;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 52 (manage stream archives): with the server's feature 115 (STREAM_ARCHIVE), the own profile's more list
 * opens the archive management screen, which says for how many days archives are kept (the config's, as the operator
 * set it) and lists the archive the streamer's stream is
 * recording; its "cancel auto-publish" keeps it private at the backend (visibility 2); once the stream has ended, the
 * item's "more" menu offers "publish to profile", which first shows the archive terms (the days kept and the hours an
 * archive holds) until they are agreed to once, then the publish dialog (its button on once the stream's cover has
 * loaded, off while the title is empty), which publishes it under the title typed there, and a note says it is on the profile. The set-up screen's more settings say how
 * long archives are kept and how much of a stream one holds.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ArchiveManagementTest {

    private static View withText(View v, CharSequence text) {
        if (v instanceof TextView && text.toString().contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends Fragment> T shown(ArchiveManagementActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    @Test
    public void archiveIsKeptPrivateThenPublishedWithANewTitle() throws InterruptedException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"115\":1}");
        TestAccounts.operator("PUT", "admin/archive", "{\"ExpiredSecond\":259200,\"MaxDurationSecond\":7200}"); // 3 days; 2 hours a stream
        TestAccounts.Account me = TestAccounts.signIn();
        String device = token(me); // the broadcasting device, its stream's cover on the stand-in's CDN
        Bitmap picture = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject cover = new JsonObject();
        cover.addProperty("name", "friday" + me.openID + ".png");
        cover.addProperty("base64", Base64.getEncoder().encodeToString(png.toByteArray()));
        TestRooms.call("POST", "admin/giftFiles", null, cover);
        JsonObject stream = new JsonObject();
        stream.addProperty("caption", "Friday night");
        stream.addProperty("thumbnail", "friday" + me.openID + ".png"); // a name after the CDN base that config/hosts gives
        String live = JsonParser.parseString(postAs(device, "api/v1/lives", stream.toString()))
                .getAsJsonObject().get("liveStreamID").getAsString();
        String archiveID = JsonParser.parseString(postAs(device, "api/v1/lives/" + live + "/archive/recording?enable=1", "{}"))
                .getAsJsonObject().get("archiveID").getAsString();

        MenuActivity_V2 menu = ProfileMore.open();
        ArchiveManagementActivity screen = Robolectric.buildActivity(ArchiveManagementActivity.class,
                ProfileMore.tap(menu, MoreItem.STREAM_ARCHIVE)).setup().get();
        waitFor(() -> TestRooms.onScreen(screen.getWindow().getDecorView(), "Archives are kept for 3 days"), "the days kept");
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1, "the archive listed");
        TestRooms.tap(list.getChildAt(0).findViewById(R.id.cancel_auto_publish));
        waitFor(() -> archive(device, archiveID).get("visibility").getAsInt() == 2, "the archive kept private");

        waitFor(() -> list.getChildCount() == 1 // the list reloaded
                && list.getChildAt(0).findViewById(R.id.cancel_auto_publish).getVisibility() == View.GONE, "the private item");

        Thread.sleep(1100); // the stream lasts a second, so the finished archive has a length to list
        String next = JsonParser.parseString(postAs(device, "api/v1/lives", "{\"caption\":\"next\"}")) // a new stream ends the recorded one
                .getAsJsonObject().get("liveStreamID").getAsString();
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.more).getVisibility() == View.VISIBLE,
                "the finished archive");
        TestRooms.tap(list.getChildAt(0).findViewById(R.id.more));
        waitFor(() -> shown(screen, ReportDialogFragment.class) != null, "the more menu");
        TestRooms.tap(withText(shown(screen, ReportDialogFragment.class).requireView(), screen.getString(2131886146)));
        waitFor(() -> shown(screen, ArchiveRuleDialogFragment.class) != null, "the archive rule, before the first publish");
        View rule = shown(screen, ArchiveRuleDialogFragment.class).requireView();
        waitFor(() -> TestRooms.onScreen(rule, "Archives are kept for 3 days")
                && TestRooms.onScreen(rule, "An archive holds up to 2 hours of a stream"), "the rule's days and hours");
        TestRooms.tap(rule.findViewById(R.id.btn_confirm)); // agree
        waitFor(() -> shown(screen, ArchiveEditDialogFragment.class) != null, "the publish dialog");
        View publish = shown(screen, ArchiveEditDialogFragment.class).requireView();
        waitFor(() -> publish.findViewById(R.id.btn_publish).isEnabled(), "the cover loaded"); // the stream's title
        ((EditText) publish.findViewById(R.id.etTitle)).setText(""); // no title: the button turns off
        waitFor(() -> !publish.findViewById(R.id.btn_publish).isEnabled(), "publish off without a title");
        ((EditText) publish.findViewById(R.id.etTitle)).setText("Friday night, the best bits");
        waitFor(() -> publish.findViewById(R.id.btn_publish).isEnabled(), "publish on with the title");
        TestRooms.tap(publish.findViewById(R.id.fl_edit_region)); // a tag added, written and done
        waitFor(() -> publish.findViewById(R.id.hashtagInput) != null && publish.findViewById(R.id.hashtagInput).isShown(), "the new tag's field");
        EditText tag = publish.findViewById(R.id.hashtagInput);
        tag.setText("bestbits");
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> TestRooms.onScreen(publish, "bestbits") && publish.findViewById(R.id.btn_publish).isEnabled(), "the tag kept, publish on");
        TestRooms.tap(publish.findViewById(R.id.btn_publish));
        waitFor(() -> "Friday night, the best bits".equals(archive(device, archiveID).get("caption").getAsString()),
                "the published title");
        assertEquals(1, archive(device, archiveID).get("visibility").getAsInt());
        View[] toast = {null}; // the published note, with its button to the profile
        waitFor(() -> (toast[0] = withText(screen.getWindow().getDecorView(), "The archive is published on your profile")) != null
                && TestRooms.onScreen(toast[0]), "the published note");
        assertTrue(TestRooms.onScreen(withText((View) toast[0].getParent(), "Go to profile")));

        // the next stream's archive, kept private (as the broadcasting device sets it) and ended: published from the page
        // opened again, it shows no rule, which was agreed to once
        String nextArchive = JsonParser.parseString(postAs(device, "api/v1/lives/" + next + "/archive/recording?enable=1", "{}"))
                .getAsJsonObject().get("archiveID").getAsString();
        JsonObject kept = new JsonObject();
        kept.addProperty("visibility", 2);
        TestRooms.call("PATCH", "api/v1/archives/" + nextArchive, device, kept);
        Thread.sleep(1100);
        postAs(device, "api/v1/lives", "{\"caption\":\"last\"}");
        screen.finish();
        ArchiveManagementActivity again = Robolectric.buildActivity(ArchiveManagementActivity.class,
                ProfileMore.tap(menu, MoreItem.STREAM_ARCHIVE)).setup().get();
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.more).isShown(), "the next archive (the published one left the list)");
        TestRooms.tap(rows.getChildAt(0).findViewById(R.id.more));
        waitFor(() -> shown(again, ReportDialogFragment.class) != null, "the more menu again");
        TestRooms.tap(withText(shown(again, ReportDialogFragment.class).requireView(), again.getString(2131886146)));
        waitFor(() -> shown(again, ArchiveEditDialogFragment.class) != null, "the publish dialog at once");
        assertNull(shown(again, ArchiveRuleDialogFragment.class));
    }

    @Test
    public void theSetUpsMoreSettingsSayHowLongArchivesAreKept() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"100\":1,\"115\":1}"); // the set-up screen, STREAM_ARCHIVE
        TestAccounts.operator("PUT", "admin/archive", "{\"ExpiredSecond\":259200,\"MaxDurationSecond\":7200}");
        try {
            TestAccounts.signIn();
            LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
            TestRooms.tap(StreamSetupTest.setUpScreen(screen, R.id.label_more));
            waitFor(() -> TestRooms.onScreen(screen.getWindow().getDecorView(),
                    "Archives are kept for 3 days and hold up to 2 hours of a stream"), "the archive section's days and hours");
            View root = screen.getWindow().getDecorView();
            assertTrue(TestRooms.onScreen(root, "Record my streams as archives") && TestRooms.onScreen(root, "Publish archives to my profile"));
            assertFalse(TestRooms.onScreen(root, "Add category")); // the set-up screen's label, under the more settings' page
            TestRooms.tap(screen.findViewById(R.id.im_publish)); // auto publish, first agreeing to the archive terms
            View[] terms = {null};
            waitFor(() -> {
                ArchiveRuleDialogFragment rule = TestRooms.fragment(screen.getSupportFragmentManager(), ArchiveRuleDialogFragment.class);
                return rule != null && (terms[0] = rule.getView()) != null;
            }, "the archive terms");
            TestRooms.tap(terms[0].findViewById(R.id.btn_confirm));
            waitFor(() -> Integer.valueOf(R.drawable.ic_toggle_on).equals(screen.findViewById(R.id.im_publish).getTag()), "auto publish on");
        } finally {
            TestAccounts.operator("PUT", "admin/features", "{\"100\":0}");
        }
    }

    private static JsonObject archive(String token, String archiveID) {
        return JsonParser.parseString(getAs(token, "api/v1/archives/" + archiveID)).getAsJsonObject();
    }
}
