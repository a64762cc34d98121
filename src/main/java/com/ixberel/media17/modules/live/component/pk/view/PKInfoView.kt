/*
 * Connects the PK score bar and the opponent entrance in the portrait top layout to the PK,
 * picture-in-picture and live-stream view models. onBindView keeps the score bar, wires the
 * entrance click and then registers observers on the fragment's view lifecycle. Each PK event
 * shows or hides the bar or the entrance. The PK and live-stream view models are found lazily by
 * walking up the parent-fragment chain, so they must first be read only once the fragment sits
 * under one of the expected host fragments.
 */
package com.ixberel.media17.modules.live.component.pk.view

import com.ixberel.media17.modules.live.component.pk.viewmodel.pkActiveEvent
import com.ixberel.media17.modules.live.component.pk.viewmodel.pkEndEvent
import com.ixberel.media17.modules.live.component.pk.viewmodel.pkPrepareEvent
import com.ixberel.media17.modules.live.component.pk.viewmodel.pkRewardEvent
import com.ixberel.media17.modules.live.component.pk.viewmodel.scoreData
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.databinding.ViewerLivestreamPortraitTopSimplifyV2Binding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamViewModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.pk.viewmodel.PKViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.liveroom.viewmodel.LiveRoomViewerPipViewModel
import com.ixberel.media17.modules.pk.view.PKScoreBar
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.di.liveStreamOwnerTypes
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PKInfoView(fragment: LiveBaseModuleFragment<*>) : BaseComponentView<ViewerLivestreamPortraitTopSimplifyV2Binding>(fragment) {

    private var scoreBar: PKScoreBar? = null

    /**
     * Matching uses each fragment's exact runtime class, so a subclass of a listed fragment does
     * not count as an owner.
     */
    private val interactionFragmentClasses = setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
    )

    private val liveStreamFragmentClasses = liveStreamOwnerTypes

    /**
     * Starts at the component's own fragment and moves outward through parentFragment. The first
     * fragment whose class is listed scopes the PKViewModel through Koin. If no ancestor matches,
     * it throws IllegalArgumentException naming every accepted class. NONE mode means the first
     * read must happen on a single thread.
     */
    private val pkViewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        var currFragment: Fragment? = fragment
        while (currFragment != null) {
            if (interactionFragmentClasses.contains(currFragment.javaClass))
                return@lazy currFragment.getViewModel<PKViewModel>()
            currFragment = currFragment.parentFragment
        }
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:${interactionFragmentClasses.joinToString(transform = { it.simpleName })}")
    }
    /**
     * Activity-scoped, so every fragment in the same activity shares this instance.
     */
    private val pipViewModelLazy = fragment.activityViewModels<LiveRoomViewerPipViewModel>()

    /**
     * Same parent walk as pkViewModelLazy, but it checks against liveStreamOwnerTypes and yields a
     * LiveStreamViewModel.
     */
    private val liveStreamViewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        var currFragment: Fragment? = fragment
        while (currFragment != null) {
            if (liveStreamFragmentClasses.contains(currFragment.javaClass))
                return@lazy currFragment.getViewModel<LiveStreamViewModel>()
            currFragment = currFragment.parentFragment
        }
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:${liveStreamFragmentClasses.joinToString(transform = { it.simpleName })}")
    }
    private val liveStreamViewModel: LiveStreamViewModel  by liveStreamViewModelLazy
    private val pipViewModel: LiveRoomViewerPipViewModel  by pipViewModelLazy
    private val pkViewModel: PKViewModel  by pkViewModelLazy

    /**
     * Does nothing until onBindView has assigned scoreBar.
     */
    override fun initView() {
        scoreBar?.reset()
    }

    override fun onBindView(viewBinding: ViewerLivestreamPortraitTopSimplifyV2Binding) {
        scoreBar = viewBinding.pkScoreBar
        viewBinding.pkUserEntrance.entranceLayout.setOnClickListener(::onViewClick)
        observePKViewModel(viewBinding)
    }

    private fun onViewClick(view: View) {
        pkViewModel.notifyOpponentChanged()
    }

    private fun observePKViewModel(viewBinding: ViewerLivestreamPortraitTopSimplifyV2Binding) {
        pkViewModel.getScoreData().observe(fragment.viewLifecycleOwner, observerKt {
            scoreBar?.updateScores(it.scoreA, it.scoreB)
        })

        // The GONE check makes only the first prepare event after the bar was hidden start it,
        // reset the stream state and schedule a height report. Repeated prepare events while the
        // bar is visible are ignored.
        pkViewModel.getPkPrepareEvent().observe(fragment.viewLifecycleOwner, observerKt {
            scoreBar?.takeIf { v -> v.visibility == View.GONE }?.let { v ->
                v.visibility = View.VISIBLE
                scoreBar?.start()
                liveStreamViewModel.resetState()
                updatePKScoreBarHeight(viewBinding)
            }
        })

        // Every active event hides the bar. A true value also resets it first.
        pkViewModel.getPkActiveEvent().observe(fragment.viewLifecycleOwner, observerKt { active ->
            if (active) {
                scoreBar?.reset()
            }
            scoreBar?.visibility = View.GONE
        })
        // Shows the opponent entrance labelled with the opponent id held by the PK view model. A
        // later reward event hides it again.
        pkViewModel.getPkEndEvent().observe(fragment.viewLifecycleOwner, observerKt {
            viewBinding.pkUserEntrance.entranceLayout.visibility = View.VISIBLE
            viewBinding.pkUserEntrance.entranceText.text = pkViewModel.getOpponentOpenId()
        })

        pkViewModel.getPkRewardEvent().observe(fragment.viewLifecycleOwner, observerKt {
            viewBinding.pkUserEntrance.entranceLayout.visibility = View.GONE
        })

        pipViewModel.pipActiveData.observe(fragment.viewLifecycleOwner, observerKt {
            // Picture-in-picture changes can arrive before binding. Without this guard they would
            // be ignored anyway, but this skips the PK checks.
            if(scoreBar == null)
                return@observerKt

            // Re-measures only when picture-in-picture turns off during an active PK while the bar
            // is actually on screen. isShown also requires every ancestor to be visible.
            if (!it && pkViewModel.isPkActive() && scoreBar?.isShown == true) {
                scoreBar?.let { target -> updatePKScoreBarHeight(viewBinding) }
            }
        })
    }

    // Reports the footer height plus a small margin to the live stream once the score bar is laid out
    private fun updatePKScoreBarHeight(viewBinding: ViewerLivestreamPortraitTopSimplifyV2Binding) {

        scoreBar?.let {  scoreView ->
            scoreView.viewTreeObserver

            val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first makes it fire once. Each call of this method
                    // registers a fresh listener.
                    scoreView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val margin = intDpToPixels(4)
                    // The reported height comes from the footer layout, not the score bar. For
                    // example, a 120 px footer plus a margin that converts to 8 px gives 128.
                    val scoreHeight = viewBinding.footerLayout.height + margin
                    // The same value goes to both view models: as a float video offset here and as
                    // an int room status below.
                    pkViewModel.videoTopOffset = scoreHeight.toFloat()
                    liveStreamViewModel.setRoomStatus(
                            pkScoreHeight = scoreHeight)
                }
            }
            scoreView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        }

    }
}
