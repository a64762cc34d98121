package com.ixberel.media17.modules.jwttoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.GuestModeActivityV2;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.jwttoken.activity.JwtTokenActivity;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 5 (JOBS-MAP §2 A.5), stay signed in: the screen that a rejected token opens (AppLogic.openJwtTokenPage)
 * signs the user in again with the stored refresh token, stores the new JWT where the requests read it and
 * closes with 701, back on the screen the user was on; an unusable refresh token signs the user out.
 * (LaunchTest: a signed-in user's launch reaches the menu.)
 */
@RunWith(StartApp.Host.class)
public class StaySignedInTest {

    @Before
    public void online() {
        StartApp.online(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signInAgainStoresNewTokensAndCloses() {
        TestAccounts.signIn();
        String jwt = TokenUtils.getLoginToken();
        String refresh = TokenUtils.getRefreshToken();
        JwtTokenActivity screen = Robolectric.buildActivity(JwtTokenActivity.class).setup().get();

        screen.findViewById(R.id.iaj_sign_again_button).performClick();
        TestAccounts.waitFor(screen::isFinishing, "the screen to close after signing in again");

        assertEquals(701, shadowOf(screen).getResultCode());
        assertNotEquals(jwt, TokenUtils.getLoginToken());
        assertNotEquals(refresh, TokenUtils.getRefreshToken());
        assertFalse(TokenUtils.isTokenExpired(TokenUtils.getLoginToken()));
    }

    @Test
    public void unusableRefreshTokenSignsOut() {
        TestAccounts.signIn();
        TokenUtils.setRefreshToken("not-a-token");
        JwtTokenActivity screen = Robolectric.buildActivity(JwtTokenActivity.class).setup().get();

        screen.findViewById(R.id.iaj_sign_again_button).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(GuestModeActivityV2.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TokenUtils.getLoginToken().isEmpty());
    }
}
