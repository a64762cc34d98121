/*
 * Single-method callback asking its implementer to show the close dialog.
 */
package com.ixberel.media17.modules.groupcall.interaction.close

interface ICloseGroupStreamListener {
    fun showCloseDialog()
}
