package com.ixberel.media17.modules.streamereffect;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;
import com.ixberel.media17.modules.streamereffect.fragment.FilterPagerFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerFilterFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerGreenScreenFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerStickerFragment;
import com.ixberel.media17.view.SlidingTabLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 40 (JOBS-MAP §2), the streamer's effects: the preparation screen's effects button opens the effect sheet, whose
 * sticker page lists the stand-in's sticker catalogue; a sticker whose download fails its check stays masked and
 * can't be chosen, a downloaded one is chosen with a tap and is shown chosen when the sheet opens again. So are a
 * filter of the filter icon's page and a green screen of its green screen tab (the operator's, downloaded from the CDN).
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

    /** The row of the item at that place in the list of the sheet's page of that type, once the page has laid it out. */
    private static View row(LiveBroadcastActivity screen, Class<? extends Fragment> type, int listId, int position) {
        View[] row = {null};
        waitFor(() -> {
            Fragment page = TestRooms.fragment(screen.getSupportFragmentManager(), type);
            RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(listId);
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() <= position) return false;
            list.scrollToPosition(position);
            TestRooms.layOut(screen);
            TestRooms.layOut(list.getRootView(), View.MeasureSpec.AT_MOST);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null;
        }, type.getSimpleName() + "'s item " + position);
        return row[0];
    }

    /** The sticker page's row of the item at that place. */
    private static View row(LiveBroadcastActivity screen, int position) {
        return row(screen, StreamerStickerFragment.class, R.id.recycler_view_131d, position);
    }

    /** A green screen's row (after the page's add button): its own item, below its download mask. */
    private static View greenScreen(LiveBroadcastActivity screen) {
        return row(screen, StreamerGreenScreenFragment.class, R.id.rv_streamer_effect, 1).findViewById(R.id.c);
    }

    /** The filter page's first filter (its tappable part, selected while chosen). */
    private static View filter(LiveBroadcastActivity screen) {
        return row(screen, StreamerFilterFragment.class, R.id.recycler_view_131d, 0).findViewById(R.id.e);
    }

    /** The effect sheet's filter icon, then the filter page's tab at that place. */
    private static void openFilterTab(LiveBroadcastActivity screen, int tab) {
        View sheet = TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEffectDialogFragment.class).requireView();
        ((SlidingTabLayout) sheet.findViewById(R.id.stl_effect_class)).getTabsContainer().getChildAt(1).performClick();
        SlidingTabLayout[] tabs = {null};
        waitFor(() -> {
            FilterPagerFragment page = TestRooms.fragment(screen.getSupportFragmentManager(), FilterPagerFragment.class);
            tabs[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.tabs);
            return tabs[0] != null && tabs[0].getTabsContainer().getChildCount() == 2;
        }, "the filter page's tabs");
        tabs[0].getTabsContainer().getChildAt(tab).performClick();
    }

    private static String zip(String entry) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(entry.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private static void openSheet(LiveBroadcastActivity screen) {
        screen.findViewById(R.id.settings_button).performClick();
        waitFor(() -> {
            StreamerEffectDialogFragment sheet = TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEffectDialogFragment.class);
            return sheet != null && sheet.getView() != null && sheet.getView().isShown();
        }, "the effect sheet");
    }

    @Test
    public void effectsChosenOnTheEffectSheetAreShownChosenAtItsNextOpening() {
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
        String background = "greenScreen" + System.nanoTime();
        file.addProperty("name", background + ".zip");
        file.addProperty("base64", zip("background.png"));
        TestRooms.call("POST", "admin/giftFiles", null, file);
        JsonObject greenScreen = new JsonObject();
        greenScreen.addProperty("nameI18n", "Studio");
        greenScreen.addProperty("fps", 30);
        greenScreen.addProperty("url", System.getProperty("media17.server") + "giftFiles/" + background + ".zip");
        JsonObject greenScreens = new JsonObject();
        greenScreens.add("greenScreens", new JsonArray());
        greenScreens.getAsJsonArray("greenScreens").add(greenScreen);
        TestRooms.call("POST", "admin/effects/greenScreens", null, greenScreens);
        TestAccounts.operator("PUT", "admin/green_screen", "{\"android_apply_version\":0}");
        try {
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

            // a filter of the filter icon's page and a green screen of its green screen tab, chosen and still so at the
            // sheet's next opening
            openFilterTab(screen, 0);
            assertFalse(filter(screen).isSelected());
            filter(screen).performClick();
            waitFor(() -> filter(screen).isSelected(), "the filter chosen");
            openFilterTab(screen, 1);
            waitFor(() -> greenScreen(screen).findViewById(R.id.d).isEnabled(), "the green screen downloaded");
            assertFalse(greenScreen(screen).findViewById(R.id.e).isSelected());
            greenScreen(screen).findViewById(R.id.d).performClick();
            waitFor(() -> greenScreen(screen).findViewById(R.id.e).isSelected(), "the green screen chosen");

            TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEffectDialogFragment.class).requireView()
                    .findViewById(R.id.ib_back).performClick();
            waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEffectDialogFragment.class) == null,
                    "the effect sheet closed again");
            openSheet(screen);
            openFilterTab(screen, 0);
            waitFor(() -> filter(screen).isSelected(), "the filter still chosen");
            openFilterTab(screen, 1);
            waitFor(() -> greenScreen(screen).findViewById(R.id.e).isSelected(), "the green screen still chosen");
        } finally {
            TestAccounts.operator("DELETE", "admin/green_screen", null);
        }
    }
}
