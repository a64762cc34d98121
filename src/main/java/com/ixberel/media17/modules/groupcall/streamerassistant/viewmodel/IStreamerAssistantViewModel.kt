/*
 * Declares a single call for passing a live-enter message onward.
 */
package com.ixberel.media17.modules.groupcall.streamerassistant.viewmodel

import com.ixberel.media17.model.pubnub.LiveEnterPubnub

interface IStreamerAssistantViewModel {
    fun postLiveEnter(model: LiveEnterPubnub)
}
