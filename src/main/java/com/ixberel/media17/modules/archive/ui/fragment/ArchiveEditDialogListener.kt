/*
 * Declares one callback, onEditFinished, which takes no arguments and returns nothing.
 */
package com.ixberel.media17.modules.archive.ui.fragment

interface ArchiveEditDialogListener {
    fun onEditFinished()
}
