/*
 * Forwards each open ID that the video chat view model publishes to the name card view model as a
 * profile request by open ID. Forwarding starts only once observeOpenId is given a lifecycle
 * owner, and cancel detaches the same observer before the base class cleanup runs.
 */
package com.ixberel.media17.modules.groupcall.videochat.controller

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.modules.groupcall.controller.BaseController
import com.ixberel.media17.modules.groupcall.videochat.viewmodel.VideoChatViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.UserNameCardViewModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract

class VideoChatController(
    private val videoChatViewModel: VideoChatViewModel,
    private val userNameCardViewModel: UserNameCardViewModel
) : BaseController() {

    override fun cancel() {
        // Removal matches by instance, so this works because observeOpenId registers this same
        // stored observer.
        videoChatViewModel.openIdLiveData.removeObserver(openIdObserver)
        super.cancel()
    }

    fun observeOpenId(lifecycleOwner: LifecycleOwner) {
        videoChatViewModel.openIdLiveData.observe(lifecycleOwner, openIdObserver)
    }

    private fun requestProfileByOpenId(openId: String) {
        userNameCardViewModel.postParams(ProfileContract.ParamType.OPENID, openId, null)
    }

    /**
     * Kept as one stored instance rather than a new lambda per call, so cancel can remove exactly
     * what was registered.
     */
    private val openIdObserver = Observer<String> { openId ->
        requestProfileByOpenId(openId)
    }
}
