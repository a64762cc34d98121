/*
 * Copies two Kafka event settings from the matomo_event_grpc config object into app settings
 * through DatabaseLogic. Each setting is written only when its key is present, so an absent key
 * leaves the stored value untouched. If the object itself is missing or not an object, nothing is
 * written.
 */
package com.ixberel.media17.modules.logevent.utils

import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import org.json.JSONObject

/**
 * Updates Kafka-related settings from config JSON.
 */
class KafkaUtil {
    companion object {
        /**
         * Updates Kafka-related settings from config JSON.
         *
         * @param data JSON object containing the config
         */
        @JvmStatic
        fun updateConfig(data: JSONObject) {
            // optJSONObject gives null both for a missing key and for a non-object value, and
            // either one ends the update.
            val apiObject = data.optJSONObject("matomo_event_grpc") ?: return

            applyEnableVersion(apiObject)
            applyMaxRetries(apiObject)
        }

        private fun applyEnableVersion(config: JSONObject) {
            if (config.has("android_apply_version")) {
                // Because has() already excluded absence, -1 is stored only for a present value
                // that cannot be read as an int, such as a non-numeric string.
                val enableVer = config.optInt("android_apply_version", -1)
                DatabaseLogic.getInstance()
                    .putAppSetting("key_db_kafka_event_enable_version", enableVer)

            }
        }

        private fun applyMaxRetries(config: JSONObject) {
            if (config.has("max_retries_times")) {
                // Likewise, the fallback 5 is stored only when the present value is not an int.
                val maxRetryTimes = config.optInt("max_retries_times", 5)
                DatabaseLogic.getInstance().putAppSetting(
                    "key_db_kafka_event_max_retries_times",
                    maxRetryTimes
                )
            }
        }
    }
}
