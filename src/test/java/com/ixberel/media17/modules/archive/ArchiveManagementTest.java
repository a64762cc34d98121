package com.ixberel.media17.modules.archive;

import static com.ixberel.media17.host.OperatorCalls.getAs;
import static com.ixberel.media17.host.OperatorCalls.postAs;
import static com.ixberel.media17.host.OperatorCalls.token;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixberel.media17.modules.archive.ui.fragment.ArchiveEditDialogFragment;
import com.ixberel.media17.modules.clip.dialog.ReportDialogFragment;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 52 (manage stream archives): with the server's feature 115 (STREAM_ARCHIVE), the own profile's more list
 * opens the archive management screen, which lists the archive the streamer's stream is
 * recording; its "cancel auto-publish" keeps it private at the backend (visibility 2); once the stream has ended, the
 * item's "more" menu offers "publish to profile", whose dialog (its button on once the stream's cover has loaded,
 * off while the title is empty) publishes it under the title typed there.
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
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1, "the archive listed");
        TestRooms.tap(list.getChildAt(0).findViewById(R.id.cancel_auto_publish));
        waitFor(() -> archive(device, archiveID).get("visibility").getAsInt() == 2, "the archive kept private");

        waitFor(() -> list.getChildCount() == 1 // the list reloaded
                && list.getChildAt(0).findViewById(R.id.cancel_auto_publish).getVisibility() == View.GONE, "the private item");

        Thread.sleep(1100); // the stream lasts a second, so the finished archive has a length to list
        postAs(device, "api/v1/lives", "{\"caption\":\"next\"}"); // a new stream ends the recorded one
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.more).getVisibility() == View.VISIBLE,
                "the finished archive");
        TestRooms.tap(list.getChildAt(0).findViewById(R.id.more));
        waitFor(() -> shown(screen, ReportDialogFragment.class) != null, "the more menu");
        TestRooms.tap(withText(shown(screen, ReportDialogFragment.class).requireView(), screen.getString(2131886146)));
        waitFor(() -> shown(screen, ArchiveEditDialogFragment.class) != null, "the publish dialog");
        View publish = shown(screen, ArchiveEditDialogFragment.class).requireView();
        waitFor(() -> publish.findViewById(R.id.btn_publish).isEnabled(), "the cover loaded"); // the stream's title
        ((EditText) publish.findViewById(R.id.etTitle)).setText(""); // no title: the button turns off
        waitFor(() -> !publish.findViewById(R.id.btn_publish).isEnabled(), "publish off without a title");
        ((EditText) publish.findViewById(R.id.etTitle)).setText("Friday night, the best bits");
        waitFor(() -> publish.findViewById(R.id.btn_publish).isEnabled(), "publish on with the title");
        TestRooms.tap(publish.findViewById(R.id.btn_publish));
        waitFor(() -> "Friday night, the best bits".equals(archive(device, archiveID).get("caption").getAsString()),
                "the published title");
        assertEquals(1, archive(device, archiveID).get("visibility").getAsInt());
    }

    private static JsonObject archive(String token, String archiveID) {
        return JsonParser.parseString(getAs(token, "api/v1/archives/" + archiveID)).getAsJsonObject();
    }
}
