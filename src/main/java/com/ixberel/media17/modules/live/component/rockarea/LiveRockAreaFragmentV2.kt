/*
 * Hosts LiveBottomRockAreaView inside a live module fragment and delegates binding to it. It
 * releases the view before the fragment's view is torn down and reattaches its adapter on every
 * resume.
 */
package com.ixberel.media17.modules.live.component.rockarea

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.FragmentLiveRockAreaV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveRockAreaFragmentV2 : LiveBaseModuleFragment<FragmentLiveRockAreaV2Binding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveRockAreaV2Binding =
        FragmentLiveRockAreaV2Binding::inflate
    /**
     * The field is lazy and belongs to the fragment, so one instance is reused if the view is
     * recreated.
     */
    private val rockAreaView by lazy { LiveBottomRockAreaView((this)) }

    override fun initViewState(binding: FragmentLiveRockAreaV2Binding) {
        rockAreaView.onBindView(binding)
    }

    override fun startObserve() {
    }

    override fun onDestroyView() {
        // This runs before super so the view can release its resources while the binding still
        // exists.
        rockAreaView.release()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        rockAreaView.attachRockAreaAdapter()
    }

    companion object {
        @JvmStatic fun createInstance() = LiveRockAreaFragmentV2()
    }
}
