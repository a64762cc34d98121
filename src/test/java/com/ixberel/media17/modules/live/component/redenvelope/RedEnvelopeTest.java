package com.ixberel.media17.modules.live.component.redenvelope;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxReceiveOpenDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Job 28 (JOBS-MAP §2), red envelopes: another viewer sends a red envelope in the stream (from their phone, at the
 * backend), and the room opened from HOME shows the envelope's countdown entry (its channel announces it). Picking
 * answers ciphertext under the native keys and is not served by the stand-in. A bonus box (an envelope sent announced)
 * asks the room to open it.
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
}
