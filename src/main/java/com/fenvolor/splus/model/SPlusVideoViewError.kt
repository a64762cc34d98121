/*
 * Models video view errors as a sealed hierarchy. Each case carries a fixed negative code, except
 * PlaybackError, which keeps the code it is given.
 */
package com.fenvolor.splus.model

sealed class SPlusVideoViewError(val errorCode: Int) {
    object ResolutionDecodeError : SPlusVideoViewError(-100000)
    class PlaybackError(errorCode: Int) : SPlusVideoViewError(errorCode)
    class ConnectFailed(val errorMsg: String) : SPlusVideoViewError(-100001)
    object InvalidUrl : SPlusVideoViewError(-100002)
    object AudioError : SPlusVideoViewError(-100003)
}
