/*
 * Forwards an MlEventBody to MlEventApi and reduces the outcome to a single success flag.
 */
package com.ixberel.media17.modules.search.repository

import com.ixberel.media17.modules.search.api.MlEventApi
import com.ixberel.media17.modules.search.inteface.MlEventRepository
import com.ixberel.media17.modules.search.model.MlEventBody

class MlEventRepositoryImpl(private val api: MlEventApi) : MlEventRepository {
    /**
     * Callers get only true or false from isSuccess; no error detail is passed on.
     */
    override suspend fun sendMlEvent(body: MlEventBody): Boolean =
            api.sendMlEvent(body).isSuccess
}
