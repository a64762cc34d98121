/*
 * Shows the streamer label and a network indicator from LiveData on the shared live-room view
 * model. The view model is first created in startObserve, and both observers are tied to
 * viewLifecycleOwner so they stop when the view is destroyed.
 */
package com.ixberel.media17.modules.liveroom.ui.fragment

import com.ixberel.media17.modules.liveroom.viewmodel.liveModelLiveData
import com.ixberel.media17.modules.liveroom.viewmodel.stateFlagLiveData
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseViewElementFragment
import com.ixberel.media17.databinding.FragmentLiveroomViewerStreamerInfoBinding
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class LiveRoomStreamerInfoFragment :
    BaseViewElementFragment<FragmentLiveroomViewerStreamerInfoBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): LiveRoomStreamerInfoFragment {
            return LiveRoomStreamerInfoFragment()
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveroomViewerStreamerInfoBinding
        get() = FragmentLiveroomViewerStreamerInfoBinding::inflate

    /**
     * Created once, under a lock, by LiveRoomViewModelInitializer; if nothing is registered for
     * its key, the IllegalArgumentException is thrown here on first access.
     */
    private val viewModel by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        LiveRoomViewModelInitializer(this, "", null)
    )

    override fun initViewState(binding: FragmentLiveroomViewerStreamerInfoBinding) = Unit

    override fun startObserve() {
        viewModel.liveModelLiveData.observe(viewLifecycleOwner, Observer {
            // A null emission leaves the previous text unchanged.
            it?.let {
                showStreamerInfo(
                    it.userInfo,
                    it.streamerType
                )
            }
        })
        // The emitted flag sets the indicator's visibility directly; if the binding is gone, the
        // update is dropped.
        viewModel.stateFlagLiveData.observe(
            viewLifecycleOwner,
            Observer { isSessionReconnected ->
                binding?.networkIndicator?.setVisibleWithAnimation(isSessionReconnected)
            }
        )
    }

    private fun showStreamerInfo(userInfo: UserModel?, streamerType: Int) {
        if (userInfo == null) {
            return
        }
        val context = context ?: return

        // The text is the openID, or empty if it is null, plus a separator and the localized
        // replay label for replays; for example, openID "abc" on a replay gives "abc．" followed by
        // that label. The Int is compared with the REPLAY ordinal, so it must follow the enum's
        // declaration order.
        var showText = userInfo.openID ?: ""
        if (streamerType == LiveModel.StreamerType.REPLAY.ordinal) {
            showText += "．" + context.getString(R.string.text_replay)
        }

        binding?.streamerInfoText?.text = showText
    }
}
