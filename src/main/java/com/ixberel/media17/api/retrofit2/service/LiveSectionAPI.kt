/*
 * Declares a single Retrofit suspend call that loads one cursor-paged batch of a section's content
 * by section ID.
 */
package com.ixberel.media17.api.retrofit2.service

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.hotlivev2.model.SectionIDModel
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LiveSectionAPI {

    /**
     * Retrofit repeats preferredLabelIDs[] once for each list element, and typeTab is sent as 1
     * unless a Kotlin caller passes another value.
     */
    @GET("api/v1/sections/{id}")
    suspend fun getSectionsById(
        @Path("id") sectionId: String,
        @Query("typeTab") typeTab: Int = 1,
        @Query("cursor") cursor: String,
        @Query("count") count: Int,
        @Query("preferredLabelIDs[]") preferredLabelIDs: List<String>
    ): ApiResult<SectionIDModel>
}
