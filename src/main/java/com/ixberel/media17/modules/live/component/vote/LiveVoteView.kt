/*
 * Drives the live-stream poll UI: it keeps a result bar, a vote text view, a result dialog and a
 * countdown in step with the current poll. The shared view models come from the nearest enclosing
 * interaction fragment. Poll updates reach refreshVote from LiveVoteViewModel and from keep-alive
 * messages. refreshVote spots a new poll by its ID, stores it in pollInfo, and then either calls
 * the TV-show hooks or updates the views itself. vote() asks once per paid poll for price
 * confirmation, then posts a free vote or sends a gift. The idle timer and the view model's
 * pollPending flag together decide whether the bar is shrunk.
 */
package com.ixberel.media17.modules.live.component.vote

import com.ixberel.media17.fragment.dialog.VoteHintDialogFragment
import org.koin.android.compat.ViewModelCompat
import com.ixberel.media17.modules.live.component.interactionViewModel
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.ixberel.media17.R
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.VoteViewerResultDialog
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.fragment.live.utils.VoteIdleTimer
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.pk.viewmodel.PKViewModel
import com.ixberel.media17.modules.live.component.purchaseevent.viewModel.PurchaseEventViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.vote.customview.VoteResultBarLayout
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.LogEventUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

/** Fragments whose ViewModelStore holds the view models shared by the live interaction components. */
private val interactionFragmentClasses: Set<Class<*>> = setOf(
        SingleLiveInteractionModuleFragment::class.java,
        GroupCallInteractionFragment::class.java,
        ArchivePlayerFragment::class.java,
        LiveBroadcastInteractionFragment::class.java,
        RemoteControlInteractionFragment::class.java
)

/** Walks up the parent fragments to the first interaction fragment and gets the view model from its store. */
private fun <T : ViewModel> findInteractionViewModel(start: Fragment, clazz: KClass<T>): T {
    // The search starts at the component's own fragment, so that fragment matches if it is itself
    // an interaction fragment.
    var current: Fragment? = start
    while (current != null) {
        // Class equality is exact, so a subclass of a listed fragment does not match and the walk
        // goes on past it.
        if (interactionFragmentClasses.contains(current.javaClass)) {
            return ViewModelCompat.getViewModel(current, clazz.java)
        }
        current = current.parentFragment
    }
    // Reached when no fragment in the parent chain matches; the lazy view model properties below
    // throw this on their first access.
    throw IllegalArgumentException("Can not find ViewModelStoreOwner:" + interactionFragmentClasses.joinToString { it.simpleName })
}

/**
 * Subclasses supply the binding and assign voteTextView and resultBar. onNewPoll and
 * onOptionsCountChanged run in both modes, while onPollUpdated, onCountDownTick, onVoteEnded,
 * onOptionUpdated and onVoteRemoved run only when isTVShow is true.
 */
abstract class LiveVoteView<VB: ViewBinding>(fragment: LiveBaseModuleFragment<*>): BaseComponentView<VB>(fragment) {

    protected var container: ViewGroup? = null
    protected var voteTextView: TextView? = null
    protected var resultBar: VoteResultBarLayout? = null
    /**
     * At most one countdown exists at a time: startCountDown returns early while this is non-null,
     * and cancelCountDown clears it.
     */
    private var countDownTimer: CountDownTimer? = null
    protected var resultDialog: VoteViewerResultDialog? = null
        private set
    /**
     * The poll currently shown, or null when there is none; only refreshVote assigns it.
     */
    protected var pollInfo: PollInfoModel? = null
        private set
    /**
     * Reset for every new poll ID and set once the price hint is confirmed, so the hint appears at
     * most once per poll.
     */
    private var purchaseConfirmed = false
    protected var toast: ToastCompat? = null
    private var voteTimerRunning = false

    /**
     * The initializer is unsynchronized and resolves the view model on first access; it throws
     * IllegalArgumentException when no interaction fragment is found.
     */
    protected val purchaseViewModel: PurchaseEventViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findInteractionViewModel(fragment, PurchaseEventViewModel::class)
    }
    protected val liveVoteViewModel: LiveVoteViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findInteractionViewModel(fragment, LiveVoteViewModel::class)
    }
    protected val pkViewModel: PKViewModel by lazy(LazyThreadSafetyMode.NONE) {
        findInteractionViewModel(fragment, PKViewModel::class)
    }

    /**
     * Built through the no-arg constructor. Its finishAction marks the poll pending, which shrinks
     * the bar and keeps startVoteTimerIfNeeded from starting the timer again.
     */
    private val voteIdleTimer: VoteIdleTimer by lazy {
        VoteIdleTimer::class.java.newInstance().apply {
            tickAction = {}
            finishAction = {
                collapseVoteView()
                voteTimerRunning = false
            }
        }
    }

    @CallSuper
    override fun initView() {
        // Resets any countdown, dialog and idle timer from an earlier binding; overrides must call
        // super because of @CallSuper.
        cancelCountDown()
        dismissResultDialog()
        stopVoteTimer()
    }

    override fun onBindView(binding: VB) {
        LogDog.instance.info("instream liveInteractionViewModel=${interactionViewModel.hashCode()}")
        // Both views use this component as their click listener, so their clicks reach
        // normalClick.
        voteTextView?.setOnClickListener(this)
        resultBar?.setOnClickListener(this)
        // Both views stay hidden until refreshVote receives a live poll.
        voteTextView?.setVisible(false)
        resultBar?.setVisible(false)
        // These observers are bound to the fragment's view lifecycle, so they stop delivering once
        // the view is destroyed.
        liveVoteViewModel.pollLiveData.observe(fragment.viewLifecycleOwner) {
            refreshVote(it)
        }
        liveVoteViewModel.optionLiveData.observe(fragment.viewLifecycleOwner){
            updateOption(it)
        }
        // A keep-alive whose first element is null passes null to refreshVote, which removes the
        // poll.
        interactionViewModel.keepAliveLiveData.observe(fragment.viewLifecycleOwner) {
            refreshVote(it.first?.poll)
        }
        // Starts from the no-poll state, which also calls interactionViewModel.onPollRemoved.
        refreshVote(null)
    }

    private fun dismissResultDialog() {
        resultDialog?.dismiss()
        resultDialog = null
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun collapseVoteView(){
        // pollPending stays true until the poll is removed in refreshVote, so later refreshes keep
        // the bar shrunk.
        liveVoteViewModel.pollPending = true
        updateBarStatus(true)
    }

    /**
     * Starts the idle timer that collapses the result bar when it finishes
     */
    private fun startVoteTimer() {
        // Repeat calls while the idle timer runs are ignored. The flag is cleared by the
        // timer's finishAction and by stopVoteTimer.
        if (voteTimerRunning) return
        voteTimerRunning = true
        voteIdleTimer.start()
    }

    private fun stopVoteTimer() {
        voteIdleTimer.stop()
        voteTimerRunning = false
    }

    private fun startVoteTimerIfNeeded() {
        // Once the bar has collapsed, the timer is not restarted for the same poll.
        if (!liveVoteViewModel.pollPending) {
            startVoteTimer()
        }
    }

    /**
     * 显示结果的Dialog
     */
    @Synchronized
    private fun showVoteResultDialog() {
        // TV shows never open the result dialog.
        if (isTVShow) return

        //先確保關閉上一個dialog
        if (resultDialog?.isVisible == true)
            resultDialog?.dismiss()

        // With no current poll, no dialog is shown.
        pollInfo?.let {it ->
            resultDialog = DialogLogic.instance.showVoteViewerResultDialog(activity, it, object : VoteViewerResultDialog.VoteViewerResultListener{
                override fun onOptionSelected(options: Int) {
                    // The selected position indexes poll.options and is voted with the component's
                    // current liveStreamNumber.
                    vote(options, liveStreamNumber)
                }
                override fun onCloseClicked() {
                    resultDialog?.dismiss()
                    // Closing the dialog hands over to the purchase view model's blacklist check.
                    purchaseViewModel.checkBlacklistBeforeShowGiftPurchaseDialog()
                }
                override fun onResultHidden() {
                    // 需同步 voteTextView 的狀態
                    voteTextView?.text = getStringOrEmpty(2131893979)
                }
            })
        }
    }

    /**
     * 點擊選項投票
     */
    protected fun vote(option: Int, liveStreamNumber: Int) {
        // Without a current poll the vote is ignored.
        val poll = pollInfo ?: return
        // endTime is in seconds and is scaled to compare with milliseconds. For example, endTime
        // 100 means 100000 ms. An endTime of 0 or less skips the deadline check.
        if (poll.isEnded || (poll.endTime > 0) && System.currentTimeMillis() > poll.endTime * 1000L)
            return

        // For a paid poll that has not been confirmed, the hint dialog opens; on confirmation
        // vote() runs again and goes on to the point check.
        if (!purchaseConfirmed && poll.price != 0) {
            DialogLogic.instance.showVoteHintDialog(fragment.activity, poll.price, object : VoteHintDialogFragment.VoteHintDialogListener { override fun onConfirm() {
                purchaseConfirmed = true
                vote(option, liveStreamNumber)
            } })
        } else if (Setting.userSetting.getPoint() >= poll.price) {
            if (poll.price == 0) run {
                // 免费投票（金额为0的Poll）
                val index = poll.options[option].index
                // Posts one vote for the option's index field, not for its list position.
                ApiClient.getInstance().postPollVote(poll.pollID, index, 1, object : ResponseCallback<PollInfoModel> {
                    override fun onSuccess(pollInfoModel: PollInfoModel?) {
                        // The response option with the same index is passed to updateOption, which
                        // then matches it by optionID against pollInfo.
                        if (pollInfoModel != null && pollInfoModel.options != null) {
                            for (i in 0 until pollInfoModel.options.size) {
                                if (index == pollInfoModel.options[i].index) {
                                    updateOption(pollInfoModel.options[i])
                                    break
                                }
                            }
                            if (!isTVShow) {
                                LogEventUtil.logHotTopicVote(streamUserID,
                                        pollInfoModel.price, pollInfoModel.title, poll.options[option].description, pollInfoModel.type == 1)
                            }
                        }
                    }
                    override fun onFailure(t: ResponseError) {
                        // Only failure code 39001 gives feedback; every other failure is ignored.
                        if (t.code == 39001) {
                            try {
                                // The toast is built and shown only while none is cached; once
                                // stored, later failures with this code show nothing new.
                                if (toast == null) {
                                    val toastLayout: View = LayoutInflater.from(fragment.context).inflate(2131494195, null, false)
                                    val compat = ToastCompat.makeCustomView(fragment.activity, toastLayout, Toast.LENGTH_SHORT)
                                    compat.getView()?.findViewById<TextView>(R.id.message)?.text = I18nTokenUtils.toSpanned(t.displayErrMsg)
                                    // Placed at the bottom with a vertical offset of 40.
                                    compat.setGravity(Gravity.BOTTOM, 0, 40)
                                    compat.show()
                                    toast = compat
                                }
                            } catch (e: Exception) {
                                LogDog.instance.logThrowable(e)
                            }
                        }
                    }
                })
            } else {
                // A paid vote sends the gift tied to the chosen option.
                val giftId = poll.options[option].giftID
                // Without a live model a paid vote is dropped silently.
                val model = liveModel ?: return
                ApiManager.voteGift(liveStreamNumber, model.groupCallId, model.userID, giftId) { success, userIDList, scoreList, traceID, errorMsg, rank, level, errorResponse ->
                    if (!isFragmentAdded()) return@voteGift // 視圖是否已經被添加到Activity
                    if (success) {
                        logEventManager.trackGiftSend(if (isTVShow) ContentType.SHOW else ContentType.STREAM, streamID, giftId, streamUserID, poll.price.toString(), traceID)
                        // The cached balance is cut by the price without a refetch; for example,
                        // 500 points and a price of 30 leave 470.
                        Setting.userSetting.setPoint(Setting.userSetting.getPoint() - poll.price)
                        if (resultDialog?.isVisible == true)
                            resultDialog?.refreshResults()

                        if (!isTVShow) {
                            LogEventUtil.logHotTopicVote(streamUserID,
                                    poll.price, poll.title, poll.options[option].description, poll.type == 1)
                        }
                    } else if (!errorMsg.isNullOrEmpty()) {
                        // A failure without a message gives no feedback.
                        Toast.makeText(fragment.context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } else {
            // Too few points: the dialog closes and the purchase check starts.
            dismissResultDialog()
            purchaseViewModel.checkBlacklistBeforeShowGiftPurchaseDialog()
        }
    }

    protected open fun refreshVote(pollInfoModel: PollInfoModel?) {
        LogDog.instance.info("instream refreshVoteEvent pollInfoModel=$pollInfoModel")
        try {
            // A poll is removed when it is null, deleted, or when a PK is active.
            if (pollInfoModel == null || pollInfoModel.isDeleted || pkViewModel.isPkActive()) {
                if (isTVShow) onVoteRemoved()

                voteTextView?.visibility = View.GONE
                resultBar?.visibility = View.GONE

                // Clearing pollPending lets the idle timer run again for the next poll.
                liveVoteViewModel.pollPending = false
                dismissResultDialog()
                cancelCountDown()
                pollInfo = null
                interactionViewModel.onPollRemoved()
                return
            }
            // new poll
            if (pollInfo == null || pollInfo?.pollID != pollInfoModel.pollID) {
                purchaseConfirmed = false
                // The base version cancels the countdown, so startCountDown below builds a fresh
                // one for the new poll.
                onOptionsCountChanged(optionsCount = pollInfoModel.options.size)
                onNewPoll()
            }
            pollInfo = pollInfoModel

            if (isTVShow) {
                // In TV mode only the hook runs; no views are changed here.
                onPollUpdated(pollInfo!!)
            } else {
                // While the poll is open, the bar is shown and the text view is hidden. The text
                // is still set so it is ready when the text view becomes visible.
                if (!pollInfoModel.isEnded) {
                    voteTextView?.visibility = View.GONE
                    resultBar?.visibility = View.VISIBLE
                    voteTextView?.text = getStringOrEmpty(2131893980)
                    startVoteTimerIfNeeded()
                    startCountDown()
                } else {
                    // The poll has ended, so the calculating flag is cleared and the countdown
                    // stops.
                    voteTextView?.visibility = View.VISIBLE
                    resultBar?.visibility = View.GONE
                    voteTextView?.text = getStringOrEmpty(2131893979)
                    pollInfo?.setCalculating(false)
                    cancelCountDown()
                }

                // Only a dialog that is on screen gets the new poll.
                if (resultDialog?.isVisible == true)
                    resultDialog?.updatePoll(pollInfo)

                if (resultBar != null) {
                    // Binding comes first, then the shrink state from pollPending is applied.
                    resultBar?.bind(pollInfo)
                    refreshBarStatus()
                }
            }
        } catch (e: Exception) {
            // An exception is logged and leaves the views as far as they were updated.
            LogDog.instance.logThrowable(e)
        }
    }

    protected open fun onOptionsCountChanged(optionsCount: Int) {
        cancelCountDown()
    }

    /**
     * Called once for each new poll ID, in both TV and normal mode.
     */
    open fun onNewPoll() {
    }

    /**
     * Passes the enum ordinal, so SHRINK when isShrink is true and DEFAULT otherwise.
     */
    fun updateBarStatus(isShrink: Boolean) {
        resultBar?.setVoteViewStatus(
                if (isShrink)
                    VoteResultBarLayout.VoteViewStatus.SHRINK.ordinal
                else
                    VoteResultBarLayout.VoteViewStatus.DEFAULT.ordinal
        )
    }

    protected fun startCountDown() {
        if (countDownTimer != null) return
        // A poll with endTime of 0 or less gets no countdown.
        pollInfo?.takeIf { it.endTime > 0 }?.let {
            // For example, endTime 100 s and a current time of 40000 ms give 60000 ms left.
            val millisTillFinish = it.endTime * 1000L - System.currentTimeMillis()
            countDownTimer = object : CountDownTimer(millisTillFinish, 1000) {
                override fun onFinish() {
                    // Ticks and the finish are ignored once the fragment is no longer added.
                    if (!isFragmentAdded()) return
                    if (isTVShow) {
                        onVoteEnded()
                    } else {
                        voteTextView?.text = getStringOrEmpty(2131893979)
                        resultBar?.visibility = View.GONE
                        // 停止倒數後，目前資料為前一秒的狀況並非最新，因此顯示「統計中」等待最新資訊
                        pollInfo?.setCalculating(true)
                        if (resultDialog?.isVisible == true)
                            resultDialog?.refreshResults()
                    }
                    // Clearing the field lets a later startCountDown create a new timer.
                    cancelCountDown()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (!isFragmentAdded()) return
                    // Minutes and seconds are both taken modulo 60, so hours are dropped. For
                    // example, 3725000 ms gives 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds,
                    // shown as "02:05".
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1)
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1)
                    val countDowText = String.format("%02d:%02d", minutes, seconds)
                    if (isTVShow) {
                        onCountDownTick(countDowText)
                    } else {
                        if (resultDialog?.isVisible == true) {
                            // Outside TV mode the countdown shows only in a visible result dialog.
                            resultDialog?.showStatus(countDowText)
                        }
                    }
                }
            }.start()
        }
    }

    open fun onCountDownTick(countDownText: String) {
    }

    fun updateOption(optionsBean: PollInfoModel.OptionsBean?) {
        // Updates that arrive before any poll are ignored.
        val poll = pollInfo ?: return
        for (i in 0 until poll.options.size)
            // Only the first option with the same optionID is replaced in place. The views refresh
            // even when nothing matched.
            if (poll.options[i].optionID == optionsBean?.optionID) {
                poll.options[i] = optionsBean
                break
            }
        if (isTVShow) {
            onOptionUpdated(optionsBean)
        } else {
            if (resultDialog?.isVisible == true)
                resultDialog?.refreshResults()

            // The bar refreshes only while it is actually shown.
            if (resultBar?.isShown == true) {
                resultBar?.refresh()
                refreshBarStatus()
            }
        }
    }

    protected fun refreshBarStatus(){
        // A pending poll shrinks the bar; otherwise it returns to DEFAULT.
        updateBarStatus(liveVoteViewModel.pollPending)
    }

    open fun onVoteEnded() {
    }

    open fun onPollUpdated(pollInfoModel: PollInfoModel) {
    }

    open fun onOptionUpdated(optionsBean: PollInfoModel.OptionsBean?) {
    }

    protected open fun onVoteRemoved() {
    }

    override fun normalClick(view: View?) {
        super.normalClick(view)
        if (view == null) return
        // The progress tag is sent only for taps on the result bar.
        if (view == resultBar) {
            GenericLogEventUtils.sendTagWithObject(
                GenericLogEventTag.TagBuilder("vote_progress_for_personal").prefix("current").build()
            )
        }
        // Either view opens the result dialog.
        if (view == voteTextView || view == resultBar) {
            showVoteResultDialog()
        }
    }
}
