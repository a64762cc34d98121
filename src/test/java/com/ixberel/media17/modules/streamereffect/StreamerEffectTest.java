package com.ixberel.media17.modules.streamereffect;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerStickerFragment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 40 (JOBS-MAP §2), the streamer's effects: the preparation screen's effects button opens the effect sheet, whose
 * sticker page lists the stand-in's sticker catalogue; a sticker whose download fails its check stays masked and
 * can't be chosen, a downloaded one is chosen with a tap and is shown chosen when the sheet opens again.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StreamerEffectTest {

    private static JsonObject sticker(String name, String md5) {
        JsonObject s = new JsonObject();
        s.addProperty("textureFilename", name);
        s.addProperty("URL", System.getProperty("media17.server") + "giftFiles/" + name + ".zip");
        s.addProperty("MD5", md5);
        s.addProperty("iconURL", "");
        s.addProperty("numOfImages", 1);
        return s;
    }

    /** The sticker page's row of the item at that place, once the page has laid it out. */
    private static View row(LiveBroadcastActivity screen, int position) {
        View[] row = {null};
        waitFor(() -> {
            StreamerStickerFragment page = TestRooms.fragment(screen.getSupportFragmentManager(), StreamerStickerFragment.class);
            RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view_131d);
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() != 2) return false;
            list.scrollToPosition(position);
            TestRooms.layOut(screen);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null;
        }, "the sticker page's item " + position);
        return row[0];
    }

    private static void openSheet(LiveBroadcastActivity screen) {
        screen.findViewById(R.id.settings_button).performClick();
        waitFor(() -> {
            StreamerEffectDialogFragment sheet = TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEffectDialogFragment.class);
            return sheet != null && sheet.getView() != null && sheet.getView().isShown();
        }, "the effect sheet");
    }

    @Test
    public void aStickerChosenOnTheEffectSheetIsShownChosenAtItsNextOpening() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"20\":1}"); // the streamer's effects
        String name = "sticker" + System.nanoTime();
        JsonObject file = new JsonObject();
        file.addProperty("name", name + ".zip");
        file.addProperty("base64", Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8)));
        TestRooms.call("POST", "admin/giftFiles", null, file);
        JsonObject catalogue = new JsonObject();
        catalogue.add("textures", new JsonArray());
        catalogue.getAsJsonArray("textures").add(sticker(name, ""));
        catalogue.getAsJsonArray("textures").add(sticker(name + "b", "0123456789abcdef0123456789abcdef")); // never matches
        TestRooms.call("POST", "admin/effects/textures", null, catalogue);
        TestAccounts.signIn();
        LiveBroadcastActivity screen = GoLiveTest.openBroadcast();
        waitFor(() -> screen.findViewById(R.id.settings_button) != null && screen.findViewById(R.id.settings_button).isShown()
                && screen.findViewById(R.id.settings_button).hasOnClickListeners(), // tappable once the streamer's config has come
                "the preparation screen");

        openSheet(screen);
        View masked = row(screen, 1);
        assertEquals(View.VISIBLE, masked.findViewById(R.id.rl_mask).getVisibility());
        assertFalse(masked.findViewById(R.id.layout_effect_item).isEnabled());
        waitFor(() -> row(screen, 0).findViewById(R.id.rl_mask).getVisibility() == View.GONE, "the sticker downloaded");
        assertFalse(row(screen, 0).findViewById(R.id.view_effect_selected).isSelected());
        row(screen, 0).findViewById(R.id.layout_effect_item).performClick();
        waitFor(() -> row(screen, 0).findViewById(R.id.view_effect_selected).isSelected(), "the sticker chosen");

        TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEffectDialogFragment.class).requireView()
                .findViewById(R.id.ib_back).performClick();
        waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEffectDialogFragment.class) == null,
                "the effect sheet closed");
        openSheet(screen);
        waitFor(() -> row(screen, 0).findViewById(R.id.view_effect_selected).isSelected(), "the sticker still chosen");
        assertFalse(row(screen, 1).findViewById(R.id.view_effect_selected).isSelected());
    }
}
