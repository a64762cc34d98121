/*
 * Puts plain files before directories, since false compares below true.
 */
package com.ixberel.media17.modules.visualeffect.vliver.utils

import java.io.File

class Model3ParentPathComparator : Comparator<File> {

    override fun compare(file1: File, file2: File): Int {
        return compareValues(file1.isDirectory, file2.isDirectory)
    }
}
