/*
 * Download outcome: success records whether the file already existed, while failure carries no
 * detail.
 */
package com.ixberel.media17.modules.visualeffect.vliver.utils

sealed class DownloadResult {
    data class Success(val isAlreadyExist: Boolean) : DownloadResult()
    object Failed : DownloadResult()
}
