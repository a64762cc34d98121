package com.ixberel.media17.modules.livebroadcast;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.CreateVoteDialogFragment;
import com.ixberel.media17.fragment.dialog.SharePlatformDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.bottombar.customview.StreamBottomBarView;
import com.ixberel.media17.modules.bottombar.fragement.BottomBarMoreDialogFragment;
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.livebroadcast.activity.LiveBroadcastActivity;
import com.ixberel.media17.modules.livebroadcast.interfaces.LiveBroadcastContract;
import com.ixberel.media17.modules.gamecenter.fragment.GameCenterDialogFragment;
import com.ixberel.media17.modules.painter.fragment.PainterDialogFragment;
import com.ixberel.media17.modules.marketplace.view.MarketplaceProductShowcaseDialogFragment;
import com.ixberel.media17.modules.profile.fragment.UserProfileDialogFragment;
import com.ixberel.media17.modules.rockarea.fragment.RockAreaListDialogFragment;
import com.ixberel.media17.modules.streamereffect.fragment.StreamerEffectDialogFragment;
import com.ixberel.ui.view.dialog.fragment.CustomUIDialogFragment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 39 (JOBS-MAP §2), go live with the camera: the main menu's CAMERA, the create dialog's "Live", the preparation
 * screen (an empty title shows its error and sends nothing), on air (the stream listed live at the
 * backend with the typed title), and the end (ended at the backend); past the schedule the summary shows the stream's new
 * follower and the points of a fan's gift. The camera and RTMP are stand-ins. On air, job 46's poll (makePoll) and the bar's tools.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class GoLiveTest {

    /** The presenter's screen: records the callbacks it gets, by name. */
    public static LiveBroadcastContract.LiveBroadcastView view(List<String> calls) {
        return (LiveBroadcastContract.LiveBroadcastView) Proxy.newProxyInstance(GoLiveTest.class.getClassLoader(),
                new Class<?>[] {LiveBroadcastContract.LiveBroadcastView.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.getName().equals("hashCode") ? 0 : null;
                    calls.add(method.getName());
                    return null;
                });
    }

    /** A signed-in streamer's presenter, as LiveBroadcastActivity makes it, once its streamer config is in. */
    public static LiveBroadcastPresenterImpl presenter(TestAccounts.Account me, List<String> calls) {
        Application app = RuntimeEnvironment.getApplication();
        LiveBroadcastPresenterImpl presenter = new LiveBroadcastPresenterImpl(app, me.userID, null, view(calls),
                ApiClient.getInstance(), ApiManager.getInstance());
        presenter.getStreamerConfig();
        waitFor(() -> presenter.getStreamerConfig() != null, "the streamer config");
        return presenter;
    }

    /** The stream as the backend holds it (the same LiveModel JSON viewers get). */
    public static JsonObject liveAtBackend(int liveStreamID) throws IOException {
        URL url = new URL(System.getProperty("media17.server") + "api/v1/lives/" + liveStreamID + "/info");
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The main menu's CAMERA, then the create dialog's "Live": the broadcast screen it opens. */
    public static LiveBroadcastActivity openBroadcast() {
        MenuActivity_V2 menu = TestRooms.tapCreate(R.id.ll_broadcast);
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(menu).getNextStartedActivity()) != null, "the broadcast screen started");
        assertEquals(LiveBroadcastActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(LiveBroadcastActivity.class, next[0]).setup().get();
    }

    /** The stream the user broadcasts now at the backend (0: none), as the legacy gateway tells it. */
    public static int liveOf(TestAccounts.Account user) {
        JsonObject envelope = JsonParser.parseString(TestAccounts.as(user, "POST", "apiGateWay",
                "{\"action\":\"isUserOnLiveStream\",\"targetUserID\":\"" + user.userID + "\"}")).getAsJsonObject();
        return JsonParser.parseString(envelope.get("data").getAsString()).getAsJsonObject().get("liveStreamID").getAsInt();
    }

    @Test
    public void streamGoesLiveFromTheCameraButtonAndEnds() throws IOException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/poll", "{\"availablePrice\":[0,10],\"defaultPrice\":0,\"maxTitleDescLen\":20,"
                + "\"maxOptionDescLen\":10,\"minTTL\":60,\"maxTTL\":300,\"topics\":[{\"title\":\"tea?\",\"options\":[\"yes\",\"no\"]}]}");
        try {
            goLiveAndEnd();
        } finally {
            TestAccounts.operator("DELETE", "admin/poll", null);
        }
    }

    /**
     * Job 46, the on-air bar's other tools: the game center and the shop's showcase (rows of the bar's more sheet), the effect sheet, the painter
     * (its tutorial tapped away, a colour picked, a stroke drawn, done), the comment box (a comment sent, on the stream's
     * channel and in the streamer's comment list), the viewer list (a viewer who entered) and the share sheet open, the
     * microphone goes off (the stream muted at the stand-in); a tap on the viewer in the viewer list, and on their name in
     * the comment list, opens the viewer's card, whose Block asks in words whether to block them (confirmed, it blocks them at the stand-in), whose Reply opens the
     * comment box at an @mention of them and whose Poke pokes them in the stream's room.
     */
    @Test
    public void theOnAirBarsToolsOpen() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account me = TestAccounts.signIn();
        LiveBroadcastActivity screen = openBroadcast();
        waitFor(() -> screen.findViewById(R.id.start_button) != null && screen.findViewById(R.id.start_button).isShown()
                && screen.findViewById(R.id.start_button).hasOnClickListeners(), "the preparation screen");
        TestRooms.tap(screen.findViewById(R.id.edit_title));
        ((EditText) screen.findViewById(R.id.edit_title)).setText("tools " + me.openID);
        TestRooms.tap(screen.findViewById(R.id.start_button));
        TestRooms.tap(onAirButton(screen, BottomBarContract.BottomBarFeature.GAME_CENTER, () -> liveOf(me) > 0, "the on-air bar"));
        Fragment[] tool = {null};
        waitFor(() -> (tool[0] = shown(screen, GameCenterDialogFragment.class)) != null, "the game center");
        ((DialogFragment) tool[0]).dismiss();
        TestRooms.tap(onAirButton(screen, BottomBarContract.BottomBarFeature.MARKETPLACE, () -> true, "the on-air bar")); // Shop
        waitFor(() -> (tool[0] = TestRooms.fragment(screen.getSupportFragmentManager(), MarketplaceProductShowcaseDialogFragment.class)) != null
                && tool[0].getView() != null && TestRooms.onScreen(tool[0].requireView(), "Product showcase"), "the shop's showcase");
        TestRooms.tap(tool[0].requireView().findViewById(R.id.tv_btn_done));
        waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), MarketplaceProductShowcaseDialogFragment.class) == null, "the showcase closed");
        TestRooms.tap(onAirButton(screen, BottomBarContract.BottomBarFeature.FACE_STICKER, () -> true, "the on-air bar"));
        waitFor(() -> (tool[0] = shown(screen, StreamerEffectDialogFragment.class)) != null, "the effect sheet");
        ((DialogFragment) tool[0]).dismiss();
        TestRooms.tap(onAirButton(screen, BottomBarContract.BottomBarFeature.PAINTER, () -> true, "the on-air bar"));
        waitFor(() -> (tool[0] = shown(screen, PainterDialogFragment.class)) != null, "the painter");
        View painter = tool[0].requireView();
        shadowOf(Looper.getMainLooper()).idle();
        TestRooms.tap(painter.findViewById(R.id.animation_view)); // the first time's tutorial, tapped away
        android.view.ViewGroup colours = painter.findViewById(R.id.first_expandable_button).findViewById(R.id.radio_group);
        TestRooms.tap(colours.getChildAt(2)); // the second colour
        View canvas = painter.findViewById(R.id.extra_container); // a stroke across the middle of the screen
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 700, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 400, 760, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 500, 800, 0));
        assertTrue(painter.findViewById(R.id.fourth_image_button).isEnabled()); // undo, for the stroke
        TestRooms.tap(painter.findViewById(R.id.title_text)); // done
        waitFor(() -> shown(screen, PainterDialogFragment.class) == null, "the painter closed");
        // the comment box: a comment sent goes out on the stream's channel and shows in the streamer's comment list
        TestRooms.tap(onAirButton(screen, BottomBarContract.BottomBarFeature.COMMENT, () -> true, "the on-air bar"));
        View box = screen.findViewById(R.id.comment_edit_text);
        waitFor(box::isShown, "the comment box");
        TestRooms.tap(box.findViewById(R.id.edit_text_send));
        ((EditText) box.findViewById(R.id.edit_text_send)).setText("hello from the streamer");
        TestRooms.tap(box.findViewById(R.id.button_send_message));
        waitFor(() -> TestRooms.shows(screen, "hello from the streamer"), "the comment in the streamer's comment list");
        assertEquals(List.of("hello from the streamer"), TestRooms.comments(liveOf(me))); // as the room's channel carried it
        // the viewer list names a viewer who entered
        TestAccounts.Account viewer = TestAccounts.signUp();
        TestRooms.call("POST", "api/v1/lives/" + liveOf(me) + "/enter", TestRooms.token(viewer), new JsonObject());
        TestRooms.tap(onAirButton(screen, BottomBarContract.BottomBarFeature.VIEWER, () -> true, "the on-air bar"));
        waitFor(() -> (tool[0] = shown(screen, RockAreaListDialogFragment.class)) != null
                && ProfileMore.shown(tool[0].requireView(), viewer.openID) != null, "the viewer in the viewer list");
        assertTrue(TestRooms.onScreen(ProfileMore.shown(tool[0].requireView(), viewer.openID))); // the row's name, on the screen
        assertTrue(TestRooms.onScreen(ProfileMore.shown(tool[0].requireView(), "Viewers"))); // the list's title
        assertTrue(TestRooms.onScreen(ProfileMore.shown(tool[0].requireView(), "All"))); // its tab, and the list's words
        assertTrue(TestRooms.onScreen(tool[0].requireView(), "The list shows up to 0 viewers; with 0 it shows them all."));
        for (String unbound : new String[] {"d", "e"}) assertNull(ProfileMore.shown(tool[0].requireView(), unbound)); // poke-all, off without the config's poke
        View row = ProfileMore.shown(tool[0].requireView(), viewer.openID);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        TestRooms.tap(row.findViewById(R.id.layout_root));
        blockAsked(screen, viewer, false);
        replied(screen, viewer);
        ((DialogFragment) tool[0]).dismiss();
        JsonObject comment = new JsonObject(); // the viewer's comment: a tap on their name in it opens their card
        comment.addProperty("comment", "hi from the viewer");
        TestRooms.call("POST", "api/v1/lives/" + liveOf(me) + "/comments", TestRooms.token(viewer), comment);
        TextView[] said = {null};
        waitFor(() -> (said[0] = commentOf(screen, "hi from the viewer")) != null, "the viewer's comment in the streamer's comment list");
        tapWords(said[0], viewer.openID);
        card(screen, viewer, liveOf(me));
        tapWords(said[0], viewer.openID); // their card again: Block, confirmed, blocks them at the stand-in
        blockAsked(screen, viewer, true);
        waitFor(() -> TestAccounts.as(me, "POST", "apiGateWay", "{\"action\":\"getBlockUserList\"}").contains(viewer.userID)
                && TestRooms.fragment(screen.getSupportFragmentManager(), UserProfileDialogFragment.class) == null, "the viewer blocked");
        TestRooms.tap(onAirButton(screen, BottomBarContract.BottomBarFeature.MUTE, () -> true, "the on-air bar")); // the microphone off
        waitFor(() -> TestRooms.call("GET", "api/v1/lives/" + liveOf(me) + "/info", null, null).getAsJsonObject().get("mute").getAsBoolean(),
                "the stream muted at the stand-in");
        TestRooms.tap(onAirButton(screen, BottomBarContract.BottomBarFeature.SHARE, () -> true, "the on-air bar"));
        waitFor(() -> shown(screen, SharePlatformDialogFragment.class) != null, "the stream's share sheet");
        TestRooms.endLive(me, liveOf(me));
    }

    /**
     * Job 46 seen from the poked viewer's room (on their phone: the streamer's on air on another, whose card's Poke sends
     * what theOnAirBarsToolsOpen taps, POST api/v1/pokes): the poke's animation plays in their room and its line in the
     * room's comment list says in words whom the streamer poked. The room holds the poke's frames where the app's asset
     * pack puts them (the gifts folder's "poke", which AssetsLogic unpacks from the pack's CDN, not on this machine):
     * plain squares.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the start host's graphics (SendGiftTest)
    @org.junit.experimental.categories.Category(StartApp.class)
    public void thePokedViewersRoomPlaysThePokeAndSaysSo() throws IOException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        TestAccounts.Account viewer = TestAccounts.signIn();
        java.io.File frames = new java.io.File(com.ixberel.media17.Singleton.getInstance().getGiftsDir() + "poke");
        assertTrue(frames.isDirectory() || frames.mkdirs());
        for (int frame = 1; frame <= 90; frame++) { // the poke model's 90 frames
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png",
                    new java.io.File(frames, String.valueOf(frame)));
        }
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        JsonObject poke = new JsonObject();
        poke.addProperty("srcID", String.valueOf(live));
        poke.addProperty("userID", viewer.userID);
        poke.addProperty("isPokeBack", false);
        TestRooms.waitForHeard(() -> com.ixberel.media17.SendGiftTest.frameDrawn(room),
                () -> TestRooms.call("POST", "api/v1/pokes", TestRooms.token(streamer), poke), "a frame of the poke's animation in the poked viewer's room");
        assertEquals("The streamer poked " + viewer.openID + "!", label(com.ixberel.media17.SendGiftTest.giftAnimation(room)));
        poked(room, viewer);
    }

    /** The words the poke's animation draws over its frames (StreamerPokeDrawV2's label), once a frame is drawn. */
    private static String label(View frames) {
        String[] words = {""};
        waitFor(() -> !(words[0] = com.ixberel.media17.modules.live.component.barrage.BarrageTest.drawn(frames)).isEmpty(),
                "the label drawn on the poke's animation");
        return words[0].trim();
    }

    /**
     * In the poked viewer's room, the poke's line in the comment list: it names them and says in words that the streamer
     * poked them, their name readable on the line's bubble.
     */
    private static void poked(FragmentActivity room, TestAccounts.Account viewer) {
        TextView[] line = {null};
        waitFor(() -> (line[0] = TestRooms.showing(room.getWindow().getDecorView(), viewer.openID + " was poked by the streamer (0 points)")) != null,
                "the poke's line in the poked viewer's room");
        assertTrue(TestRooms.onScreen(line[0]) && TestRooms.readable(line[0]));
        android.text.Spanned text = (android.text.Spanned) line[0].getText();
        com.ixberel.media17.view.text.Media17OpenIdClickSpan name = text.getSpans(0, text.length(), com.ixberel.media17.view.text.Media17OpenIdClickSpan.class)[0];
        assertEquals(viewer.openID, text.subSequence(text.getSpanStart(name), text.getSpanEnd(name)).toString());
        android.text.TextPaint paint = new android.text.TextPaint(line[0].getPaint());
        paint.linkColor = line[0].getLinkTextColors().getDefaultColor();
        name.updateDrawState(paint);
        View row = (View) line[0].getParent(); // the line's bubble (the row's layout), white under its alpha, as the room's page behind it
        View under = row.findViewById(R.id.layout);
        int bubble = ((android.graphics.drawable.GradientDrawable) under.getBackground()).getColor().getDefaultColor();
        assertTrue("the poked viewer's name on the line's bubble", androidx.core.graphics.ColorUtils.calculateContrast(paint.getColor(),
                androidx.core.graphics.ColorUtils.compositeColors(bubble, android.graphics.Color.WHITE)) >= 4.5);
        int[] at = new int[2], bubbleAt = new int[2];
        line[0].getLocationOnScreen(at);
        under.getLocationOnScreen(bubbleAt);
        assertTrue("the line's words on its bubble", new android.graphics.Rect(bubbleAt[0], bubbleAt[1],
                bubbleAt[0] + under.getWidth(), bubbleAt[1] + under.getHeight()).contains(new android.graphics.Rect(at[0], at[1],
                at[0] + line[0].getWidth(), at[1] + line[0].getHeight())));
    }

    /** The user's card over the screen, their name on the screen, no viewer's message: its Poke closes it and pokes them in the room. */
    private static void card(LiveBroadcastActivity screen, TestAccounts.Account user, int live) {
        UserProfileDialogFragment[] card = {null};
        waitFor(() -> (card[0] = TestRooms.fragment(screen.getSupportFragmentManager(), UserProfileDialogFragment.class)) != null
                && card[0].getView() != null && TestRooms.onScreen(card[0].requireView(), user.openID), "the card of " + user.openID);
        assertFalse(card[0].requireView().findViewById(R.id.btn_private_message).isShown());
        View poke = ProfileMore.shown(card[0].requireView(), "Poke");
        View cell = poke;
        while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
        TestRooms.tap(cell, poke);
        waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), UserProfileDialogFragment.class) == null, "the card closed");
        waitFor(() -> java.util.stream.StreamSupport.stream(TestRooms.call("GET", "v2/subscribe/k/media17." + live + "/0?tt=1", null, null)
                .getAsJsonObject().getAsJsonArray("m").spliterator(), false).map(m -> m.getAsJsonObject().getAsJsonObject("d"))
                .anyMatch(d -> d.get("type").getAsInt() == 47 && user.userID.equals(d.getAsJsonObject("pokeInfo")
                .getAsJsonObject("receiver").get("userID").getAsString())), "the poke in the stream's room, to " + user.openID);
    }

    /** On the user's card, Block asks in words whether to block them, with its two buttons; Cancel (or Confirm) closes the question. */
    private static void blockAsked(LiveBroadcastActivity screen, TestAccounts.Account user, boolean confirm) {
        UserProfileDialogFragment[] card = {null};
        waitFor(() -> (card[0] = TestRooms.fragment(screen.getSupportFragmentManager(), UserProfileDialogFragment.class)) != null
                && card[0].getView() != null && TestRooms.onScreen(card[0].requireView(), user.openID), "the card of " + user.openID);
        TestRooms.tap(card[0].requireView().findViewById(R.id.btn_blockade));
        CustomUIDialogFragment[] ask = {null};
        waitFor(() -> (ask[0] = TestRooms.fragment(screen.getSupportFragmentManager(), CustomUIDialogFragment.class)) != null
                && ask[0].getView() != null && ask[0].requireView().isShown(), "the block question");
        View words = ask[0].requireView();
        for (String said : new String[] {"Block this user?", "Confirm", "Cancel"}) assertTrue(said, TestRooms.onScreen(words, said));
        for (String unbound : new String[] {"confirm button", "ok button", "dialog top"}) assertNull(ProfileMore.shown(words, unbound));
        TestRooms.tap(words.findViewById(confirm ? R.id.dialog_left_btn : R.id.dialog_right_btn));
        waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), CustomUIDialogFragment.class) == null, "the question closed");
    }

    /** On the user's card, Reply closes the card and opens the comment box holding an @mention of them. */
    private static void replied(LiveBroadcastActivity screen, TestAccounts.Account user) {
        UserProfileDialogFragment card = TestRooms.fragment(screen.getSupportFragmentManager(), UserProfileDialogFragment.class);
        TestRooms.tap(card.requireView().findViewById(R.id.btn_response));
        EditText typed = screen.findViewById(R.id.comment_edit_text).findViewById(R.id.edit_text_send);
        waitFor(() -> TestRooms.fragment(screen.getSupportFragmentManager(), UserProfileDialogFragment.class) == null
                && typed.isShown() && ("@" + user.openID + " ").equals(typed.getText().toString()), "the comment box at @" + user.openID);
    }

    /** The shown comment of the screen's comment list that holds this text, or null. */
    private static TextView commentOf(LiveBroadcastActivity screen, String text) {
        View list = screen.findViewById(R.id.lvComment);
        return list == null ? null : TestRooms.showing(list, text);
    }

    /** A finger's tap on these words of a text on the screen (a name in a comment), where its layout draws them. */
    private static void tapWords(TextView text, String words) {
        assertTrue(TestRooms.onScreen(text));
        int at = text.getText().toString().indexOf(words) + words.length() / 2;
        android.text.Layout layout = text.getLayout();
        int line = layout.getLineForOffset(at);
        float x = layout.getPrimaryHorizontal(at) + text.getTotalPaddingLeft() - text.getScrollX();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop() - text.getScrollY();
        long t = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void goLiveAndEnd() throws IOException {
        TestAccounts.Account me = TestAccounts.signIn();
        LiveBroadcastActivity screen = openBroadcast();
        waitFor(() -> screen.findViewById(R.id.start_button) != null && screen.findViewById(R.id.start_button).isShown()
                && screen.findViewById(R.id.start_button).hasOnClickListeners(), // tappable once the streamer's config has come
                "the preparation screen");
        TextView start = screen.findViewById(R.id.start_button);
        assertTrue(TestRooms.readable(start));
        View tags = screen.findViewById(R.id.hashtag_recycler); // no hashtags yet: the row says so, in words
        waitFor(() -> TestRooms.onScreen(tags, screen.getString(R.string.livepreparing_hashtag_empty)), "the empty hashtags' row");
        assertNull(ProfileMore.shown(tags, "description text"));
        TestRooms.tap(start);
        waitFor(() -> screen.findViewById(R.id.hint_error_title).isShown(), "the empty title's error");
        assertEquals(0, liveOf(me));

        TestRooms.tap(screen.findViewById(R.id.edit_title)); // the title typed in its field
        ((EditText) screen.findViewById(R.id.edit_title)).setText("hello from " + me.openID);
        assertTrue(TestRooms.readable(start));
        TestRooms.tap(start);
        waitFor(() -> screen.findViewById(R.id.interaction).isShown() && liveOf(me) > 0, "the stream on air");
        int id = liveOf(me);
        JsonObject atBackend = liveAtBackend(id);
        assertEquals(me.userID, atBackend.get("userID").getAsString());
        assertEquals("hello from " + me.openID, atBackend.get("caption").getAsString());
        assertEquals(1, atBackend.get("status").getAsInt());
        assertFalse(screen.findViewById(R.id.stream_close).isShown()); // the picture-in-picture stream's close: no such stream
        makePoll(screen, id);
        TestAccounts.Account fan = TestAccounts.signUp(); // on another phone: follows the streamer and sends a gift
        TestAccounts.as(fan, "POST", "api/v1/follow/users/" + me.userID, "{}");
        TestRooms.grantPoints(fan, 30);
        TestAccounts.as(fan, "POST", "api/v1/lives/" + id + "/gift", "{\"giftID\":\"" + TestRooms.newGift(30) + "\"}");

        screen.onBackPressed(); // the streamer ends the stream: back, then the confirmation's positive button
        Fragment[] confirm = {null};
        waitFor(() -> (confirm[0] = shown(screen, BaseNormalConfirmDialogFragment.class)) != null, "the end confirmation");
        TestRooms.tap(confirm[0].requireView().findViewById(R.id.btn_dialog_normal_confirm_positive));
        waitFor(() -> liveOf(me) == 0, "the stream ended at the backend");
        assertEquals(0, liveAtBackend(id).get("status").getAsInt());

        // the next streams' schedule, skipped, then the stream's summary (the stand-in's end answer), closed
        waitFor(() -> screen.findViewById(R.id.schedule).isShown() && screen.findViewById(R.id.third_text_view_191f) != null,
                "the schedule after the stream");
        TestRooms.tap(screen.findViewById(R.id.third_text_view_191f));
        waitFor(() -> screen.findViewById(R.id.end_content).isShown() && screen.findViewById(R.id.tv_new_follower) != null
                && "1".equals(text(screen, R.id.tv_new_follower)), "the stream's summary");
        assertEquals("30", text(screen, R.id.tv_received_points));
        assertEquals("30", text(screen, R.id.tv_achievement_value));
        assertTrue(text(screen, R.id.tv_duration).matches("0:0[0-9]:[0-5][0-9]"));
        for (String label : new String[] {"Duration", "New followers", "Achievement score", "Points received"}) { // each figure's label
            assertTrue(label, TestRooms.onScreen(screen.findViewById(R.id.end_content), label));
        }
        TestRooms.tap(screen.findViewById(R.id.image_view_cancel));
        assertTrue(screen.isFinishing());
    }

    /**
     * The on-air bar's button for the feature once ready says so; one past the bar's room is its named row of the bar's
     * more sheet (named as on or as off), which a tap on the bar's more opens.
     */
    public static View onAirButton(LiveBroadcastActivity screen, BottomBarContract.BottomBarFeature feature,
                                   java.util.function.BooleanSupplier ready, String what) {
        View[] button = {null};
        StreamBottomBarView[] bar = {null};
        waitFor(() -> (bar[0] = screen.findViewById(R.id.newBottomBarView)) != null && ready.getAsBoolean()
                && ((button[0] = bar[0].findViewForFeature(feature)) != null
                || (button[0] = bar[0].findViewForFeature(BottomBarContract.BottomBarFeature.MORE)) != null)
                && button[0].isShown(), what);
        if (button[0] == bar[0].findViewForFeature(feature)) return button[0];
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the bar takes one tap each half second
        TestRooms.tap(button[0]); // more
        String name = screen.getString(feature.getNameResId()); // or its name while off (status 1), where it has one
        String off = feature.getDisableNameResId() == 0 ? name : screen.getString(feature.getDisableNameResId());
        waitFor(() -> {
            BottomBarMoreDialogFragment sheet = TestRooms.fragment(screen.getSupportFragmentManager(), BottomBarMoreDialogFragment.class);
            return sheet != null && sheet.getView() != null && ((button[0] = ProfileMore.shown(sheet.getView(), name)) != null
                    || (button[0] = ProfileMore.shown(sheet.getView(), off)) != null);
        }, "the more sheet's " + name);
        assertTrue(TestRooms.readable((TextView) button[0])); // its name, readable on the sheet
        View row = button[0];
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /**
     * Job 46, a poll: the on-air bar's poll button opens the poll dialog; one's own topic (the topic wheel dragged to its
     * last row), the first time and price on their wheels, a title and one option: the dialog sends nothing; the second
     * option with the title typed last: the poll goes to the stream's room at the stand-in (what viewers' rooms hear,
     * type 75: PollTest).
     */
    private static void makePoll(LiveBroadcastActivity screen, int live) {
        waitFor(() -> DatabaseLogic.getSharedInstance().getPollConfig() != null, "the config's poll section");
        TestRooms.tap(onAirButton(screen, BottomBarContract.BottomBarFeature.VOTE, () -> true, "the on-air poll button"));
        Fragment[] dialog = {null};
        waitFor(() -> (dialog[0] = shown(screen, CreateVoteDialogFragment.class)) != null, "the poll dialog");
        View poll = dialog[0].requireView();
        TestRooms.tap(poll.findViewById(R.id.tvTopic));
        wheel(-2000); // dragged up past its end: the last row, one's own topic
        TestRooms.tap(poll.findViewById(R.id.tvTime));
        wheel(0);
        TestRooms.tap(poll.findViewById(R.id.tvPrice));
        wheel(0);
        ((EditText) poll.findViewById(R.id.etTitle)).setText("cats or dogs?");
        ((EditText) poll.findViewById(R.id.etOption1)).setText("cats");
        TestRooms.tap(poll.findViewById(R.id.btnSubmit)); // a missing option: the dialog stays, nothing is sent
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(poll.findViewById(R.id.btnSubmit).isEnabled());
        assertTrue(dialog[0].isAdded());
        ((EditText) poll.findViewById(R.id.etTitle)).setText("");
        ((EditText) poll.findViewById(R.id.etOption2)).setText("dogs");
        assertFalse(poll.findViewById(R.id.btnSubmit).isEnabled()); // no title yet
        ((EditText) poll.findViewById(R.id.etTitle)).setText("cats or dogs?"); // the title typed last
        assertTrue(poll.findViewById(R.id.btnSubmit).isEnabled());
        TestRooms.tap(poll.findViewById(R.id.btnSubmit));
        waitFor(() -> shown(screen, CreateVoteDialogFragment.class) == null && !pollsAtBackend(live).isEmpty(), "the poll sent");
        assertEquals(1, pollsAtBackend(live).size()); // the first tap sent none
        JsonObject sent = pollsAtBackend(live).get(0);
        assertEquals("cats or dogs?", sent.get("title").getAsString());
        assertEquals(60, sent.get("ttl").getAsInt());
        assertEquals("dogs", sent.getAsJsonArray("options").get(1).getAsJsonObject().get("description").getAsString());
    }

    /** The shown wheel (the poll dialog's selector) dragged by dy from its middle and let go, once it settles. */
    private static void wheel(int dy) {
        android.app.Dialog[] shown = {null};
        waitFor(() -> (shown[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && d.findViewById(R.id.loopSelector) != null && d.findViewById(R.id.loopSelector).getHeight() > 0)
                .findFirst().orElse(null)) != null, "the wheel");
        android.app.Dialog selector = shown[0];
        View wheel = selector.findViewById(R.id.loopSelector);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dy != 0) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y + dy / 2f, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        waitFor(() -> !selector.isShowing(), "the wheel's choice");
    }

    /** The polls the stand-in published on the stream's room channel (type 75), as viewers' rooms hear them. */
    private static List<JsonObject> pollsAtBackend(int live) {
        List<JsonObject> polls = new java.util.ArrayList<>();
        for (JsonElement m : TestRooms.call("GET", "v2/subscribe/k/media17." + live + "/0?tt=1", null, null)
                .getAsJsonObject().getAsJsonArray("m")) {
            JsonObject d = m.getAsJsonObject().getAsJsonObject("d");
            if (d.get("type").getAsInt() == 75) polls.add(d.getAsJsonObject("pollInfo"));
        }
        return polls;
    }

    private static String text(FragmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Fragment shown(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }
}
