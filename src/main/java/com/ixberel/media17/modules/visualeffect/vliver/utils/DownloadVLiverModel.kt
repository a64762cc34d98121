/*
 * Runs the model download and reports the outcome. On success it sends an exists or downloaded
 * notice and then records the character in the map. On failure it sends a failed notice.
 */
package com.ixberel.media17.modules.visualeffect.vliver.utils

import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterDataModel

internal suspend fun downloadVLiverModel(characterData: VLiverCharacterDataModel) {
    val downloadResult = VLiverFileManager.downloadModel(characterData)
    if (downloadResult is DownloadResult.Success) {
        if (downloadResult.isAlreadyExist) {
            VLiverFileManager.notifyFileExists(characterData)
        } else {
            VLiverFileManager.notifyDownloaded(characterData)
        }
        VLiverFileManager.cacheModelInMap(characterData)

    } else {
        VLiverFileManager.notifyDownloadFailed(characterData)
    }
}
