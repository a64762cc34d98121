package com.ixberel.media17.host;

import com.google.gson.JsonParser;
import com.ixberel.media17.Singleton;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * What tests do beside the app: the operator's calls to the backend stand-in (admin/..., which no app
 * calls: catalogues, codes, grants), and what other users' devices do there (with their own token).
 */
public final class OperatorCalls {

    private OperatorCalls() {}

    /** POSTs JSON to the stand-in (path without a leading slash); answers the body, failing on an error status. */
    public static String post(String path, String json) {
        return postAs(null, path, json);
    }

    /** The same from another user's device: with that user's access token (null: none). */
    public static String postAs(String token, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("media17.server") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) c.setRequestProperty("authorization", "Bearer " + token);
            try (OutputStream os = c.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() >= 400) throw new AssertionError(path + " -> " + c.getResponseCode());
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** GETs from the stand-in, from another user's device (token) or the operator's (null); fails on an error status. */
    public static String getAs(String token, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("media17.server") + path).openConnection();
            if (token != null) c.setRequestProperty("authorization", "Bearer " + token);
            if (c.getResponseCode() >= 400) throw new AssertionError(path + " -> " + c.getResponseCode());
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The access token another user's device gets when it signs in (not the app's signed-in user). */
    public static String token(TestAccounts.Account account) {
        String envelope = post("api/v1/auth/loginAction", "{\"openID\":\"" + account.openID + "\",\"password\":\""
                + Singleton.md5Hex(account.password) + "\"}");
        String data = JsonParser.parseString(envelope).getAsJsonObject().get("data").getAsString();
        return JsonParser.parseString(data).getAsJsonObject().get("accessToken").getAsString();
    }
}
