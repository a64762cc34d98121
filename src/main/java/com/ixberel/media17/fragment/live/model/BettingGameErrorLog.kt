/*
 * Describes a betting game error log record for Gson, which writes each field under a short JSON
 * key such as "game" or "lt". The companion factory builds entering-error records with fixed log
 * and record types.
 */
package com.ixberel.media17.fragment.live.model

import com.google.gson.annotations.SerializedName

data class BettingGameErrorLog(
    @SerializedName("game")
    val gameId: String,
    @SerializedName("error_type")
    val errorType: Int,
    @SerializedName("lt")
    val logType: String,
    @SerializedName("reason")
    val reason: String? = null,
    @SerializedName("type")
    val type: String
) {
    companion object {
        fun createEnteringError(gameId: String, errorType: ErrorType, reason: String? = null): BettingGameErrorLog {
            return BettingGameErrorLog(
                gameId = gameId,
                errorType = errorType.value,
                logType = "entering_error",
                reason = reason,
                type = "betting_game_log"
            )
        }
    }

    /**
     * Only the integer value is stored in error_type, so these codes must not change.
     */
    enum class ErrorType(val value: Int) {
        ERROR_TYPE_API_FAILURE(value = 0),
        ERROR_TYPE_EMPTY_URL(value = 1),
        ERROR_TYPE_LOAD_FAILURE(value = 2)
    }
}
