package com.ixberel.media17.modules.jwttoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixberel.media17.R;
import com.ixberel.media17.activity.GuestModeActivityV2;
import com.ixberel.media17.activity.MenuActivity_V2;
import com.ixberel.media17.activity.StartActivity;
import com.ixberel.media17.host.ProfileMore;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.TestRooms;
import com.ixberel.media17.modules.jwttoken.activity.JwtTokenActivity;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 5 (JOBS-MAP §2 A.5), stay signed in, as the launcher (StartActivity) checks the stored tokens: a signed-in
 * user's launch refreshes both tokens and opens the main menu; once the JWT has expired the launch opens the
 * screen that signs the user in again (JwtTokenActivity), whose button stores a new JWT and hands back 701, and
 * the launch goes on to the main menu; a request refused for an expired token opens the same screen over the menu,
 * after which the user is back where they were; an unusable refresh token signs the user out to the sign-in screen.
 */
@RunWith(StartApp.Host.class)
public class StaySignedInTest {

    @Before
    public void online() {
        StartApp.online(RuntimeEnvironment.getApplication());
    }

    private static Activity launch() {
        return Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().visible().get();
    }

    /** The JWT as it is once its hour has passed: its expiry, the only claim the app reads, in the past. */
    private static String expired(String jwt) {
        String[] parts = jwt.split("\\.");
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        claims.addProperty("exp", System.currentTimeMillis() / 1000 - 60);
        return parts[0] + "." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "." + parts[2];
    }

    @Test
    public void launchRefreshesTheTokens() {
        TestAccounts.signIn();
        String jwt = TokenUtils.getLoginToken();
        String refresh = TokenUtils.getRefreshToken();

        Intent next = ProfileMore.nextStarted(launch(), "the launcher's next screen");

        assertEquals(MenuActivity_V2.class.getName(), next.getComponent().getClassName());
        assertNotEquals(jwt, TokenUtils.getLoginToken());
        assertNotEquals(refresh, TokenUtils.getRefreshToken());
        assertFalse(TokenUtils.isTokenExpired(TokenUtils.getLoginToken()));
    }

    @Test
    public void expiredJwtSignsInAgainAndGoesOn() {
        TestAccounts.Account me = TestAccounts.signIn();
        String jwt = expired(TokenUtils.getLoginToken());
        TokenUtils.setToken(jwt);
        Activity start = launch();
        Intent asked = ProfileMore.nextStarted(start, "the launcher's next screen");
        assertEquals(JwtTokenActivity.class.getName(), asked.getComponent().getClassName());
        JwtTokenActivity screen = Robolectric.buildActivity(JwtTokenActivity.class, asked).setup().visible().get();
        assertTrue(TestRooms.shows(screen, screen.getString(R.string.lbl_nickname, me.openID)));   // the user's name, as signed in

        TestRooms.tap(screen.findViewById(R.id.iaj_sign_again_button));
        TestAccounts.waitFor(screen::isFinishing, "the screen to close after signing in again");
        assertEquals(701, shadowOf(screen).getResultCode());
        shadowOf(start).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals(MenuActivity_V2.class.getName(),
                ProfileMore.nextStarted(start, "the screen after signing in again").getComponent().getClassName());
        assertNotEquals(jwt, TokenUtils.getLoginToken());
        assertFalse(TokenUtils.isTokenExpired(TokenUtils.getLoginToken()));
    }

    @Test
    public void requestRefusedForAnExpiredTokenSignsInAgainWhereTheUserWas() {
        TestAccounts.Account author = TestAccounts.signUp();
        String caption = "post " + UUID.randomUUID();
        TestAccounts.as(author, "POST", "apiGateWay", "{\"action\":\"publishPost\",\"caption\":\"" + caption
                + "\",\"picture\":\"photo.jpg\",\"type\":\"image\"}");
        TestAccounts.Account me = TestAccounts.signIn();
        TestAccounts.as(me, "POST", "api/v1/follow/users/" + author.userID, "{}");
        Activity menu = TestRooms.openMenu();
        TestAccounts.operator("POST", "admin/tokens/expire", "{\"userID\":\"" + me.userID + "\"}");
        String expired = TokenUtils.getLoginToken();
        TestRooms.tapMenu(menu, R.id.view_main_menu_news);

        Intent[] asked = new Intent[1];
        TestAccounts.waitFor(() -> {
            Intent next = shadowOf(menu).getNextStartedActivity();
            if (next != null && JwtTokenActivity.class.getName().equals(next.getComponent().getClassName())) asked[0] = next;
            return asked[0] != null;
        }, "the sign-in-again screen");
        JwtTokenActivity screen = Robolectric.buildActivity(JwtTokenActivity.class, asked[0]).setup().visible().get();
        TestRooms.tap(screen.findViewById(R.id.iaj_sign_again_button));
        TestAccounts.waitFor(screen::isFinishing, "the screen to close after signing in again");
        assertFalse(menu.isFinishing());
        assertNotEquals(expired, TokenUtils.getLoginToken());
        // back on NEWS, whose first load was refused: a pull down loads it again, now with the new token
        View feed = menu.findViewById(R.id.recycler_view_117a);
        TestAccounts.waitFor(feed::isShown, "the NEWS feed");
        long t = SystemClock.uptimeMillis();
        float x = feed.getWidth() / 2f;
        for (float[] at : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 700},
                {MotionEvent.ACTION_UP, 700}}) {
            MotionEvent e = MotionEvent.obtain(t, t, (int) at[0], x, at[1], 0);
            feed.dispatchTouchEvent(e);
            e.recycle();
        }
        TestAccounts.waitFor(() -> TestRooms.shows(menu, caption), "the followed user's post in NEWS");
    }

    @Test
    public void unusableRefreshTokenSignsOut() {
        TestAccounts.signIn();
        TokenUtils.setRefreshToken("not-a-token");

        Intent next = ProfileMore.nextStarted(launch(), "the launcher's next screen");

        assertEquals(GuestModeActivityV2.class.getName(), next.getComponent().getClassName());
        assertTrue(TokenUtils.getAccessToken().isEmpty());
    }
}
