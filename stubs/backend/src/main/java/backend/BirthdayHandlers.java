// Stand-in of the app's backend (not the app, not the real service): the user's birthday (BirthdayVerificationModel).
// The app sends it with PATCH api/v1/users/{id} {updater: {birthday "yyyy/MM/dd", isParentalConsent}}; the user
// is underaged (isUnderaged 1) while under 18 (UTC). GET api/v1/user/birthday reads it back.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

final class BirthdayHandlers {

    private BirthdayHandlers() {}

    static final int ADULT_AGE = 18;

    /** Keeps birthday and isParentalConsent of an update; false if the birthday is not a date. */
    static boolean keep(State state, State.User u, JsonObject fields) {
        JsonObject b = state.birthdays.computeIfAbsent(u.userID, k -> new JsonObject());
        if (fields.has("birthday")) {
            try {
                LocalDate.parse(fields.get("birthday").getAsString(), DateTimeFormatter.ofPattern("yyyy/MM/dd"));
            } catch (DateTimeParseException e) {
                return false;
            }
            b.add("birthday", fields.get("birthday"));
        }
        if (fields.has("isParentalConsent")) b.add("isParentalConsent", fields.get("isParentalConsent"));
        return true;
    }

    /** The user's BirthdayVerificationModel fields, added to o. */
    static void add(State state, State.User u, JsonObject o) {
        JsonObject b = state.birthdays.get(u.userID);
        if (b == null || !b.has("birthday")) return;
        LocalDate born = LocalDate.parse(b.get("birthday").getAsString(), DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        o.add("birthday", b.get("birthday"));
        o.addProperty("isParentalConsent", b.has("isParentalConsent") ? b.get("isParentalConsent").getAsInt() : 0);
        o.addProperty("isUnderaged", born.plusYears(ADULT_AGE).isAfter(LocalDate.now(ZoneOffset.UTC)) ? 1 : 0);
    }

    /** GET api/v1/user/birthday. */
    static BackendServer.Resp get(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        JsonObject o = new JsonObject();
        add(r.state, me, o);
        return BackendServer.Resp.ok(o);
    }
}
