/*
 * Parses the string as JSON and returns its nested "trivia" object if present, otherwise the whole
 * object; malformed JSON logs a stack trace and yields null.
 */
package tv.danmaku.ijk.media.player

import org.json.JSONException
import org.json.JSONObject

private const val SEI_DATA_FEATURE_TYPE_TRIVIA: String = "trivia"

fun String.getSeiJsonData(): JSONObject? {
    return try {
        val payload = JSONObject(this)
        val optJsonObject = payload.optJSONObject(SEI_DATA_FEATURE_TYPE_TRIVIA)
        optJsonObject ?: payload
    } catch (e: JSONException) {
        e.printStackTrace()
        null
    }
}
