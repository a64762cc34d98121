/*
 * Hosts a mission view in a live-room module fragment: the view is built lazily on first use,
 * bound to the inflated layout, given its adapter on each resume, unbound with the fragment's
 * view, and asked to reload missions through refresh.
 */
package com.ixberel.media17.modules.live.component.mission

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixberel.media17.databinding.FragmentLiveMissionV2Binding
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment

class LiveMissionFragmentV2 : LiveBaseModuleFragment<FragmentLiveMissionV2Binding>() {

    companion object{
        fun create(): LiveMissionFragmentV2 {
            return LiveMissionFragmentV2()
        }
    }

    // One stored inflate reference, never a new lambda per call.
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveMissionV2Binding =
        FragmentLiveMissionV2Binding::inflate

    /**
     * Kept as a Lazy so onDestroyView can check isInitialized and skip unbinding a view that was
     * never created.
     */
    private val missionViewLazy = lazy { LiveMissionView(this) }

    private val missionView
        get() = missionViewLazy.value

    override fun initViewState(
        binding: FragmentLiveMissionV2Binding
    ) {
        missionView.onBindView(binding)
    }

    override fun startObserve() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so attachAdapter is called again each time the fragment returns to
        // the foreground.
        missionView.attachAdapter()
    }

    override fun onDestroyView() {
        // The view's listeners and list reference are dropped with the fragment's view.
        if (missionViewLazy.isInitialized()) missionView.onUnBindView()
        super.onDestroyView()
    }

    fun refresh(){
        missionView.fetchMissions()
    }

}
