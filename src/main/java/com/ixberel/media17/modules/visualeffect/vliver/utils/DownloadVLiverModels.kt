/*
 * Downloads every given character model concurrently in the caller's scope, then removes leftover
 * files and signals completion.
 */
package com.ixberel.media17.modules.visualeffect.vliver.utils

import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterDataModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun downloadVLiverModels(
    scope: CoroutineScope,
    models: List<VLiverCharacterDataModel>) {
    val jobs = models.map { model ->
        scope.async {
            downloadVLiverModel(model)
        }
    }

    // If any download throws, awaitAll rethrows it, so the cleanup and notification below are
    // skipped.
    jobs.awaitAll()

    VLiverFileManager.deleteUselessFiles(models)
    VLiverFileManager.notifyAllFinished()
}
