/*
 * Three nullable picture strings, carried as a kind of EntranceDecorationInfo.
 */
package com.ixberel.media17.modules.genrelive.model

data class StreamerPictureInfo(
    val coverPhoto: String?,
    val thumbnail: String?,
    val picture: String?
): EntranceDecorationInfo()
