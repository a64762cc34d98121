/*
 * Sets the model's base file to the current time, returning false if the file is missing, the
 * update fails, or an exception is thrown and logged.
 */
package com.ixberel.media17.modules.visualeffect.vliver.utils

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import java.io.File

internal suspend fun updateLastModifiedTime(vLiverModel: VLiverModel): Boolean =
    runCatching {
        val file = File(vLiverModel.base)
        file.exists() && file.setLastModified(System.currentTimeMillis())
    }.onFailure {
        LogDog.instance.logThrowable(it)
    }.getOrDefault(false)
