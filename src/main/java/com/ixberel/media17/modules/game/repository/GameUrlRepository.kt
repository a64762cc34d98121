/*
 * Resolves a game URL by calling the URL API for a validated web path and returning the url field
 * of a successful body; every other outcome throws a Throwable with a message.
 */
package com.ixberel.media17.modules.game.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixberel.media17.model.GameUrlError
import com.ixberel.media17.modules.game.api.GameUrlApi
import com.ixberel.media17.utils.ext.isValidWebUrl

class GameUrlRepository(
    private val gameUrlApi: GameUrlApi
    ) {

    suspend fun getGameUrl(path: String?): String {
        // A null path or one failing the web URL check throws before any network call.
        return if (path != null && path.isValidWebUrl()) {
            val response = gameUrlApi.gameUrl(path) ?: throw Throwable("Can not decode data.")
            if (response.isSuccessful) {
                response.body()?.url ?: throw Throwable("Can not decode data.")
            } else {
                // The error body is parsed with Gson as GameUrlError and its message is thrown;
                // the generic message below is reached only when the error body or its text is
                // null.
                response.errorBody()
                    ?.string()
                    ?.let {
                        val error = Gson().fromJson<GameUrlError>(
                            it,
                            object : TypeToken<GameUrlError>() {}.type
                        )
                        throw Throwable(error.errorMessage)
                    }
                throw Throwable("Can not decode error message.")
            }
        } else {
            throw Throwable("API path is invalid.")
        }
    }

}
