/*
 * Holds a background file's folder and file name, plus a target frame rate.
 */
package com.ixberel.media17.modules.visualeffect.model

data class BgModel(
        val folderPath: String = "",
        val fileName: String = "",
        val targetFps : Int
)
