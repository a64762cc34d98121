// Stand-in of the app's backend (not the app, not the real service): red envelopes in a live stream. The kinds on
// offer are the operator's (admin/redenvelopes: RedEnvelopeModel JSON with redEnvelopeID, type, point); a viewer
// sends one in a stream (its points leave the balance; it is open to picking for a minute) and the sender's recent
// ones in a room are listed. Picking (redenvelopes/pick) speaks the app's Defender packet: {a: the client's AES key under
// this run's RSA public key (made at start, handed to the run as backend.defenderPublicKey), b: the request under
// AES/CBC with that key and the machine setting Defender_iv}; the answer is the result under the same key and iv.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class RedEnvelopeHandlers {

    static final int OPEN_SECONDS = 60;

    /** The pick's RSA pair, made for this run; its public half is the app's Defender_puk. */
    static final KeyPair DEFENDER_KEYS;
    static {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            DEFENDER_KEYS = g.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private RedEnvelopeHandlers() {}

    /** POST admin/redenvelopes {redEnvelopeID, type, point, ...}: the operator adds or replaces a kind. */
    static BackendServer.Resp adminPut(BackendServer.Req r) {
        if (r.str("redEnvelopeID").isEmpty() || !r.body.has("point")) return BackendServer.Resp.error(400, 400, "needs redEnvelopeID and point");
        r.state.redEnvelopeKinds.put(r.str("redEnvelopeID"), r.body);
        return BackendServer.Resp.ok(r.body);
    }

    /** GET api/v1/redenvelopes?srcID=&srcType=&isBox= (ApiClient.getRedEnvelope) -> RedEnvelopeListModel {redEnvelopes}. */
    static BackendServer.Resp kinds(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject k : r.state.redEnvelopeKinds.values()) a.add(k);
        JsonObject o = new JsonObject();
        o.add("redEnvelopes", a);
        o.add("regions", new JsonArray());
        return BackendServer.Resp.ok(o);
    }

    /**
     * POST api/v1/redenvelopes {redEnvelopeID (the kind), srcID (live stream), srcType, name, point, announce}
     * (ApiClient.postRedEnvelope) -> RedEnvelopeInfoModel. The kind's point, or the point asked within its custom
     * range, leaves the caller's balance; not enough -> 400 errorCode 16. The stream's channel hears it.
     */
    static BackendServer.Resp send(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject kind = r.state.redEnvelopeKinds.get(r.str("redEnvelopeID"));
        if (kind == null) return BackendServer.Resp.error(404, 404, "no such red envelope");
        State.Live l = r.state.lives.get(Integer.parseInt(r.str("srcID")));
        if (l == null || l.ended) return BackendServer.Resp.error(400, 37, "live stream not live");
        long point = kind.get("point").getAsLong();
        if (kind.has("customMaxPoint") && kind.get("customMaxPoint").getAsLong() > 0 && r.body.has("point")) {
            long asked = r.body.get("point").getAsLong();
            if (asked < kind.get("customMinPoint").getAsLong() || asked > kind.get("customMaxPoint").getAsLong()) {
                return BackendServer.Resp.error(400, 400, "point out of range");
            }
            point = asked;
        }
        if (me.point < point) return BackendServer.Resp.error(400, 16, "not enough points");
        me.point -= point;
        long now = System.currentTimeMillis() / 1000;
        JsonObject o = new JsonObject();
        JsonObject d = CommentHandlers.displayUser(me);
        d.addProperty("name", me.name);
        o.add("displayInfo", d);
        o.addProperty("type", kind.has("type") ? kind.get("type").getAsInt() : 0);
        o.addProperty("startTime", now);
        o.addProperty("endTime", now + OPEN_SECONDS);
        o.addProperty("currentTime", now);
        int count = kind.has("count") ? Math.max(1, kind.get("count").getAsInt()) : 1;
        o.addProperty("count", count);
        o.addProperty("avaliableCount", count);
        o.addProperty("point", point);
        o.addProperty("redEnvelopeID", kind.get("redEnvelopeID").getAsString());
        o.addProperty("customizedName", r.str("name"));
        o.addProperty("isBox", r.body.has("announce") && r.body.get("announce").getAsBoolean());
        o.addProperty("roomID", l.liveStreamID);
        o.addProperty("senderID", me.userID);
        o.addProperty("sentAt", now);
        o.addProperty("eventID", r.state.redEnvelopesSent.size() + 1);
        r.state.redEnvelopesSent.add(o);
        JsonObject m = new JsonObject(); // the room hears it (PubnubType RED_ENVELOPE 51, BONUS_BOX 101)
        m.addProperty("type", o.get("isBox").getAsBoolean() ? 101 : 51);
        m.add("redEnvelopeEventInfo", o);
        r.state.publish(State.liveChannel(l), m, me.userID);
        return BackendServer.Resp.ok(o);
    }

    /** GET api/v1/redenvelopes/{userID}/roomID/{roomID}/recent -> [RedEnvelopeModel]: that user's envelopes in that room, newest first. */
    static BackendServer.Resp recent(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (int i = r.state.redEnvelopesSent.size() - 1; i >= 0; i--) {
            JsonObject e = r.state.redEnvelopesSent.get(i);
            if (e.get("senderID").getAsString().equals(r.groups[0]) && e.get("roomID").getAsString().equals(r.groups[1])) a.add(e);
        }
        return BackendServer.Resp.ok(a);
    }

    /**
     * POST api/v1/redenvelopes/pick {a, b} (ApiClient.pickRedEnvelope; b holds userID, eventID, liveStreamID) -> the
     * RedEnvelopeResultModel {eventID, stats, point} as Defender ciphertext. The envelope's points are split evenly
     * among its count pickers (the last one takes what is left): stats 1 with the points got; 3 (already picked)
     * with the points got before; 2 when none is left or its minute is over.
     */
    static BackendServer.Resp pick(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        String key, iv = setting("Defender_iv");
        JsonObject asked;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, DEFENDER_KEYS.getPrivate());
            key = new String(rsa.doFinal(Base64.getMimeDecoder().decode(r.str("a"))), StandardCharsets.UTF_8);
            asked = JsonParser.parseString(new String(aes(Cipher.DECRYPT_MODE, key, iv,
                    Base64.getMimeDecoder().decode(r.str("b"))), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return BackendServer.Resp.error(400, 400, "not a Defender packet");
        }
        int eventID = asked.has("eventID") ? asked.get("eventID").getAsInt() : 0;
        if (eventID < 1 || eventID > r.state.redEnvelopesSent.size()) return BackendServer.Resp.error(404, 404, "no such red envelope");
        JsonObject e = r.state.redEnvelopesSent.get(eventID - 1);
        Map<String, Long> picks = r.state.redEnvelopePicks.computeIfAbsent(eventID, k -> new HashMap<>());
        JsonObject o = new JsonObject();
        o.addProperty("eventID", eventID);
        int left = e.get("avaliableCount").getAsInt();
        if (picks.containsKey(me.userID)) {
            o.addProperty("stats", 3);
            o.addProperty("point", picks.get(me.userID));
        } else if (left < 1 || System.currentTimeMillis() / 1000 > e.get("endTime").getAsLong()) {
            o.addProperty("stats", 2);
        } else {
            long given = 0;
            for (long p : picks.values()) given += p;
            long got = (e.get("point").getAsLong() - given) / left;
            picks.put(me.userID, got);
            me.point += got;
            e.addProperty("avaliableCount", left - 1);
            o.addProperty("stats", 1);
            o.addProperty("point", got);
        }
        try {
            return new BackendServer.Resp(200, Base64.getEncoder().encodeToString(
                    aes(Cipher.ENCRYPT_MODE, key, iv, o.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (Exception x) {
            return BackendServer.Resp.error(400, 400, "not a Defender key");
        }
    }

    private static byte[] aes(int mode, String key, String ivHex, byte[] data) throws Exception {
        byte[] iv = new byte[ivHex.length() / 2];
        for (int i = 0; i < iv.length; i++) iv[i] = (byte) Integer.parseInt(ivHex.substring(2 * i, 2 * i + 2), 16);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return aes.doFinal(data);
    }

    /** A setting of this machine, as the app's native stand-in reads it (setting.h): property, else environment, else "". */
    private static String setting(String name) {
        String v = System.getProperty(name, System.getenv(name));
        return v == null ? "" : v;
    }
}
