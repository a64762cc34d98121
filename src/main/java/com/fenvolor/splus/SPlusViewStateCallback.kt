/*
 * Receives the video view and its new state on each change.
 */
package com.fenvolor.splus

interface SPlusViewStateCallback {
    fun onStateChanged(vv: SPlusVideoView, s: SPlusVideoView.State)
}
