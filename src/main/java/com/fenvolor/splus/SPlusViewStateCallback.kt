package com.fenvolor.splus

internal interface SPlusViewStateCallback {
    fun onStateChanged(vv: SPlusVideoView, s: SPlusVideoView.State)
}
