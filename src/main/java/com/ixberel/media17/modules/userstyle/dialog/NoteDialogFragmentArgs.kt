/*
 * Parcelable bundle arguments for a note dialog, carrying its title and rule text.
 */
package com.ixberel.media17.modules.userstyle.dialog

import com.ixberel.media17.base.extension.arg.BundleArgs

import kotlinx.parcelize.Parcelize

@Parcelize
data class NoteDialogFragmentArgs(
    val title: String = "",
    val rule: String = "",
) : BundleArgs
