package com.ixberel.media17.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * What the room tests need around the app (not through it): a streamer's live stream, the operator's gift
 * catalogue and point grants, and plain reads of what the backend stand-in holds. Accounts come from
 * {@link TestAccounts}.
 */
public final class TestRooms {

    private TestRooms() {}

    /** A new live stream of a new streamer (who went live at the backend, not through this app). */
    public static int newLive(TestAccounts.Account streamer) {
        JsonObject body = new JsonObject();
        body.addProperty("caption", "live of " + streamer.openID);
        return call("POST", "api/v1/lives", token(streamer), body).getAsJsonObject().get("liveStreamID").getAsInt();
    }

    /** The streamer ends the stream. */
    public static void endLive(TestAccounts.Account streamer, int live) {
        call("DELETE", "api/v1/lives/" + live, token(streamer), null);
    }

    /** A gift the operator puts in the catalogue; its id. */
    public static String newGift(int point) {
        JsonObject gift = new JsonObject();
        gift.addProperty("giftID", "g" + System.nanoTime());
        gift.addProperty("name", "gift of " + point);
        gift.addProperty("point", point);
        call("POST", "admin/gifts", null, gift);
        return gift.get("giftID").getAsString();
    }

    /** Points the operator grants (nothing is ever bought at the stand-in). */
    public static void grantPoints(TestAccounts.Account user, int point) {
        JsonObject body = new JsonObject();
        body.addProperty("userID", user.userID);
        body.addProperty("point", point);
        call("POST", "admin/points", null, body);
    }

    /** The user's point balance at the backend. */
    public static int points(TestAccounts.Account user) {
        return call("GET", "api/v1/money", token(user), null).getAsJsonObject().getAsJsonArray("balances")
                .get(0).getAsJsonObject().get("amount").getAsInt();
    }

    /** An access token of the user, from a sign-in at the backend. */
    public static String token(TestAccounts.Account user) {
        return OperatorCalls.token(user);
    }

    /** A plain request to the backend stand-in; an error status fails the test. */
    public static JsonElement call(String method, String path, String token, JsonObject body) {
        String text = TestAccounts.call(method, path, body == null ? null : body.toString(), token);
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
    }
}
