/*
 * Gathers web models, then local models, then the default model, in that order. Any exception
 * discards the partial list and returns null.
 */
package com.ixberel.media17.modules.visualeffect.vliver.utils

import android.content.Context
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel

suspend fun Context.getLive2dModelList(): List<VLiverModel>? {
    return try {
        val modelList = mutableListOf<VLiverModel>()
        VLiverFileManager.getLive2dWebModel()?.let { modelList.addAll(it) }
        VLiverFileManager.getLive2dLocalModel()?.let { modelList.addAll(it) }
        VLiverFileManager.loadDefaultLive2dModel(this)?.also { modelList.add(it) }
        modelList

    } catch (e: Throwable) {
        LogDog.logThrowable(e)
        null
    }
}
