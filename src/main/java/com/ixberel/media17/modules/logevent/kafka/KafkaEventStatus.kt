/*
 * Implements the IEventStatus callbacks by reporting on event sends through the injected
 * IFirebaseAnalytics. onResult and onComplete log request-status events, and onError only writes a
 * log entry. onResponse scans the returned events and forwards those whose dimension20 key is in
 * an allow-list that is loaded once from the app database.
 */
package com.ixberel.media17.modules.logevent.kafka

import com.fenvolor.core.logevent.utils.IEventStatus
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.logevent.utils.IFirebaseAnalytics
import com.ixberel.media17.modules.logevent.utils.toEventStatus
import com.ixberel.media17.utils.Logs
import org.json.JSONArray

class KafkaEventStatus(private val firebaseAnalytics: IFirebaseAnalytics) : IEventStatus {

    /**
     * Built on first access and then cached. It reads a JSON array string from the app database,
     * defaulting to "[]", and keeps only the non-empty entries. On any lookup or parse error it
     * logs the throwable and keeps whatever keys it had collected up to that point.
     */
    private val logToFirebaseClientEventKeys by lazy {
        val keys = mutableListOf<String>()
        try {
            val keyString = DatabaseLogic.getInstance().getAppValue("key_db_matomo_event_log_to_firebase", "[]")
            val keyArray = JSONArray(keyString)
            for (i in 0 until keyArray.length()) {
                keyArray.optString(i)?.takeIf { it.isNotEmpty() }?.let {
                    keys.add(it)
                }
            }
        } catch (exception: Exception) {
            LogDog.instance.logThrowable(exception)
        }
        keys
    }

    override fun onResult(isSuccess: Boolean, urls: List<String>) {
        // Each result logs two events: a request-status event and one that also carries the URLs.
        firebaseAnalytics.logEvent(IFirebaseAnalytics.KafkaRequest(isSuccess.toEventStatus()))
        firebaseAnalytics.logEvent(IFirebaseAnalytics.Kafka(isSuccess.toEventStatus(), urls))
    }

    override fun onComplete() {
        firebaseAnalytics.logEvent(IFirebaseAnalytics.KafkaRequest(IFirebaseAnalytics.EventStatus.StartRequest))
    }

    override fun onError(e: Exception) {
        Logs.e(Throwable("startSendEvent catch exception $e"))
    }

    override fun onResponse(json: JSONArray) {
        // Returns early when no keys are configured; the first response also triggers the lazy
        // load here.
        if (logToFirebaseClientEventKeys.isEmpty()) return
        for (i in 0 until json.length()) {
            // An entry that is not an object makes optJSONObject return null, which ends the whole
            // loop instead of skipping that entry. For example, with keys ["a"] and the array
            // [{dimension20:"a", dimension21:"x"}, 5, {dimension20:"a"}], only ("a", "x") is
            // logged.
            val key = json.optJSONObject(i)?.optString("dimension20") ?: break
            if (logToFirebaseClientEventKeys.contains(key)) {
                val kafkaClientEventId = json.optJSONObject(i)?.optString("dimension21")
                firebaseAnalytics.logEvent(IFirebaseAnalytics.MatomoClientEventKey(key, kafkaClientEventId))
            }
        }
    }


}
