/*
 * Declares the one dismiss action a streamer growth dialog view model offers.
 */
package com.ixberel.media17.modules.groupcall.streamergrowth.viewmodel

interface IStreamerGrowthDialogViewModel {
    fun dismissDialog()
}
