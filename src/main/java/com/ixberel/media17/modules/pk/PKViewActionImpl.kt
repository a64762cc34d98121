/*
 * Drives the streamer-side PK screens: invitation, inviting, surrender, streamer and revenge
 * dialogs, the opening, ending and result animations, and the score bar, timer and topic views.
 * Each callback reads what it needs from the injected Provider, including the PK presenter, the
 * stream presenter, view holders, activity and context, and quietly skips any step whose object is
 * null. Dialog fragments are kept in nullable fields, so later callbacks can hide, dismiss or
 * update the one shown earlier. The teardown helpers releasePkPresenter, stopPkPreview,
 * stopLiveBroadcast and resetPkViews are combined in different orders by the state, resume and
 * opponent callbacks. The video-chat preview is started only from onPkRoundChanged, and its
 * listener reports users joining and leaving back to the PK presenter.
 */
package com.ixberel.media17.modules.pk

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.dialog.NormalImageConfirmDialogFragment
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.pk.fragment.PKInvitationFragment
import com.ixberel.media17.modules.pk.fragment.PKRevengeDialogFragment
import com.ixberel.media17.modules.pk.fragment.PKStreamerDialogFragment
import com.ixberel.media17.modules.pk.fragment.PkMatchInvitingDialogFragment
import com.ixberel.media17.modules.pk.interfaces.LiveBroadcastPKView
import com.ixberel.media17.modules.pk.interfaces.PKEndingAnimationAction
import com.ixberel.media17.modules.pk.listener.PKInvitationDialogListenerImpl
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.model.PkScheduleModel
import com.ixberel.media17.modules.pk.utils.CenterOfResidentToastType
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import com.ixberel.media17.modules.pk.utils.PKExtensions
import com.ixberel.media17.modules.pk.utils.PKLogUtils
import com.ixberel.media17.modules.pk.utils.PKServiceLocator
import com.ixberel.media17.modules.pk.utils.PKUtils
import com.ixberel.media17.modules.pk.view.PKDeuceAnimationView
import com.ixberel.media17.modules.pk.view.PKResultAnimationView
import com.ixberel.media17.modules.pk.view.PKTimerView
import com.ixberel.media17.modules.pk.view.PKWinAnimationView
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.videochatstream.interfaces.VideoChatStreamContract
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.ActionToast
import java.util.Calendar

/**
 * All state lives in the dialog and animation fields; each field holds the latest instance created
 * here and is overwritten on the next show, so only that latest one can still be reached for
 * dismissal.
 */
class PKViewActionImpl(private val viewProvider: LiveBroadcastPKView.Provider) : LiveBroadcastPKView.Action {

    /**
     * Replaced in onMuteChanged; onInviteSent only hides its window, which is why onPrimaryAction
     * and onPause can bring the same fragment back with dialog?.show().
     */
    private var streamerDialog: PKStreamerDialogFragment? = null
    private var invitationDialog: PKInvitationFragment? = null
    /**
     * Set in onInviteSent; isPkActive reports whether this one is currently showing.
     */
    private var matchInvitingDialog: PkMatchInvitingDialogFragment? = null
    private var confirmDialog: NormalImageConfirmDialogFragment? = null
    /**
     * Set by onClose; dismissed by onReset, onShowInvitation and resetPkViews.
     */
    private var surrenderDialog: NormalImageConfirmDialogFragment? = null
    private var revengeDialog: PKRevengeDialogFragment? = null
    /**
     * Built in showResultAnimation as a deuce or win view and released in hideEndingAnimation.
     */
    private var resultAnimationView: PKResultAnimationView? = null

    /**
     * Re-shows the streamer dialog hidden by onInviteSent and drops the inviting dialog; onPause
     * does the same.
     */
    override fun onPrimaryAction() {
        streamerDialog?.dialog?.show()
        matchInvitingDialog?.dismiss()
    }

    override fun onSecondaryAction() {
        revengeDialog?.showPreparing()
    }

    /**
     * Tears down the PK presenter, preview and views first, then picks the next dialog. A schedule
     * entry inside the preparing window reopens the streamer dialog unmuted. With no such entry, a
     * null model or canRevenge false reopens it muted; otherwise the revenge dialog is shown.
     */
    override fun onPkStateUpdated(
        isDeuce: Boolean,
        isWin: Boolean,
        model: PKModel?,
        list: ArrayList<PkScheduleModel>?
    ) {
        releasePkPresenter()

        stopPkPreview()

        resetPkViews()

        if (list == null || !hasScheduledPkSoon(list)) {
            if (model == null || !PKConfiguration.instance.pkConfig.canRevenge) {
                onMuteChanged(true)
            } else {
                showRevengeDialog(isDeuce, isWin, model)
            }
        } else {
            onMuteChanged(false)
        }
    }

    /**
     * Forwards the remaining time only to dialogs that exist and are currently showing; a hidden
     * streamer dialog is not updated.
     */
    override fun onCountdownTick(remainingMillis: Long) {
        streamerDialog?.let { dialog ->
            if (dialog.isDialogShowing()) {
                dialog.setCountdown(remainingMillis)
            }
        }

        matchInvitingDialog?.let { dialog ->
            if (dialog.isDialogShowing()) {
                dialog.updateMatchTime(remainingMillis)
            }
        }
    }

    override fun onTimerChanged(
        type: PKTimerView.TimerType,
        time: Long
    ) {
        val presenter = viewProvider.getPkPresenter()

        // True only when a presenter exists and reports it is matching; with no presenter the
        // timer is told it is not in a PK.
        val isInPk = presenter != null && presenter.isMatching()

        viewProvider.getCenterViewHolder()?.let { viewHolder ->
            viewHolder.pkTimerView?.showTime(type, time, isInPk)
        }
    }

    override fun onRetry() {
        revengeDialog?.dismiss()
    }

    override fun onCancel() {
        streamerDialog?.endPkMatch()
    }

    /**
     * Hides the streamer dialog's window without dismissing it, so it can be re-shown later. Any
     * showing inviting dialog is dismissed before the field is overwritten, so it is not left on
     * screen. A null duration is passed as 0.
     */
    override fun onInviteSent(
        userModel: UserModel,
        match: Int,
        pkId: String,
        topicSet: Set<String>?,
        duration: Int?
    ) {
        streamerDialog?.let { dialog ->
            if (dialog.isDialogShowing()) {
                dialog.dialog?.hide()
            }
        }

        matchInvitingDialog?.let { dialog ->
            if (dialog.isDialogShowing()) {
                dialog.dismiss()
            }
        }

        matchInvitingDialog = DialogLogic.instance.showPkMatchInvitingDialog(
            viewProvider.getActivity(),
            userModel,
            match,
            pkId,
            topicSet,
            duration ?: 0
        )
    }

    override fun onPkResult(timestamp: Long, opponentOpenId: String) {
        viewProvider.onPkNotice(timestamp, opponentOpenId)
    }

    /**
     * Builds the surrender confirmation. When the context is null, each text falls back to an
     * empty string.
     */
    override fun onClose() {
        val activity = viewProvider.getActivity()

        val context = viewProvider.getContext()

        val dialogLogic = DialogLogic.instance
        val title = context?.getString(R.string.pk_close_dialog_title) ?: ""
        val subTitle = context?.getString(R.string.pk_close_dialog_sub_title) ?: ""
        val buttonText = context?.getString(R.string.pk_close_dialog_negative) ?: ""
        val dialog = dialogLogic.showNormalImageConfirmDialog(
            activity,
            false,
            null,
            title,
            subTitle,
            buttonText,
            R.drawable.pk_dialog_countdown_icon,
            object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onSingleClick() {
                }

                // The positive button is the cancel path: it only logs.
                override fun onPositiveClick() {
                    GenericLogEventTag.TagBuilder("surrender_cancel").prefix("current")
                        .build()
                        .logGenericEvent()
                }

                // The negative button confirms the surrender: it logs, then sends updatePK(7) to
                // the PK presenter if one exists.
                override fun onNegativeClick() {
                    GenericLogEventTag.TagBuilder("surrender_confirm")
                        .prefix("current")
                        .traceApiName("updatePKAction")
                        .build()
                        .logGenericEvent()

                    viewProvider.getPkPresenter()?.updatePK(7)
                }
            }
        ).also { fragment ->
            fragment?.run {
                setPage("Livestream_PKsurrender")
                forceRefreshPageInfo()
            }
        }

        surrenderDialog = dialog
    }

    /**
     * Starts the opening animation, shows the score bar, timer and entrance, stops the preparing
     * timer and hides the presenter's timer, then shows the topics if there are any.
     */
    override fun onMatchFound(pkModel: PKModel, myUserId: String) {
        playPKOpenAnimation(pkModel, myUserId)

        showPkViews()

        viewProvider.getPkPresenter()?.stopPreparingTimer()

        viewProvider.getPkPresenter()?.hideTimer()

        showTopicSet(pkModel.getTopicSet())
    }

    /**
     * Picks the win filter for both deuce and win and the lose filter otherwise, and shows it
     * through the gift presenter.
     */
    private fun playFilterAnimation(isDeuce: Boolean, isWin: Boolean) {
        // The setting is in seconds; for example, 3 becomes 3000 ms.
        val duration = Setting.appSetting.getPkFilterDuration() * 1000L

        val filterID = when {
            isDeuce || isWin -> {
                PKExtensions.buildPath(PKConfiguration.instance.pkConfig.winFilterAnimationID)
            }
            else -> {
                PKExtensions.buildPath(PKConfiguration.instance.pkConfig.loseFilterAnimationID)
            }
        }

        // An empty built path means no filter is configured for this outcome, so nothing is shown.
        if (filterID.isEmpty()) return

        viewProvider.getGiftPresenter()?.showGiftById(filterID, duration)
    }

    /**
     * Drops the event unless canReceivePkInvitation passes. The panel is opened before the
     * opponent and presenter checks, so it stays open even if either of them is missing.
     */
    override fun onMatchUpdated(pkModel: PKModel, myOpenId: String) {
        if (!canReceivePkInvitation()) return

        viewProvider.openPkPanel()

        val opponent = pkModel.findOtherPlayer(myOpenId) ?: return

        val presenter = viewProvider.getPkPresenter() ?: return

        // Clears every showing PK dialog before the new invitation dialog is stored, so only one
        // invitation stays on screen.
        dismissInvitationDialogs()

        invitationDialog = DialogLogic.instance.showPKInvitationDialog(
            viewProvider.getLiveModel()?.streamID ?: "",
            pkModel.id,
            opponent.openID,
            opponent.picture,
            Setting.userSetting.getPkInvitationSetting(),
            viewProvider.getActivity(),
            PKInvitationDialogListenerImpl(presenter),
            pkModel.match,
            opponent.userID,
            pkModel.getTopicSet(),
            pkModel.gameDuration
        )

        if (Setting.deviceSetting.isPkInvitationLogEnabled()) {
            // Match 1 is logged as RandomPK, 2 as FriendPK, 3 as SchedulePK, and any other value
            // as None.
            val matchType = when (pkModel.match) {
                1 -> "RandomPK"
                2 -> "FriendPK"
                3 -> "SchedulePK"
                else -> "None"
            }
            GenericLogEventUtils.setTag(
                GenericLogEventTag.TagBuilder("view_pk.invitation")
                    .prefix("Livestream_StreamerScreen")
                    .keyword("1124a6e5-888c-4743-b474-1cafe60861a1")
                    .component(ComponentType.PK_TYPE.key, matchType)
                    .build()
            )
        }

        presenter.showResult()
    }

    /**
     * Each dialog is dismissed only if it is showing; dialogs that are null or hidden are left
     * alone.
     */
    private fun dismissInvitationDialogs() {
        confirmDialog?.run {
            if (isDialogShowing()) {
                dismiss()
            }
        }

        streamerDialog?.run {
            if (isDialogShowing()) {
                dismiss()
            }
        }

        invitationDialog?.run {
            if (isDialogShowing()) {
                dismiss()
            }
        }

        matchInvitingDialog?.run {
            if (isDialogShowing()) {
                dismiss()
            }
        }
    }

    /**
     * The checks run in order and the first failure returns false after logging: no presenter, a
     * PK already running, then the user level.
     */
    private fun canReceivePkInvitation(): Boolean {
        if (viewProvider.getPkPresenter() == null) {
            PKLogUtils.instance.logToServer(
                "pk_check_point",
                "Drop pk invitation event due to the pk presenter is null."
            )
            return false
        }

        if (viewProvider.getPkPresenter()?.isPkRunning() == true) {
            Logs.debug(
                "pk",
                "pk",
                "Drop pk invitation event due to the user already create a PK room or start pk process."
            )
            PKLogUtils.instance.logToServer(
                "pk_check_point",
                "Drop pk invitation event due to the user already create a PK room or start pk process."
            )
            return false
        }

        val minLevel = PKConfiguration.instance.pkConfig.minLevel
        // A missing user or level counts as -1, so it fails any minLevel of 0 or more. For
        // example, minLevel 5 with level 3 returns false.
        if ((viewProvider.getUserModel()?.level ?: -1) < minLevel) {
            Logs.debug("pk", "pk", "Drop pk invitation event due to the user level less than $minLevel.")
            PKLogUtils.instance.logToServer(
                "pk_check_point",
                "Drop pk invitation event due to the user level is less than $minLevel."
            )
            return false
        }

        return true
    }

    // True when a scheduled PK starts within the configured preparing window.
    private fun hasScheduledPkSoon(list: ArrayList<PkScheduleModel>): Boolean {
        // The current time is taken in epoch seconds and compared with startTime in the same unit.
        val now = Calendar.getInstance().timeInMillis / 1000L
        val schedulePreparingSecond = PKConfiguration.instance.pkConfig.schedulePreparingSecond

        for (model in list) {
            val startTime = model?.startTime ?: continue
            // The window is half-open. With a preparing time of 300 and a start 120 s away, the
            // start minus 300 is already past and the start is still ahead, so the result is true.
            // Once now reaches startTime, the entry no longer matches. An empty list returns
            // false.
            if (startTime - schedulePreparingSecond <= now && now < startTime) {
                return true
            }
        }

        return false
    }

    /**
     * Entering a round: it first calls initialize on the stream presenter. The streamer dialog
     * gets startMatch before it is dismissed, and the other dialogs are closed. The PK presenter
     * then starts the match, the preparing toast is shown, and the preview starts with the PK id
     * as channel and the round as room id.
     */
    override fun onPkRoundChanged(
        pkModel: PKModel,
        round: Int
    ) {
        stopLiveBroadcast()

        streamerDialog?.startMatch()

        streamerDialog?.dismiss()

        matchInvitingDialog?.dismiss()

        revengeDialog?.dismiss()

        viewProvider.getPkPresenter()?.startMatch()

        viewProvider.getPkPresenter()?.dismissDialog()

        viewProvider.showResidentToast(CenterOfResidentToastType.PK_PREPARING, null)

        viewProvider.setPkVisible(true)

        startPkPreview(pkModel.id, round)
    }

    /**
     * Runs when the opening animation finishes. It looks up this user's player by userID, using an
     * empty string when there is no user. A pkEventID of 0 or more shows the event hint and calls
     * reconnect.
     */
    private fun showPkEventHint(pkModel: PKModel) {
        val player = pkModel.findPlayer(viewProvider.getUserModel()?.userID ?: "") ?: return

        if (player.pkEventID >= 0) {
            viewProvider.showResidentToast(CenterOfResidentToastType.PK_RULE_WITH_EVENT_HINT, null)
            viewProvider.getPkPresenter()?.reconnect()
        }
    }

    /**
     * The score bar is made INVISIBLE rather than GONE, so it keeps its layout, and the work is
     * posted so its bottom is measured after layout. The video chat is placed below that bottom
     * plus a fixed dimension. Inside the post, a missing context or presenter ends the start
     * quietly, but the log line below is sent right away either way.
     */
    private fun startPkPreview(channelId: String, roomId: Int) {
        viewProvider.getTopViewHolder()?.let { viewHolder ->
            viewHolder.pkScoreBar?.visibility = View.INVISIBLE
            viewHolder.pkScoreBar?.post {
                val context = viewProvider.getContext()
                context ?: return@post
                val resources = context.resources
                resources ?: return@post

                val marginTop = PKUtils.getInstance().getViewBottom(viewHolder.pkScoreBar)
                    .plus(resources.getDimensionPixelSize(2131166086))

                val videoChatKey = PKServiceLocator.instance.decryptedVideoChatKey
                val pkTimeout = PKServiceLocator.instance.matchTimeout

                val presenter = viewProvider.getPresenter() ?: return@post

                presenter.startVideoChat(
                    videoChatKey,
                    channelId,
                    roomId,
                    marginTop.toInt(),
                    pkTimeout,
                    createVideoChatListener(roomId)
                )
            }
        }

        PKLogUtils.instance.logToServer(
            "pk_check_point",
            "Start PK preview engine channel($channelId), roomId($roomId)."
        )
    }

    /**
     * roomId is captured so the callbacks can tell this room's own user id apart from others.
     */
    private fun createVideoChatListener(
        roomId: Int
    ): VideoChatStreamContract.VideoChatUserListener {
        return object : VideoChatStreamContract.VideoChatUserListener {
            override fun onUserOffline(status: Int) {
                Logs.debug("pk", "pk", "SDK onStatusChange($status)")
                // Only status 6 leads to updatePK(17); other statuses are only logged.
                if (status == 6) {
                    viewProvider.getPkPresenter()?.updatePK(17)
                }
            }

            override fun setLocalView(userId: Int, view: SurfaceView?) {
                Logs.debug("pk", "pk", "onUserLeaved userId($userId), myRoomId($roomId)")
                // When the own room id leaves during matching, updatePK(17) is sent. Every call is
                // logged, whatever the ids are.
                if (roomId == userId) {
                    if (viewProvider.getPkPresenter()?.isMatching() == true) {
                        viewProvider.getPkPresenter()?.updatePK(17)

                        val message =
                            "onUserLeaved userId($userId) Update action ActionForceDisconnect"
                        PKLogUtils.instance.logToServer("pk_check_point", message)
                    }
                }

                PKLogUtils.instance.logToServer("pk_check_point", "User leaved userId($userId).")
            }

            override fun setRemoteView(userId: Int, view: SurfaceView?) {
                Logs.debug(
                    "pk",
                    "pk",
                    "startPreviewEngine mLiveStreamId($roomId), userId($userId)"
                )
                // The own room id joining is ignored; any other user joining sends updatePK(9).
                if (roomId == userId) {
                    Logs.debug("pk", "pk", "liveStreamId == userId onUserJoined return.")
                    return
                }

                PKLogUtils.instance.logToServer("pk_check_point", "User joined userId($userId).")

                viewProvider.getPkPresenter()?.updatePK(9)
            }

            override fun onNetworkQuality(userId: Int, txQuality: Int, rxQuality: Int) {
                viewProvider.updateScores(userId, txQuality, rxQuality)
            }
        }
    }

    /**
     * Returns without a toast if the context, activity or PK presenter is missing. The opponent is
     * found relative to the stored user ID and is used only in the log component, where it may be
     * null.
     */
    override fun onPkEnded(pkModel: PKModel) {
        val context = viewProvider.getContext() ?: return

        val activity = viewProvider.getActivity() ?: return

        val presenter = viewProvider.getPkPresenter() ?: return

        val targetUserId = pkModel.findOtherPlayer(Setting.userSetting.getUserID())?.userID

        if (AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.FOCUS_MODE)) {
            GenericLogEventUtils.setTag(
                GenericLogEventTag.TagBuilder("toast_view_pk.reject").prefix("none")
                    .keyword("a127d1ba-f94c-44ff-aee0-9090b654f141")
                    .build()
            )
            // With focus mode enabled, a toast offers to turn it on. Its duration in seconds comes
            // from presenter.getScore().
            ActionToast.Builder()
                .setActivity(activity)
                .setContentText(context.getString(R.string.pk_reject_dnd_toast))
                .setButtonText(context.getString(R.string.pk_reject_dnd_turn_on))
                .setDurationSeconds(presenter.getScore())
                .setCheckListener {
                    presenter.enableFocusMode()

                    GenericLogEventUtils.sendTagWithObject(
                        GenericLogEventTag.TagBuilder("button_focus.on")
                            .prefix("Livestream_StreamerScreen")
                            .keyword("2da0be58-1e7d-4cb3-b4b5-0ec815d75670").build()
                    )
                }
                .build()
                .show()
        } else {
            // Otherwise the toast text is formatted with the presenter's round.
            ActionToast.Builder()
                .setActivity(activity)
                .setContentText(
                    StringCompact.format(
                        context.getString(2131891281),
                        presenter.getRound()
                    )
                )
                .setButtonText(context.getString(2131891276))
                .setDurationSeconds(presenter.getScore())
                .setCheckListener {
                    presenter.setRound(pkModel.match)

                    // Match 2 logs button_mute and match 3 logs button_mute.schedule; any other
                    // match sends an empty tag name and keyword.
                    val (tagName, keyword) = when (pkModel.match) {
                        2 -> "button_mute" to "f997f5b7-a4c1-4a1c-8aa0-3698c1c23f6d"
                        3 -> "button_mute.schedule" to "0c940238-d1b2-4bac-8979-be49279c43d3"
                        else -> "" to ""
                    }

                    GenericLogEventUtils.sendTagWithObject(
                        GenericLogEventTag.TagBuilder(tagName)
                            .prefix("current")
                            .keyword(keyword)
                            .component(ComponentType.USER.key, targetUserId)
                            .build()
                    )
                }
                .build()
                .show()
        }
    }

    /**
     * Dismisses these four dialogs without checking whether each is showing.
     */
    override fun onShowInvitation() {
        streamerDialog?.dismiss()

        invitationDialog?.dismiss()

        confirmDialog?.dismiss()

        surrenderDialog?.dismiss()
    }

    /**
     * False when no inviting dialog was ever shown or it is not showing.
     */
    override fun isPkActive(): Boolean {
        return matchInvitingDialog?.isDialogShowing() == true
    }

    override fun onReset() {
        surrenderDialog?.dismiss()
    }

    /**
     * Full teardown: it hides the ending and result animations, resets views, releases the
     * presenter, stops the preview and calls initialize on the stream presenter, then logs and
     * hides the topic text.
     */
    override fun onResume() {
        hideEndingAnimation()

        resetPkViews()

        releasePkPresenter()

        stopPkPreview()

        stopLiveBroadcast()

        PKLogUtils.instance.logToServer("pk_check_point", "PK closed by error.")

        viewProvider.getCenterViewHolder()?.pkTextView?.visibility = View.GONE
    }

    override fun onPause() {
        streamerDialog?.dialog?.show()

        matchInvitingDialog?.dismiss()
    }

    override fun isInvitationPending(): Boolean {
        return streamerDialog?.isDialogShowing() == true
    }

    override fun onOpponentChanged(model: PKModel?, myOpenId: String) {
        // When checkToken is true for the model's id, the event is only logged and nothing else
        // changes.
        if (viewProvider.getPkPresenter()?.checkToken(model?.id) == true) {
            val message = "Drop pk end, due to the pk is already settle."
            Logs.debug("pk", "pk", message)
            PKLogUtils.instance.logToServer("pk_check_point", message)
            return
        }

        viewProvider.getPkPresenter()?.refresh()

        viewProvider.getPkPresenter()?.notifyViewers()

        viewProvider.getPkPresenter()?.cancelMatch()

        viewProvider.getCenterViewHolder()?.pkTextView?.visibility = View.GONE

        // A non-zero closedReason picks one of three endings. Closed by a user: the views are torn
        // down and the ending animation plays, and the presenter is released with a toast only
        // after it finishes. Timeout: the same teardown and toast, with no animation. Anything
        // else: the ending animation then the result animation, with no teardown here.
        if (model != null && model.closedReason != 0) {
            when {
                model.isClosedByUser() != null -> {
                    stopPkPreview()
                    resetPkViews()
                    playPKEndAnimation(model, myOpenId, object : PKEndingAnimationAction {
                        override fun start() {
                            releasePkPresenter()
                            showPkClosedToast(model, myOpenId)
                        }
                    })
                }
                model.isTimeoutByUser() != null -> {
                    stopPkPreview()
                    resetPkViews()
                    releasePkPresenter()
                    showPkClosedToast(model, myOpenId)
                }
                else -> {
                    playPKEndAnimation(model, myOpenId, object : PKEndingAnimationAction {
                        override fun start() {
                            val isDeuce = model.isDeuce()
                            val isWin = model.isWin(myOpenId)
                            showResultAnimation(isDeuce, isWin, model)
                        }
                    })
                }
            }

            return
        }

        // A null model or a closedReason of 0 gets the full teardown, including the stream
        // presenter's initialize.
        releasePkPresenter()

        stopPkPreview()

        stopLiveBroadcast()

        resetPkViews()
    }

    /**
     * Does nothing without a PK presenter. Otherwise it closes a showing streamer dialog and opens
     * a new one. The stream id falls back to the literal "(null)".
     */
    override fun onMuteChanged(useMute: Boolean) {
        viewProvider.getPkPresenter() ?: return

        streamerDialog?.run {
            if (isDialogShowing()) {
                dismiss()
            }
        }

        streamerDialog = DialogLogic.instance.showPkStreamerDialog(
            viewProvider.getActivity(),
            viewProvider.getLiveModel()?.streamID ?: "(null)",
            viewProvider.getUserModel(),
            useMute
        )
    }

    override fun onScoreUpdated(myScore: Long, opponentScore: Long) {
        viewProvider.getTopViewHolder()?.let { viewHolder ->
            viewHolder.pkScoreBar?.updateScores(myScore, opponentScore)
        }
    }

    /**
     * Ends the streamer dialog's match and dismisses the invitation dialog.
     */
    override fun closeInvitation() {
        streamerDialog?.endPkMatch()

        invitationDialog?.dismiss()
    }

    /**
     * Names fall back to Player1 and Player2 when the ids are missing. The finish callback is set
     * before start(), so the end of the animation hides the view and shows the event hint.
     */
    private fun playPKOpenAnimation(pkModel: PKModel, myUserId: String) {
        val viewHolder = viewProvider.getCenterViewHolder() ?: return

        viewHolder.pkOpenView?.let { openView ->
            openView.visibility = View.VISIBLE
            val opponent = pkModel.findOtherPlayer(myUserId)
            val myOpenId = viewProvider.getUserModel()?.openID ?: "Player1"
            val opponentOpenId = opponent?.openID ?: "Player2"

            openView.setPlayerNames(myOpenId, opponentOpenId)

            openView.animationFinishedCallback = {
                openView.visibility = View.GONE

                showPkEventHint(pkModel)
            }

            openView.start()
        }
    }

    /**
     * The shown score is this player's score, or 0 when the open id is not found. When the center
     * holder or ending view is missing, the view never starts and action is never invoked, so any
     * work deferred to it is skipped.
     */
    private fun playPKEndAnimation(
        pkModel: PKModel,
        myOpenId: String,
        action: PKEndingAnimationAction?
    ) {
        viewProvider.getCenterViewHolder()?.let { viewHolder ->
            viewHolder.pkEndingView?.let { endingView ->
                endingView.visibility = View.VISIBLE
                val player = pkModel.findPlayer(myOpenId)
                endingView.score = player?.scores ?: 0L

                endingView.listener = {
                    endingView.visibility = View.GONE

                    action?.start()
                }

                endingView.start()
            }
        }
    }

    /**
     * Resets the ending view and releases the current result view; the field still holds the
     * released view.
     */
    private fun hideEndingAnimation() {
        viewProvider.getCenterViewHolder()?.let { viewHolder ->
            viewHolder.pkEndingView?.resetViews()
        }

        resultAnimationView?.release()
    }

    /**
     * Overlays the deuce or win view on pkFrame, then resets the timer, passes the outcome to the
     * presenter via updateState, and plays the matching filter. It returns before any of this if
     * the holder, context, activity or frame is missing.
     */
    private fun showResultAnimation(isDeuce: Boolean, isWin: Boolean, pkModel: PKModel) {
        val centerViewHolder = viewProvider.getCenterViewHolder() ?: return

        val context = viewProvider.getContext() ?: return

        val activity = viewProvider.getActivity() ?: return

        val pkFrame = centerViewHolder.pkFrame ?: return

        resultAnimationView = if (isDeuce) PKDeuceAnimationView(context) else PKWinAnimationView(context)

        pkFrame.visibility = View.VISIBLE

        val offsetY = context.resources.getDimensionPixelOffset(R.dimen.dp_12).toFloat()
        // The top is half the screen width scaled by 16/9 plus a fixed dimension. For example, a
        // width of 1080 gives 540 × 16/9 = 960, plus that dimension.
        val marginTop = pkFrame.resources.displayMetrics.widthPixels
            .div(2)
            .times(16 / 9f)
            .toInt()
            .plus(pkFrame.resources.getDimensionPixelSize(2131166086))
        val centralX = context.resources.getDimensionPixelSize(R.dimen.dp_12).div(2f)

        // With screen width 1080, a win puts x at 270 and a loss at 810, the quarter times 3; a
        // deuce puts it at 540. Each is minus half of dp_12, which centers the frame.
        pkFrame.x =
            if (!isDeuce) {
                val xPos =
                    PKUtils.getInstance().getScreenSize(activity.windowManager).x.div(4).let {
                        if (isWin) it else it.times(3)
                    }
                xPos.minus(centralX)
            } else {
                PKUtils.getInstance().getScreenSize(activity.windowManager).x.div(2f)
                    .minus(centralX)
            }

        pkFrame.y = marginTop - offsetY

        // Old children are removed first, so repeated results do not stack views in the frame.
        pkFrame.removeAllViews()

        pkFrame.addView(resultAnimationView)

        resultAnimationView?.startAnimation()

        viewProvider.getCenterViewHolder()?.pkTimerView?.reset()

        viewProvider.getPkPresenter()?.updateState(isDeuce, isWin, pkModel)

        playFilterAnimation(isDeuce, isWin)
    }

    /**
     * updatePK(14) is sent before release, while the presenter is still active.
     */
    private fun releasePkPresenter() {
        viewProvider.getPkPresenter()?.updatePK(14)
        viewProvider.getPkPresenter()?.release()
    }

    /**
     * Releases the preview resources, then restarts the stream, and logs the stop even when no
     * presenter exists.
     */
    private fun stopPkPreview() {
        viewProvider.getPresenter()?.releaseResources()
        viewProvider.getPresenter()?.restartStream()

        PKLogUtils.instance.logToServer("pk_check_point", "Stop PK preview engine.")
    }

    /**
     * Only calls initialize on the stream presenter.
     */
    private fun stopLiveBroadcast() {
        viewProvider.getPresenter()?.initialize()
    }

    /**
     * Shows and starts the score bar, hides the matching toast, shows the timer and turns on the
     * entrance.
     */
    private fun showPkViews() {
        viewProvider.getTopViewHolder()?.let { viewHolder ->
            viewHolder.pkScoreBar?.visibility = View.VISIBLE

            viewHolder.pkScoreBar?.start()
        }

        viewProvider.getCenterViewHolder()?.let { viewHolder ->
            viewHolder.matchingToastContainer?.visibility = View.GONE

            viewHolder.pkTimerView?.visibility = View.VISIBLE
        }

        setPkEntranceVisible(true)
    }

    /**
     * Hides the matching toast, empties and hides pkFrame, hides the timer and resets the score
     * bar. It also dismisses a showing surrender dialog, marks PK not visible and hides the
     * entrance.
     */
    private fun resetPkViews() {
        viewProvider.getCenterViewHolder()?.let { viewHolder ->
            viewHolder.matchingToastContainer?.visibility = View.GONE

            viewHolder.pkFrame?.removeAllViews()

            viewHolder.pkFrame?.visibility = View.GONE
        }

        hidePkTimer()

        viewProvider.getTopViewHolder()?.let { viewHolder ->
            viewHolder.pkScoreBar?.visibility = View.GONE

            viewHolder.pkScoreBar?.reset()
        }

        surrenderDialog?.run {
            if (isDialogShowing()) {
                dismiss()
            }
        }

        viewProvider.setPkVisible(false)

        setPkEntranceVisible(false)
    }

    private fun hidePkTimer() {
        viewProvider.getCenterViewHolder()?.let { viewHolder ->
            viewHolder.pkTimerView?.visibility = View.GONE
            viewHolder.pkTimerView?.reset()
        }
    }

    /**
     * Returns for null or empty topics, so pkTextView is left as it was.
     */
    private fun showTopicSet(topicSet: Set<String>?) {
        if (topicSet == null || topicSet.isEmpty()) return

        val context = viewProvider.getContext() ?: return
        val resources = context.resources ?: return

        // Uses the same anchor as showResultAnimation, half the screen width × 16/9 plus the same
        // dimension.
        val marginTop = resources.displayMetrics.widthPixels
            .div(2)
            .times(16 / 9f)
            .toInt()
            .plus(resources.getDimensionPixelSize(2131166086))

        val pkTextView = viewProvider.getCenterViewHolder()?.pkTextView

        val layoutParams = pkTextView?.layoutParams

        (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            marginTop - (pkTextView?.measuredHeight ?: 0)

        // For topics {a, b}, the text is the topic label followed by "a,b".
        pkTextView?.text = context.getString(R.string.txt_pk_topic) + topicSet.joinToString(",")

        pkTextView?.visibility = View.VISIBLE

        // A TextView scrolls a marquee only while it is selected.
        pkTextView?.isSelected = true

        // Assigning the layout params back triggers a new layout, so the changed margin takes
        // effect.
        pkTextView?.layoutParams = layoutParams
    }

    /**
     * A closedReason of 1 shows no toast. The activity comes from the application's current
     * activity rather than the provider.
     */
    private fun showPkClosedToast(pkModel: PKModel, myOpenId: String) {
        val context = viewProvider.getContext() ?: return

        if (pkModel.closedReason == 1) return

        val activity = Story17Application.getCurrentActivity() ?: return

        // The first matching case wins: closed by me, timed out by me, timed out by the other
        // user, otherwise canceled.
        val message =
            when {
                pkModel.isClosedByTheUserId(myOpenId) -> R.string.inviting_match_cancel_message
                pkModel.isTimeoutByTheUserId(myOpenId) -> R.string.inviting_match_time_out_message
                pkModel.isTimeoutByUser() != null -> R.string.inviting_match_time_out_2_message
                else -> R.string.inviting_match_canceled_message
            }
        PKServiceLocator.instance.makeToast(
            activity,
            context.getString(message),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Shows or hides the entrance and aligns it. Only when it is visible does it refresh the
     * status text and set a click listener that pauses the PK presenter.
     */
    private fun setPkEntranceVisible(visible: Boolean) {
        viewProvider.getCenterRightViewHolder()?.let { viewHolder ->
            viewHolder.pkUserEntranceLayout?.visibility = if (visible) View.VISIBLE else View.GONE

            viewHolder.alignToAnchor(visible)

            if (visible) {
                viewHolder.titleText?.text = viewProvider.getPkPresenter()?.getStatusText()

                viewHolder.pkUserEntranceLayout?.setOnClickListener {
                    viewProvider.getPkPresenter()?.pause()
                }
            }
        }
    }

    /**
     * Closes a showing revenge dialog before storing the new one.
     */
    private fun showRevengeDialog(
        isDeuce: Boolean,
        isWin: Boolean,
        pkModel: PKModel
    ) {
        revengeDialog?.run {
            if (isDialogShowing()) {
                dismiss()
            }
        }

        revengeDialog = DialogLogic.instance.showPKRevengeDialog(
            viewProvider.getActivity(),
            isDeuce,
            isWin,
            pkModel
        )
    }
}
