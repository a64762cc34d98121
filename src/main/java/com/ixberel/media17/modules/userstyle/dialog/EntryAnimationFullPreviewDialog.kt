/*
 * Previews a single entry animation described by a LiveEnterPubnub and then reports back to the
 * caller. The animation arrives through the fragment arguments and is read in onCreate. In
 * onViewCreated, createAnimation picks a controller by animation type, binds it to the view and
 * shows it. When the animation ends, finishPreview posts the "REQUEST_FULL_PREVIEW_DONE" result
 * and dismisses the dialog. For GUARDIAN, the PNG frame view on the binding also plays, and its
 * end closes the preview instead of the controller's.
 */
package com.ixberel.media17.modules.userstyle.dialog

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.ixberel.media17.Singleton
import com.ixberel.media17.databinding.DialogEntryAnimationPreviewBinding
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveArmyEnterAnimation
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveBallerUserEnterAnimation
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveEnterAnimation
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveEventEnterAnimation
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveGuardianUserEnterAnimation
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveMLevelEnterAnimation
import com.ixberel.media17.fragment.live.ui.view.enteranimation.LiveSubscriptionEnterAnimation
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.view.pnganimationview.PngAnimationView
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment

class EntryAnimationFullPreviewDialog : BaseBindingDialogFragment<DialogEntryAnimationPreviewBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogEntryAnimationPreviewBinding =
        DialogEntryAnimationPreviewBinding::inflate

    /**
     * Null when the argument is missing or holds another type; onViewCreated then closes the
     * preview at once.
     */
    private var entryAnimation: LiveEnterPubnub? = null

    companion object {
        @JvmStatic
        fun newInstance(entryAnimation: LiveEnterPubnub): EntryAnimationFullPreviewDialog {
            return EntryAnimationFullPreviewDialog().apply {
                arguments = Bundle().apply {
                    // The key must match the one read in onCreate.
                    putSerializable("ARG_ENTRY_ANIMATION", entryAnimation)
                }
                // Back presses and outside taps don't close the dialog, so the preview ends only
                // through finishPreview.
                isCancelable = false
            }
        }
    }

    /**
     * Passed to the controller for every non-GUARDIAN type, so the controller's end closes the
     * preview.
     */
    private val enterLiveAnimationListener by lazy(LazyThreadSafetyMode.NONE) {
        object : LiveCommentListContract.EnterLiveAnimationListener {
            override fun onAnimationEnd(liveEnter: LiveEnterPubnub) {
                finishPreview()
            }
        }
    }

    /**
     * Passed to the controller in GUARDIAN mode so its end does nothing; the PNG view's end
     * listener closes the preview instead.
     */
    private val emptyEnterLiveAnimationListener by lazy(LazyThreadSafetyMode.NONE) {
        object : LiveCommentListContract.EnterLiveAnimationListener {
            override fun onAnimationEnd(liveEnter: LiveEnterPubnub) {
            }
        }
    }

    private val guardianAnimationListener by lazy(LazyThreadSafetyMode.NONE) {
        object : PngAnimationView.OnAnimationEndListener {
            override fun onAnimationEnd() {
                finishPreview()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 2131952123)
        // The as? cast yields null rather than throwing when the stored value is absent or of
        // another type.
        entryAnimation = arguments?.getSerializable("ARG_ENTRY_ANIMATION") as? LiveEnterPubnub
    }

    override fun onDestroyView() {
        // Releases the PNG animation before the view and its binding go away.
        binding?.animationView?.let {
            it.destroy()
        }
        super.onDestroyView()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val entryAnimation = this.entryAnimation ?: run {
            finishPreview()
            return
        }
        
        val entryAnimationController = createAnimation(entryAnimation) ?: run {
            finishPreview()
            return
        }
        // The controller must be bound to the view before show is called below.
        entryAnimationController.bind(view)

        // Only GUARDIAN uses the PNG view; for other types it is left as the layout sets it.
        val animationView =
            if (entryAnimation.animationType == LiveEnterPubnub.Animation.GUARDIAN) {
                binding?.animationView
            } else null

        animationView?.apply {
            visibility = View.VISIBLE
            // Frames load from the "guardian/" folder inside the app's animations directory.
            setPNGAnimation("${Singleton.getInstance().getAnimationsDir()}guardian/")
            setOnAnimationEndListener(guardianAnimationListener)
        }

        // Runs in the view's lifecycle scope, so the work is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            if (animationView != null) {
                // For GUARDIAN, both animations run and the PNG view's end triggers finishPreview;
                // for VIP, for example, only the controller runs and its listener finishes.
                animationView.playAnimation()
                entryAnimationController.show(entryAnimation, emptyEnterLiveAnimationListener, null)
            } else {
                entryAnimationController.show(entryAnimation, enterLiveAnimationListener, null)
            }
        }
    }

    private fun finishPreview() {
        // The empty bundle is only a done signal for whoever listens on this key;
        // dismissAllowingStateLoss still works after state has been saved.
        setFragmentResult("REQUEST_FULL_PREVIEW_DONE", Bundle.EMPTY)
        dismissAllowingStateLoss()
    }

    /**
     * Several types share one controller class: three M-level tiers, five baller tiers plus
     * PRODUCER, and five army ranks. Any other type returns null, which ends the preview without
     * showing anything.
     */
    private fun createAnimation(pubnub: LiveEnterPubnub): LiveEnterAnimation? {
        return when (pubnub.animationType) {
            LiveEnterPubnub.Animation.GUARDIAN -> LiveGuardianUserEnterAnimation()
            LiveEnterPubnub.Animation.EVENT -> LiveEventEnterAnimation()
            LiveEnterPubnub.Animation.VIP -> LiveSubscriptionEnterAnimation()
            LiveEnterPubnub.Animation.M_LEVEL_BASIC,
            LiveEnterPubnub.Animation.M_LEVEL_ADVANCED,
            LiveEnterPubnub.Animation.M_LEVEL_INTERMIDIATE -> LiveMLevelEnterAnimation()
            LiveEnterPubnub.Animation.BALLER1,
            LiveEnterPubnub.Animation.BALLER2,
            LiveEnterPubnub.Animation.BALLER3,
            LiveEnterPubnub.Animation.BALLER4,
            LiveEnterPubnub.Animation.BALLER5,
            LiveEnterPubnub.Animation.PRODUCER -> LiveBallerUserEnterAnimation()
            LiveEnterPubnub
                .Animation.CORPORAL,
            LiveEnterPubnub
                .Animation.SERGEANT,
            LiveEnterPubnub
                .Animation.CAPTAIN,
            LiveEnterPubnub
                .Animation.COLONEL,
            LiveEnterPubnub
                .Animation.GENERAL -> LiveArmyEnterAnimation()
            else -> null
        }
    }
}
