/*
 * Single-method callback asking its implementer to show the background selection dialog.
 */
package com.ixberel.media17.modules.groupcall.interaction.background

interface IBackgroundGroupStreamListener {
    fun showSelectBackgroundDialog()
}
