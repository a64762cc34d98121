package com.ixberel.media17.modules.live.component.gokart.model

import com.google.gson.Gson
import com.ixberel.media17.Constants
import com.ixberel.media17.modules.unity.model.UnityEnvironment
import com.google.gson.annotations.SerializedName

/**
 * A message between the app and the Unity player: its type and its value (often JSON itself).
 */
data class UnityMessage(
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    val value: String
) {
    companion object {
        @JvmStatic
        fun encodeMessageToJson(type: String, value: String): String = Gson().toJson(UnityMessage(type, value))

        /**
         * The answer to the game's "details" request: the access token and the server
         * environment, production or stage, as for the VLiver scene.
         */
        @JvmStatic
        fun authTokenMessage(token: String): UnityMessage {
            val env = if (Constants.ServerStateType.PRODUCTION == Constants.i()) {
                UnityEnvironment.Prod
            } else {
                UnityEnvironment.Stage
            }.value
            return UnityMessage("details", Gson().toJson(UnityGameAuthToken(token, env)))
        }
    }
}
