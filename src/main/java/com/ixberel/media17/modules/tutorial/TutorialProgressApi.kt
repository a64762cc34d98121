/*
 * Retrofit endpoints for tutorial progress: one reads the personal config, and the other posts
 * progress for a single tutorial type.
 */
package com.ixberel.media17.modules.tutorial

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.common.model.PersonalConfigModel

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface TutorialProgressApi {

    @GET("api/v1/config/personal")
    suspend fun getPersonalConfig(): ApiResult<PersonalConfigModel>

    /**
     * The type code fills the path segment, and the caller chooses the keys of the body map.
     */
    @POST("api/v1/user/onboard/tutorial/{tutorialType}")
    suspend fun updateTutorialProgress(
        @Path("tutorialType") tutorialType: Int,
        @Body progressBody: HashMap<String, Int>
    ): ApiResult<Unit>
}
