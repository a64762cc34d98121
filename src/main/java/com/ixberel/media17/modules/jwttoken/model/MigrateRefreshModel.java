/*
 * Response body carrying the new JWT access token and refresh token from both the migrate and
 * refresh calls; callers check each field for emptiness before saving.
 */
package com.ixberel.media17.modules.jwttoken.model;

public class MigrateRefreshModel {

    private String jwtAccessToken;
    private String refreshToken;

    public String getJwtAccessToken() {
        return jwtAccessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
