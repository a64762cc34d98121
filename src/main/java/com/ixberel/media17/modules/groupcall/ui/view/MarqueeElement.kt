/*
 * Binds the marquee partial layout to a root view and shows one of its three styles, picked by an
 * integer state from MarqueeViewModel. bind() checks the config, creates the view binding and
 * starts two LiveData observers on the given lifecycle owner. Marquee messages from
 * LiveMessageEventViewModel go to MarqueeViewModel.handleMarqueeMsg, and each value of its
 * stateData chooses the section to show through bindSection. The binding is the only shared state,
 * and after release() clears it the callbacks do nothing.
 */
package com.ixberel.media17.modules.groupcall.ui.view

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.ixberel.media17.databinding.PartialMarqueeBinding
import com.ixberel.media17.modules.groupcall.viewmodel.LiveMessageEventViewModel
import com.ixberel.media17.modules.groupcall.viewmodel.MarqueeViewModel
import com.ixberel.media17.modules.marquee.interfaces.MarqueeContract
import org.koin.core.component.KoinComponent

class MarqueeElement : ViewElement(), KoinComponent {
    //region configuration

    class MarqueeConfig(
        val viewLifecycleOwner: LifecycleOwner,
        val liveMessageEventViewModel: LiveMessageEventViewModel,
        val marqueeViewModel: MarqueeViewModel,
        val rootContainer: View?
    ) : Config() {
        /**
         * Value equality over all four fields, so two configs built from the same owner, view
         * models and container compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MarqueeConfig) return false

            if (viewLifecycleOwner != other.viewLifecycleOwner) return false
            if (liveMessageEventViewModel != other.liveMessageEventViewModel) return false
            if (marqueeViewModel != other.marqueeViewModel) return false
            if (rootContainer != other.rootContainer) return false

            return true
        }

        /**
         * Hash built from the same four fields as equals with a 31 multiplier; a null
         * rootContainer adds 0, so equal configs hash alike.
         */
        override fun hashCode(): Int {
            var result = viewLifecycleOwner.hashCode()
            result = 31 * result + liveMessageEventViewModel.hashCode()
            result = 31 * result + marqueeViewModel.hashCode()
            result = 31 * result + (rootContainer?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "MarqueeConfig(viewLifecycleOwner=$viewLifecycleOwner, liveMessageEventViewModel=$liveMessageEventViewModel, marqueeViewModel=$marqueeViewModel, rootContainer=$rootContainer)"
    }

    companion object {
        @JvmStatic
        fun create(
            viewLifecycleOwner: LifecycleOwner,
            liveMessageEventViewModel: LiveMessageEventViewModel,
            marqueeViewModel: MarqueeViewModel,
            rootContainer: View?
        ): MarqueeConfig = MarqueeConfig(
            viewLifecycleOwner,
            liveMessageEventViewModel,
            marqueeViewModel,
            rootContainer
        )
    }

    //endregion

    //region view binding

    private var binding: PartialMarqueeBinding? = null

    /**
     * Maps the state value to a style: 0 shows normalStyle with the root view, 1 shows iconStyle
     * with the presenter only, and 2 shows avatarStyle with the root view. Any other value, or a
     * missing binding, changes nothing. Example: stateData emits 2, so
     * avatarStyle.show(rootContainer, presenter) runs.
     */
    private fun bindSection(section: Int, view: View, presenter: MarqueeContract.MarqueePresenter) {
        binding?.run {
            when (section) {
                0 -> {
                    normalStyle.takeIf { it.isShown }?.run {
                        visibility = View.VISIBLE
                    }
                    normalStyle.show(view, presenter)
                }
                1 -> {
                    iconStyle.takeIf { it.isShown }?.run {
                        visibility = View.VISIBLE
                    }
                    iconStyle.show(presenter)
                }
                2 -> {
                    avatarStyle.takeIf { it.isShown }?.run {
                        visibility = View.VISIBLE
                    }
                    avatarStyle.show(view, presenter)
                }
                else -> Unit
            }
        }
    }

    //endregion
    //region lifecycle and events

    private fun observeData(
        viewLifecycleOwner: LifecycleOwner,
        liveMessageEventViewModel: LiveMessageEventViewModel,
        marqueeViewModel: MarqueeViewModel,
        rootContainer: View
    ) {
        // Messages go to the view model first, and its resulting stateData, observed below, drives
        // what is displayed.
        liveMessageEventViewModel.marqueeMsgLiveData.observe(
            viewLifecycleOwner,
            marqueeViewModel::handleMarqueeMsg::invoke
        )
        marqueeViewModel.stateData.observe(viewLifecycleOwner) { marqueeType ->
            bindSection(marqueeType, rootContainer, marqueeViewModel.presenter)
        }
    }

    override fun bind(config: Config) {
        // A config of another subtype throws IllegalStateException here before anything is bound.
        check(config is MarqueeConfig) { "should be MarqueeConfig!! config:$config" }
        // Without a container nothing is bound or observed, so the element stays inert.
        if (config.rootContainer == null) return
        // The binding is assigned before the observers start, so a state delivered on registration
        // already finds the views.
        binding = PartialMarqueeBinding.bind(config.rootContainer)
        observeData(
            config.viewLifecycleOwner,
            config.liveMessageEventViewModel,
            config.marqueeViewModel,
            config.rootContainer
        )
    }

    override fun release() {
        // Cleared before the base release, so later observer callbacks, which go through
        // binding?.run, become no-ops.
        binding = null
        super.release()
    }

    //endregion
}
