/*
 * Shows a dialog that lets the user answer a poke by poking back, following and poking, or sending
 * one of up to three gifts, with an optional countdown bar that closes it when full. onCreate
 * reads a JSON `PokeInfo.PokeExtInfo` from the arguments and loads translated titles from
 * `AppLogic`. onActivityCreated then binds the views, fills in user and gift data, starts a
 * one-second repeating tick on `handler`, and subscribes a `FollowObserver` whose status changes
 * rewrite the free-poke label. Button clicks and the full countdown both end in `closePokeDialog`,
 * which notifies the `PokeActionListener`, logs, and dismisses. `pokeAgain` may be called while
 * the dialog is shown, and onDetach stops the tick, calls `onRelease` and unregisters the
 * observer.
 */
package com.ixberel.media17.fragment.dialog

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.DialogPokeBackBinding
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.modules.followcore.enums.FollowStatus
import com.ixberel.media17.modules.followcore.util.FollowObserver
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class PokeBackDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Percent of the countdown already elapsed. It grows by progressStep on each tick, is reset to
     * 0 by pokeAgain, and closes the dialog once it rounds to 100 or more.
     */
    private var progress = 0f
    private var progressStep = 0f
    private var arguments: Bundle? = null
    /**
     * Countdown length in seconds, taken from PokeExtInfo. A value of zero or less hides the bar.
     */
    private var timeLimit = 0
    /**
     * Counts the pokes received while the dialog is shown. It starts at 1, pokeAgain increments
     * it, and onDetach sets it back to 1.
     */
    private var pokeCount = 1
    private var pokeBackMenuTitle: String? = null
    /**
     * Read from "bundle_is_group_call" only when the poke info key is present. It picks the log
     * page name and decides whether dismissal sends a close tag.
     */
    private var isGroupCall = false
    private var isLandscape = false

    /**
     * Comes from PokeExtInfo.isEnableTimeLimit. When false, the bar stays hidden whatever
     * timeLimit holds.
     */
    private var enableTimeLimit = true

    private lateinit var progressBar: ProgressBar
    private lateinit var pokeButton: Button
    private lateinit var giftButton1: Button
    private lateinit var giftButton2: Button
    private lateinit var giftButton3: Button
    private lateinit var freePokeText: TextView
    private lateinit var freePokeImage: ImageView
    private lateinit var giftImage1: ImageView
    private lateinit var giftImage2: ImageView
    private lateinit var giftImage3: ImageView
    private lateinit var giftName1: TextView
    private lateinit var giftName2: TextView
    private lateinit var giftName3: TextView
    private lateinit var giftLayout1: LinearLayout
    private lateinit var giftLayout2: LinearLayout
    private lateinit var giftLayout3: LinearLayout
    private lateinit var openIdText: TextView
    private lateinit var avatarImage: ImageView


    private lateinit var titleText: TextView
    private lateinit var displayMetrics: DisplayMetrics
    /**
     * Kept so onDetach can remove the self-reposting tick from handler.
     */
    private var countdownRunnable: Runnable? = null

    /**
     * Parsed gift and free-poke configuration. When it is null, the gift views keep their inflated
     * state and updatePokeText returns without changing anything.
     */
    private var pokeExtInfo: PokeInfo.PokeExtInfo? = null
    /**
     * Translated title format used by pokeAgain. When it is empty, R.string.poke_back_multi_times
     * is used instead.
     */
    private var pokeBackMultiTimesMenuTitle: String? = null

    /**
     * Must be set before onActivityCreated for the name, avatar and follow subscription to take
     * effect. closePokeDialog also logs its userID.
     */
    var user: UserModel? = null
        set(value) {
            field = value
        }

    /**
     * Receives every user action. When it is null, any click simply closes the dialog.
     */
    var listener: PokeActionListener? = null
        set(value) {
            field = value
        }

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the fragment,
     * and every tick runs there.
     */
    private val handler = Handler()
    /**
     * Fires on each follow status change, so the free-poke button switches between the
     * follow-and-poke wording and the plain poke wording.
     */
    private val followObserver: FollowObserver = FollowObserver { _: FollowStatus? ->
        updatePokeText()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialog)
        // Both loads run in onCreate so that timeLimit, pokeExtInfo and the titles are ready
        // before onActivityCreated reads them.
        readArguments()
        loadMenuTitles()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Captured here because onStart, which runs later, sizes the window from these metrics.
        displayMetrics = resources.displayMetrics
        val binding = DialogPokeBackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 绑定视图
        giftButton1 = requireView().findViewById(R.id.buttonPokeGift1)
        giftButton2 = requireView().findViewById(R.id.buttonPokeGift2)
        giftButton3 = requireView().findViewById(R.id.buttonPokeGift3)
        pokeButton = requireView().findViewById(R.id.buttonPokeOnly)
        progressBar = requireView().findViewById(R.id.pokeBackProgressBar)
        titleText = requireView().findViewById(R.id.pokeBackDialogTitle)
        giftLayout1 = requireView().findViewById(R.id.giftLayout1)
        giftLayout2 = requireView().findViewById(R.id.giftLayout2)
        giftLayout3 = requireView().findViewById(R.id.giftLayout3)
        giftName1 = requireView().findViewById(R.id.pokeGiftName1)
        giftName2 = requireView().findViewById(R.id.pokeGiftName2)
        giftName3 = requireView().findViewById(R.id.pokeGiftName3)
        freePokeText = requireView().findViewById(R.id.pokeText)
        giftImage1 = requireView().findViewById(R.id.imagePokeBackGift1)
        giftImage2 = requireView().findViewById(R.id.imagePokeBackGift2)
        giftImage3 = requireView().findViewById(R.id.imagePokeBackGift3)
        freePokeImage = requireView().findViewById(R.id.freePoke)
        openIdText = requireView().findViewById(R.id.pokeBackUserName)
        avatarImage = requireView().findViewById(R.id.pokeBackDialogPhoto)

        // 设置用户信息
        user?.let { userModel ->
            if (!TextUtils.isEmpty(userModel.openID)) {
                openIdText.text = userModel.openID
            }
            if (!TextUtils.isEmpty(userModel.picture)) {
                // The CDN lookup receives the picture name with a "THUMBNAIL_" prefix, e.g.
                // picture "a.jpg" is looked up as "THUMBNAIL_a.jpg".
                val url = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userModel.picture)
                avatarImage.loadCircle(url, R.drawable.user)
            }
        }

        pokeButton.setOnClickListener(this)
        giftButton1.setOnClickListener(this)
        giftButton2.setOnClickListener(this)
        giftButton3.setOnClickListener(this)

        // 设置礼物信息
        activity?.let { act ->
            pokeExtInfo?.let { info ->
                info.gift1?.let { gift ->
                    if (gift.point > 0 && gift.giftID != "") {
                        giftLayout1.visibility = View.VISIBLE
                        val giftPoint = Singleton.formatLongWithCommas(gift.point.toLong())
                        giftButton1.text = StringCompact.format2(
                            act.resources.getString(R.string.poke_gift_btn_format),
                            giftPoint.toString()
                        )
                    }
                    gift.model?.let { model ->
                        giftName1.text = model.name
                    }
                    if (!TextUtils.isEmpty(gift.imgURL)) {
                        giftImage1.load(gift.imgURL)
                    }
                }

                // Same rules as the first slot, applied to gift2.
                info.gift2?.let { gift ->
                    if (gift.point > 0 && gift.giftID != "") {
                        giftLayout2.visibility = View.VISIBLE
                        val giftPoint = Singleton.formatLongWithCommas(gift.point.toLong())
                        giftButton2.text = StringCompact.format2(
                            act.resources.getString(R.string.poke_gift_btn_format),
                            giftPoint.toString()
                        )
                    }
                    gift.model?.let { model ->
                        giftName2.text = model.name
                    }
                    if (!TextUtils.isEmpty(gift.imgURL)) {
                        giftImage2.load(gift.imgURL)
                    }
                }

                // Same rules as the first slot, applied to gift3.
                info.gift3?.let { gift ->
                    if (gift.point > 0 && gift.giftID != "") {
                        giftLayout3.visibility = View.VISIBLE
                        val giftPoint = Singleton.formatLongWithCommas(gift.point.toLong())
                        giftButton3.text = StringCompact.format2(
                            act.resources.getString(R.string.poke_gift_btn_format),
                            giftPoint.toString()
                        )
                    }
                    gift.model?.let { model ->
                        giftName3.text = model.name
                    }
                    if (!TextUtils.isEmpty(gift.imgURL)) {
                        giftImage3.load(gift.imgURL)
                    }
                }

                // The first label update happens only when both the activity and pokeExtInfo
                // exist. subscribeFollowStatus refreshes the label again afterwards.
                updatePokeText()
            }
        }

        // 设置进度条

        if (enableTimeLimit) {
            if (timeLimit > 0) {
                // 启用进度条
                progressBar.visibility = View.VISIBLE

                // 每秒进度步进，超过 100 秒时固定为 1
                progressStep = if (timeLimit > 100) {
                    1f
                } else {
                    100f / timeLimit
                }

                progressBar.progress = 0

                // 启动倒数计时
                val countdownRunnable = object : Runnable {
                    override fun run() {
                        advanceProgress()
                        handler.postDelayed(this, 1000)
                    }
                }
                this.countdownRunnable = countdownRunnable
                handler.postDelayed(countdownRunnable, 1000)
            } else if (timeLimit <= 0) {
                // 沒有時間限制時隱藏進度條
                progressBar.visibility = View.GONE
            }
        } else {
            progressBar.visibility = View.GONE
        }

        // 设置标题
        if (!TextUtils.isEmpty(pokeBackMenuTitle)) {
            titleText.text = pokeBackMenuTitle
        }

        // Subscribing comes last because the observer callback writes to freePokeText, which must
        // already be bound.
        subscribeFollowStatus()
    }

    /**
     * Any exception is caught here, so the caller still reposts the next tick. The bar is updated
     * through a post on the same handler.
     */
    private fun advanceProgress() {
        try {
            progress += progressStep
            handler.post { progressBar.progress = Math.round(progress) }

            // Comparing the rounded value lets fractional steps finish. For example, 3 × 33.33 =
            // 99.99 rounds to 100 and closes the dialog.
            if (Math.round(progress) >= 100) {
                closePokeDialog()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Nothing is read unless "bundle_pokeextinfo" is present. The JSON is parsed with Gson, and
     * timeLimit, enableTimeLimit and isGroupCall are taken only in that case, otherwise keeping
     * their defaults.
     */
    private fun readArguments() {
        arguments = getArguments()
        arguments?.let { args ->
            if (args.containsKey("bundle_pokeextinfo")) {
                val gson = Gson()
                val infoString = args.getString("bundle_pokeextinfo")
                pokeExtInfo = gson.fromJson(infoString, PokeInfo.PokeExtInfo::class.java)
                pokeExtInfo?.let { info ->
                    timeLimit = info.timeLimit
                    enableTimeLimit = info.isEnableTimeLimit
                }
                isGroupCall = args.getBoolean("bundle_is_group_call", false)
            }
        }
    }

    private fun subscribeFollowStatus() {
        // With no user, no follow status is observed, so the label keeps whatever
        // onActivityCreated set.
        val currentUser = user ?: return
        followObserver.observeUser(currentUser.userID)
        updatePokeText()
    }

    /**
     * Both titles stay null when AppLogic has no pokeKeyInfo, and then the defaults in
     * onActivityCreated and pokeAgain apply.
     */
    private fun loadMenuTitles() {
        AppLogic.getInstance().pokeKeyInfo?.let { pokeKeyInfo ->
            pokeBackMultiTimesMenuTitle = I18nTokenUtils.translate(pokeKeyInfo.pokeBackMultiTimesMenuTitle)
            pokeBackMenuTitle = I18nTokenUtils.translate(pokeKeyInfo.pokeBackMenuTitle)
        }
    }

    override fun onDetach() {
        super.onDetach()
        countdownRunnable?.let { runnable ->
            handler?.removeCallbacks(runnable)
        }
        // onRelease is called on every detach, separately from onClose, which only runs on a close
        // path.
        listener?.onRelease()
        followObserver.unregister()

        // Resetting the count lets a reused instance start again from one poke.
        pokeCount = 1
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // This runs for every dismissal, including button clicks and the countdown, but only group
        // calls send the close tag.
        if (isGroupCall) {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("button_close")
                    .prefix("GroupStream_PokedBack")
                    .keyword("button_close")
                    .build()
            )
        }
    }

    private fun closePokeDialog() {
        // The isAdded check stops repeated ticks or clicks from calling onClose and logging again
        // after the fragment is gone. dismissAllowingStateLoss lets a timer-driven close run after
        // state has been saved.
        if (isAdded) {
            listener?.onClose()
            user?.let { currentUser ->
                val isFollowing = followObserver.followStatus == FollowStatus.FOLLOWING
                LogEventUtil.logPokeSkip(currentUser.userID, isFollowing)
            }
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()

        if (isGroupCall) {
            setPage("GroupStream_PokedBack")
        } else {
            setPage("Livestream_PokedBack")
        }
    }

    override fun onStart() {
        super.onStart()

        // Landscape comes from the current configuration orientation. Portrait uses 80% of the
        // width with wrap-content height, for example 1080 px gives 864 px. Landscape uses 50%
        // width and 80% height.
        isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        dialog?.let { dlg ->
            if (!isLandscape) {
                val width = (displayMetrics.widthPixels * 0.8).toInt()
                val height = WindowManager.LayoutParams.WRAP_CONTENT
                dlg.window!!.setLayout(width, height)
                dlg.window!!.setGravity(Gravity.CENTER)
            } else {
                val width = (displayMetrics.widthPixels * 0.5).toInt()
                val height = (displayMetrics.heightPixels * 0.8).toInt()
                dlg.window!!.setLayout(width, height)
                dlg.window!!.setGravity(Gravity.CENTER)
            }
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        val actionListener = listener
        if (actionListener == null) {
            closePokeDialog()
            return
        }
        // The poke button is traced as "pokeUserAction" and every gift button as "sendGift_v2".
        // The click tag is sent before the action is dispatched.
        val traceApiName = if (v == pokeButton) "pokeUserAction" else "sendGift_v2"
        GenericLogEventUtils.sendClickTag(
            v,
            GenericLogEventTag.TagBuilder("poke_back_btn")
                .traceApiName(traceApiName)
                .keyword("button_poke")
                .build()
        )
        // A gift is sent only when that slot is configured, but the action is logged and the
        // dialog closed either way.
        if (v == giftButton1) {
            val info = pokeExtInfo
            if (info != null && info.gift1 != null) {
                actionListener.onSendGift(info.gift1.giftID)
            }
            LogEventUtil.logPokeBackAction("poke_back_1")
            closePokeDialog()
        } else if (v == giftButton2) {
            val info = pokeExtInfo
            if (info != null && info.gift2 != null) {
                actionListener.onSendGift(info.gift2.giftID)
            }
            LogEventUtil.logPokeBackAction("poke_back_2")
            closePokeDialog()
        } else if (v == giftButton3) {
            val info = pokeExtInfo
            if (info != null && info.gift3 != null) {
                actionListener.onSendGift(info.gift3.giftID)
            }
            LogEventUtil.logPokeBackAction("poke_back_3")
            closePokeDialog()
        } else if (v == pokeButton) {
            // When the user is not following, the button requests a follow instead of a poke. Any
            // other status pokes only.
            if (followObserver.followStatus == FollowStatus.UNFOLLOW) {
                actionListener.onFollowRequested()
            } else {
                actionListener.onPokeOnly()
            }
            LogEventUtil.logPokeBackAction("poke_back_normal")
            closePokeDialog()
        }
    }

    fun pokeAgain() {
        // Calls made before the views are bound, or after detaching, are ignored and leave
        // pokeCount unchanged.
        if (!::titleText.isInitialized || !isAdded) return

        pokeCount++

        activity?.let { act ->
            val title = if (TextUtils.isEmpty(pokeBackMultiTimesMenuTitle)) {
                act.resources.getString(R.string.poke_back_multi_times)
            } else {
                pokeBackMultiTimesMenuTitle
            }
            // The count fills the title format, e.g. the second poke inserts "2". title is
            // non-null here because an empty custom title falls back to the string resource.
            titleText.text = StringCompact.format2(title!!, pokeCount.toString())
        }

        dialog?.let {
            activity?.let { act ->
                val animation = AnimationUtils.loadAnimation(act, R.anim.rotate_180)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}
                })
               // The listener learns the new count before the rotate animation starts on the whole
               // dialog view. The animation listener itself does nothing.
               if (listener!=null) listener!!.onPokeCountChanged(pokeCount)
                requireView().startAnimation(animation)
            }
        }

        // Only progress is reset. The existing tick keeps running, so the countdown restarts from
        // zero without a second runnable being posted.
        if (::progressBar.isInitialized) {
            progress = 0f
            progressBar.progress = 0
        }

    }

    /**
     * The wording is chosen by follow status: freePokeAndFollow when unfollowed, freePoke
     * otherwise. It falls back to a string resource when the entry or its name is missing, or when
     * the translation is empty. The image is replaced only for a non-empty URL.
     */
    private fun updatePokeText() {
        val extInfo = pokeExtInfo ?: return

        if (followObserver.followStatus == FollowStatus.UNFOLLOW) {
            val free = extInfo.freePokeAndFollow
            if (free != null && free.name != null) {
                val translatedName = I18nTokenUtils.toSpanned(free.name)
                if (TextUtils.isEmpty(translatedName)) {
                    freePokeText.setText(R.string.poke_btn_follow_and_poke)
                } else {
                    freePokeText.text = translatedName
                }

                if (!TextUtils.isEmpty(free.imgURL)) {
                    freePokeImage.load(free.imgURL)
                }
            } else {
                freePokeText.setText(R.string.poke_btn_follow_and_poke)
            }
        } else {
            val freePoke = extInfo.freePoke
            if (freePoke != null && freePoke.name != null) {
                val translatedName = I18nTokenUtils.toSpanned(freePoke.name)
                if (TextUtils.isEmpty(translatedName)) {
                    freePokeText.setText(R.string.msg_just_poke)
                } else {
                    freePokeText.text = translatedName
                }

                if (!TextUtils.isEmpty(freePoke.imgURL)) {
                    freePokeImage.load(freePoke.imgURL)
                }
            } else {
                freePokeText.setText(R.string.msg_just_poke)
            }
        }
    }

    /**
     * onClose runs on each close path through closePokeDialog, and onRelease runs on detach.
     * onPokeCountChanged reports each count from pokeAgain.
     */
    interface PokeActionListener {
        fun onPokeOnly()
        fun onSendGift(giftId: String)
        fun onFollowRequested()
        fun onClose()
        fun onRelease()
        fun onPokeCountChanged(pokeCount:Int)
    }
}
