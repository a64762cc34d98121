package com.ixberel.media17.modules.jwttoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.jwttoken.interfaces.JwtTokenContract;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 5 (JOBS-MAP §2 A.5), stay signed in: at launch JwtTokenPresenterImpl checks the stored tokens; a signed-in
 * user's tokens are exchanged at the backend for a new pair and stored, and a refresh gives yet another pair;
 * without tokens the session is invalid, with no request. (LaunchTest: a signed-in user's launch reaches the
 * menu.)
 */
@RunWith(StartApp.Host.class)
public class StaySignedInTest {

    /** What the presenter told its view, in order. */
    private final List<String> told = new ArrayList<>();

    private final JwtTokenPresenterImpl presenter = new JwtTokenPresenterImpl(new JwtTokenContract.JwtTokenView() {
        @Override public void showRefreshingSession() { told.add("refreshing"); }
        @Override public void onTokensSaved() { told.add("saved"); }
        @Override public void setLoading(boolean loading) {}
        @Override public void onSessionInvalid() { told.add("invalid"); }
        @Override public void onRefreshFailed(String refreshToken) { told.add("refresh failed"); }
        @Override public boolean isActive() { return true; }
    });

    @Before
    public void online() {
        StartApp.online(RuntimeEnvironment.getApplication());
    }

    private void await() {
        TestAccounts.waitFor(() -> !told.isEmpty(), "the token check");
    }

    @Test
    public void signedInUserGetsNewTokens() {
        TestAccounts.signIn();
        String access = TokenUtils.getAccessToken();
        String refresh = TokenUtils.getRefreshToken();

        presenter.checkTokens(RuntimeEnvironment.getApplication());
        await();

        assertEquals(List.of("saved"), told);
        assertNotEquals(access, TokenUtils.getAccessToken());
        assertNotEquals(refresh, TokenUtils.getRefreshToken());
        assertFalse(TokenUtils.isTokenExpired(TokenUtils.getAccessToken()));
    }

    @Test
    public void refreshRotatesTheTokens() {
        TestAccounts.signIn();
        String refresh = TokenUtils.getRefreshToken();

        presenter.refreshSession(RuntimeEnvironment.getApplication());
        await();

        assertEquals(List.of("saved"), told);
        assertNotEquals(refresh, TokenUtils.getRefreshToken());
    }

    @Test
    public void noTokensIsSignedOut() {
        presenter.checkTokens(RuntimeEnvironment.getApplication());
        assertEquals(List.of("invalid"), told);
        assertTrue(TokenUtils.getRefreshToken().isEmpty());
    }
}
