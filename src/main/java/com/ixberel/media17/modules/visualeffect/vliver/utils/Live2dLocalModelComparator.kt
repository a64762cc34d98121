/*
 * Orders files by last-modified time, newest first, because the arguments are swapped.
 */
package com.ixberel.media17.modules.visualeffect.vliver.utils

import java.io.File

class Live2dLocalModelComparator : Comparator<File> {

    override fun compare(model3File1: File, model3File2: File): Int {
        return compareValues(model3File2.lastModified(), model3File1.lastModified())
    }
}
