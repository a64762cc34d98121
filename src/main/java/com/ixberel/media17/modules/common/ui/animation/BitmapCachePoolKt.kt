@file:JvmName("BitmapCachePoolKt")

package com.ixberel.media17.modules.common.ui.animation

import java.io.File

private val debugEnabled = false

fun isDebugEnabled() = debugEnabled

/**
 * Lists the numerically named files of this directory as bitmap sources,
 * limited to the index range [start]..[end] when both are non-negative.
 */
fun String.listBitmapSources(start: Int, end: Int): List<Config.BitmapSource> {
    // list returns null for a missing path or a non-directory, which gives an empty list.
    val names = File(this).list() ?: return ArrayList()
    // Every name must parse as an Int. The range is inclusive over sorted positions, so 2..4 picks
    // the third to fifth files.
    return names
        .sortedWith { one, other -> one.toInt() - other.toInt() }
        .let { if (start >= 0 && end >= 0) it.filterIndexed { index, _ -> index in start..end } else it }
        .map { Config.BitmapSource.FileBitmap("$this/$it") }
}
