package com.ixberel.media17.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils;
import com.ixberel.media17.modules.setting.Setting;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * What other users do at the backend stand-in before a test (go live, follow, enter a stream), as plain
 * requests with their token, not through the app. An error status fails the test.
 */
public final class BackendCalls {

    private BackendCalls() {}

    public static JsonElement call(String method, String path, String json, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("media17.server") + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("authorization", "Bearer " + token);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (status >= 400) {
                    throw new AssertionError(method + " " + path + " -> " + status + " " + body);
                }
                return body.isEmpty() ? null : JsonParser.parseString(body);
            }
        } catch (IOException e) {
            throw new AssertionError(method + " " + path, e);
        }
    }

    /** The token the app holds for its signed-in user (after TestAccounts.signIn), for requests made as that user. */
    public static String token() {
        String t = TokenUtils.getLoginToken();
        return t.isEmpty() ? Setting.getUserSetting().getToken() : t;
    }

    /** A stream the signed-in holder of the token starts (POST api/v1/lives); its liveStreamID. */
    public static String goLive(String token, String caption) {
        return call("POST", "api/v1/lives", "{\"caption\":\"" + caption + "\"}", token)
                .getAsJsonObject().get("liveStreamID").getAsString();
    }
}
