/*
 * Declares one suspend call that reports an animation id, publish time and count, returning a
 * bodiless Retrofit Response.
 */
package com.ixberel.media17.modules.archive.repository

import retrofit2.Response

interface IRecordAnimationForArchiveRepository {

    suspend fun recordAnimation(
        animationId: Int,
        publishTime: Long,
        count: Int,
    ): Response<Void>

}
