/*
 * Shows or hides a TextView indicator according to voice-message read state. A subclass hands in
 * the view through setIndicatorView, and onBindView then registers two observers on the fragment's
 * view lifecycle. The first observer tracks the room model's mediaMessageReadState. The second
 * tracks voice messages from a PrivateMessageViewModel, which is found by walking up the
 * fragment's parents. Both paths compare the read value against ordinals of
 * VoiceMessageReceiveItemModel.Read.
 */
package com.ixberel.media17.modules.live.component.privatemessage

import com.ixberel.media17.modules.live.component.interactionViewModel
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.VoiceMessageReceiveItemModel
import com.ixberel.media17.model.pubnub.VoiceMessagePubnub
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.liveroom.model.dto.VoiceMessage
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 私訊視圖元件。
 *
 * 負責：
 * - 觀察房間資訊，更新語音讀取狀態指示
 * - 觀察語音訊息，即時更新讀取狀態
 */
abstract class LivePrivateMessage<VB : ViewBinding>(fragment: LiveBaseModuleFragment<*>) :
    BaseComponentView<VB>(fragment) {

    // 從 fragment 往上尋找第一個屬於指定類別的 Fragment，取得其共享的 ViewModel
    protected val viewModel: PrivateMessageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Matching is by exact runtime class, so a subclass of a listed fragment is not accepted
        // as the owner.
        val owners: Set<Class<out Fragment>> = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // Starts at this component's own fragment and climbs parentFragment, so the nearest listed
        // ancestor wins and every component under it shares one instance.
        var owner: Fragment? = fragment
        while (owner != null) {
            if (owners.contains(owner.javaClass)) {
                // Koin uses the matched fragment as the ViewModelStoreOwner, so the instance lives
                // as long as that fragment.
                return@lazy owner.getViewModel<PrivateMessageViewModel>(
                    qualifier = null,
                    parameters = null
                )
            }
            owner = owner.parentFragment
        }
        // Reached only when no ancestor matches, which makes the first access, in onBindView,
        // fail.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + owners.joinToString { it.simpleName })
    }

    /**
     * Stays null until a subclass sets it, and while it is null both update paths do nothing.
     */
    private var indicatorView: TextView? = null

    protected fun setIndicatorView(view: TextView?) {
        this.indicatorView = view
    }

    /**
     * Any read value other than the STARTED ordinal hides the view, including ENDED and any
     * unexpected number.
     */
    private fun setIndicatorVisibility(read: Int) {
        indicatorView?.let {
            if (read == VoiceMessageReceiveItemModel.Read.STARTED.ordinal) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Unlike setIndicatorVisibility, values other than STARTED and ENDED leave visibility
     * unchanged, so a voice message only acts on those two states.
     */
    private fun applyVoiceReadState(voice: VoiceMessagePubnub) {
        if (voice.read == VoiceMessageReceiveItemModel.Read.STARTED.ordinal) {
            indicatorView?.visibility = View.VISIBLE
        } else if (voice.read == VoiceMessageReceiveItemModel.Read.ENDED.ordinal) {
            indicatorView?.visibility = View.GONE
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner and stop when the view is destroyed; reading
     * viewModel here triggers the parent lookup, and null messages or ones without
     * voiceMessagePubnub are ignored.
     */
    override fun onBindView(binding: VB) {
        fragment.apply {
            // 觀察房間資訊 → 更新語音讀取指示燈
            interactionViewModel.liveModelLiveData().observe(viewLifecycleOwner, observerKt { (liveModel, _) ->
                setIndicatorVisibility(liveModel.mediaMessageReadState)
            })
            // 觀察語音訊息 → 即時更新讀取狀態
            viewModel.voiceMessageLiveData.observe(viewLifecycleOwner, observerKt { voiceMessage ->
                voiceMessage?.voiceMessagePubnub?.let { voice ->
                    applyVoiceReadState(voice)
                }
            })
        }
    }

    override fun initView() {
    }
}
