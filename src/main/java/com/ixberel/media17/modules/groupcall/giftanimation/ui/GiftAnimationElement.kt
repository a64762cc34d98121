/*
 * Shows gift animations and combo gifts on the group call screen, driven by LiveData from a
 * GiftAnimationViewModel. create packs the inputs into a GiftAnimationConfig, and bind checks it,
 * inflates the highlight comment layout and registers observers. Only after that does bind resume
 * the view model's animation and set the streamer id to the current user. An animation event with
 * no type fades the comment layout out; any other event plays on the Lottie view and asks the view
 * model to release resources when playback ends. release frees the animation view before the base
 * release.
 */
package com.ixberel.media17.modules.groupcall.giftanimation.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentGroupCallBinding
import com.ixberel.media17.databinding.PartialHighlightCommentBinding
import com.ixberel.media17.modules.groupcall.giftanimation.viewmodel.GiftAnimationViewModel
import com.ixberel.media17.modules.groupcall.ui.view.ViewElement
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.view.lottiepnganimationview.LottiePngAnimationView

/**
 * 顯示送禮動畫的ui
 */
class GiftAnimationElement : ViewElement() {
    /**
     * Inflated in initBinding without being attached to a parent; fadeOutComment reads its
     * contentLayout.
     */
    private var binding: PartialHighlightCommentBinding? = null
    /**
     * Taken from the fragment binding's lottieAnimation in observeUiData and released in release.
     */
    private var animationView: LottiePngAnimationView? = null

    companion object {
        @JvmStatic
        fun create(
            context: Context?,
            fragmentGroupCallBinding: FragmentGroupCallBinding?,
            lifecycleOwner: LifecycleOwner,
            viewModel: GiftAnimationViewModel
        ): GiftAnimationConfig = GiftAnimationConfig(
            context, fragmentGroupCallBinding, lifecycleOwner, viewModel
        )
    }

    /**
     * Holds the fragment binding, lifecycle owner and view model that bind needs; a null fragment
     * binding makes bind a no-op.
     */
    data class GiftAnimationConfig(
        private val context: Context?,
        val fragmentGroupCallBinding: FragmentGroupCallBinding?,
        val lifecycleOwner: LifecycleOwner,
        val viewModel: GiftAnimationViewModel) : Config()

    override fun bind(config: Config) {
        /**
         * Any Config of another type ends bind with an IllegalStateException that includes the
         * config's string form.
         */
        if (config !is GiftAnimationConfig) run {
            "should be GiftAnimationConfig!! config:${config}".run {
                throw IllegalStateException(this)
            }
        }

        /**
         * Without a fragment binding nothing is inflated or observed, and the view model is not
         * resumed.
         */
        if (config.fragmentGroupCallBinding == null) {
            return
        }

        initBinding(config)
        observeUiData(config)

        /**
         * Runs after the observers are registered.
         */
        config.viewModel.resumeAnimation()
        config.viewModel.setStreamerId(Setting.userSetting.userId)
    }

    override fun release() {
        animationView?.release()
        super.release()
    }

    private fun fadeOutComment() {
        // Returns early when the binding or its content layout is absent, since the fade needs a
        // context.
        val context = binding?.contentLayout?.context?:return
        // Cancels any fade already running, so the new one starts from full opacity.
        binding?.contentLayout?.clearAnimation()

        val alphaAnimationListener: Animation.AnimationListener =
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // GONE is applied only when the fade finishes, so the layout stays visible
                    // while it fades.
                    binding?.contentLayout?.visibility = View.GONE
                }
            }

        AnimationUtils.loadAnimation(
            context,
            R.anim.fade_out
        ).apply {
            setAnimationListener(alphaAnimationListener)
        }.run {
            binding?.contentLayout?.startAnimation(this)
        }
    }

    private fun initBinding(config: GiftAnimationConfig) {
        config.fragmentGroupCallBinding?.run {
            // The fragment root supplies layout parameters, but attachToRoot is false, so the view
            // is not added to it.
            binding = PartialHighlightCommentBinding.inflate(
                LayoutInflater.from(root.context)
                , root, false)
        }
    }

    private fun observeUiData(config: GiftAnimationConfig) {
        config.fragmentGroupCallBinding?.run {
            animationView = lottieAnimation
            val giftComboView = giftComboContainer

            config.viewModel.giftAnimationLiveData.observe(config.lifecycleOwner, Observer {
                // A null event or one whose animationType is null hides the comment instead of
                // playing anything.
                if (it?.animationType == null) {
                    fadeOutComment()
                } else {
                    animationView?.play(it.animationType, object : LottiePngAnimationView.AnimationListener {
                        override fun onAnimationEnd() {
                            // Lets the view model free the gift's resources once this playback
                            // finishes.
                            config.viewModel.releaseResources()
                        }
                    })
                }
            })

            config.viewModel.comboGiftLiveData.observe(config.lifecycleOwner, Observer {
                // The combo container becomes visible on the first combo event, and nothing here
                // hides it again.
                if (giftComboView.visibility != View.VISIBLE) {
                    giftComboView.visibility = View.VISIBLE
                }
                giftComboView.showGift(it)
            })
        }
    }
}
