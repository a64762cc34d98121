/*
 * Contract for sending one ML event, which reports its outcome as a Boolean.
 */
package com.ixberel.media17.modules.search.inteface

import com.ixberel.media17.modules.search.model.MlEventBody

/**
 * For ML events.
 */
interface MlEventRepository {
    suspend fun sendMlEvent(body: MlEventBody): Boolean
}
