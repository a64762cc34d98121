/*
 * Fetches a GameUrl from a full URL given at call time and returns the raw Retrofit Response.
 */
package com.ixberel.media17.modules.game.api

import com.ixberel.media17.model.GameUrl
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface GameUrlApi {

    @GET
    suspend fun gameUrl(@Url url: String): Response<GameUrl>?
}
