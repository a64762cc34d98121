/*
 * An upload is either in progress or done with its URL.
 */
package com.ixberel.media17.modules.changethumbnail.model

sealed class UploadingState<out T> {

    data class Done<out T>(val url: T) : UploadingState<T>()

    object Uploading : UploadingState<Nothing>()
}
