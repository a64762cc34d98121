/*
 * Builds the portrait full-screen live viewer layer on its generated view binding. Compared with
 * the landscape layer it adds a snack animation and a first-time Spotlight toast. All components
 * are lazy properties built with this fragment and first created when initViewState touches them.
 * The marquee, red envelope and snack animation bind to the whole binding, while the checking,
 * tutorial and Spotlight helpers each receive one view stub. On view destruction, after the
 * parent's teardown, onViewReady runs on the checking helper and then on the Spotlight toast.
 */
package com.ixberel.media17.modules.live.module.full

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.ViewerLivestreamPortraitFullSimplifyV2Binding
import com.ixberel.media17.modules.incentive.spotlight.view.SpotlightFirstTimeToastComponentView
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.checking.LiveChecking
import com.ixberel.media17.modules.live.component.marquee.LiveMarqueeFullPortraitView
import com.ixberel.media17.modules.live.component.redenvelope.view.RedEnvelopeFullPortraitComponentView
import com.ixberel.media17.modules.live.component.snack.LiveSnackAnimationPortraitView
import com.ixberel.media17.modules.live.component.tutorial.LivePortraitTutorialNextStreamer

class LivePortraitFullModuleFragment : LiveFullModuleFragment<ViewerLivestreamPortraitFullSimplifyV2Binding>() {
    /**
     * Public and typed as the base component, so callers reach only the BaseComponentView API.
     */
    val redEnvelope: BaseComponentView<ViewerLivestreamPortraitFullSimplifyV2Binding> by lazy {
        RedEnvelopeFullPortraitComponentView(this)
    }

    /**
     * A getter with no backing field, returning the generated inflate function reference each time
     * the base class reads it.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewerLivestreamPortraitFullSimplifyV2Binding
        get() = ViewerLivestreamPortraitFullSimplifyV2Binding::inflate

    override fun initViewState(binding: ViewerLivestreamPortraitFullSimplifyV2Binding) {
        // The portrait binding names this stub thirdStub, while the landscape binding calls it
        // stubThird; both feed the same inherited viewStub.
        viewStub = binding.thirdStub

        // 初始化跑馬燈
        marquee.onBindView(binding)

        // 紅包
        redEnvelope.onBindView(binding)

        // Snack animation is bound only in portrait; this is its sole use in this class besides
        // its public declaration below.
        snackAnimation.onBindView(binding)

        checkingMsg.setStubView(binding.viewerLivestreamCheckingStub)

        // 引導開啟下一個直播提醒
        tutorialNextStreamer.setStubView(binding.viewerLivestreamTutorialStub)

        // Spotlight 首次提示
        spotlightFirstTimeToast.setStubView(binding.viewerLivestreamSpotlightToastStub)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Runs after super.onDestroyView; the checking helper is notified before the Spotlight
        // toast.
        checkingMsg.onViewReady()
        spotlightFirstTimeToast.onViewReady()
    }

    private val marquee: LiveMarqueeFullPortraitView by lazy {
        LiveMarqueeFullPortraitView(this)
    }

    /**
     * Public, so code holding this fragment can reach the snack animation component.
     */
    val snackAnimation: BaseComponentView<ViewerLivestreamPortraitFullSimplifyV2Binding> by lazy {
        LiveSnackAnimationPortraitView(this)
    }

    private val checkingMsg: LiveChecking by lazy {
        LiveChecking(this)
    }

    private val tutorialNextStreamer: LivePortraitTutorialNextStreamer by lazy {
        LivePortraitTutorialNextStreamer(this)
    }

    /**
     * Receives its stub in initViewState and is notified again in onDestroyView.
     */
    private val spotlightFirstTimeToast: SpotlightFirstTimeToastComponentView by lazy {
        SpotlightFirstTimeToastComponentView(this)
    }
}
