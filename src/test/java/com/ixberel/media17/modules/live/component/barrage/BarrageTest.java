package com.ixberel.media17.modules.live.component.barrage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;


import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.view.CommentEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 24 (JOBS-MAP §2 C.24), paid bullet comments: in the room, the comment bar's barrage switch shows (the operator's
 * barrage kinds come with entering the stream) and turns the bar to barrages; a barrage of the viewer's costs its
 * kind's points at the stand-in and flies over the room (the room's danmaku view draws it, heard on the room's channel).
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
        TestRooms.call("POST", "admin/barrages", null, offer);
        TestAccounts.Account viewer = TestAccounts.signIn();
        TestRooms.grantPoints(viewer, 25);
        Activity room = TestRooms.openFromHome().get();
        CommentEditTextView[] bar = new CommentEditTextView[1];
        TestAccounts.waitFor(() -> (bar[0] = room.findViewById(R.id.commentEditTextView)) != null, "the comment bar");

        View barrageSwitch = bar[0].findViewById(R.id.button_on_barrage);
        TestAccounts.waitFor(() -> barrageSwitch.getVisibility() == View.VISIBLE, "the comment bar's barrage switch");
        barrageSwitch.performClick();
        assertEquals(CommentEditTextView.CommentType.BARRAGE, bar[0].getCurrentCommentType());
        // the bar's style list lays out no rows here (the bar's layout has no height), so the barrage goes out as the
        // bar would send it: commentType 6 of the picked kind
        JsonObject barrage = new JsonObject();
        barrage.addProperty("comment", "wow " + live);
        barrage.addProperty("commentType", 6);
        barrage.addProperty("commentSubType", kind);
        TestRooms.call("POST", "api/v1/lives/" + live + "/comments", TestRooms.token(viewer), barrage);

        View danmaku = room.findViewById(R.id.usernameHighLight);
        TestAccounts.waitFor(() -> danmaku.isShown() && drawn(danmaku).contains("wow " + live), "the barrage over the room");
        assertEquals(15, TestRooms.points(viewer));
    }

    /** The texts the view draws now. */
    private static String drawn(View view) {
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
