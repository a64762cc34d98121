package com.ixberel.media17.modules.live.component.barrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.view.CommentEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 24 (JOBS-MAP §2 C.24), paid bullet comments: in the room, the comment bar (opened by a tap on the bottom bar's
 * message tab) shows its barrage switch (the operator's barrage kinds come with entering the stream), which turns the
 * bar to barrages; the viewer picks the operator's kind from the bar's style list (its name and price on the screen)
 * and sends a barrage, which costs the kind's points at the stand-in and flies over the room (the room's danmaku view
 * draws it, heard on the room's channel), and a second one beside it; one more with too few points left is refused at
 * the stand-in and the room offers the purchase dialog.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class BarrageTest {

    @Test
    public void theBarrageSwitchShowsAndABarrageIsChargedAndFliesOverTheRoom() {
        StartApp.online(RuntimeEnvironment.getApplication());
        int kind = (int) (System.nanoTime() % 100_000) + 100;
        int live = TestRooms.newLive(TestAccounts.signUp());
        JsonObject offer = new JsonObject(); // the operator's barrage kind
        offer.addProperty("barrageID", "b" + kind);
        offer.addProperty("name", "shout " + kind);
        offer.addProperty("type", kind);
        offer.addProperty("point", 10);
        offer.addProperty("expireTime", -1); // never expires (the bar refuses an expired kind)
        TestRooms.call("POST", "admin/barrages", null, offer);
        offer.addProperty("barrageID", "later" + kind); // a kind that expires tomorrow: its row says when
        offer.addProperty("name", "later " + kind);
        offer.addProperty("type", kind + 100_000);
        offer.addProperty("expireTime", System.currentTimeMillis() / 1000 + 86_400);
        TestRooms.call("POST", "admin/barrages", null, offer);
        TestAccounts.Account viewer = TestAccounts.signIn();
        TestRooms.grantPoints(viewer, 25);
        Activity room = TestRooms.openFromHome().get();
        CommentEditTextView bar = TestRooms.openCommentBar(room);

        View barrageSwitch = bar.findViewById(R.id.button_on_barrage);
        TestAccounts.waitFor(barrageSwitch::isShown, "the comment bar's barrage switch");
        assertTrue("the barrage switch is readable on its grey", TestRooms.readable((TextView) barrageSwitch));
        TestRooms.tap(barrageSwitch);
        assertEquals(CommentEditTextView.CommentType.BARRAGE, bar.getCurrentCommentType());
        TextView first = bar.findViewById(R.id.text_edit_placeholder); // the barrage row's words before a kind is picked
        TestAccounts.waitFor(() -> first.isShown() && first.getText().toString().equals("Pick a barrage style first")
                && TestRooms.readable(first), "the barrage row's readable 'Pick a barrage style first'");
        TextView expiry = row(bar, "later " + kind).findViewById(R.id.expire);
        assertTrue(expiry.getText().toString(), expiry.getText().toString().startsWith("Expires: ") && TestRooms.onScreen(expiry));
        EditText text = pickKind(bar, "shout " + kind);
        text.setText("wow " + live);
        View send = bar.findViewById(R.id.button_send_barrage);
        assertTrue("the bar's barrage send button shows", send.isShown());
        TestRooms.tap(send);

        View danmaku = room.findViewById(R.id.usernameHighLight);
        TestAccounts.waitFor(() -> danmaku.isShown() && drawn(danmaku).contains("wow " + live), "the barrage over the room");
        assertEquals(15, TestRooms.points(viewer));
        // a second one while the first still flies over the room
        pickKind(bar, "shout " + kind).setText("again " + live);
        TestRooms.tap(send);
        TestAccounts.waitFor(() -> drawn(danmaku).contains("again " + live), "the second barrage over the room");
        assertEquals(5, TestRooms.points(viewer));

        // a third with 5 points left: refused, nothing charged, and the purchase dialog offered
        pickKind(bar, "shout " + kind).setText("once more " + live);
        TestRooms.tap(send);
        TestAccounts.waitFor(() -> TestRooms.fragment(((FragmentActivity) room).getSupportFragmentManager(),
                PurchaseDialogFragment.class) != null, "the purchase dialog");
        assertEquals(5, TestRooms.points(viewer));
    }

    /** The kind chosen from the bar's style list (scrolled to, as a person does): the barrage's text field it opens. */
    private static EditText pickKind(CommentEditTextView bar, String name) {
        TestRooms.tap(row(bar, name));
        EditText text = bar.findViewById(R.id.edit_text_barrage_send);
        TestAccounts.waitFor(() -> text.isShown() && text.isEnabled(), "the barrage's text field");
        return text;
    }

    /** The kind's row in the bar's style list, scrolled to as a person does. */
    private static View row(CommentEditTextView bar, String name) {
        RecyclerView styles = bar.findViewById(R.id.recycler_view_style);
        View[] row = new View[1];
        TestAccounts.waitFor(() -> {
            if ((row[0] = rowOf(styles, name)) != null) return true;
            if (styles.canScrollVertically(1)) styles.scrollBy(0, Math.max(1, styles.getHeight() / 2));
            else styles.scrollToPosition(0);
            return false;
        }, "the barrage kind's name and price in the bar's style list, on the screen");
        return row[0];
    }

    /** The style list's row that shows this name and the kind's price (10) on the screen, readable, or null. */
    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title), price = row.findViewById(R.id.point);
            if (row.isShown() && title.getText().toString().equals(name) && TestRooms.onScreen(title)
                    && price.getText().toString().equals("10") && TestRooms.onScreen(price) && TestRooms.readable(price)) return row;
        }
        return null;
    }

    /** The texts the view draws now. */
    public static String drawn(View view) {
        StringBuilder texts = new StringBuilder();
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.append(text).append('\n');
            }
        });
        return texts.toString();
    }
}
