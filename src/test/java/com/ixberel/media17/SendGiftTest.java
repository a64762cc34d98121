package com.ixberel.media17;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.fragment.dialog.GiftTabFragment;
import com.ixberel.media17.fragment.dialog.NormalConfirmDialogFragment;
import com.ixberel.media17.fragment.dialog.PurchaseDialogFragment;
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveBottomType;
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveGameFragment;
import com.ixberel.media17.modules.live.component.giftbox.page.goods.LimitedGoodsGiftViewModel;
import com.ixberel.media17.modules.gamegift.fragment.GameGiftDialogFragment;
import com.ixberel.media17.modules.monster.fragment.MonsterResultDialogFragment;
import com.ixberel.media17.modules.army.view.instruction.ArmyInstructionDialogFragment;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.view.animation.AnimationView;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Job 25 (JOBS-MAP §2 C.25), send a gift: the operator gives a viewer points; the viewer opens the room from HOME, and
 * the room's gift button opens the gift box with the backend's gifts. A tap on a gift sends it (the first tap fetches
 * its animation from the CDN, as a phone does for a gift it lacks): its points move to the streamer at the stand-in
 * and the box's balance drops; so do another gift's. The room's chat names the gift sent, its points and the streamer. With too few points the app's own check sends nothing and offers the purchase dialog.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class SendGiftTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start host's graphics, which decode and draw the animation's frames as a phone does
    @Category(StartApp.class) // so in the start host's JVM (app/pom.xml)
    public void aGiftFromTheGiftBoxMovesItsPointsToTheStreamer() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestRooms.newLive(streamer);
        String gift = TestRooms.newGift(30);
        String second = TestRooms.newGift(20);
        TestAccounts.Account viewer = TestAccounts.signIn();
        TestRooms.grantPoints(viewer, 100);
        GiftTabFragment box = openGiftBox();
        TestAccounts.waitFor(() -> "100".equals(balance(box)), "the viewer's 100 points in the gift box");
        TextView tab = box.getView().findViewById(R.id.tab_strip).findViewById(R.id.tabText); // the catalogue's tab, chosen
        assertEquals("Gifts", tab.getText().toString());
        assertTrue(TestRooms.readable(tab) && TestRooms.readable(box.getView().findViewById(R.id.txt_balance))); // on the white box
        assertFalse(box.getView().findViewById(R.id.layout_progress_dialog).isShown()); // the stream takes no private messages
        View cell = giftCell(box, gift); // found once the box is filled in: a refresh meanwhile may bind its view to another gift
        // a cell is as high as its content, not the whole page's height as it was (its name wraps to more lines, and the
        // cell grows, as the gift's ID grows)
        View row = (View) cell.getParent();
        assertTrue(row.getHeight() < ((View) row.getParent()).getHeight());

        TestRooms.tap(cell); // the gift's animation is not on the phone yet: this tap fetches it, and the room says so
        assertTrue(ShadowToast.showedToast("The gift is still loading. Tap it again in a moment."));
        File animation = new File(Singleton.getInstance().getGiftsDir() + gift);
        TestAccounts.waitFor(animation::isDirectory, "the gift's animation from the CDN");
        TestRooms.tap(giftCell(box, gift));
        // its animation plays in the room, a frame of those the first tap fetched drawn
        TestAccounts.waitFor(() -> frameDrawn(box.requireActivity()), "a frame of the sent gift's animation in the room");
        TestAccounts.waitFor(() -> TestRooms.points(streamer) == 30, "the gift's points at the streamer");
        assertEquals(70, TestRooms.points(viewer));
        // the room's chat names the gift sent, its points and the streamer it went to
        String line = "sent gift of 30 " + gift + " (30) to " + streamer.openID;
        TestAccounts.waitFor(() -> TestRooms.shows(box.requireActivity(), line), "the gift's line in the room's chat");
        TestAccounts.waitFor(() -> "70".equals(balance(box)), "the balance left in the gift box");

        View other = giftCell(box, second); // another gift from the same box
        TestRooms.tap(other);
        TestAccounts.waitFor(new File(Singleton.getInstance().getGiftsDir() + second)::isDirectory, "the second gift's animation");
        TestRooms.tap(other);
        TestAccounts.waitFor(() -> TestRooms.points(streamer) == 50, "both gifts' points at the streamer");
        assertEquals(50, TestRooms.points(viewer));
        TestAccounts.waitFor(() -> "50".equals(balance(box)), "the balance left after both");

        TestRooms.tap((View) ProfileMore.shown(box.requireView(), "Subscribe").getParent()); // the box's Subscribe opens the army's sheet, open on the screen
        ArmyInstructionDialogFragment[] sheet = {null};
        TestAccounts.waitFor(() -> (sheet[0] = TestRooms.fragment(box.requireActivity().getSupportFragmentManager(),
                ArmyInstructionDialogFragment.class)) != null && sheet[0].getView() != null, "the army's sheet");
        ViewPager ranks = sheet[0].requireView().findViewById(R.id.vp_subscription); // its rank pages come once the plans are asked
        TestAccounts.waitFor(() -> ranks.getAdapter() != null && ranks.getAdapter().getCount() == 5, "the sheet's five rank pages");
        do swipe(ranks, false); while (ranks.getCurrentItem() > 0); // back to the first page (the sheet turns its pages itself)
        for (int benefits : new int[] {R.string.string_7f120692, R.string.string_7f1206b4, R.string.string_7f120682,
                R.string.string_7f12068a, R.string.string_7f120699}) { // each rank's page in turn, each its own words
            if (benefits != R.string.string_7f120692) swipe(ranks, true);
            String words = box.getString(benefits);
            TestAccounts.waitFor(() -> { // laid out as frames lay the sheet out, which peeks at its content
                TestRooms.layOut(sheet[0].getDialog().getWindow().getDecorView(), View.MeasureSpec.EXACTLY);
                return TestRooms.onScreen(sheet[0].requireView(), words);
            }, "the rank page of " + words);
        }
        assertTrue(TestRooms.onScreen(sheet[0].requireView(), "Army rules")); // its button, in words
    }

    @Test
    public void withTooFewPointsNothingIsSentAndThePurchaseDialogOpens() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestRooms.newLive(streamer);
        String gift = TestRooms.newGift(30);
        TestAccounts.Account viewer = TestAccounts.signIn();
        TestRooms.grantPoints(viewer, 10);
        GiftTabFragment box = openGiftBox();
        TestAccounts.waitFor(() -> "10".equals(balance(box)), "the viewer's 10 points in the gift box");
        View cell = giftCell(box, gift); // found once the box is filled in: a refresh meanwhile may bind its view to another gift

        TestRooms.tap(cell);
        FragmentActivity room = box.requireActivity();
        TestAccounts.waitFor(() -> TestRooms.fragment(room.getSupportFragmentManager(), PurchaseDialogFragment.class) != null,
                "the purchase dialog");
        assertEquals(10, TestRooms.points(viewer));
        assertEquals(0, TestRooms.points(streamer));
    }

    /**
     * A viewer with gifts in the bag enters a room: the room tells which gift is in the bag and how many are left; the
     * gift box's Bag page lists the gift with its quantity, and a tap on it (the first fetches its animation) gives one
     * to the streamer: it leaves the bag at the stand-in and the page reads the one left.
     */
    @Test
    public void aViewerWithGiftsInTheBagSeesThemInTheRoomAndSendsOne() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestRooms.newLive(TestAccounts.signUp());
        String gift = TestRooms.newGift(30);
        TestAccounts.Account viewer = TestAccounts.signIn();
        TestAccounts.operator("POST", "admin/baggage", "{\"userID\":\"" + viewer.userID + "\",\"giftID\":\"" + gift
                + "\",\"count\":2,\"expireTime\":" + (System.currentTimeMillis() / 1000 + 86400) + "}");
        GiftTabFragment box = openGiftBox();
        View room = box.requireActivity().getWindow().getDecorView(); // the room's voucher stub inflated its banner
        TestAccounts.waitFor(() -> TestRooms.onScreen(room, "In your bag: gift of 30 " + gift) && TestRooms.onScreen(room, "2 left"),
                "the bag's gift and count in the room");

        TestAccounts.waitFor(() -> ProfileMore.shown(box.getView(), "Bag") != null, "the gift box's Bag tab");
        TestRooms.tap(ProfileMore.shown(box.getView(), "Bag"));
        TestRooms.turned(box.getView().findViewById(R.id.view_pager_gift));
        TestAccounts.waitFor(() -> TestRooms.onScreen(box.getView(), "Quantity: 2"), "the bag's gift and quantity on the Bag page");
        View row = (View) ProfileMore.shown(box.getView(), "Quantity: 2").getParent(); // the row's tap target holds its words
        assertEquals("gift of 30 " + gift, ((TextView) row.findViewById(R.id.name)).getText().toString());
        TestRooms.tap(row); // the gift's animation is not on the phone yet: this tap fetches it
        TestAccounts.waitFor(new File(Singleton.getInstance().getGiftsDir() + gift)::isDirectory, "the gift's animation");
        TestRooms.tap(row);
        TestAccounts.waitFor(() -> TestRooms.call("GET", "api/v1/baggage", TestRooms.token(viewer), null).toString()
                .split("itemID").length == 2, "one item left in the bag at the stand-in");
        TestAccounts.waitFor(() -> TestRooms.onScreen(box.getView(), "Quantity: 1"), "the one left on the Bag page");
    }

    /**
     * With limited goods on (server feature 28) and goods on sale, the gift box has a Goods tab (the room drops it while
     * its goods have not loaded: a person opens the box once they have), whose page lists the goods on sale; the goods
     * a viewer bought are given to the streamer from there as the catalogue gift of the goods' ID. A treasure slot that
     * the operator lists is on the Treasure page, whose row sends the slot's gift.
     */
    @Test
    public void theGiftBoxsGoodsPageListsTheGoodsOnSale() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        TestRooms.newLive(streamer);
        String goods = TestRooms.newGift(30);
        TestAccounts.operator("POST", "admin/giftSlots", "{\"giftID\":\"" + goods + "\",\"amount\":1234,\"jackpot\":{\"amount\":500,\"timeMs\":"
                + (System.currentTimeMillis() - 60_000) + ",\"winner\":{\"displayName\":\"Lucky\"}}}"); // a treasure slot of the same gift
        TestAccounts.operator("POST", "admin/goods", "{\"goodsID\":\"" + goods + "\",\"type\":1,\"goodsName\":\"mug\","
                + "\"imageURL\":\"\",\"point\":50,\"count\":10,\"saleEndTime\":" + (System.currentTimeMillis() / 1000 + 3600) + "}");
        TestAccounts.operator("PUT", "admin/features", "{\"28\":1}");
        try {
            TestAccounts.Account me = TestAccounts.signIn();
            TestAccounts.operator("POST", "admin/points", "{\"userID\":\"" + me.userID + "\",\"point\":130}");
            TestAccounts.as(me, "POST", "api/v1/goods/" + goods + "/buy", "{\"amount\":2}");
            FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
            TestAccounts.waitFor(() -> goodsLoaded(room), "the room's goods loaded");
            TestRooms.tap(room.findViewById(R.id.gift_button));
            GiftTabFragment[] box = new GiftTabFragment[1];
            TestAccounts.waitFor(() -> (box[0] = TestRooms.fragment(room.getSupportFragmentManager(), GiftTabFragment.class)) != null
                    && box[0].getView() != null && ProfileMore.shown(box[0].getView(), "Goods") != null, "the gift box's Goods tab");
            TestRooms.tap(ProfileMore.shown(box[0].getView(), "Goods")); // the page was empty: its lookups threw, closing the room
            TestRooms.turned(box[0].getView().findViewById(R.id.view_pager_gift));
            // the room made no presenter for the page, which showed only its empty-page banner; other tests' goods come first
            android.widget.ListView list = box[0].getView().findViewById(R.id.goods_list);
            TestAccounts.waitFor(() -> {
                if (TestRooms.onScreen(box[0].getView(), "mug")) return true;
                list.scrollListBy(list.getHeight() / 2); // as a person scrolls the list down
                return false;
            }, "the goods on sale on the Goods page");
            View row = (View) ProfileMore.shown(box[0].getView(), "mug").getParent();
            assertEquals("2", ((TextView) row.findViewById(R.id.counter)).getText().toString());
            TestRooms.tap(row.findViewById(R.id.buy_button)); // the gift's animation is not on the phone yet: this tap fetches it
            TestAccounts.waitFor(new File(Singleton.getInstance().getGiftsDir() + goods)::isDirectory, "the gift's animation");
            TestRooms.tap(row.findViewById(R.id.buy_button));
            TestAccounts.waitFor(() -> TestAccounts.as(me, "GET", "api/v1/gift/goods", null)
                    .contains(goods + "\",\"type\":1,\"goodsName\":\"mug\",\"imageURL\":\"\",\"point\":50,\"count\":1,"), "one goods given at the stand-in");
            TestAccounts.waitFor(() -> TestRooms.onScreen(box[0].getView(), "mug") && "1".equals(((TextView) ((View) ProfileMore.shown(
                    box[0].getView(), "mug").getParent()).findViewById(R.id.counter)).getText().toString()), "the one left on the Goods page");
            // the Treasure tab's page lists the slot's gift, its count and jackpot; its buy sends the gift
            TestRooms.tap(ProfileMore.shown(box[0].getView(), "Treasure"));
            TestRooms.turned(box[0].getView().findViewById(R.id.view_pager_gift));
            TestAccounts.waitFor(() -> TestRooms.onScreen(box[0].getView(), "1,234"), "the slot's count on the Treasure page");
            View slot = (View) ProfileMore.shown(box[0].getView(), "1,234").getParent().getParent(); // its row
            assertTrue(TestRooms.onScreen(slot, "Lucky") && TestRooms.onScreen(slot, "500") && TestRooms.onScreen(slot, "Points"));
            TestRooms.tap(slot);
            TestAccounts.waitFor(() -> TestRooms.points(streamer) == 30, "the slot's gift's points at the streamer");
        } finally {
            TestAccounts.operator("DELETE", "admin/features", null);
            TestAccounts.operator("DELETE", "admin/goods/" + goods, null);
            TestAccounts.operator("DELETE", "admin/gifts/" + goods, null); // and its slot
        }
    }

    /** Whether the room's pages have loaded the goods of the gift box's Goods tab (each page's view model's list). */
    private static boolean goodsLoaded(FragmentActivity room) {
        int loaded = 0;
        for (Fragment stream : room.getSupportFragmentManager().getFragments()) {
            for (Fragment f : stream.getChildFragmentManager().getFragments()) {
                for (String key : f.getViewModelStore().keys()) {
                    if (!(f.getViewModelStore().get(key) instanceof LimitedGoodsGiftViewModel)) continue;
                    if (((LimitedGoodsGiftViewModel) f.getViewModelStore().get(key)).getListItems().isEmpty()) return false;
                    loaded++;
                }
            }
        }
        return loaded > 0;
    }

    /**
     * Job 30, a game gift: a gift the operator marked as a game gift, sent from the gift box, opens its game in the
     * sender's room; its start button starts the play at the stand-in, and its stop button ends it there with the
     * play's result, whose rank the room shows (the game itself draws on a surface this host does not give). The stream
     * records: the played gift animation is kept in its recording for the replay.
     */
    @Test
    public void aGameGiftOpensItsGameForTheSender() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        TestRooms.call("POST", "api/v1/lives/" + live + "/archive/recording?enable=1", TestRooms.token(streamer), null);
        String gift = TestRooms.newGift(30);
        TestAccounts.operator("POST", "admin/gameGifts", "{\"giftID\":\"" + gift + "\",\"type\":2,\"jackpotAmount\":500}");
        TestAccounts.Account viewer = TestAccounts.signIn();
        TestRooms.grantPoints(viewer, 100);
        GiftTabFragment box = openGiftBox();
        TestAccounts.waitFor(() -> "100".equals(balance(box)), "the viewer's 100 points in the gift box");
        View cell = giftCell(box, gift); // found once the box is filled in: a refresh meanwhile may bind its view to another gift
        TestRooms.tap(cell);
        TestAccounts.waitFor(new File(Singleton.getInstance().getGiftsDir() + gift)::isDirectory, "the gift's animation");
        TestRooms.tap(giftCell(box, gift));

        FragmentActivity room = box.requireActivity();
        GameGiftDialogFragment[] game = new GameGiftDialogFragment[1];
        TestAccounts.waitFor(() -> (game[0] = TestRooms.fragment(room.getSupportFragmentManager(), GameGiftDialogFragment.class)) != null
                && game[0].getView() != null && game[0].getView().findViewById(R.id.layoutStart).isShown(), "the game's start panel");
        assertEquals(30, TestRooms.points(streamer));
        TestAccounts.waitFor(() -> TestRooms.call("GET", "api/v1/archives/archive" + live + "/messages?startTime=0&preload=false&msgTypes%5B%5D=3",
                null, null).toString().contains(gift), "the gift's animation kept in the stream's recording");
        TestRooms.tap(game[0].getView().findViewById(R.id.startButton));
        View stop = game[0].getView().findViewById(R.id.btnStop);
        TestAccounts.waitFor(stop::isShown, "the game under way");
        TestRooms.tap(stop);
        TestAccounts.waitFor(() -> game[0].getView().findViewById(R.id.layoutResult).isShown(), "the game's result");
        // the end's answer fills the result text (the score, 0 unsigned, and its rank, the first play); a refused end leaves it empty
        assertEquals(room.getString(R.string.game_gift_result_message, "0", "1"),
                ((TextView) game[0].getView().findViewById(R.id.resultText)).getText().toString());
        TestRooms.tap(game[0].getView().findViewById(R.id.resultButton));
        TestAccounts.waitFor(() -> !game[0].isAdded(), "the game closed");
    }

    /**
     * Job 30, the monster boss: the operator sets a monster on a stream (its animations on the CDN, which the app syncs
     * at its start); the viewer entering the room sees it above the room's tool bar, whose gift button still opens the
     * gift box, and each tap on it is a hit that costs its points and as
     * much of its HP at the stand-in. With too few points the hit is refused and the purchase dialog opens; the hit
     * that takes its last HP defeats it, gives the winner its reward and the room shows the result with the winner.
     */
    @Test
    public void theMonsterBossFallsToTheViewersHits() throws ReflectiveOperationException {
        StartApp.online(RuntimeEnvironment.getApplication());
        // a new phone's process: its start syncs the animations (the host keeps the sync of the JVM's first start done
        // and any list request it left unanswered in flight, for the other tests' starts need none)
        for (String mark : new String[] {"hasSyncedAssets", "isSyncAnimation"}) {
            Field f = AppLogic.class.getDeclaredField(mark);
            f.setAccessible(true);
            f.setBoolean(AppLogic.getInstance(), false);
        }
        TestAccounts.Account streamer = TestAccounts.signUp();
        int live = TestRooms.newLive(streamer);
        String monster = "monster" + System.nanoTime();
        String[] parts = {"_idle", "_enter", "_attack", "_success", "_failure"};
        for (String part : parts) TestRooms.newAnimation(monster + part);
        TestAccounts.operator("POST", "admin/monsters", "{\"liveStreamID\":" + live + ",\"animationPrefix\":\"" + monster
                + "\",\"hp\":20,\"hitConsume\":10,\"seconds\":600,\"reward\":5,\"hintToken\":{\"key\":\"monster\"}}");
        TestAccounts.Account viewer = TestAccounts.signIn();
        TestRooms.grantPoints(viewer, 15);
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome(() -> {
            for (String part : parts) {
                TestAccounts.waitFor(() -> Singleton.getInstance().countAnimationFiles(monster + part) > 0,
                        "the monster's animations synced at the start");
            }
        }).get();

        // the monster leaves the room's tool bar free: its gift button opens the gift box, it makes no hit
        TestAccounts.waitFor(() -> monsterOf(room.getWindow().getDecorView()) != null, "the monster in the room");
        TestRooms.tap(room.findViewById(R.id.gift_button));
        GiftTabFragment[] box = new GiftTabFragment[1];
        TestAccounts.waitFor(() -> (box[0] = TestRooms.fragment(room.getSupportFragmentManager(), GiftTabFragment.class)) != null
                && box[0].getDialog() != null, "the gift box");
        box[0].requireDialog().onBackPressed();
        TestAccounts.waitFor(() -> !box[0].isAdded(), "the gift box closed");
        tapMonster(room);
        TestAccounts.waitFor(() -> TestRooms.points(viewer) == 5, "the hit's points spent at the stand-in");
        tapMonster(room); // 5 points left, a hit costs 10
        TestAccounts.waitFor(() -> TestRooms.fragment(room.getSupportFragmentManager(), PurchaseDialogFragment.class) != null,
                "the purchase dialog");
        assertEquals(5, TestRooms.points(viewer));
        TestRooms.grantPoints(viewer, 10);
        tapMonster(room);
        MonsterResultDialogFragment[] result = new MonsterResultDialogFragment[1];
        TestAccounts.waitFor(() -> (result[0] = TestRooms.fragment(room.getSupportFragmentManager(), MonsterResultDialogFragment.class)) != null
                && result[0].getView() != null, "the monster's defeat");
        assertEquals(viewer.openID, ((TextView) result[0].getView().findViewById(R.id.tv_monster_name)).getText().toString());
        assertEquals("", ((TextView) result[0].getView().findViewById(R.id.tv_token_value)).getText().toString()); // a monster without a token
        assertEquals(10, TestRooms.points(viewer)); // 15 + 10 - 2 hits of 10, + the reward 5
    }

    /**
     * Job 30, the room's games: with the game centre on (server feature 110), the room's bottom bar has the game tab,
     * which lists the games the operator puts in the config (addOns.nakama_game). A game's play button opens its page
     * over the room: a game that its provider opens by a launch address (xgps) asks the stand-in for it, which gives the
     * page for this viewer, and the page's web view loads it; its close button takes it away. A game that the stand-in
     * has no page for is refused: the room says the request failed, and its button closes the game. Another game (17live,
     * its page given in the list) opens in the viewer's language. The pages' content needs a browser, which this host lacks.
     */
    @Test
    public void aGameFromTheRoomsGameTabOpensItsPage() {
        StartApp.online(RuntimeEnvironment.getApplication());
        String server = System.getProperty("media17.server");
        String race = "race" + System.nanoTime(), quiz = "quiz" + System.nanoTime(), old = "old" + System.nanoTime();
        TestAccounts.operator("PUT", "admin/features", "{\"110\":1}");
        TestAccounts.operator("PUT", "admin/nakama_game", "{\"games\":[{\"id\":\"" + race + "\",\"name\":\"" + race
                + "\",\"desc\":\"cars\",\"provider\":\"xgps\",\"url\":\"" + server + "games/" + race + ".html\",\"getGameUrl\":\""
                + server + "api/v1/games/" + race + "/url\",\"webViewBgColor\":\"#000000\"},{\"id\":\"" + old + "\",\"name\":\"" + old
                + "\",\"provider\":\"xgps\",\"getGameUrl\":\"" + server + "api/v1/games/" + old + "/url\",\"webViewBgColor\":\"#000000\"},{\"id\":\"" + quiz + "\",\"name\":\""
                + quiz + "\",\"desc\":\"questions\",\"provider\":\"17live\",\"url\":\"" + server + "games/" + quiz
                + ".html\",\"webViewBgColor\":\"#000000\"}]}");
        try {
            TestRooms.newLive(TestAccounts.signUp());
            TestAccounts.Account viewer = TestAccounts.signIn();
            FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
            View[] tab = new View[1], bottom = new View[1];
            TestAccounts.waitFor(() -> {
                bottom[0] = room.findViewById(R.id.fragmentViewHolderBottomLayer);
                TabLayout tabs = bottom[0] == null ? null : bottom[0].findViewById(R.id.tab_layout);
                TabLayout.Tab game = tabs == null ? null : tabs.getTabAt(LiveBottomType.GAME.getPageNumber());
                return game != null && (tab[0] = game.getCustomView()) != null && tab[0].isShown() && TestRooms.onScreen(tab[0]);
            }, "the bottom bar's game tab, on screen");
            TestRooms.tap(tab[0]);

            WebView page = openGame(room, bottom[0], race);
            TestAccounts.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(server + "games/" + race
                    + ".html?userID=" + viewer.userID + "&streamID="), "the game's page, as the stand-in gave it for the viewer");
            TestRooms.tap(((View) page.getParent()).findViewById(R.id.image_03bf)); // the page's close button, before the game starts
            TestAccounts.waitFor(() -> TestRooms.fragment(room.getSupportFragmentManager(), LiveGameFragment.class) == null, "the game closed");

            openGame(room, bottom[0], old);
            NormalConfirmDialogFragment[] failed = new NormalConfirmDialogFragment[1];
            TestAccounts.waitFor(() -> (failed[0] = TestRooms.fragment(room.getSupportFragmentManager(), NormalConfirmDialogFragment.class)) != null
                    && failed[0].getDialog() != null && failed[0].getDialog().findViewById(R.id.btn_dialog_normal_confirm_negative).isShown(),
                    "the failed request's dialog");
            TestRooms.tap(failed[0].getDialog().findViewById(R.id.btn_dialog_normal_confirm_negative));
            TestAccounts.waitFor(() -> TestRooms.fragment(room.getSupportFragmentManager(), LiveGameFragment.class) == null, "the refused game closed");

            WebView other = openGame(room, bottom[0], quiz);
            TestAccounts.waitFor(() -> (server + "games/" + quiz + ".html?language=" + Locale.getDefault().getLanguage())
                    .equals(shadowOf(other).getLastLoadedUrl()), "the other game's page");
        } finally {
            TestAccounts.operator("DELETE", "admin/features", null);
            TestAccounts.operator("DELETE", "admin/nakama_game", null);
        }
    }

    /** The game's play button in the room's game list (scrolled to it) tapped until its page opens: the page's web view. */
    private static WebView openGame(FragmentActivity room, View bottom, String game) {
        LiveGameFragment[] opened = new LiveGameFragment[1];
        TestRooms.waitForHeard(() -> (opened[0] = TestRooms.fragment(room.getSupportFragmentManager(), LiveGameFragment.class)) != null
                && opened[0].getView() != null && opened[0].getView().findViewById(R.id.gameWebView).isShown(), () -> {
            View[] play = new View[1];
            TestAccounts.waitFor(() -> {
                RecyclerView list = bottom.findViewById(R.id.recycler_view);
                ViewPager pager = bottom.findViewById(R.id.pager); // on the tab's page (its turn scrolls as frames are drawn, which this host does not draw)
                if (pager.getCurrentItem() != LiveBottomType.GAME.getPageNumber()) return false;
                for (int i = 0; i < list.getChildCount(); i++) {
                    View name = list.getChildAt(i).findViewById(R.id.third_text);
                    if (name instanceof TextView && game.equals(((TextView) name).getText().toString())
                            && (play[0] = list.getChildAt(i).findViewById(R.id.tv_btn_play)).isShown()) {
                        return true;
                    }
                }
                if (list.canScrollVertically(1)) list.scrollBy(0, Math.max(1, list.getHeight() / 2));
                else list.scrollToPosition(0);
                return false;
            }, "the game " + game + " in the game tab");
            TestRooms.turned(bottom.findViewById(R.id.pager));
            TestRooms.tap(play[0]);
        }, "the game " + game + "'s page");
        return opened[0].getView().findViewById(R.id.gameWebView);
    }

    /** The monster as the room shows it (its animation in the monster's place), tapped. */
    private static void tapMonster(FragmentActivity room) {
        View[] monster = new View[1];
        TestAccounts.waitFor(() -> (monster[0] = monsterOf(room.getWindow().getDecorView())) != null, "the monster in the room");
        TestRooms.tap(monster[0]);
    }

    private static View monsterOf(View v) {
        if (v.getId() == R.id.animation_container && v.isShown() && TestRooms.find(v, AnimationView.class) != null) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = monsterOf(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The room opened from HOME, its gift button tapped: the gift box it shows. */
    public static GiftTabFragment openGiftBox() {
        FragmentActivity room = (FragmentActivity) TestRooms.openFromHome().get();
        View[] button = new View[1];
        TestAccounts.waitFor(() -> (button[0] = room.findViewById(R.id.gift_button)) != null && button[0].isShown(),
                "the room's gift button");
        TestRooms.tap(button[0]);
        GiftTabFragment[] box = new GiftTabFragment[1];
        TestAccounts.waitFor(() -> (box[0] = TestRooms.fragment(room.getSupportFragmentManager(), GiftTabFragment.class)) != null
                && box[0].getView() != null, "the gift box");
        return box[0];
    }

    /** The gift's cell (its click area) as the gift box shows it, its name on screen (the list scrolled to it). */
    public static View giftCell(GiftTabFragment box, String gift) {
        RecyclerView list = box.getView().findViewById(R.id.view_pager_gift).findViewById(R.id.list_gift);
        View[] cell = new View[1];
        TestAccounts.waitFor(() -> {
            if ((cell[0] = cellOf(list, gift)) != null && cell[0].isShown()) return true;
            if (list.canScrollVertically(1)) list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            else list.scrollToPosition(0);
            return false;
        }, "the gift " + gift + " in the gift box");
        return cell[0];
    }

    private static View cellOf(View v, String gift) {
        View name = v.findViewById(R.id.gift_stickers_name);
        if (name instanceof TextView && ((TextView) name).getText().toString().endsWith(gift) && name.isShown()) {
            return v.findViewById(R.id.gift_grid_click_area);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = cellOf(((android.view.ViewGroup) v).getChildAt(i), gift);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger's swipe across the pager, to its next page or back to its previous one, which it turns to. */
    private static void swipe(ViewPager pager, boolean next) {
        long t = android.os.SystemClock.uptimeMillis();
        float from = pager.getWidth() * (next ? 0.8f : 0.2f), to = pager.getWidth() * (next ? 0.2f : 0.8f), y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 220, android.view.MotionEvent.ACTION_UP, to, y, 0));
        TestRooms.turned(pager);
    }

    /** The room's gift animation (its frames' view) while it plays on the screen, or null. */
    public static View giftAnimation(android.app.Activity room) {
        View frames = room.findViewById(R.id.gift_ani_v2);
        frames = frames == null ? null : frames.findViewById(R.id.png_animation_view);
        return frames != null && frames.isShown() && TestRooms.onScreen(frames) ? frames : null;
    }

    /** Whether the room's gift animation, drawn as the screen draws it, shows a frame (the tests' frames are black squares). */
    public static boolean frameDrawn(android.app.Activity room) {
        View frames = giftAnimation(room);
        if (frames == null) return false;
        Bitmap shot = Bitmap.createBitmap(frames.getWidth(), frames.getHeight(), Bitmap.Config.ARGB_8888);
        frames.draw(new Canvas(shot));
        return shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 4) == Color.BLACK; // above a poke's label
    }

    /** The balance the gift box shows (its points bar, GiftTabFragment's pointsRechargeLayout). */
    private static String balance(GiftTabFragment box) {
        View bar = box.getView().findViewById(R.id.layout_points_recharge);
        return ((TextView) bar.findViewById(R.id.txt_balance)).getText().toString();
    }
}

