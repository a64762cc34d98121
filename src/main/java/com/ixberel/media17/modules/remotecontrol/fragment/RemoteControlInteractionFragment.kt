package com.ixberel.media17.modules.remotecontrol.fragment

import android.os.Bundle
import android.view.View
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.KeepAliveModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.ResStreamerConfigModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.model.LeaderBoardReceiveScore
import com.ixberel.media17.modules.remotecontrol.RemoteControlPresenterImpl
import com.ixberel.media17.modules.remotecontrol.interfaces.RemoteControlContract

/**
 * Interaction layer of the remote-control screen (RemoteControlLiveStreamFragment): the streamer
 * follows the own stream with the viewer's interaction modules. The live modules look their host
 * up by this exact class, so it stands as a class of its own. It enters the stream as its streamer
 * through [RemoteControlPresenterImpl]; the server's refusal is shown.
 */
class RemoteControlInteractionFragment : SingleLiveInteractionModuleFragment() {

    private var remoteControlPresenter: RemoteControlPresenterImpl? = null

    private val remoteControlView = object : RemoteControlContract.RemoteControlView {
        override fun isActive(): Boolean = isAdded
        override fun showLiveInfo(liveInfo: LiveModel?) {}
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showErrorMessage(message: String?) = showToast(message)
        override fun showToast(message: String?) {
            ToastCompat.makeText(requireContext(), message.orEmpty(), 0).show()
        }
        override fun showEnded(liveInfo: LiveModel?, endedType: LiveStreamFragment.EndedType?) {}
        override fun applyStreamerConfig(result: ResStreamerConfigModel?) {}
        override fun onKeepAlive(keepAliveResult: KeepAliveModel?) {}
        override fun showEnterLive(result: EnterLiveModel?) {}
        override fun showLeaderBoard(result: LeaderBoardReceiveScore?) {}
        override fun showStreamerInfo(streamOpenId: String?, nickname: String?) {}
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val live = (parentFragment as? LiveStreamFragment)?.liveModel ?: return
        remoteControlPresenter = RemoteControlPresenterImpl(requireContext(), remoteControlView, ApiClient.getInstance(),
            ApiManager.getInstance()).apply { enterLive(live.liveStreamID) }
    }

    override fun onDestroyView() {
        remoteControlPresenter?.onDestroy()
        remoteControlPresenter = null
        super.onDestroyView()
    }
}
