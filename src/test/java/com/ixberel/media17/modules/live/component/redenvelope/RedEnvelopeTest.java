package com.ixberel.media17.modules.live.component.redenvelope;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.fragment.dialog.GiftTabFragment;
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveOpenDialogFragment;
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveSuccessViewerDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.modules.gacha.GachaInstructionDialogFragment;
import com.ixberel.media17.modules.gacha.fragment.GachaBoxFragment;
import com.ixberel.media17.modules.gacha.fragment.GachaContributorFragment;
import com.ixberel.media17.modules.gacha.fragment.GachaSheetViewerFragment;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeResultDialogFragment;
import com.ixberel.media17.modules.redenvelope.fragment.RedEnvelopeStartDialogFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 28 (JOBS-MAP §2), red envelopes: another viewer sends a red envelope in the stream (from their phone, at the
 * backend), and the room opened from HOME shows the envelope's countdown entry (its channel announces it); the viewer
 * grabs it when it opens (a Defender packet under the run's keys) and gets its points; picked again from the room's
 * envelope icon, the room says it was picked. A bonus box (an envelope sent
 * announced) asks the room to open it; opened, the room says it was won. A gacha box the operator set on the stream opens from the room's sticker; a lucky bag
 * tapped in it draws one of its gifts (too costly a bag moves no points). A viewer sends the operator's red envelope from
 * the gift box's red envelope page, and the room shows its entry. A lucky bag the operator set on the stream
 * is listed on the gift box's lucky bag page with its description; sent from there, it draws one of its gifts.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class RedEnvelopeTest {

    @Test
    public void anotherViewersRedEnvelopeShowsInTheRoom() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestRooms.newLive(TestAccounts.signUp()); // another stream: the room's pages beside this one's show it
        int live = TestRooms.newLive(TestAccounts.signUp());
        String kind = "re" + System.nanoTime();
        JsonObject envelope = new JsonObject();
        envelope.addProperty("redEnvelopeID", kind);
        envelope.addProperty("type", 0);
        envelope.addProperty("point", 100);
        TestAccounts.operator("POST", "admin/redenvelopes", envelope.toString());
        TestAccounts.Account other = TestAccounts.signUp();
        TestRooms.grantPoints(other, 1000);

        TestAccounts.Account viewer = TestAccounts.signIn();
        int before = TestRooms.points(viewer);
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        JsonObject send = new JsonObject();
        send.addProperty("redEnvelopeID", kind);
        send.addProperty("srcID", String.valueOf(live));
        send.addProperty("srcType", 1);
        send.addProperty("name", "");
        send.addProperty("point", 100);
        send.addProperty("announce", false);
        String token = TestRooms.token(other);
        View[] entry = new View[1];
        TestRooms.waitForHeard(() -> (entry[0] = shown(room.getWindow().getDecorView(), R.id.envelope_layout)) != null,
                () -> TestRooms.call("POST", "api/v1/redenvelopes", token, send), "the red envelope's entry in the room");

        // it opens at once: the viewer grabs it, and its one share is all its points
        View[] grab = new View[1];
        TestAccounts.waitFor(() -> {
            RedEnvelopeStartDialogFragment opened = TestRooms.fragment(room.getSupportFragmentManager(), RedEnvelopeStartDialogFragment.class);
            return opened != null && opened.getView() != null && (grab[0] = opened.getView().findViewById(R.id.confirmButton)).isShown();
        }, "the red envelope's grab dialog");
        TestRooms.tap(grab[0]);
        View[] result = new View[1];
        TestAccounts.waitFor(() -> (result[0] = resultDialog(room)) != null
                && "100".equals(((TextView) result[0].findViewById(R.id.points_text)).getText().toString()), "the points got");
        assertEquals(before + 100, TestRooms.points(viewer));
        TestRooms.tap(result[0].findViewById(R.id.positive_button));
        TestAccounts.waitFor(() -> resultDialog(room) == null, "the result dialog closed");

        // picked again from the room's envelope icon: the room says it was picked, and no points move
        TestRooms.tap(entry[0].findViewById(R.id.envelope_icon));
        TestAccounts.waitFor(() -> (result[0] = resultDialog(room)) != null && room.getString(R.string.red_envelope_title_error)
                .equals(((TextView) result[0].findViewById(R.id.title)).getText().toString()), "the envelope's already picked answer");
        assertEquals(before + 100, TestRooms.points(viewer));
        TestRooms.tap(result[0].findViewById(R.id.positive_button));
        TestAccounts.waitFor(() -> resultDialog(room) == null, "the result dialog closed");
    }

    /** The first shown view under v with this id, or null. */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static View resultDialog(FragmentActivity room) {
        RedEnvelopeResultDialogFragment shown = TestRooms.fragment(room.getSupportFragmentManager(), RedEnvelopeResultDialogFragment.class);
        return shown == null || shown.getDialog() == null || !shown.getDialog().isShowing() ? null : shown.getView();
    }

    @Test
    public void anotherViewersBonusBoxAsksTheRoomToOpenIt() {
        StartApp.online(RuntimeEnvironment.getApplication());
        int live = TestRooms.newLive(TestAccounts.signUp());
        String kind = "bb" + System.nanoTime();
        JsonObject box = new JsonObject();
        box.addProperty("redEnvelopeID", kind);
        box.addProperty("type", 0);
        box.addProperty("point", 100);
        TestAccounts.operator("POST", "admin/redenvelopes", box.toString());
        TestAccounts.Account other = TestAccounts.signUp();
        TestRooms.grantPoints(other, 1000);

        TestAccounts.signIn();
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        JsonObject send = new JsonObject();
        send.addProperty("redEnvelopeID", kind);
        send.addProperty("srcID", String.valueOf(live));
        send.addProperty("srcType", 1);
        send.addProperty("name", "");
        send.addProperty("point", 100);
        send.addProperty("announce", true);
        String token = TestRooms.token(other);
        View[] open = new View[1];
        TestRooms.waitForHeard(() -> {
            BonusBoxReceiveOpenDialogFragment asked =
                    TestRooms.fragment(room.getSupportFragmentManager(), BonusBoxReceiveOpenDialogFragment.class);
            return asked != null && asked.getView() != null && (open[0] = asked.getView().findViewById(R.id.right_button)).isShown();
        }, () -> TestRooms.call("POST", "api/v1/redenvelopes", token, send), "the bonus box's open dialog in the room");
        assertEquals(room.getString(R.string.bonusbox_open_confirm), ((TextView) open[0]).getText().toString());
        // opened, it is won: the win dialog says so, its send and close buttons worded, no placeholder left
        TestRooms.tap(open[0]);
        View[] won = new View[1];
        TestAccounts.waitFor(() -> {
            BonusBoxReceiveSuccessViewerDialogFragment shown =
                    TestRooms.fragment(room.getSupportFragmentManager(), BonusBoxReceiveSuccessViewerDialogFragment.class);
            return shown != null && (won[0] = shown.getView()) != null && TestRooms.onScreen(won[0], "You won a gift from the bonus box");
        }, "the bonus box's win dialog");
        assertTrue(TestRooms.onScreen(won[0], "Send to the streamer") && TestRooms.onScreen(won[0], "Close"));
        assertNull(TestRooms.showing(won[0], " text"));
    }

    @Test
    public void aLuckyBagFromTheRoomsGachaBoxDrawsOnce() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        String box = "box" + System.nanoTime();
        TestAccounts.operator("POST", "admin/lives/" + live + "/boxgacha", "{\"boxID\":\"" + box + "\","
                + "\"endTime\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"freeLuckyBagCoolDownTimeSec\":600,"
                + "\"bannerImageURL\":\"banner.png\",\"prizeGift\":{\"id\":\"prize\",\"name\":\"Prize\",\"point\":500,\"picture\":\"p.png\"},"
                + "\"missions\":[{\"id\":\"m1\",\"name\":\"Star\",\"required\":3},{\"id\":\"m2\",\"name\":\"Moon\",\"required\":3}],"
                + "\"freeLuckyBagGift\":" + bag("free", 0) + ",\"luckyBagGiftList\":[" + bag("bagA", 30) + ","
                + bag("bagB", 60) + "," + bag("bagC", 1000) + "]}");
        TestAccounts.Account viewer = TestAccounts.signUp();
        TestRooms.grantPoints(viewer, 100);
        TestAccounts.signIn(viewer);

        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        View[] sticker = new View[1];
        TestAccounts.waitFor(() -> (sticker[0] = room.findViewById(R.id.event_box_gacha)) != null && sticker[0].isShown(),
                "the gacha box's sticker in the room");
        TestRooms.tap(sticker[0]);
        View[] sheet = new View[1];
        TestAccounts.waitFor(() -> {
            GachaBoxFragment page = TestRooms.fragment(room.getSupportFragmentManager(), GachaBoxFragment.class);
            return page != null && (sheet[0] = page.getView()) != null && shownText(sheet[0], "bagC") != null
                    && shownText(sheet[0], "100") != null;
        }, "the gacha box's lucky bags and the viewer's points");
        TestAccounts.waitFor(() -> shownText(sheet[0], "Free") != null, "the free bag's label"); // it read "Lucky bags"
        TestRooms.tap(item(shownText(sheet[0], "bagC")));
        // too dear: the purchase dialog opens over the sheet, and is closed before the next bag is tapped
        PurchaseDialogFragment[] buy = new PurchaseDialogFragment[1];
        TestAccounts.waitFor(() -> (buy[0] = TestRooms.fragment(room.getSupportFragmentManager(), PurchaseDialogFragment.class)) != null
                && buy[0].getDialog() != null && buy[0].getDialog().isShowing(), "the purchase dialog");
        buy[0].getDialog().cancel();
        TestAccounts.waitFor(() -> TestRooms.fragment(room.getSupportFragmentManager(), PurchaseDialogFragment.class) == null,
                "the purchase dialog closed");
        TestRooms.tap(item(shownText(sheet[0], "bagA")));
        TestAccounts.waitFor(() -> shownText(sheet[0], "70") != null && shownText(sheet[0], "1/3") != null,
                "the points left and the gift drawn counted on the sheet");
        assertEquals(70, TestRooms.points(viewer));
        assertEquals(30, TestRooms.points(streamer));
        JsonObject missions = TestRooms.call("GET", "api/v1/boxgacha/boxes/" + box, TestRooms.token(viewer), null).getAsJsonObject();
        int drawn = 0;
        for (com.google.gson.JsonElement m : missions.getAsJsonArray("missions")) drawn += m.getAsJsonObject().get("userSent").getAsInt();
        assertEquals(1, drawn);
        // the sheet's drop list: the missions' gifts counted, no placeholder words in its empty contributors' row
        TestRooms.tap((View) shownText(sheet[0].getRootView(), "Drop list").getParent());
        View[] drops = new View[1];
        TestAccounts.waitFor(() -> {
            GachaContributorFragment page = TestRooms.fragment(room.getSupportFragmentManager(), GachaContributorFragment.class);
            return page != null && (drops[0] = page.getView()) != null && TestRooms.onScreen(drops[0], "1/3");
        }, "the drop list");
        assertNull(TestRooms.showing(drops[0], "message text"));
        // the sheet's info button opens the box's rules, titled, with a close button (their words read their names)
        TestRooms.tap(TestRooms.fragment(room.getSupportFragmentManager(), GachaSheetViewerFragment.class).requireView().findViewById(R.id.image_view));
        View[] rules = new View[1];
        TestAccounts.waitFor(() -> {
            GachaInstructionDialogFragment shown = TestRooms.fragment(room.getSupportFragmentManager(), GachaInstructionDialogFragment.class);
            return shown != null && (rules[0] = shown.getView()) != null && TestRooms.onScreen(rules[0], "About the gacha box");
        }, "the gacha box's rules");
        assertNull(TestRooms.showing(rules[0], "title"));
        TestRooms.tap(ProfileMore.shown(rules[0], "Close"));
        TestAccounts.waitFor(() -> TestRooms.fragment(room.getSupportFragmentManager(), GachaInstructionDialogFragment.class) == null, "the rules closed");
    }

    @Test
    public void aLuckyBagFromTheGiftBoxsLuckyBagPageDrawsOnce() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        String bag = TestRooms.newGift(30), star = TestRooms.newGift(10), moon = TestRooms.newGift(10);
        TestAccounts.operator("POST", "admin/lives/" + live + "/luckybags", "{\"giftID\":\"" + bag + "\",\"description\":\"a star or a moon\","
                + "\"giftLists\":[{\"giftID\":\"" + star + "\",\"probability\":50,\"jackpot\":true},{\"giftID\":\"" + moon + "\",\"probability\":50}]}");
        TestAccounts.Account viewer = TestAccounts.signIn();
        TestRooms.grantPoints(viewer, 40);

        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        View[] button = new View[1];
        TestAccounts.waitFor(() -> (button[0] = room.findViewById(R.id.gift_button)) != null && button[0].isShown(), "the room's gift button");
        TestRooms.tap(button[0]);
        GiftTabFragment[] box = new GiftTabFragment[1];
        TestAccounts.waitFor(() -> (box[0] = TestRooms.fragment(room.getSupportFragmentManager(), GiftTabFragment.class)) != null
                && box[0].getView() != null && shownText(box[0].getView(), "Lucky bags") != null, "the gift box's lucky bag tab");
        TestRooms.tap(shownText(box[0].getView(), "Lucky bags"));
        TestRooms.turned(box[0].getView().findViewById(R.id.view_pager_gift));
        TextView[] name = new TextView[1];
        TestAccounts.waitFor(() -> (name[0] = shownText(box[0].getView(), "gift of 30 " + bag + "\na star or a moon")) != null,
                "the lucky bag with its description on the lucky bag page");
        View cell = item(name[0]).findViewById(R.id.gift_grid_click_area);
        TestRooms.tap(cell); // the bag's animation is not on the phone yet: this tap fetches it
        TestAccounts.waitFor(new File(Singleton.getInstance().getGiftsDir() + bag)::isDirectory, "the bag's animation");
        TestRooms.tap(cell);
        TestAccounts.waitFor(() -> TestRooms.points(streamer) == 30, "the bag's points at the streamer");
        assertEquals(10, TestRooms.points(viewer));
        JsonObject drawn = null;
        for (com.google.gson.JsonElement b : TestRooms.call("GET", "api/v1/gift/luckybag", TestRooms.token(viewer), null)
                .getAsJsonObject().getAsJsonArray("luckyBags")) if (b.getAsJsonObject().get("giftID").getAsString().equals(bag)) drawn = b.getAsJsonObject();
        // one draw: the jackpot star (its sender the viewer) or a skunk moon
        assertEquals(1, drawn.has("jackpot") ? 1 : drawn.get("skunkCount").getAsInt());
        if (drawn.has("jackpot")) assertEquals(viewer.userID, drawn.getAsJsonObject("jackpot").getAsJsonObject("sender").get("userID").getAsString());
        // the draw in the room's chat: the bag, its receiver and the gift drawn with its points
        String comment = "sent the lucky bag gift of 30 " + bag + " to " + streamer.openID + " and drew gift of 10 "
                + (drawn.has("jackpot") ? star : moon) + " (10)";
        TestAccounts.waitFor(() -> shownTextContaining(room.getWindow().getDecorView(), comment), "the draw in the room's chat");

        TestAccounts.waitFor(() -> "10".equals(((TextView) box[0].getView().findViewById(R.id.layout_points_recharge)
                .findViewById(R.id.txt_balance)).getText().toString()), "the balance left in the gift box");
        TestRooms.tap(cell); // 10 points left: the purchase dialog opens and nothing moves
        TestAccounts.waitFor(() -> TestRooms.fragment(room.getSupportFragmentManager(), PurchaseDialogFragment.class) != null, "the purchase dialog");
        assertEquals(10, TestRooms.points(viewer));
        assertEquals(30, TestRooms.points(streamer));
    }

    @Test
    public void aViewersRedEnvelopeFromTheGiftBoxGoesOutInTheRoom() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestRooms.newLive(TestAccounts.signUp());
        TestRooms.newGift(10);
        String kind = "re" + System.nanoTime();
        TestAccounts.operator("POST", "admin/redenvelopes", "{\"redEnvelopeID\":\"" + kind + "\",\"type\":0,\"point\":100}");
        TestAccounts.Account viewer = TestAccounts.signIn();
        TestRooms.grantPoints(viewer, 300);

        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        View[] button = new View[1];
        TestAccounts.waitFor(() -> (button[0] = room.findViewById(R.id.gift_button)) != null && button[0].isShown(), "the room's gift button");
        TestRooms.tap(button[0]);
        GiftTabFragment[] box = new GiftTabFragment[1];
        TestAccounts.waitFor(() -> (box[0] = TestRooms.fragment(room.getSupportFragmentManager(), GiftTabFragment.class)) != null
                && box[0].getView() != null && shownText(box[0].getView(), "Red envelopes") != null, "the gift box's red envelope tab");
        TestRooms.tap(shownText(box[0].getView(), "Red envelopes"));
        TestRooms.turned(box[0].getView().findViewById(R.id.view_pager_gift));
        TextView[] price = new TextView[1];
        TestAccounts.waitFor(() -> (price[0] = onScreenText(box[0].getView(), "100")) != null, "the operator's red envelope on its page");
        TestRooms.tap(item(price[0]).findViewById(R.id.gift_grid_click_area));
        TestAccounts.waitFor(() -> shown(room.getWindow().getDecorView(), R.id.envelope_layout) != null, "the red envelope's entry in the room");
        assertEquals(200, TestRooms.points(viewer));
    }

    /** A lucky bag of the two mission gifts, each drawn at even odds. */
    private static String bag(String name, int point) {
        return "{\"id\":\"" + name + "\",\"name\":\"" + name + "\",\"point\":" + point + ",\"giftLists\":["
                + "{\"id\":\"m1\",\"name\":\"Star\",\"point\":10,\"probability\":50},"
                + "{\"id\":\"m2\",\"name\":\"Moon\",\"point\":10,\"probability\":50}]}";
    }

    /** The first shown text view under v whose text is exactly text, or null. */
    private static TextView shownText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TextView found = shownText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The text view under v that holds this text and is on the screen (not one on the box's other pages). */
    private static TextView onScreenText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && TestRooms.onScreen(v)) return (TextView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TextView found = onScreenText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Whether a shown text view under v has text in it. */
    private static boolean shownTextContaining(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (shownTextContaining(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The list item that holds v. */
    private static View item(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

}
