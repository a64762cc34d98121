/*
 * Receives show and hide requests for the viewer list from RockAreaController.
 */
package com.ixberel.media17.modules.groupcall.rockarea

interface IViewerListener {

    fun onViewerVisibilityChanged(visible: Boolean)
}
