/*
 * Shape of a background asset to fetch: url, md5, file name and a mutable downloaded flag.
 */
package com.ixberel.media17.modules.streamereffect.model

interface BgDownloadable {
    val url: String
    val md5: String
    val fileName: String
    var isDownloaded: Boolean
}
