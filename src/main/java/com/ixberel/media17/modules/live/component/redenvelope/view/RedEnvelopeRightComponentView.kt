/*
 * Runs a red-envelope widget inside a live-room fragment: a subclass assigns the bound views, then
 * calls initViews and the two observe methods. The view model is found by walking up the fragment
 * parent chain to the first fragment whose exact class is in a fixed set, so every widget under
 * that fragment shares one instance. When PK is open, envelope info from the interaction view
 * model goes to queryInfo for a box and to handleInfo otherwise. Two LiveData streams from the
 * view model then set visibility, icon, badge colour, button text and background, and a scale
 * animation. In the SKYEYE build neither observer is registered.
 */
package com.ixberel.media17.modules.live.component.redenvelope.view

import com.ixberel.media17.modules.live.component.interactionViewModel
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.component.redenvelope.viewmodel.RedEnvelopeViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment

import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class RedEnvelopeRightComponentView<VB : ViewBinding> constructor(
    fragment: LiveBaseModuleFragment<*>
) : BaseComponentStubView<VB>(fragment) {

    /**
     * Matched by exact runtime class, so a subclass of one of these fragments does not count as a
     * match.
     */
    private val fragmentClasses = setOf<Class<*>>(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java,
    )

    // Shared with the nearest enclosing interaction fragment of one of the known types
    protected val viewModel: RedEnvelopeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The search starts at the component's own fragment, so that fragment itself can be the
        // owner.
        var parentFragment: Fragment? = fragment
        while (parentFragment != null){
            if (parentFragment.javaClass in fragmentClasses) {
                return@lazy parentFragment.getViewModel<RedEnvelopeViewModel>()
            } else {
                parentFragment = parentFragment.parentFragment
            }
        }
        // Thrown on first access to viewModel when no fragment in the chain matches; the message
        // lists the simple names of the accepted classes.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:"+fragmentClasses.joinToString { it.simpleName })
    }

    protected var iconView: ImageView? = null

    /**
     * A countdown shows the selected-state drawable, otherwise the normal join drawable.
     */
    private fun updateButtonBackground(countdown: Boolean) {
        buttonView.let {
            it?.setBackgroundResource(
                if (countdown)
                    R.drawable.btn_envelope_join_select
                else
                    R.drawable.btn_envelope_join
            )
        }
    }

    protected var countText: TextView? = null
    protected var buttonView: TextView? = null
    protected var containerLayout: ConstraintLayout? = null

    private fun onRedEnvelopeClick(view: View) {
        // The envelope is fetched for the current user's id.
        viewModel.fetchEnvelope(myUserId)
    }

    /**
     * Call this only after the subclass has assigned the view fields, because each step skips null
     * views without an error.
     */
    protected fun initViews() {
        buttonView?.minWidth = fragment.resources.getDimensionPixelSize(R.dimen.width_60)
        // The width is only set when layout params already exist; minWidth is set to the same
        // dimension either way.
        buttonView?.layoutParams?.width = fragment.resources.getDimensionPixelSize(R.dimen.width_60)
        iconView?.setOnClickListener(::onRedEnvelopeClick)
    }

    protected fun observeLiveInteractionViewModel(){
        if (BuildConfig.SKYEYE_VERSION) return
        // The observer is bound to viewLifecycleOwner, which throws if the fragment has no view
        // yet, so call this once the view exists.
        interactionViewModel.pkOpenStateLiveData().observe(fragment.viewLifecycleOwner){
            (model, isOpenPK) ->
            if (isOpenPK)
                // Emissions with PK closed, or with no envelope info, are ignored.
                model.redEnvelopeEventInfo?.let {
                    if(it.isBox){
                        viewModel.queryInfo(it)
                    } else {
                        viewModel.handleInfo(it)
                    }
                }
        }
    }

    protected fun observeRedEnvelopeViewModel() {
        if (BuildConfig.SKYEYE_VERSION) return
        viewModel.countdownLiveData.observe(fragment.viewLifecycleOwner) { (countdown, model) ->
            whenInflated(countdown) {
                containerLayout?.visibility = if (countdown) { View.VISIBLE } else { View.GONE }

                // When the countdown ends, the container is only hidden; the icon and badge colour
                // are left as they were.
                if (countdown)
                    model?.let {
                        val iconURL = model.countdownIconURL
                        val color = model.countBackgroundColor

                        iconView?.let {
                            with(fragment) { it.load(
                                url = iconURL,
                                placeHolder = R.drawable.picture_default,
                                error = R.drawable.picture_default
                            ) }
                        }

                        // A non-empty colour string is drawn over the badge background with
                        // SRC_OVER; a null or empty one falls back to grey, and a malformed one
                        // makes Color.parseColor throw.
                        countText?.background?.apply {
                            setColorFilter(
                                if (!color.isNullOrEmpty()) {
                                    Color.parseColor(color)
                                } else {
                                    fragment.resources.getColor(R.color.grey_3B3B3F)
                                },
                                PorterDuff.Mode.SRC_OVER
                            )
                        }.also {
                            // The same tinted drawable is set back on the text view.
                            countText?.background = it
                        }
                    }
            }
        }

        viewModel.timeTextLiveData.observe(fragment.viewLifecycleOwner) { (countdown, buttonText, remainCount) ->
            val scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_3)
            countText?.text = "$remainCount"
            buttonView?.text = buttonText
            updateButtonBackground(countdown)
            iconView.let {
                // During a countdown the icon gets the scale animation; otherwise any running
                // animation is cleared.
                if (countdown) {
                    it?.startAnimation(scaleAnimation)
                } else {
                    it?.clearAnimation()
                }
            }
        }
    }
}
