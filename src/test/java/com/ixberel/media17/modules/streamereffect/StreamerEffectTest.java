package com.ixberel.media17.modules.streamereffect;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.livebroadcast.GoLiveTest;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;
import com.ixberel.media17.modules.streamereffect.fragment.BeautifyPagerFragment;
import com.ixberel.media17.modules.streamereffect.fragment.FilterPagerFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerBeautifyFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerBeautifyMenuFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerFilterFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerGreenScreenFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerMakeupFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerMakeupMenuFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerStickerFragment;
import com.ixberel.media17.view.SlidingTabLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
 * filter of the filter icon's page and a green screen of its green screen tab (the operator's, downloaded from the CDN),
 * and a makeup of the beautify icon's makeup category (one whose file fails its MD5 stays masked) and a beauty level
 * moved on the seek bar of its category's page, kept at the sheet's next opening (the beauty tab reads "Beautify"); the
 * makeup page's "None" entry and the makeup tab's reset, confirmed on its dialog, take the makeup off.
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

    /** A makeup of the operator's makeup catalogue, its file on the stand-in's CDN. */
    private static String makeup(String server, String name, String md5) {
        return "{enable: true, default: 0.3, id: '" + name + "', displayName: '" + name + "', contentUrl: '"
                + server + "giftFiles/" + name + ".zip', contentMd5: '" + md5 + "'}";
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The row of the item at that place in the list of the sheet's page of that type, once the page has laid it out on
     * the screen.
     */
    private static View row(LiveBroadcastActivity screen, Class<? extends Fragment> type, int listId, int position) {
        View[] row = {null};
        waitFor(() -> {
            Fragment page = TestRooms.fragment(screen.getSupportFragmentManager(), type);
            RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(listId);
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() <= position) return false;
            list.scrollToPosition(position);
            TestRooms.layOut(screen);
            frame(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null && TestRooms.onScreen(row[0]);
        }, type.getSimpleName() + "'s item " + position);
        return row[0];
    }

    /**
     * The screen's next frame of the view's window (a dialog's), laid out on the phone's screen and drawn: drawing moves
     * a pager's scroll to a tapped tab's page on.
     */
    private static void frame(View view) {
        View root = view.getRootView();
        TestRooms.layOut(root, View.MeasureSpec.AT_MOST);
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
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
        openTab(screen, 1, FilterPagerFragment.class, tab);
    }

    /** The effect sheet's icon at that place, then the tab at that place of its page (of that type). */
    private static void openTab(LiveBroadcastActivity screen, int icon, Class<? extends Fragment> type, int tab) {
        View sheet = TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEffectDialogFragment.class).requireView();
        frame(sheet);
        TestRooms.tap(((SlidingTabLayout) sheet.findViewById(R.id.stl_effect_class)).getTabsContainer().getChildAt(icon));
        SlidingTabLayout[] tabs = {null};
        waitFor(() -> {
            Fragment page = TestRooms.fragment(screen.getSupportFragmentManager(), type);
            tabs[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.tabs);
            if (tabs[0] == null || tabs[0].getTabsContainer().getChildCount() != 2) return false;
            frame(tabs[0]);
            return TestRooms.onScreen(tabs[0].getTabsContainer().getChildAt(tab));
        }, type.getSimpleName() + "'s tabs, on the screen");
        TestRooms.tap(tabs[0].getTabsContainer().getChildAt(tab));
    }

    /**
     * The "none" or reset entry of the sheet's page of that type, once shown on the screen: the page's item whose text
     * (the view of that id) the page set.
     */
    private static View entry(LiveBroadcastActivity screen, Class<? extends Fragment> type, int textId, int text) {
        View[] entry = {null};
        waitFor(() -> {
            Fragment page = TestRooms.fragment(screen.getSupportFragmentManager(), type);
            ViewGroup root = page == null ? null : (ViewGroup) page.getView();
            if (root != null) frame(root);
            for (int i = 0; root != null && i < root.getChildCount(); i++) {
                TextView label = root.getChildAt(i).findViewById(textId);
                if (label != null && label.isShown() && label.getText().toString().equals(screen.getString(text))) entry[0] = root.getChildAt(i);
            }
            return entry[0] != null && TestRooms.onScreen(entry[0]);
        }, type.getSimpleName() + "'s entry " + screen.getString(text));
        return entry[0];
    }

    /** The makeup category page's row at that place. */
    private static View makeup(LiveBroadcastActivity screen, int position) {
        return row(screen, StreamerMakeupFragment.class, R.id.recycler_view_131d, position);
    }

    /** The beauty level page's first feature. */
    private static View beautyLevel(LiveBroadcastActivity screen) {
        return row(screen, StreamerBeautifyFragment.class, R.id.recycler_view_131d, 0);
    }

    /** The level that the row shows. */
    private static String level(View row) {
        return ((TextView) row.findViewById(R.id.text_percentage_hint)).getText().toString();
    }

    /** The beautify icon's tab at that place (0 makeups, 1 beauty levels), then its first category. */
    private static void openCategory(LiveBroadcastActivity screen, int tab) {
        openTab(screen, 2, BeautifyPagerFragment.class, tab);
        TestRooms.tap(row(screen, tab == 0 ? StreamerMakeupMenuFragment.class : StreamerBeautifyMenuFragment.class, R.id.recycler_view_131d, 0)
                .findViewById(tab == 0 ? R.id.layout_effect_item : R.id.layout_effect));
    }

    /**
     * A finger puts the thumb of the seek bar of the sheet's page of that type at 40% of its track (one change of level,
     * as the page's view model takes each change on its own thread); its new level.
     */
    private static int slide(LiveBroadcastActivity screen, Class<? extends Fragment> type) {
        SeekBar[] bar = {null};
        waitFor(() -> {
            Fragment page = TestRooms.fragment(screen.getSupportFragmentManager(), type);
            bar[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.seekbar);
            if (bar[0] == null || !bar[0].isShown()) return false;
            frame(bar[0]);
            return TestRooms.onScreen(bar[0]);
        }, type.getSimpleName() + "'s seek bar, on the screen");
        float y = bar[0].getHeight() / 2f, x = bar[0].getPaddingLeft() + 0.4f * (bar[0].getWidth() - bar[0].getPaddingLeft() - bar[0].getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar[0].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        return bar[0].getProgress();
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

    private static void closeSheet(LiveBroadcastActivity screen) {
        TestRooms.tap(TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEffectDialogFragment.class).requireView()
                .findViewById(R.id.ib_back));
        waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), StreamerEffectDialogFragment.class) == null,
                "the effect sheet closed");
    }

    private static void openSheet(LiveBroadcastActivity screen) {
        TestRooms.tap(screen.findViewById(R.id.settings_button));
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
        String lipstick = "makeup" + System.nanoTime();
        file.addProperty("name", lipstick + ".zip");
        file.addProperty("base64", Base64.getEncoder().encodeToString(lipstick.getBytes(StandardCharsets.UTF_8)));
        TestRooms.call("POST", "admin/giftFiles", null, file);
        TestRooms.call("POST", "admin/effects/makeups", null, JsonParser.parseString("{androidVersion: 1, androidOsVersion: 1,"
                + " features: [{enable: true, id: 'lips', type: '0', displayName: 'Lips', items: ["
                + makeup(System.getProperty("media17.server"), lipstick, md5(lipstick.getBytes(StandardCharsets.UTF_8))) + ", "
                + makeup("", lipstick + "b", "0123456789abcdef0123456789abcdef") + "]}]}").getAsJsonObject());
        // the second makeup's address has no server, so its file is never fetched (a fetched file that fails its md5
        // counts as downloaded while it lies on disk before the check)
        TestRooms.call("POST", "admin/effects/beautifyv3", null, JsonParser.parseString("{enable: true, features: [{enable: true,"
                + " id: 'face', displayName: 'Face', items: [{enable: true, default: 0.2, id: 'thinFace', min: 0, max: 1,"
                + " displayName: 'Thin face', type: 1}]}]}").getAsJsonObject());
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
            TestRooms.tap(row(screen, 0).findViewById(R.id.layout_effect_item));
            waitFor(() -> row(screen, 0).findViewById(R.id.view_effect_selected).isSelected(), "the sticker chosen");

            closeSheet(screen);
            openSheet(screen);
            waitFor(() -> row(screen, 0).findViewById(R.id.view_effect_selected).isSelected(), "the sticker still chosen");
            assertFalse(row(screen, 1).findViewById(R.id.view_effect_selected).isSelected());
            // the sticker page's "none" entry takes it off again
            TestRooms.tap(entry(screen, StreamerStickerFragment.class, R.id.tv_title, R.string.live_effect_action_none).findViewById(R.id.click_area));
            waitFor(() -> !row(screen, 0).findViewById(R.id.view_effect_selected).isSelected(), "the sticker taken off");

            // a filter of the filter icon's page and a green screen of its green screen tab, chosen and still so at the
            // sheet's next opening
            openFilterTab(screen, 0);
            assertFalse(filter(screen).isSelected());
            assertTrue(TestRooms.onScreen(row(screen, StreamerFilterFragment.class, R.id.recycler_view_131d, 0), "Sunset")); // by name
            TestRooms.tap(filter(screen));
            waitFor(() -> filter(screen).isSelected(), "the filter chosen");
            openFilterTab(screen, 1);
            waitFor(() -> greenScreen(screen).findViewById(R.id.d).isEnabled(), "the green screen downloaded");
            assertFalse(greenScreen(screen).findViewById(R.id.e).isSelected());
            TestRooms.tap(greenScreen(screen).findViewById(R.id.d));
            waitFor(() -> greenScreen(screen).findViewById(R.id.e).isSelected(), "the green screen chosen");

            closeSheet(screen);
            openSheet(screen);
            waitFor(() -> !row(screen, 0).findViewById(R.id.view_effect_selected).isSelected()
                    && entry(screen, StreamerStickerFragment.class, R.id.tv_title, R.string.live_effect_action_none)
                    .findViewById(R.id.selected_frame).isSelected(), "the sticker still off");
            openFilterTab(screen, 0);
            waitFor(() -> filter(screen).isSelected(), "the filter still chosen");
            openFilterTab(screen, 1);
            waitFor(() -> greenScreen(screen).findViewById(R.id.e).isSelected(), "the green screen still chosen");

            // a makeup of the beautify icon's makeup category, chosen once downloaded, and its level and a beauty level
            // set on their pages' seek bars; kept at the sheet's next opening
            openCategory(screen, 0);
            waitFor(() -> makeup(screen, 0).findViewById(R.id.layout_mask).getVisibility() == View.GONE, "the makeup downloaded");
            assertEquals(View.VISIBLE, makeup(screen, 1).findViewById(R.id.layout_mask).getVisibility());
            assertFalse(makeup(screen, 1).findViewById(R.id.layout_effect_item).isEnabled());
            TestRooms.tap(makeup(screen, 0).findViewById(R.id.layout_effect_item));
            waitFor(() -> makeup(screen, 0).findViewById(R.id.view_selected_frame).isSelected(), "the makeup chosen");
            String makeupLevel = String.valueOf(slide(screen, StreamerMakeupFragment.class));
            waitFor(() -> level(makeup(screen, 0)).equals(makeupLevel), "the makeup's level");
            openCategory(screen, 1);
            SlidingTabLayout tabs = TestRooms.fragment(screen.getSupportFragmentManager(), BeautifyPagerFragment.class).requireView().findViewById(R.id.tabs);
            assertEquals("Beautify", ((TextView) tabs.getTabsContainer().getChildAt(1).findViewById(R.id.tabText)).getText().toString());
            TestRooms.tap(beautyLevel(screen).findViewById(R.id.layout_effect));
            waitFor(() -> beautyLevel(screen).findViewById(R.id.view_effect_selected).isSelected(), "the beauty feature chosen");
            String beautyLevel = String.valueOf(slide(screen, StreamerBeautifyFragment.class));
            assertNotEquals("20", beautyLevel); // its default
            waitFor(() -> level(beautyLevel(screen)).equals(beautyLevel), "the beauty level");

            closeSheet(screen);
            openSheet(screen);
            openCategory(screen, 0);
            waitFor(() -> makeup(screen, 0).findViewById(R.id.view_selected_frame).isSelected()
                    && level(makeup(screen, 0)).equals(makeupLevel), "the makeup still chosen at its level");
            openCategory(screen, 1);
            waitFor(() -> level(beautyLevel(screen)).equals(beautyLevel), "the beauty level kept");

            // the makeup page's default entry takes the makeup off, also at the sheet's next opening
            openCategory(screen, 0);
            View none = entry(screen, StreamerMakeupFragment.class, R.id.name, R.string.streamer_effect_behind_default);
            assertEquals("None", ((TextView) none.findViewById(R.id.name)).getText().toString());
            TestRooms.tap(none.findViewById(R.id.item_layout));
            waitFor(() -> !makeup(screen, 0).findViewById(R.id.view_selected_frame).isSelected(), "the makeup taken off");
            closeSheet(screen);
            openSheet(screen);
            openCategory(screen, 0);
            waitFor(() -> !makeup(screen, 0).findViewById(R.id.view_selected_frame).isSelected(), "the makeup still off");

            // chosen again, then taken off by the makeup tab's reset entry, whose dialog asks first: Cancel or Reset
            TestRooms.tap(makeup(screen, 0).findViewById(R.id.layout_effect_item));
            waitFor(() -> makeup(screen, 0).findViewById(R.id.view_selected_frame).isSelected(), "the makeup chosen again");
            openTab(screen, 2, BeautifyPagerFragment.class, 0);
            TestRooms.tap(entry(screen, StreamerMakeupMenuFragment.class, R.id.label, R.string.effect_reset).findViewById(R.id.click_view));
            Fragment[] ask = {null};
            waitFor(() -> (ask[0] = TestRooms.fragment(screen.getSupportFragmentManager(), NormalConfirmDialogFragment.class)) != null
                    && ask[0].getView() != null, "the reset's dialog");
            View dialog = ask[0].requireView();
            assertEquals("Reset makeup?", ((TextView) dialog.findViewById(R.id.dialog_normal_confirm_title)).getText().toString());
            assertEquals(screen.getString(R.string.effect_reset_content), ((TextView) dialog.findViewById(R.id.tv_dialog_normal_confirm_content)).getText().toString());
            assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.btn_dialog_normal_confirm_positive)).getText().toString());
            TextView reset = dialog.findViewById(R.id.btn_dialog_normal_confirm_negative);
            assertEquals("Reset", reset.getText().toString());
            TestRooms.tap(reset);
            openCategory(screen, 0);
            waitFor(() -> !makeup(screen, 0).findViewById(R.id.view_selected_frame).isSelected(), "the makeup reset");
        } finally {
            TestAccounts.operator("DELETE", "admin/green_screen", null);
        }
    }
}
