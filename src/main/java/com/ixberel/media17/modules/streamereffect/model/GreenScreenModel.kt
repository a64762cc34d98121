/*
 * Describes one green-screen background with display data, frame rate and kind, plus download
 * fields from BgDownloadable and a mutable selection flag.
 */
package com.ixberel.media17.modules.streamereffect.model

data class GreenScreenModel(
    val thumbnail: String,
    val nameI18n: String,
    val fps: Int,
    val type: Type,
    override val url: String,
    override val md5: String,
    override val fileName: String,
    override var isDownloaded: Boolean = false,
    var isSelected: Boolean = false
) : BgDownloadable {

    // the selection flag under the name its callers use
    var selected: Boolean
        get() = isSelected
        /**
         * Renamed for the JVM so it doesn't clash with the setter generated for isSelected.
         */
        @JvmName("setSelectedValue") set(value) { isSelected = value }

    enum class Type {
        Custom, Default, None, Add
    }
}
