/*
 * Reads Matomo switches from config JSON and stores them as app settings through DatabaseLogic.
 * The matomo object, when present, sets the log-to-Firebase flag and the alert update version. The
 * matomo_event_general object sets the enabled version. The pubnub and ably flags are read from
 * the top-level data, yet they are written only when matomo_event_general exists, because
 * updateConfig returns early without it.
 */
package com.ixberel.media17.modules.logevent.utils

import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import org.json.JSONObject

class MatomoUtil {
    companion object {
        /**
         * Parses the config JSON to read Matomo-related switches and updates local settings.
         *
         * It applies logging to Firebase flag, alert update version, enabled version check,
         * and disabled event lists for pubnub/ably messaging channels.
         *
         * @param data the config JSON containing various app settings
         *
         */
        @JvmStatic
        fun updateConfig(data: JSONObject) {
            val matomoApiObject = data.optJSONObject("matomo")

            matomoApiObject?.let { apiObject ->
                applyLogToFirebase(apiObject)
                applyAlertUpdateVersion(apiObject)
            }

            // matomo_event_general
            val matomoGeneral = data.optJSONObject("matomo_event_general") ?: return
            applyEnableVersion(matomoGeneral)

            // Receives the whole data object rather than matomoGeneral, so the matomo_events path
            // is looked up from the root.
            applyDisabledEvents(data)
        }

        private fun applyEnableVersion(matomoEventGeneral: JSONObject) {
            // Guarded by has(), so an absent key keeps the stored version. -1 is written only for
            // a present non-integer value.
            if (matomoEventGeneral.has("android_apply_version")) {
                val enableVer = matomoEventGeneral.optInt("android_apply_version", -1)
                DatabaseLogic.getInstance().putAppSetting(
                    "key_db_matomo_event_enable_version",
                    enableVer
                )
            }
        }

        private fun applyDisabledEvents(androidObject: JSONObject) {
            // Any missing object along the chain yields null, and a missing apply_version makes
            // optLong return 0; both lead to a false flag.
            val pubnubApplyVer = androidObject.optJSONObject("matomo_events")
                ?.optJSONObject("disabled_events")?.optJSONObject("pubnub")
                ?.optLong("apply_version")

            val ablyApplyVer = androidObject.optJSONObject("matomo_events")
                ?.optJSONObject("disabled_events")?.optJSONObject("ably")
                ?.optLong("apply_version")

            // True only for a present version of at least 17013124; for example, 17013123 gives
            // false and 17013124 gives true.
            val enableListForPubnub =
                pubnubApplyVer != null && pubnubApplyVer != 0L && pubnubApplyVer >= 17013124L
            val enableListForAbly =
                ablyApplyVer != null && ablyApplyVer != 0L && ablyApplyVer >= 17013124L

            // Both flags are written on every pass that reaches here, so a removed config entry
            // resets its flag to false.
            DatabaseLogic.getInstance().putAppSetting("MATOMO_MESSAGING_LOG_ENABLE_PUBNUB", enableListForPubnub)
            DatabaseLogic.getInstance().putAppSetting("MATOMO_MESSAGING_LOG_ENABLE_ABLY", enableListForAbly)
        }

        private fun applyLogToFirebase(matomoApiObject: JSONObject) {
            // A value is always written, because optString falls back to its default instead of
            // skipping a missing key.
            val shouldLogToFirebase = matomoApiObject.optString("matomo_log_to_firebase")
            DatabaseLogic.getInstance().putAppSetting(
                "key_db_matomo_event_log_to_firebase",
                shouldLogToFirebase
            )
        }

        private fun applyAlertUpdateVersion(matomoApiObject: JSONObject) {
            // Unlike applyEnableVersion there is no has() check, so a missing key overwrites the
            // stored value with 0.
            val ver = matomoApiObject.optInt("matomo_alert_update_version", 0)
            DatabaseLogic.getInstance().putAppSetting(
                "key_db_matomo_alert_update_version",
                ver
            )
        }
    }
}
