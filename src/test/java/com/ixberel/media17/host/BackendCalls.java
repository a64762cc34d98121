package com.ixberel.media17.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;

/**
 * What other users do at the backend stand-in before a test (go live, follow, enter a stream), as plain
 * requests with their token, not through the app. An error status fails the test.
 */
public final class BackendCalls {

    private BackendCalls() {}

    public static JsonElement call(String method, String path, String json, String token) {
        String body = TestAccounts.call(method, path, json, token);
        return body.isEmpty() ? null : JsonParser.parseString(body);
    }

    /** The token the app holds for its signed-in user (after TestAccounts.signIn), for requests made as that user. */
    public static String token() {
        return TokenUtils.getLoginToken();
    }

    /** A stream the signed-in holder of the token starts (POST api/v1/lives); its liveStreamID. */
    public static String goLive(String token, String caption) {
        return call("POST", "api/v1/lives", "{\"caption\":\"" + caption + "\"}", token)
                .getAsJsonObject().get("liveStreamID").getAsString();
    }
}
