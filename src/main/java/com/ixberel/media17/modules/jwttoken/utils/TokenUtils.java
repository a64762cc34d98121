/*
 * Static helpers that read and write the login, refresh and access tokens kept in the user
 * setting, and check a JWT's expiry on the device. isTokenExpired removes the signature, parses
 * only the header and claims without verifying them, and compares the exp claim with the current
 * clock. An empty token or any parse error counts as expired. clearTokens blanks only the access
 * and refresh tokens and does not call setToken.
 */
package com.ixberel.media17.modules.jwttoken.utils;

import android.text.TextUtils;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.modules.setting.Setting;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

/**
 * Json Web Token - token 工具
 */
public class TokenUtils {

    public static String getLoginToken() {
        return Setting.getUserSetting().getLoginToken();
    }

    public static String getRefreshToken() {
        return Setting.getUserSetting().getRefreshToken();
    }

    /**
     * Any exception from the setting lookup is logged and turned into an empty string, so callers
     * never see the failure.
     */
    public static String getAccessToken() {
        try {
            return Setting.getUserSetting().getAccessToken();
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
            return "";
        }
    }

    public static void setToken(String token) {
        Setting.getUserSetting().setToken(token);
    }

    public static void setRefreshToken(String refreshToken) {
        Setting.getUserSetting().setRefreshToken(refreshToken);
    }

    public static void setAccessToken(String token) {
        Setting.getUserSetting().setAccessToken(token);
    }

    public static boolean isTokenExpired(String jwtToken) {
        try {
            if (TextUtils.isEmpty(jwtToken)) {
                return true; // token 為空，認定過期
            }
            // Drop the signature part, keep header and claims
            String claim = jwtToken.substring(0, jwtToken.lastIndexOf('.') + 1);
            Claims claims = (Claims) Jwts.parser().parseClaimsJwt(claim).getBody();
            // An expiry equal to the current millisecond already counts as expired; a token with
            // no exp claim gives a null Date here, and the exception is caught below as expired.
            return claims.getExpiration().getTime() <= System.currentTimeMillis();
        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
        }
        return true;
    }

    public static void clearTokens() {
        setAccessToken("");
        setRefreshToken("");
    }

}
