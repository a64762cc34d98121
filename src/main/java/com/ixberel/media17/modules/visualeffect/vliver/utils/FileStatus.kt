/*
 * Represents a file outcome: success carries a VLiverModel, and failure carries a
 * VLiverFileErrorType from VLiverDefine.
 */
package com.ixberel.media17.modules.visualeffect.vliver.utils

import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel

/**
 * Because the class is sealed, a when over it can cover both cases without an else branch.
 */
sealed class FileStatus {
    data class OnSuccess(val vLiverModel: VLiverModel) : FileStatus()
    data class OnFailed(val errorType: VLiverDefine.VLiverFileErrorType) : FileStatus()
}
