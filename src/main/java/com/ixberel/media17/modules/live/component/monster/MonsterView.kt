/*
 * Drives a live-room monster game widget: it forwards taps to a shared MonsterViewModel and turns
 * that model's LiveData into animations, a countdown bar and dialogs. onBindView sets the click
 * listeners, registers the observers through observeData, then asks the model to refresh. Each
 * statusData update goes through updateStatus to one of the show methods, which call
 * renderAnimationContainer to clear the old animation, build a new one, attach an end listener and
 * add it to the container. When an animation ends, the listener reports the end type back to the
 * view model. Only one animationView and one of each dialog are held at a time, and each new one
 * replaces the previous.
 */
package com.ixberel.media17.modules.live.component.monster

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ComponentMonsterV2Binding
import com.ixberel.media17.di.interactionSharedViewModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.monster.fragment.MonsterResultDialogFragment
import com.ixberel.media17.modules.monster.fragment.MonsterRuleDialogFragment
import com.ixberel.media17.modules.monster.interfaces.MonsterContract
import com.ixberel.media17.modules.monster.model.MonsterInfoModel
import com.ixberel.media17.modules.monster.utils.AnimationListUtils
import com.ixberel.media17.util.AppAnimationUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.animation.AnimationView
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class MonsterView(fragment: LiveBaseModuleFragment<*>) : BaseComponentView<ComponentMonsterV2Binding>(fragment) {
    private val logTag = this.javaClass.simpleName
    /**
     * Start offset for every animation except the hit animation, which always uses 24.
     */
    private var animationOffset: Int = 0

    // View models shared through the parent fragment that hosts the interaction module
    private val monsterViewModelLazy: Lazy<MonsterViewModel> = interactionSharedViewModel(fragment)
    private val interactionViewModelLazy: Lazy<LiveInteractionModuleViewModel> = interactionSharedViewModel(fragment)

    /**
     * Reading the Lazy value creates or fetches the shared view model the first time any method
     * uses it.
     */
    private val monsterViewModel: MonsterViewModel
        get() = monsterViewModelLazy.value

    private val interactionModuleViewModel: LiveInteractionModuleViewModel
        get() = interactionViewModelLazy.value

    /**
     * Kept so a new dialog can dismiss the one already open, and so initView can close both.
     */
    private var ruleDialog: MonsterRuleDialogFragment? = null
    private var resultDialog: MonsterResultDialogFragment? = null
    /**
     * Only one animation at a time: every render clears this view before the field is replaced.
     */
    private var animationView: AnimationView? = null
    private var textEnabled = false
    private var hidden  = false

    /**
     * Sets the field as a side effect as well as returning it. The view is sized from the
     * container's current width and height, so the container should be laid out before this runs.
     * Returns null when creation yields nothing or throws; the exception is logged, not rethrown.
     */
    private fun createAnimationView(offset: Int, animationName: String, isLoop: Boolean, binding: ComponentMonsterV2Binding): AnimationView? {
        try {
            animationView = AppAnimationUtils.createAnimationView(
                context,
                offset,
                animationName,
                binding.item.animationContainer.width,
                binding.item.animationContainer.height
            )
            if (animationView == null) return null

            // Looping animations get a replay count of -1; non-looping ones keep the default.
            if (isLoop) animationView?.setReplayTimes(-1)

            return animationView
        } catch (e: java.lang.Exception) {
            Logs.logToCrashlytics(
                Log.ERROR,
                logTag,
                "createMonsterAnimationView) $e"
            )
        }
        return null
    }

    private fun dismissRuleDialog() {
        // Dismisses only a dialog that is actually showing, so an unshown or already closed
        // fragment is not dismissed again.
        if (ruleDialog?.dialog != null && ruleDialog?.dialog?.isShowing == true) {
            ruleDialog?.dismiss()
        }
    }

    private fun dismissResultDialog() {
        if (resultDialog?.dialog != null && resultDialog?.dialog?.isShowing == true) {
            resultDialog?.dismiss()
        }
    }

    /** 是否已經設定這個 [status] 動畫 */
    private fun hasAnimation(status: String, animationEnd: MonsterContract.MonsterAnimationEnd): Boolean {
        // Builds the file name from the prefix and end type. It is true only when the name is
        // non-empty and the Singleton reports that file as present. Callers use this, not the
        // render result, to decide whether the monster image is shown.
        val filePath = AnimationListUtils.getAnimationName(status, animationEnd)
        return !TextUtils.isEmpty(filePath) && Singleton.getInstance().hasAnimationFile(filePath)
    }


    private fun setAnimationEndListener(animationEnd: MonsterContract.MonsterAnimationEnd, binding: ComponentMonsterV2Binding) {
        // The view model is told first, then the view reacts by end type. RUNAWAY hides the hint
        // view. DEATH stops and removes the animation. APPROACH, IDLE and HIT leave the view in
        // place.
        animationView?.setAnimationListener {

            Logs.debug(logTag, "OnAnimationEnd", "animation end")

            monsterViewModel.onAnimationEnd(animationEnd)

            if (animationEnd == MonsterContract.MonsterAnimationEnd.RUNAWAY) {
                binding.item.hintView.visibility = View.GONE
            } else if (animationEnd == MonsterContract.MonsterAnimationEnd.DEATH) {
                clearAnimation(binding)
            }
        }
    }

    private fun setStatusText(text: String, binding: ComponentMonsterV2Binding) {
        // While textEnabled is false, status strings are ignored.
        if (!textEnabled) return
        binding.item.statusText.text = text
    }

    /** 顯示怪獸資訊 */
    private fun showRuleDialog(monsterInfo: MonsterInfoModel) {
        // Closing first means the field always refers to the newest dialog, and two rule dialogs
        // are never stacked.
        dismissRuleDialog()

        ruleDialog = DialogLogic.getInstance()
            .showMonsterRuleDialog(fragment.activity, monsterInfo)
    }

    /** 顯示怪獸結果 */
    private fun showResultDialog(monsterInfo: MonsterInfoModel) {
        dismissResultDialog()

        resultDialog = DialogLogic.getInstance()
            .showMonsterResultDialog(fragment.activity, monsterInfo)

    }

    private fun sendTokenInfo(
        tokenInfo: I18TokenModel,
        binding: ComponentMonsterV2Binding
    ) {
        // The token is held back only when both things are true: the rule dialog is showing and
        // the container is not visible. An open dialog over a visible monster still lets the token
        // through.
        if (ruleDialog?.dialog != null && ruleDialog?.dialog?.isShowing == true && binding.container.visibility != View.VISIBLE) {
            // 怪獸資訊為顯示狀態時，下提示不提示
        } else {
            monsterViewModel.sendToken(tokenInfo)
        }
    }

    /**
     * 播放動畫共用方法, 設置監聽動畫結束事件
     */
    private fun renderAnimationContainer(
        animationPrefix: String,
        animationEndStatus: MonsterContract.MonsterAnimationEnd,
        offset: Int,
        isLoop: Boolean,
        binding: ComponentMonsterV2Binding
    ) {
        // 先清除節點和可能的未結束動畫
        clearAnimation(binding)

        // The asset name comes from the status prefix combined with the end type, so each status
        // and phase pair maps to its own file.
        val animationName: String = AnimationListUtils.getAnimationName(animationPrefix, animationEndStatus)

        animationView = createAnimationView(offset, animationName, isLoop, binding)
        // If creation fails, nothing is added and the hint view is left as it was. The previous
        // animation has already been cleared at this point.
        if (animationView == null) {
            return
        }

        // 先播放再顯示
        if (binding.item.hintView.visibility != View.VISIBLE)
            binding.item.hintView.visibility = View.VISIBLE

        //監聽動畫結束
        setAnimationEndListener(animationEndStatus, binding)

        //添加节点
        binding.item.animationContainer.addView(animationView)

    }

    /** 怪獸接近動畫 */
    private fun showApproach(animationPrefix: String, binding: ComponentMonsterV2Binding): Boolean {
        try {
            setStatusText("怪獸進場", binding)

            // 先顯示再播放
            binding.item.hintView.visibility = View.VISIBLE

            // Posted so that the hint view has been laid out after becoming visible, and
            // createAnimationView reads real container sizes.
            binding.item.hintView.post { renderAnimationContainer(animationPrefix, MonsterContract.MonsterAnimationEnd.APPROACH, animationOffset, false, binding) }

            // Computed at once, before the posted render runs. It reflects whether the file
            // exists, not whether the render succeeded.
            return hasAnimation(animationPrefix, MonsterContract.MonsterAnimationEnd.APPROACH)
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
        return false
    }

    /** 清除目前播放中的動畫 */
    private fun clearAnimation(binding: ComponentMonsterV2Binding) {
        // Does nothing when no animation has been created yet. The field still points to the
        // stopped view until the next render replaces it. removeAllViews empties the whole
        // container, not only this view.
        animationView?.let {
            it.stop()
            it.setAnimationListener(null)
            binding.item.animationContainer.removeAllViews()
        }
    }

    private fun updateCountdown(totalTime: Long, binding: ComponentMonsterV2Binding) {
        // Shown only for 0 to 10000 ms. Seconds round up: 7300 gives 7 + 1 = 8. Progress runs from
        // 0 at 10000 ms to 100 at 0 ms: 7300 gives (10000 - 7300) / 100 = 27. Negative or larger
        // values hide the layout.
        if (totalTime in 0..2 * 5000) {
            val downloadCountDown = (totalTime / 1000) + if (totalTime % 1000 > 0) 1 else 0

            binding.countdown.countdownLayout.visibility = View.VISIBLE
            binding.countdown.countdownText.text = "$downloadCountDown"
            binding.countdown.countdownProgress.progress = ((2 * 5000 - totalTime) / (2 * 50)).toInt()

        } else {
            binding.countdown.countdownLayout.visibility = View.GONE
        }
    }

    private fun updateStatus(monsterStatusInfo: MonsterStatusInfo, binding: ComponentMonsterV2Binding) {
        val animationPrefix = monsterStatusInfo.animationPrefix
        // APPROACH and ALIVE show the image only when their animation file exists. ATTACKED and
        // FAKE_ATTACKED both play the hit animation and pass the overlay with false or true
        // respectively. Statuses not listed change nothing.
        when (monsterStatusInfo.status) {
            MonsterContract.MonsterStatus.APPROACH -> {
                val isDisplay = showApproach(animationPrefix, binding)
                binding.image.visibility = if (isDisplay) View.VISIBLE else View.GONE
            }
            MonsterContract.MonsterStatus.ALIVE -> {
                val isDisplay = showIdle(animationPrefix, true, binding)
                binding.image.visibility = if (isDisplay) View.VISIBLE else View.GONE
            }
            MonsterContract.MonsterStatus.ATTACKED -> {
                showHit(animationPrefix, false, binding)
                interactionModuleViewModel.onMonsterAttacked(Pair(binding.overlay, false))
            }
            MonsterContract.MonsterStatus.FAKE_ATTACKED -> {
                showHit(animationPrefix, false, binding)
                interactionModuleViewModel.onMonsterAttacked(Pair(binding.overlay, true))
            }
            MonsterContract.MonsterStatus.DEATH -> {
                showDeath(animationPrefix, false, binding)
            }
            MonsterContract.MonsterStatus.FAILED-> {
                showRunaway(animationPrefix, false, binding)
            }
            else -> {
            }
        }
    }

    ///////////////////////////////////////////////////////////
//    初始化
    ///////////////////////////////////////////////////////////
    override fun onBindView(binding: ComponentMonsterV2Binding) {
        // 攻擊
        binding.item.animationContainer.setOnClickListener {
            // Tapping the animation area counts as an attack on the monster.
            monsterViewModel.hitMonster()
        }

        // 顯示怪獸規則
        binding.image.setOnClickListener {
            monsterViewModel.showMonsterInfo()
        }

        // 設定LiveData Observer
        observeData(binding)

        // Called after observeData, so the refreshed state reaches the observers registered just
        // before.
        monsterViewModel.refreshMonsterState()
    }

    fun showDeath(
        animationPrefix: String,
        isLoop: Boolean,
        binding: ComponentMonsterV2Binding
    ) {
        try {
            setStatusText("怪獸被擊殺", binding)
            // The DEATH end type makes the end listener clear this animation when it finishes.
            renderAnimationContainer(
                animationPrefix,
                MonsterContract.MonsterAnimationEnd.DEATH,
                animationOffset,
                isLoop,
                binding
            )
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    fun showHit(
        animationPrefix: String,
        isLoop: Boolean,
        binding: ComponentMonsterV2Binding
    ) {
        try {
            setStatusText("怪獸被打", binding)
            renderAnimationContainer(
                animationPrefix,
                MonsterContract.MonsterAnimationEnd.HIT,
                24,
                isLoop,
                binding
            )
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Called with isLoop true from the ALIVE status, so the idle animation repeats. Returns false
     * if rendering throws.
     */
    fun showIdle(animationPrefix: String, isLoop: Boolean, binding: ComponentMonsterV2Binding): Boolean {
        try {
            setStatusText("怪獸閒置", binding)
            renderAnimationContainer(
                animationPrefix,
                MonsterContract.MonsterAnimationEnd.IDLE,
                animationOffset,
                isLoop,
                binding
            )
            return hasAnimation(animationPrefix, MonsterContract.MonsterAnimationEnd.IDLE)
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
        return false
    }

    fun showRunaway(
        animationPrefix: String,
        isLoop: Boolean,
        binding: ComponentMonsterV2Binding
    ) {
        try {
            setStatusText("怪獸逃跑", binding)
            // The RUNAWAY end type makes the end listener hide the hint view once the animation
            // finishes.
            renderAnimationContainer(
                animationPrefix,
                MonsterContract.MonsterAnimationEnd.RUNAWAY,
                animationOffset,
                isLoop,
                binding
            )
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    ///////////////////////////////////////////////////////////
//    資料監聽
    ///////////////////////////////////////////////////////////

    // 遊客模式下 跟主播間連線中也不啟動怪獸
    fun observeData(binding: ComponentMonsterV2Binding) {

        // In guest mode or when hidden, no observers are registered at all, so later model events
        // never reach this binding. The early return only hides the hint.
        if (monsterViewModel.isGuestMode || hidden) {
            binding.item.hintView.visibility = View.GONE
            return
        }

        // 怪獸出現
        monsterViewModel.aliveEvent.observe(fragment.viewLifecycleOwner, Observer<Unit> {
            binding.container.visibility = View.VISIBLE
        })

        // 怪獸死掉
        monsterViewModel.endEvent.observe(fragment.viewLifecycleOwner, Observer {
            binding.container.visibility = View.GONE
        })

        // 怪獸狀態更新
        monsterViewModel.statusData.observe(fragment.viewLifecycleOwner, Observer { statusInfo ->
            updateStatus(statusInfo, binding)
        })

        // 倒數更新
        monsterViewModel.countdownData.observe(fragment.viewLifecycleOwner, Observer { countdown ->
            updateCountdown(countdown, binding)
        })

        // 隱藏倒數
        monsterViewModel.resetEvent.observe(fragment.viewLifecycleOwner, Observer {
            binding.countdown.countdownLayout.visibility = View.GONE
        })

        // 顯示怪獸規則
        monsterViewModel.infoEvent.observe(fragment.viewLifecycleOwner, Observer { monsterInfo ->
            showRuleDialog(monsterInfo)
        })

        // 顯示怪獸結果
        monsterViewModel.deathEvent.observe(fragment.viewLifecycleOwner, Observer { resultInfo ->
            showResultDialog(resultInfo)
        })

        // 怪獸下提示
        monsterViewModel.hintTokenEvent.observe(fragment.viewLifecycleOwner, Observer { hintToken ->
            sendTokenInfo(hintToken, binding)
        })

    }


    override fun initView() {
        // Closes both dialogs if they are showing, so none is left open from an earlier binding.
        dismissResultDialog()
        dismissRuleDialog()
    }

}
