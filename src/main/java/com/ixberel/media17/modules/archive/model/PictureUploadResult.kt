/*
 * Holds the verifyResult code of a picture upload, which defaults to 0.
 */
package com.ixberel.media17.modules.archive.model

data class PictureUploadResult(
    val verifyResult: Int = 0
)
