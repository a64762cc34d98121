/*
 * Builds the landscape full-screen live viewer layer on its generated view binding and attaches
 * marquee, red-envelope, checking-message and next-streamer tutorial components to it. Each
 * component is a lazy property constructed with this fragment, so it is first built when
 * initViewState touches it. initViewState stores the third stub in the inherited viewStub, binds
 * the marquee and red envelope, and gives the checking and tutorial helpers their stubs. After the
 * parent's view teardown, onDestroyView calls the checking helper's onViewReady.
 */
package com.ixberel.media17.modules.live.module.full

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.ViewerLivestreamLandscapeFullSimplifyV2Binding
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.checking.LiveChecking
import com.ixberel.media17.modules.live.component.marquee.LiveMarqueeFullLandscapeView
import com.ixberel.media17.modules.live.component.redenvelope.view.RedEnvelopeFullLandscapeComponentView
import com.ixberel.media17.modules.live.component.tutorial.LiveTutorialNextStreamer

class LiveLandscapeFullModuleFragment : LiveFullModuleFragment<ViewerLivestreamLandscapeFullSimplifyV2Binding>() {
    /**
     * Stored reference to the generated inflate function, matching the (inflater, parent, attach)
     * signature the base class declares.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewerLivestreamLandscapeFullSimplifyV2Binding =
        ViewerLivestreamLandscapeFullSimplifyV2Binding::inflate

    private val checkingMsg: LiveChecking by lazy {
        LiveChecking(this)
    }

    private val tutorialNextStreamer: LiveTutorialNextStreamer by lazy {
        LiveTutorialNextStreamer(this)
    }

    /**
     * Public and typed as the base component, so outside code sees only the BaseComponentView API,
     * not the landscape class.
     */
    val redEnvelope: BaseComponentView<ViewerLivestreamLandscapeFullSimplifyV2Binding> by lazy {
        RedEnvelopeFullLandscapeComponentView(this)
    }

    override fun initViewState(binding: ViewerLivestreamLandscapeFullSimplifyV2Binding) {
        viewStub = binding.stubThird

        // 初始化跑馬燈
        marquee.onBindView(binding)

        // 紅包
        redEnvelope.onBindView(binding)

        checkingMsg.setStubView(binding.viewerLivestreamCheckingStub)

        // 引導開啟下一個直播提醒
        tutorialNextStreamer.setStubView(binding.viewerLivestreamTutorialStub)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs after super.onDestroyView, so the parent's teardown comes first; if initViewState
        // never ran, this access creates the helper here.
        checkingMsg.onViewReady()
    }

    /**
     * Declared after initViewState, but lazy delegation means it is only built on first access.
     */
    private val marquee: LiveMarqueeFullLandscapeView by lazy {
        LiveMarqueeFullLandscapeView(this)
    }
}
