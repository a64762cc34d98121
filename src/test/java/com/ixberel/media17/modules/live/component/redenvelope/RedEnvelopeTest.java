package com.ixberel.media17.modules.live.component.redenvelope;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveOpenDialogFragment;
import com.ixberel.media17.modules.gacha.fragment.GachaBoxFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Job 28 (JOBS-MAP §2), red envelopes: another viewer sends a red envelope in the stream (from their phone, at the
 * backend), and the room opened from HOME shows the envelope's countdown entry (its channel announces it). Picking
 * answers ciphertext under the native keys and is not served by the stand-in. A bonus box (an envelope sent announced)
 * asks the room to open it. A gacha box the operator set on the stream opens from the room's sticker; a lucky bag
 * tapped in it draws one of its gifts (too costly a bag moves no points).
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class RedEnvelopeTest {

    @Test
    public void anotherViewersRedEnvelopeShowsInTheRoom() {
        StartApp.online(RuntimeEnvironment.getApplication());
        int live = TestRooms.newLive(TestAccounts.signUp());
        String kind = "re" + System.nanoTime();
        JsonObject envelope = new JsonObject();
        envelope.addProperty("redEnvelopeID", kind);
        envelope.addProperty("type", 0);
        envelope.addProperty("point", 100);
        TestAccounts.operator("POST", "admin/redenvelopes", envelope.toString());
        TestAccounts.Account other = TestAccounts.signUp();
        TestRooms.grantPoints(other, 1000);

        TestAccounts.signIn();
        Activity room = TestRooms.openFromHome().get();
        JsonObject send = new JsonObject();
        send.addProperty("redEnvelopeID", kind);
        send.addProperty("srcID", String.valueOf(live));
        send.addProperty("srcType", 1);
        send.addProperty("name", "");
        send.addProperty("point", 100);
        send.addProperty("announce", false);
        String token = TestRooms.token(other);
        View[] entry = new View[1];
        TestRooms.waitForHeard(() -> (entry[0] = room.findViewById(R.id.envelope_layout)) != null && entry[0].isShown(),
                () -> TestRooms.call("POST", "api/v1/redenvelopes", token, send), "the red envelope's entry in the room");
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
        sticker[0].performClick();
        View[] sheet = new View[1];
        TestAccounts.waitFor(() -> {
            GachaBoxFragment page = TestRooms.fragment(room.getSupportFragmentManager(), GachaBoxFragment.class);
            return page != null && (sheet[0] = page.getView()) != null && shownText(sheet[0], "bagC") != null
                    && shownText(sheet[0], "100") != null;
        }, "the gacha box's lucky bags and the viewer's points");
        item(shownText(sheet[0], "bagC")).performClick();
        // too dear: the purchase dialog opens over the sheet, and is closed before the next bag is tapped
        PurchaseDialogFragment[] buy = new PurchaseDialogFragment[1];
        TestAccounts.waitFor(() -> (buy[0] = TestRooms.fragment(room.getSupportFragmentManager(), PurchaseDialogFragment.class)) != null
                && buy[0].getDialog() != null && buy[0].getDialog().isShowing(), "the purchase dialog");
        buy[0].getDialog().cancel();
        TestAccounts.waitFor(() -> TestRooms.fragment(room.getSupportFragmentManager(), PurchaseDialogFragment.class) == null,
                "the purchase dialog closed");
        item(shownText(sheet[0], "bagA")).performClick();
        TestAccounts.waitFor(() -> shownText(sheet[0], "70") != null && shownText(sheet[0], "1/3") != null,
                "the points left and the gift drawn counted on the sheet");
        assertEquals(70, TestRooms.points(viewer));
        assertEquals(30, TestRooms.points(streamer));
        JsonObject missions = TestRooms.call("GET", "api/v1/boxgacha/boxes/" + box, TestRooms.token(viewer), null).getAsJsonObject();
        int drawn = 0;
        for (com.google.gson.JsonElement m : missions.getAsJsonArray("missions")) drawn += m.getAsJsonObject().get("userSent").getAsInt();
        assertEquals(1, drawn);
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

    /** The list item that holds v. */
    private static View item(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
