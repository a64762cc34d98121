/*
 * Wraps a nullable list of AnimationModel entries, so callers must handle null separately from
 * empty.
 */
package com.ixberel.media17.model

data class FileListModel(
    val animations: List<AnimationModel>?
)
