/*
 * Runs the monster mini-game overlay of a live room. It resolves two shared view models from an
 * ancestor fragment, observes the monster view model once the stub is set, and turns each monster
 * status into a frame animation inside the bound layout. A status flows from statusData through
 * updateMonsterStatus to one play method, and every play method funnels into playAnimation.
 * playAnimation replaces the single animationView field and attaches an end listener that reports
 * back to the view model through onAnimationEnd. Countdown, dialogs and token hints have their own
 * observers, and taps are forwarded to the view model.
 */
package com.ixberel.media17.modules.live.component.monster

import org.koin.android.compat.ViewModelCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ComponentMonsterV2Binding
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.live.component.BaseComponentStubView
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.monster.fragment.MonsterResultDialogFragment
import com.ixberel.media17.modules.monster.fragment.MonsterRuleDialogFragment
import com.ixberel.media17.modules.monster.interfaces.MonsterContract
import com.ixberel.media17.modules.monster.model.MonsterInfoModel
import com.ixberel.media17.modules.monster.utils.AnimationListUtils
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.animation.AnimationView
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.reflect.KClass

/**
 * Component stub for the monster overlay; the hosting fragment must sit at or below one of the
 * five interaction fragment classes listed in the view model lookups.
 */
@ExperimentalCoroutinesApi
class MonsterViewStub(
    fragment: LiveBaseModuleFragment<*>
) : BaseComponentStubView<ComponentMonsterV2Binding>(fragment) {

    /**
     * Tag for both the crash report written in createAnimationView and the debug log in
     * onAnimationEnd.
     */
    private val tag: String = MonsterViewStub::class.java.simpleName
    /**
     * Passed as the animationResource argument for approach, idle, death and runaway animations;
     * the hit animation passes 24 directly instead.
     */
    private val animationFrame: Int = 12

    /**
     * Unsynchronized lazy, so it is first touched only from observer callbacks; that first touch
     * happens when an ATTACKED or FAKE_ATTACKED status arrives, and it throws
     * IllegalArgumentException if no listed owner is an ancestor.
     */
    private val interactionModuleViewModel: LiveInteractionModuleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findViewModel(
            fragment,
            setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java,
            ),
            LiveInteractionModuleViewModel::class
        )
    }
    /**
     * Resolved the same way as the interaction view model, but first touched in setStubView, so a
     * missing owner fragment fails there.
     */
    private val monsterViewModel: MonsterViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findViewModel(
            fragment,
            setOf(
                SingleLiveInteractionModuleFragment::class.java,
                GroupCallInteractionFragment::class.java,
                ArchivePlayerFragment::class.java,
                LiveBroadcastInteractionFragment::class.java,
                RemoteControlInteractionFragment::class.java,
            ),
            MonsterViewModel::class
        )
    }

    /**
     * The only animation attached to the container; each playAnimation replaces it, and it is left
     * null when creation fails.
     */
    private var animationView: AnimationView? = null

    /**
     * Held so an open dialog can be dismissed before a new one is shown and when the view becomes
     * ready.
     */
    private var ruleDialogFragment: MonsterRuleDialogFragment? = null
    private var resultDialogFragment: MonsterResultDialogFragment? = null

    /**
     * Gates showStatusText; while false, the debug status label is left untouched.
     */
    private var textEnabled: Boolean =  false
    /**
     * Read once at construction; combined with guest mode in startObserve it decides whether any
     * observer is registered.
     */
    private var monsterBlockEnabled: Boolean =  AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.MONSTER_BLOCK)

    /**
     * Walks up from [fragment] through its parents and returns the view model held by the first
     * fragment whose class is one of [ownerClasses].
     */
    private fun <T : ViewModel> findViewModel(
        fragment: Fragment,
        ownerClasses: Set<Class<*>>,
        viewModelClass: KClass<T>
    ): T {
        var owner: Fragment? = fragment
        while (owner != null) {
            // Matches the exact runtime class, so a subclass of a listed fragment is skipped and
            // the walk continues upward.
            if (ownerClasses.contains(owner.javaClass)) {
                // Koin scopes the view model to this owner, so other components under the same
                // ancestor get the same instance.
                return ViewModelCompat.getViewModel(owner, viewModelClass.java)
            }
            owner = owner.parentFragment
        }
        // Reached only after the root fragment is passed without a match.
        throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + ownerClasses.joinToString { it.simpleName })
    }

    override fun createBinding(view: View): ComponentMonsterV2Binding {
        return ComponentMonsterV2Binding.bind(view)
    }

    override fun onBindingReady(binding: ComponentMonsterV2Binding) {
        // Tapping the animation area attacks the monster, and tapping the image asks for the rule
        // info.
        binding.item.animationContainer.setOnClickListener(::onMonsterClick)
        binding.image.setOnClickListener(::onActionClick)
    }

    override fun onViewReady() {
        super.onViewReady()
        // Clears any dialog still open from an earlier view so it does not outlive the new layout.
        dismissResultDialog()
        dismissRuleDialog()
    }

    override fun setStubView(view: ViewStub) {
        super.setStubView(view)
        // Observers are registered before the refresh so the state it produces reaches them.
        startObserve()
        monsterViewModel.refreshMonsterState()
    }

    private fun startObserve() {
        // In guest mode with the block feature on, the monster is hidden and no observer is
        // registered, so no later status can show it again.
        if (monsterViewModel.isGuestMode && monsterBlockEnabled)  {
            whenInflated(true) { it.item.monsterLayout.visibility = View.GONE }
            return
        }

        monsterViewModel.aliveEvent.observe(fragment.viewLifecycleOwner, Observer {

            // Showing observers pass true to whenInflated, while the hiding observers below pass
            // false.
            whenInflated(true) { it.container.visibility = View.VISIBLE }

        })

        monsterViewModel.endEvent.observe(fragment.viewLifecycleOwner, Observer {

            whenInflated(false) { it.container.visibility = View.GONE }

        })

        // Every status change is routed into updateMonsterStatus.
        monsterViewModel.statusData.observe(
            fragment.viewLifecycleOwner,
            Observer { info ->
                whenInflated(true) { updateMonsterStatus(info, it) }
            }
        )

        // onCountdown chooses its own whenInflated flag from the value range.
        monsterViewModel.countdownData.observe(
            fragment.viewLifecycleOwner,
            Observer { second ->
                onCountdown(second)
            }
        )

        monsterViewModel.resetEvent.observe(fragment.viewLifecycleOwner, Observer {
            whenInflated(true) { it.countdown.countdownLayout.visibility = View.GONE }
        })

        // The rule dialog opens in response to the info request sent by onActionClick.
        monsterViewModel.infoEvent.observe(fragment.viewLifecycleOwner, Observer { info ->
            showRuleDialog(info)
        })

        // A death event opens the result dialog, replacing any result dialog already open.
        monsterViewModel.deathEvent.observe(fragment.viewLifecycleOwner, Observer { info ->
            showResultDialog(info)
        })

        // Token hints go through onTokenUpdate, which may hold them back while the rule dialog
        // covers a hidden container.
        monsterViewModel.hintTokenEvent.observe(fragment.viewLifecycleOwner, Observer { info ->
            whenInflated(true) { onTokenUpdate(info, it) }
        })

    }

    private fun showStatusText(text: String, binding: ComponentMonsterV2Binding) {
        if (textEnabled) binding.item.statusText.text = text
    }

    /**
     * Stores the result in animationView as well as returning it. It returns null when the utility
     * yields nothing or throws, and the throw is logged rather than propagated.
     */
    private fun createAnimationView(
        animationResource: Int,
        animationName: String,
        replay: Boolean,
        binding: ComponentMonsterV2Binding
    ): AnimationView? {
        try {
            animationView = AppAnimationUtils.createAnimationView(
                context,
                animationResource,
                animationName,
                binding.item.animationContainer.width,
                binding.item.animationContainer.height
            )
            if (animationView == null) return null

            // Only repeating animations get a replay count; one-shot ones keep the default.
            if (replay) animationView?.setReplayTimes(-1)

        } catch (e: Exception) {
            Logs.logToCrashlytics(android.util.Log.ERROR, tag, "createMonsterAnimationView) $e")
            return null
        }

        return animationView
    }

    /**
     * The return value reports whether the approach animation file exists, not whether it played;
     * updateMonsterStatus uses it to show or hide the image.
     */
    @ExperimentalCoroutinesApi
    private fun playApproachAnimation(animationPrefix: String, binding: ComponentMonsterV2Binding): Boolean {
        return try {
            showStatusText("怪獸進場", binding)

            binding.item.monsterLayout.visibility = View.VISIBLE
            // The layout is made visible first, and the animation is posted so the container can
            // be measured before createAnimationView reads its width and height.
            binding.item.monsterLayout.post { runApproachAnimation(animationPrefix, binding) }

            hasAnimationResource(animationPrefix, MonsterContract.MonsterAnimationEnd.APPROACH)
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
            false
        }
    }

    /**
     * Returns whether the idle animation file exists; the ALIVE branch uses it to toggle the
     * image.
     */
    fun playIdleAnimation(animationPrefix: String, replay: Boolean, binding: ComponentMonsterV2Binding): Boolean {
        return try {

            showStatusText("怪獸閒置", binding)

            val endEvent = MonsterContract.MonsterAnimationEnd.IDLE

            playAnimation(
                animationPrefix,
                endEvent,
                animationFrame,
                replay,
                binding
            )

            hasAnimationResource(animationPrefix, endEvent)

        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
            false
        }
    }

    /**
     * Uses 24 rather than animationFrame as the resource argument.
     */
    fun playHitAnimation(animationPrefix: String, replay: Boolean, binding: ComponentMonsterV2Binding) {
        try {

            showStatusText("怪獸被打", binding)

            playAnimation(
                animationPrefix,
                MonsterContract.MonsterAnimationEnd.HIT,
                24,
                replay,
                binding
            )

        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    fun playDeathAnimation(animationPrefix: String, replay: Boolean, binding: ComponentMonsterV2Binding) {
        try {

            showStatusText("怪獸被擊殺", binding)

            playAnimation(
                animationPrefix,
                MonsterContract.MonsterAnimationEnd.DEATH,
                animationFrame,
                replay,
                binding
            )

        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    fun playRunawayAnimation(animationPrefix: String, replay: Boolean, binding: ComponentMonsterV2Binding) {
        try {

            showStatusText("怪獸逃跑", binding)

            playAnimation(
                animationPrefix,
                MonsterContract.MonsterAnimationEnd.RUNAWAY,
                animationFrame,
                replay,
                binding
            )

        } catch (e: java.lang.Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Detaching the listener stops a stopped animation from reporting an end. The field itself is
     * not cleared, and does nothing while it is null.
     */
    private fun releaseAnimation(binding: ComponentMonsterV2Binding) {
        animationView?.let {
            it.stop()
            it.setAnimationListener(null)
            binding.item.animationContainer.removeAllViews()
        }
    }

    private fun playAnimation(
        animationPrefix: String,
        animationEnd: MonsterContract.MonsterAnimationEnd,
        animationResource: Int,
        replay: Boolean,
        binding: ComponentMonsterV2Binding
    ) {
        // The previous animation is torn down before the new one is built, so only one view lives
        // in the container at a time.
        releaseAnimation(binding)

        val animationName = AnimationListUtils.getAnimationName(animationPrefix, animationEnd)

        animationView = createAnimationView(animationResource, animationName, replay, binding)
        // If creation fails the container stays empty and no end callback will fire.
        if (animationView == null) return

        if (binding.item.monsterLayout.visibility != View.VISIBLE) {
            binding.item.monsterLayout.visibility = View.VISIBLE
        }

        // The listener is set before the view is added, so the end of even a short animation is
        // delivered.
        setAnimationEndListener(animationEnd, binding)
        binding.item.animationContainer.addView(animationView)
    }

    private fun setAnimationEndListener(
        animationEnd: MonsterContract.MonsterAnimationEnd,
        binding: ComponentMonsterV2Binding
    ) {
        // The captured phase tells onAnimationEnd which animation finished.
        animationView?.let { it.setAnimationListener { ended -> onAnimationEnd(animationEnd, binding, ended) } }
    }

    private fun runApproachAnimation(animationPrefix: String, binding: ComponentMonsterV2Binding) {

        playAnimation(
            animationPrefix,
            MonsterContract.MonsterAnimationEnd.APPROACH,
            animationFrame,
            replay = false,
            binding
        )

    }

    private fun hasAnimationResource(animationPrefix: String, animationEnd: MonsterContract.MonsterAnimationEnd): Boolean {
        val animationName = AnimationListUtils.getAnimationName(animationPrefix, animationEnd)
        // An empty name counts as missing without asking Singleton.
        return !TextUtils.isEmpty(animationName) && Singleton.getInstance().hasAnimationFile(animationName)
    }

    private fun updateMonsterStatus(info: MonsterStatusInfo, binding: ComponentMonsterV2Binding) {
        val animationPrefix = info.animationPrefix

        // FAKE_ATTACKED and ATTACKED play the same hit animation and differ only in the flag sent
        // with the overlay view. Statuses not listed are ignored.
        when (info.status) {

            MonsterContract.MonsterStatus.ALIVE -> {

                val show = playIdleAnimation(animationPrefix, replay = true, binding)
                binding.image.visibility = if (show) View.VISIBLE else View.GONE

            }

            MonsterContract.MonsterStatus.FAKE_ATTACKED -> {

                playHitAnimation(animationPrefix, replay = false, binding)
                interactionModuleViewModel.onMonsterAttacked(Pair(binding.overlay, true))

            }

            MonsterContract.MonsterStatus.ATTACKED -> {

                playHitAnimation(animationPrefix, replay = false, binding)
                interactionModuleViewModel.onMonsterAttacked(Pair(binding.overlay, false))

            }

            MonsterContract.MonsterStatus.APPROACH -> {

                val show = playApproachAnimation(animationPrefix, binding)
                binding.image.visibility = if (show) View.VISIBLE else View.GONE

            }

            MonsterContract.MonsterStatus.FAILED -> {

                playRunawayAnimation(animationPrefix, replay = false, binding)

            }

            MonsterContract.MonsterStatus.DEATH -> {

                playDeathAnimation(animationPrefix, replay = false, binding)

            }

            else -> Unit
        }
    }

    private fun onAnimationEnd(
        animationEnd: MonsterContract.MonsterAnimationEnd,
        binding: ComponentMonsterV2Binding,
        ended: Boolean
    ) {
        Logs.debug(tag, "OnAnimationEnd", "animation end")

        // The view model hears about every finished phase before any view cleanup happens.
        monsterViewModel.onAnimationEnd(animationEnd)

        when  {
            // A runaway hides the whole monster layout, while a death only clears the container
            // and leaves the layout visible.
            animationEnd == MonsterContract.MonsterAnimationEnd.RUNAWAY -> { binding.item.monsterLayout.visibility = View.GONE }
            animationEnd == MonsterContract.MonsterAnimationEnd.DEATH -> { releaseAnimation(binding) }
            else -> Unit
        }
    }

    /**
     * The countdown is in milliseconds and shown in whole seconds rounded up. Example: 3500 gives
     * 3 plus 1 = 4 shown and progress (10000 − 3500) / 100 = 65. 10000 gives 10 and progress 0, 0
     * gives 0 and progress 100, and any value outside 0..10000, including negatives, hides the
     * countdown.
     */
    private fun onCountdown(countdown: Long) {
        val timeRemaining = 10000

        if (countdown in 0..timeRemaining) {
            whenInflated(true) {
                val subTime = if (countdown % 1000 > 0) 1 else 0
                val displaySecond: Long = countdown / 1000 + subTime
                it.countdown.countdownLayout.visibility = View.VISIBLE
                it.countdown.countdownText.text = displaySecond.toString()
                it.countdown.progressBar.progress = ((10000 - countdown) / 100).toInt()
            }
        } else {
            whenInflated(false) { it.countdown.countdownLayout.visibility = View.GONE }
        }
    }

    private fun onTokenUpdate(info: I18TokenModel, binding: ComponentMonsterV2Binding) {
        // The token is held back only when the rule dialog is showing and the container is not
        // visible; in every other case it is sent.
        if (ruleDialogFragment?.dialog?.isShowing == true && binding.container.visibility != View.VISIBLE) return
        monsterViewModel.sendToken(info)
    }

    private fun showRuleDialog(info: MonsterInfoModel) {
        // Only one rule dialog is tracked, so the old one is closed before the field is
        // overwritten.
        dismissRuleDialog()
        ruleDialogFragment = DialogLogic.getInstance().showMonsterRuleDialog(fragment.activity, info)

    }

    private fun showResultDialog(info: MonsterInfoModel) {
        dismissResultDialog()
        // The field holds whatever DialogLogic returns, which may be null, and the dismiss methods
        // tolerate that.
        resultDialogFragment = DialogLogic.getInstance().showMonsterResultDialog(fragment.activity, info)
    }

    private fun dismissRuleDialog() {
        if (ruleDialogFragment?.dialog?.isShowing == true) ruleDialogFragment?.dismiss()
    }

    private fun dismissResultDialog() {
        if (resultDialogFragment?.dialog?.isShowing == true) resultDialogFragment?.dismiss()
    }

    private fun onActionClick(view: View) {
        // The view model answers through infoEvent, which opens the rule dialog.
        monsterViewModel.showMonsterInfo()
    }

    private fun onMonsterClick(view: View) {
        // The hit outcome comes back later as a status update rather than being shown here.
        monsterViewModel.hitMonster()
    }

}
