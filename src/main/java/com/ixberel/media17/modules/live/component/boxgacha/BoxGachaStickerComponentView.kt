/*
 * Shows a live-stream box gacha sticker and plays a countdown progress animation when a box is
 * completed. Event, level-up and PK-mode LiveData are observed and drive the visibility, labels
 * and the shared progress animator. Animation state (isVisible, completionRate) is kept in
 * BoxGachaEventViewModel, which comes from the hosting interaction fragment, so it outlives this
 * view and lets a rebound view resume mid-animation. onBindView must run first so observers find a
 * binding, and initView tears the view down.
 */
package com.ixberel.media17.modules.live.component.boxgacha

import org.koin.android.compat.ViewModelCompat
import com.ixberel.media17.modules.live.component.pk.viewmodel.pkActiveEvent
import android.view.View
import android.widget.ImageView
import androidx.core.animation.addListener
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ComponentEventBoxGachaBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.scheduleRefresh
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.gacha.animation.BoxGachaProgressAnimator
import com.ixberel.media17.modules.gacha.args.GachaViewerArgs
import com.ixberel.media17.modules.gacha.binding.bind
import com.ixberel.media17.modules.gacha.binding.updateTimeLabel
import com.ixberel.media17.modules.gacha.model.BoxGachaEventInfo
import com.ixberel.media17.modules.gacha.viewmodel.GachaSheetViewerViewModel
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.pk.viewmodel.PKViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.reflect.KClass

class BoxGachaStickerComponentView(
    fragment: LiveBaseModuleFragment<*>,
    private val loadUrl: (ImageView, String?) -> Unit = { imageView, url ->
        with(fragment) { imageView.load(url, 2131234724, 2131234724) }
    }
) : BaseComponentView<ComponentEventBoxGachaBinding>(fragment) {

    private var binding: ComponentEventBoxGachaBinding? = null
    private val progressAnimator = BoxGachaProgressAnimator()
    // Level whose animation last ran to full completion; starting at 0 means the first event with
    // any other boxLevel can animate.
    private var currentLevel = 0

    private val boxGachaViewModel: BoxGachaEventViewModel by interactionViewModel(fragment, BoxGachaEventViewModel::class)
    private val pkViewModel: PKViewModel by interactionViewModel(fragment, PKViewModel::class)
    private val gachaSheetViewModel: GachaSheetViewerViewModel by interactionViewModel(fragment, GachaSheetViewerViewModel::class)
    // Fixed once per component, so every GachaViewerArgs built here carries the same creation
    // time.
    private val createdTimeMs: Long = System.currentTimeMillis()

    // Observers use the view lifecycle, so they are dropped when the fragment's view is destroyed.
    private val lifecycleOwner: LifecycleOwner
        get() = fragment.viewLifecycleOwner

    // Starts only for a completed, available, non-max box whose animation is not already marked
    // visible.
    private fun canStartAnimation(eventInfo: BoxGachaEventInfo): Boolean = with(eventInfo) {
        isCompleted() && !boxGachaViewModel.isVisible && isAvailable() && !isLevelMax
    }

    // True when an earlier animation was marked visible and made progress but its animator is no
    // longer running, for example after the view was rebound.
    private val canResumeAnimation: Boolean
        get() = with(boxGachaViewModel) {
        isVisible && !progressAnimator.progress.isRunning && completionRate > 0F
    }

    // Resolves the view model from the nearest enclosing fragment that hosts the live interaction module.
    private fun <T : ViewModel> interactionViewModel(
        fragment: Fragment,
        clazz: KClass<T>
    ): Lazy<T> {
        val ownerClasses: Set<Class<*>> = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // Resolved on first access only; with NONE, the delegates must be read from a single
        // thread. The lookup throws on that first read if no ancestor matches.
        return lazy(LazyThreadSafetyMode.NONE) {
            var owner: Fragment? = fragment
            while (owner != null) {
                // Exact class match, so a subclass of a listed fragment is skipped and the walk
                // continues upward.
                if (owner.javaClass in ownerClasses) {
                    return@lazy ViewModelCompat.getViewModel(owner, clazz.java)
                }
                owner = owner.parentFragment
            }
            throw IllegalArgumentException(
                "Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName }
            )
        }
    }

    private fun bindBoxGachaEventInfo() {
        boxGachaViewModel.eventInfo.observe(lifecycleOwner) { info ->
            val binding = binding ?: return@observe

            // While PK is active the sticker stays hidden and no binding or sheet update happens
            // for this emission.
            if (pkViewModel.getPkActiveEvent().value == true) {
                binding.root.isVisible = false
                return@observe
            }

            bindEventInfo(binding, info)
            // A null event only hides the sticker via bindEventInfo; the sheet keeps its previous
            // args.
            info?.let {
                gachaSheetViewModel.updateArgs(
                    GachaViewerArgs.create(
                        it,
                        createdTimeMs,
                        fragment.mLiveStreamID,
                        context?.getString(2131888594) ?: "TW"
                    )
                )
            }
        }

        // Ending the animator fires its onEnd listener, so a running countdown jumps straight to
        // completion on level-up.
        boxGachaViewModel.levelUpEvent.observe(lifecycleOwner) {
            if (it.isLevelMax) {
                boxGachaViewModel.eventInfo.value?.setLevelMax()
            }
            progressAnimator.progress.end()
        }

        // Only true hides the ring and label; false leaves them as the animation listeners set
        // them.
        boxGachaViewModel.levelUpCounting.observe(lifecycleOwner) { isCounting ->
            if (isCounting) {
                binding?.run {
                    circularProgress.isGone = true
                    subtitleText.isGone = true
                }
            }
        }
    }

    private fun bindPkMode() {
        pkViewModel.getPkActiveEvent().observe(lifecycleOwner) { isPKMode ->
            val binding = binding ?: return@observe

            // Without event info the visibility set by bindEventInfo is left untouched.
            if (boxGachaViewModel.eventInfo.value != null) {
                binding.root.visibility = if (isPKMode) View.GONE else View.VISIBLE
            }
        }
    }

    private fun logViewerSticker(value: String?) {
        GenericLogEventTag.TagBuilder("viewer_box_gacha_sticker")
            .prefix("current")
            .component(
                ComponentType.BOXGACHA_EVENT.value,
                value
            ).build()
            .logGenericEvent()
    }

    private fun bindEventInfo(
        binding: ComponentEventBoxGachaBinding,
        eventInfo: BoxGachaEventInfo?
    ): Unit = binding.run {
        // Max-level events are hidden before any timer or click handler is attached.
        if (eventInfo == null || eventInfo.isLevelMax) {
            binding.root.isVisible = false
            return
        }

        bind(eventInfo, loadUrl)

        binding.root.scheduleEventTimeRefresh(
            endTimeMs = eventInfo.endTimeMs,
            isLevelMax = eventInfo.isLevelMax
        )

        // Re-registered on every emission so the dialog always opens with the latest eventInfo.
        binding.root.clicks {
            DialogLogic.getInstance().showGachaSheetViewerDialog(
                activity,
                fragment,
                GachaViewerArgs.create(
                    eventInfo,
                    createdTimeMs,
                    fragment.mLiveStreamID,
                    context?.getString(2131888594) ?: "TW"
                )
            )
            logViewerSticker(eventInfo.boxId)
        }

        // A box that is no longer completed clears any stale animation state so a later completion
        // can start fresh.
        if (!eventInfo.isCompleted() && boxGachaViewModel.isVisible) { resetProgress() }

        if ((canStartAnimation(eventInfo) || canResumeAnimation)) {
            // Guards against replaying the animation for a level that already finished, even if
            // the event is emitted again.
            if (currentLevel != eventInfo.boxLevel) {
                progressAnimator.progress.addListener(
                    onStart = {
                        circularProgress.isVisible = true
                        subtitleText.isVisible = true
                    },
                    onEnd = {
                        if (boxGachaViewModel.completionRate >= 1F) {
                            subtitleText.text = ""
                            boxGachaViewModel.isVisible = false
                            currentLevel = eventInfo.boxLevel
                        }
                        progressAnimator.cancelAndClear()
                    }
                )
                progressAnimator.progress.addUpdateListener {
                    binding.circularProgress.progress = it.animatedValue as? Int ?: 0
                    // Countdown label running from 11 down to 1 as the animation progresses.
                    binding.subtitleText.text = (10 * (1F - it.animatedFraction) + 1F).toInt().toString()
                    // Saved each frame so restoreAnimationProgress can resume from this point
                    // after a rebind.
                    boxGachaViewModel.completionRate = it.animatedFraction
                }
                startProgressAnimation()
            }
        }
    }

    private fun restoreAnimationProgress() {
        if (boxGachaViewModel.isVisible) {
            // Seeks the animator to the saved fraction before observers can resume it.
            progressAnimator.progress.setCurrentFraction(boxGachaViewModel.completionRate)
        }
    }

    private fun resetProgress() {
        boxGachaViewModel.isVisible = false
        boxGachaViewModel.completionRate = 0F
    }

    private fun View.scheduleEventTimeRefresh(endTimeMs: Long, isLevelMax: Boolean) {
        // Delay until the event ends, recomputed on each reschedule.
        val delayMs = endTimeMs - System.currentTimeMillis()
        scheduleRefresh(delayMs) {
            // Stops the refresh chain once initView has cleared the binding.
            val binding = binding ?: return@scheduleRefresh
            updateTimeLabel(binding, endTimeMs, isLevelMax)
            binding.root.scheduleEventTimeRefresh(endTimeMs, isLevelMax)
        }
    }

    private fun startProgressAnimation() {
        progressAnimator.startAnimator()
        // Marked visible after starting so canStartAnimation rejects a second start.
        boxGachaViewModel.isVisible = true
    }

    override fun onBindView(binding: ComponentEventBoxGachaBinding) {
        // Set before observers are registered, since each observer returns early while binding is
        // null.
        this.binding = binding
        restoreAnimationProgress()
        bindBoxGachaEventInfo()
        bindPkMode()
    }

    // Cancels the animator, drops pending time refreshes on the root's handler and clears the
    // binding, after which the refresh chain and observers stop acting.
    override fun initView() {
        progressAnimator.cancelAndClear()
        binding?.root?.handler?.removeCallbacksAndMessages(null)
        binding = null
    }
}
