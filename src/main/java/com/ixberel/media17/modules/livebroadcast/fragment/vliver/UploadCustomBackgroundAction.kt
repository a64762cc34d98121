/*
 * Uploads a picked image as a custom VLiver background. The image is copied and zipped into the
 * external media folder under one uuid, and the repository uploads both files. On success the view
 * model refreshes; otherwise it gets an UploadBackgroundError. The temporary files are deleted
 * afterward.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverErrorType
import com.ixberel.media17.modules.livebroadcast.utils.VliverBackgroundUtil
import com.ixberel.media17.modules.streamereffect.utils.StreamerBackgroundUtil

class UploadCustomBackgroundAction(private val path: String, private val viewModel: LiveBroadcastVLiverSettingViewModel) {

    suspend operator fun invoke() {
        val streamerBackgroundUtil: StreamerBackgroundUtil<VLiverBgModel> = VliverBackgroundUtil
        val uuid = streamerBackgroundUtil.uuid
        val extMediaFolderPath = streamerBackgroundUtil.externalMediaFolderPath
        // Copy and zip receive the same uuid and folder; the zip step is not given copyPath.
        val copyPath = streamerBackgroundUtil.copyImageToMediaFolder(path, uuid, extMediaFolderPath)
        val zipPath = streamerBackgroundUtil.zipImageToMediaFolder(uuid, extMediaFolderPath)

        // If either file could not be made, nothing is uploaded and the error is posted.
        if (copyPath != null && zipPath != null) {
            when (val result = viewModel.repository.uploadCustomBackground(copyPath, zipPath)) {
                is ApiResult.Success -> {
                    val data = result.data
                    // A success that carries no data counts as a failed upload.
                    if (data == null) {
                        viewModel.mutableErrorType.postValue(VLiverErrorType.UploadBackgroundError)
                    } else {
                        // After a model type switch the new background is also stored as pending;
                        // refresh runs either way.
                        if (viewModel.isModelTypeSwitched) {
                            viewModel.pendingBackground = data
                        }
                        viewModel.refresh()
                    }
                }
                is ApiResult.Failure -> {
                    viewModel.mutableErrorType.postValue(VLiverErrorType.UploadBackgroundError)
                }
                else -> Unit
            }
        } else {
            viewModel.mutableErrorType.postValue(VLiverErrorType.UploadBackgroundError)
        }

        // Runs after every outcome and deletes each temporary file that was created, even when the
        // other one failed.
        copyPath?.let { streamerBackgroundUtil.deleteFile(it) }
        zipPath?.let { streamerBackgroundUtil.deleteFile(it) }
    }
}
