package com.ixberel.media17.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixberel.media17.Singleton;

/**
 * What tests do beside the app, over {@link BackendCalls}: the operator's calls to the backend stand-in
 * (admin/..., which no app calls: catalogues, codes, grants), and what other users' devices do there
 * with their own token (the answer's text; "" for none).
 */
public final class OperatorCalls {

    private OperatorCalls() {}

    /** The operator's POST (no token). */
    public static String post(String path, String json) {
        return postAs(null, path, json);
    }

    /** A POST from another user's device (token; null: none). */
    public static String postAs(String token, String path, String json) {
        return text(BackendCalls.call("POST", path, json, token));
    }

    /** A GET from another user's device (token), or the operator's (null). */
    public static String getAs(String token, String path) {
        return text(BackendCalls.call("GET", path, null, token));
    }

    /** The access token another user's device gets when it signs in (not the app's signed-in user). */
    public static String token(TestAccounts.Account account) {
        String envelope = post("api/v1/auth/loginAction", "{\"openID\":\"" + account.openID + "\",\"password\":\""
                + Singleton.md5Hex(account.password) + "\"}");
        String data = JsonParser.parseString(envelope).getAsJsonObject().get("data").getAsString();
        return JsonParser.parseString(data).getAsJsonObject().get("accessToken").getAsString();
    }

    private static String text(JsonElement answer) {
        return answer == null ? "" : answer.toString();
    }
}
