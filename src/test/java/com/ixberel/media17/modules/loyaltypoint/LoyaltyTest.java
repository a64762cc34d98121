package com.ixberel.media17.modules.loyaltypoint;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.adapter.ProfileMoreListAdapter.MoreItem;
import com.ixberel.media17.fragment.dialog.SimpleDialog;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.loyaltypoint.activity.LoyaltyPointActivity;
import com.ixberel.media17.modules.loyaltypoint.fragment.AboutLoyaltyPointDialogFragment;
import com.ixberel.media17.modules.loyaltypoint.pointstore.fragment.RedeemFragment;
import com.ixberel.media17.modules.loyaltyprogram.activity.LoyaltyProgramActivity;
import com.ixberel.media17.modules.loyaltyprogram.datastore.SelfLoyaltyProgramDataStore;
import com.ixberel.media17.modules.loyaltyprogram.fragment.LoyaltyAdventureFragment;
import com.ixberel.media17.modules.userstyle.activity.UserStyleActivity;
import com.ixberel.media17.modules.userstyle.fragment.CommentBorderFragment;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 67 (loyalty points store): with loyalty points open in the user's region, the profile's "Loyalty points" row
 * opens the user's points as the backend counts them; the store lists the backend's prizes, refuses one that costs
 * more than the points (its button says so and can't be tapped) and redeems one, after which the backend and the
 * store show the points less its price; a user without points is told so in words, and the page's help says what the points are for. Job 67 (loyalty programme): the profile's "Loyalty programme" row opens
 * the user's badges as the backend keeps them, the one the user shows as the active title, and its challenge page
 * heads its sections in words. Job 38 (user style): the
 * programme's title card opens the style screen, whose comment-border chip lists the user's borders (each its name
 * and period on the screen); one chosen by a tap on its row is worn at the backend and shown chosen again when the
 * screen opens anew; on its entry-animation page, the entry effects the operator set for the user's room (a user who
 * has streamed), one turned on there is on at the backend and shown on again when the screen opens anew.
 */
@RunWith(StartApp.Host.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LoyaltyTest {

    private static String prize(String name, int point) {
        String id = name.replace(' ', '-');
        TestAccounts.operator("POST", "admin/loyaltyPrizes", "{\"prizeID\":\"" + id + "\",\"prizeName\":\"" + name + "\",\"type\":1,"
                + "\"online\":1,\"region\":\"" + TestAccounts.REGION + "\",\"options\":[{\"subPrizeID\":\"" + id + "-1\",\"point\":"
                + point + ",\"online\":1}]}");
        return name;
    }

    /** Taps the store's row of this prize and hands back the redeem page it opens. */
    private static RedeemFragment open(LoyaltyPointActivity screen, String prize) {
        View[] row = {null};
        waitFor(() -> (row[0] = ProfileMore.shown(screen.getWindow().getDecorView(), prize)) != null, "the prize " + prize);
        while (!(row[0].getParent() instanceof RecyclerView)) row[0] = (View) row[0].getParent();
        TestRooms.tap(row[0]);
        RedeemFragment[] redeem = {null};
        waitFor(() -> {
            Fragment top = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return top instanceof RedeemFragment && top.getView() != null
                    && ((TextView) top.requireView().findViewById(R.id.footerText)).getText().length() > 0
                    && (redeem[0] = (RedeemFragment) top) != null;
        }, "the redeem page of " + prize);
        return redeem[0];
    }

    @Test
    public void storeRedeemsAPrizeWithinThePointsOnly() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"145\":1}");
        TestAccounts.operator("POST", "admin/loyaltyPoints/regions", "{\"region\":\"" + TestAccounts.REGION + "\",\"enable\":true}");
        String tag = UUID.randomUUID().toString().substring(0, 6);
        String mug = prize("Mug " + tag, 120), bike = prize("Bike " + tag, 5000);
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.operator("POST", "admin/loyaltyPoints", "{\"userID\":\"" + me.userID + "\",\"region\":\"" + TestAccounts.REGION + "\",\"point\":300}");
        // the launcher reads the config (loyalty points open in the region) before it opens the main menu
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ProfileMore.nextStarted(start, "the main menu");
        LoyaltyPointActivity screen = Robolectric.buildActivity(LoyaltyPointActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.LOYALTY_POINTS)).setup().visible().get();
        TextView points = screen.findViewById(R.id.pointsText);
        waitFor(() -> points.isShown() && "300".contentEquals(points.getText()), "the user's 300 loyalty points");
        assertTrue(TestRooms.onScreen(screen.getWindow().getDecorView(), "My loyalty points")
                && TestRooms.onScreen(screen.getWindow().getDecorView(), "Prize table")); // the pages' tabs

        View store = screen.findViewById(R.id.subtitleText); // the points page's store button
        waitFor(() -> TestRooms.onScreen(store), "the store button");
        TestRooms.tap(store);
        waitFor(() -> TestRooms.shows(screen, mug) && TestRooms.shows(screen, bike), "the store's prizes");
        assertTrue(TestRooms.onScreen(screen.getWindow().getDecorView(), "Store")
                && TestRooms.onScreen(screen.getWindow().getDecorView(), "Redeemed")); // the store's tabs
        View mugRow = ProfileMore.shown(screen.getWindow().getDecorView(), mug);
        while (!(mugRow.getParent() instanceof RecyclerView)) mugRow = (View) mugRow.getParent();
        assertTrue(TestRooms.readable(mugRow.findViewById(R.id.status_text_18ee))); // "Unlimited left" on the row

        TextView refused = open(screen, bike).requireView().findViewById(R.id.footerText);
        assertTrue(refused.isShown());
        assertFalse(refused.isEnabled());
        assertEquals(screen.getString(R.string.alert_prize_point_not_enough), refused.getText().toString());
        screen.onBackPressed();
        waitFor(() -> !(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RedeemFragment),
                "the store again");

        RedeemFragment redeem = open(screen, mug);
        TextView button = redeem.requireView().findViewById(R.id.footerText);
        assertTrue(TestRooms.onScreen(button) && button.isEnabled());
        TestRooms.tap(button);
        SimpleDialog[] ask = {null};
        waitFor(() -> (ask[0] = (SimpleDialog) redeem.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SimpleDialog && f.getView() != null).findFirst().orElse(null)) != null, "the confirmation");
        View confirm = ProfileMore.shown(ask[0].requireView(), screen.getString(R.string.ConfirmExchange));
        assertTrue(TestRooms.onScreen(confirm));
        TestRooms.tap(confirm);
        waitFor(() -> TestRooms.shows(screen, mug) && TestRooms.shows(screen, screen.getString(R.string.loyaltypoint_redemption_success)),
                "the redemption's result");
        assertTrue(TestAccounts.as(me, "GET", "api/v1/loyaltypoint", null).contains("\"totalPoints\":180"));

        screen.onBackPressed(); // the result goes, with the redeem page under it
        waitFor(() -> {
            TextView storePoints = screen.findViewById(R.id.text_view1_18ac);
            return storePoints != null && storePoints.isShown() && "180".contentEquals(storePoints.getText());
        }, "the store's 180 points");
    }

    @Test
    public void pointsPageTellsAUserWithoutPointsSo() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"145\":1}");
        TestAccounts.operator("POST", "admin/loyaltyPoints/regions", "{\"region\":\"" + TestAccounts.REGION + "\",\"enable\":true}");
        TestAccounts.signIn();
        ProfileMore.nextStarted(Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get(), "the main menu");
        LoyaltyPointActivity screen = Robolectric.buildActivity(LoyaltyPointActivity.class,
                ProfileMore.tap(ProfileMore.open(), MoreItem.LOYALTY_POINTS)).setup().visible().get();
        waitFor(() -> TestRooms.onScreen(screen.getWindow().getDecorView(), "You have no loyalty points yet"), "the no-points words");
        TestRooms.tap(screen.findViewById(R.id.faq)); // "About loyalty points": its help says what the points are for
        waitFor(() -> {
            AboutLoyaltyPointDialogFragment about = TestRooms.fragment(screen.getSupportFragmentManager(), AboutLoyaltyPointDialogFragment.class);
            return about != null && about.getDialog() != null && TestRooms.onScreen(about.getDialog().getWindow().getDecorView(), "About loyalty points")
                    && TestRooms.showing(about.getDialog().getWindow().getDecorView(), "redeemed for prizes in the store") != null;
        }, "the help's words");
    }

    @Test
    public void programmeShowsTheBadgeTheUserShows() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"29\":1}");
        String star = "star-" + UUID.randomUUID().toString().substring(0, 6), name = star.replace('-', ' ');
        TestAccounts.operator("POST", "admin/badges", "{\"badgeID\":\"" + star + "\",\"type\":1,\"badgeName\":{\"key\":\"" + name
                + "\"},\"iconURL\":\"\",\"grayOutIconUrl\":\"\"}");
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.operator("POST", "admin/badgeProgress", "{\"userID\":\"" + me.userID + "\",\"badgeID\":\"" + star + "\",\"progress\":1}");
        TestAccounts.as(me, "PATCH", "api/v1/loyalty/title", "{\"id\":\"" + star + "\"}"); // the user shows the star
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ProfileMore.nextStarted(start, "the main menu");
        MenuActivity_V2 menu = ProfileMore.open();
        // the main menu's start-up fetch of the user's own info fills the programme's badges
        waitFor(() -> SelfLoyaltyProgramDataStore.getInstance().getSelectedBadge() != null
                && star.equals(SelfLoyaltyProgramDataStore.getInstance().getSelectedBadge().getBadgeId()), "the user's own info");
        LoyaltyProgramActivity screen = Robolectric.buildActivity(LoyaltyProgramActivity.class,
                ProfileMore.tap(menu, MoreItem.LOYALTY_PROGRAM)).setup().visible().get();
        View shown = screen.getWindow().getDecorView();
        waitFor(() -> ProfileMore.shown(shown, name) != null, "the star as the user's title");
        assertTrue(ProfileMore.shown(shown, screen.getString(R.string.active_badge)) != null);
        TestRooms.tap(ProfileMore.shown(shown, "Challenge")); // the challenge page: its sections' headings in words
        TestRooms.turned(screen.findViewById(R.id.viewPager));
        waitFor(() -> TestRooms.onScreen(shown, "Glory road challenges") && TestRooms.onScreen(shown, "Limited-time challenges"),
                "the challenge page's headings");
    }

    /** The style screen opened from the programme's title card, with the user's comment borders listed. */
    private static ActivityController<UserStyleActivity> styles(LoyaltyProgramActivity programme, String border) {
        // the page's own title card (the badge list above it holds cards of that id too)
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) TestRooms.fragment(
                programme.getSupportFragmentManager(), LoyaltyAdventureFragment.class).requireView()).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.using_badge_cv) {
                assertTrue("the title card on the screen", TestRooms.onScreen(page.getChildAt(i)));
                TestRooms.tap(page.getChildAt(i));
            }
        }
        ActivityController<UserStyleActivity> controller = Robolectric.buildActivity(UserStyleActivity.class,
                ProfileMore.nextStarted(programme, "the style screen")).setup().visible();
        UserStyleActivity screen = controller.get();
        View chip = screen.findViewById(R.id.chip_comment_frame);
        // the page's styles come in before another is chosen: the new borders mark their chip with a red dot
        waitFor(() -> chip.isShown() && TestRooms.onScreen(chip) && chip.getForeground() != null, "the comment border chip with its red dot");
        TestRooms.tap(chip);
        waitFor(() -> ProfileMore.shown(screen.getWindow().getDecorView(), border) != null, "the border " + border);
        return controller;
    }

    /** The row (a card) of this style on the style screen, the list scrolled to it as a person scrolls it. */
    private static View row(UserStyleActivity screen, String name) {
        RecyclerView list = TestRooms.fragment(screen.getSupportFragmentManager(), CommentBorderFragment.class)
                .requireView().findViewById(R.id.recycler_view);
        View row = ProfileMore.shown(screen.getWindow().getDecorView(), name);
        for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            TestRooms.layOut(screen);
            row = ProfileMore.shown(screen.getWindow().getDecorView(), name);
        }
        while (!(row instanceof android.widget.Checkable)) row = (View) row.getParent();
        return row;
    }

    /** Whether the row's mark shows the style worn. */
    private static boolean worn(UserStyleActivity screen, String name) {
        return ((android.widget.RadioButton) row(screen, name).findViewById(R.id.radio_button)).isChecked();
    }

    /** The entry-animation page of the style screen, opened by its tab, showing the row of this effect; the row. */
    private static View entryEffect(UserStyleActivity screen, String effect) {
        TestRooms.tap(TestRooms.find(screen, com.google.android.material.tabs.TabLayout.class).getTabAt(1).view);
        TestRooms.turned(screen.findViewById(R.id.pager_1ad7));
        View[] row = {null};
        waitFor(() -> (row[0] = ProfileMore.shown(screen.getWindow().getDecorView(), effect)) != null, "the entry effect " + effect);
        while (row[0].getId() != R.id.content_layout) row[0] = (View) row[0].getParent();
        return row[0];
    }

    /** Whether the row's switch icon shows the effect on. */
    private static boolean on(View row) {
        android.graphics.drawable.Drawable icon = row.findViewById(R.id.icon_image_064e).getBackground();
        return icon != null && org.robolectric.Shadows.shadowOf(icon).getCreatedFromResId() == R.drawable.drawable_7f08119e;
    }

    @Test
    public void chosenCommentBorderIsShownAgainOnReopening() {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.operator("PUT", "admin/features", "{\"29\":1}");
        String star = "star-" + UUID.randomUUID().toString().substring(0, 6);
        TestAccounts.operator("POST", "admin/badges", "{\"badgeID\":\"" + star + "\",\"type\":1,\"badgeName\":{\"key\":\"" + star
                + "\"},\"iconURL\":\"\",\"grayOutIconUrl\":\"\"}");
        TestAccounts.Account me = TestAccounts.signUp();
        int room = TestRooms.newLive(me); // the user's room, which their info carries when they sign in
        TestRooms.endLive(me, room);
        TestAccounts.signIn(me);
        TestAccounts.operator("POST", "admin/badgeProgress", "{\"userID\":\"" + me.userID + "\",\"badgeID\":\"" + star + "\",\"progress\":1}");
        TestAccounts.as(me, "PATCH", "api/v1/loyalty/title", "{\"id\":\"" + star + "\"}");
        String glow = "Glow " + star, wings = "Wings " + star;
        TestAccounts.operator("PUT", "admin/users/" + me.userID + "/animationSetting", "{\"identitySettings\":["
                + "{\"identity\":2,\"toggle\":0,\"enable\":false,\"title\":{\"key\":\"Army " + star + "\"}},"
                + "{\"identity\":6,\"toggle\":2,\"enable\":true,\"title\":{\"key\":\"" + glow + "\"}},"
                + "{\"identity\":7,\"toggle\":2,\"enable\":true,\"title\":{\"key\":\"" + wings + "\"}}]}");
        String gold = "Gold " + star, silver = "Silver " + star;
        long end = System.currentTimeMillis() / 1000 + 86400;
        for (String border : new String[] {gold, silver}) {
            TestAccounts.operator("POST", "admin/styles", "{\"userID\":\"" + me.userID + "\",\"type\":\"commentBorder\",\"style\":"
                    + "{\"styleID\":\"" + border.replace(' ', '-') + "\",\"displayName\":\"" + border + "\",\"URL\":\"\",\"endTime\":"
                    + end + ",\"type\":0,\"isNew\":true}}");
        }
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ProfileMore.nextStarted(start, "the main menu");
        MenuActivity_V2 menu = ProfileMore.open();
        waitFor(() -> SelfLoyaltyProgramDataStore.getInstance().getSelectedBadge() != null, "the user's own info");
        LoyaltyProgramActivity programme = Robolectric.buildActivity(LoyaltyProgramActivity.class,
                ProfileMore.tap(menu, MoreItem.LOYALTY_PROGRAM)).setup().visible().get();
        waitFor(() -> ProfileMore.shown(programme.getWindow().getDecorView(), programme.getString(R.string.active_badge)) != null,
                "the title card");

        ActivityController<UserStyleActivity> styles = styles(programme, silver);
        UserStyleActivity screen = styles.get();
        // the rows are as high as their content, so both borders are on the screen at once, each its name and its
        // period side by side with its mark, not over one another
        String until = screen.getString(R.string.style_management_decoration_expire,
                android.text.format.DateFormat.format("yyyy/MM/dd HH:mm", end * 1000));
        for (String border : new String[] {gold, silver}) {
            TextView name = ProfileMore.shown(screen.getWindow().getDecorView(), border);
            View card = name;
            while (card != null && !(card instanceof android.widget.Checkable)) card = (View) card.getParent();
            TextView period = card == null ? null : ProfileMore.shown(card, until);
            android.graphics.Rect nameShown = new android.graphics.Rect(), periodShown = new android.graphics.Rect();
            assertTrue(border, period != null && TestRooms.onScreen(name) && TestRooms.onScreen(period)
                    && name.getGlobalVisibleRect(nameShown) && period.getGlobalVisibleRect(periodShown)
                    && !android.graphics.Rect.intersects(nameShown, periodShown));
        }
        assertFalse(worn(screen, silver));
        TestRooms.tap(row(screen, silver));
        waitFor(() -> TestAccounts.as(me, "GET", "api/v1/users/" + me.userID + "/style/commentBorder", null)
                .matches(".*\"styleID\":\"" + silver.replace(' ', '-') + "\"[^}]*\"equipped\":true.*"), "the silver border worn at the backend");
        View wingsRow = entryEffect(screen, wings);
        assertFalse(on(wingsRow));
        TestRooms.tap(wingsRow.findViewById(R.id.icon_image_064e));
        waitFor(() -> TestAccounts.as(me, "GET", "api/v1/users/" + room + "/animationSetting", null)
                .matches(".*\"toggle\":1,[^}]*\"" + wings + "\".*"), "the wings turned on at the backend");
        styles.pause().stop().destroy(); // left before the programme opens it again

        UserStyleActivity again = styles(programme, silver).get();
        waitFor(() -> worn(again, silver), "the silver border chosen on reopening");
        assertFalse(worn(again, gold));
        View wingsAgain = entryEffect(again, wings);
        waitFor(() -> on(wingsAgain), "the wings on, on reopening");
        assertFalse(on(entryEffect(again, glow)));
    }
}
