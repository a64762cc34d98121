/*
 * Shows a bottom-anchored dialog that lists rock-area entries in a ViewPager. It has one page,
 * plus a second page tied to the group call when the stream mode is 2, and a header button that
 * sends a "poke all" request after a confirm dialog. create() packs the arguments, and onCreate
 * copies them into fields. onViewCreated then sizes the window, builds the pages, attaches the
 * page listener and starts observing the activity-shared poke view model. When that model reports
 * content, the header is set up from the app-wide poke key info, and a CountDownTimer relabels the
 * button while the cooldown lasts. The poke request goes to a LiveRockAreaViewModel borrowed from
 * the nearest enclosing interaction fragment.
 */
package com.ixberel.media17.modules.live.component.rockarea.dialog

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentRockAreaListDialogBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.rockarea.RockAreaPresenterImpl
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import com.ixberel.media17.modules.rockarea.viewmodel.RockListPokeViewModel
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import java.text.DecimalFormat
import kotlin.math.max
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * 互動（Rock）列表 - 新版對話框
 *
 * 功能：
 * - 顯示 ViewPager 列表，群組串流模式時顯示 TabLayout 與第二頁
 * - 支援一鍵戳全部（Poke All）與冷卻倒數
 * - onDestroyView 時取消倒數計時
 */
class RockAreaListDialogFragmentV2 : BaseBindingDialogFragment<FragmentRockAreaListDialogBinding>() {

    companion object {
        @JvmStatic
        fun create(liveStreamId: Int, liveStreamUserId: String?, isStreamer: Boolean, streamMode: Int, isHost: Boolean, groupCallId: String) = RockAreaListDialogFragmentV2().apply {
            setArgs(
                RockAreaListDialogFragmentArgs(
                    liveStreamID = liveStreamId,
                    liveStreamUserID = liveStreamUserId,
                    isStreamer = isStreamer,
                    streamMode = streamMode,
                    isHost = isHost,
                    groupCallId = groupCallId
                )
            )
        }

        /**
         * Parcelable so it can sit in the fragment's arguments bundle, which Android keeps across
         * fragment recreation; each field matches one create() parameter.
         */
        @Parcelize
        private data class RockAreaListDialogFragmentArgs(
            val liveStreamID: Int,
            val liveStreamUserID: String?,
            val isStreamer: Boolean,
            val streamMode: Int,
            val isHost: Boolean,
            val groupCallId: String
        ) : BundleArgs, Parcelable
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRockAreaListDialogBinding
            = FragmentRockAreaListDialogBinding::inflate

    private var liveStreamId: Int = 0
    private var liveStreamUserId: String? = null
    private var isStreamer: Boolean = false
    private var isHost: Boolean = false
    private var confirmDialog: BaseNormalConfirmDialogFragment? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Multiplied by 1000 in getCoolDownRemainingMillis, so it holds seconds; any value above 0.0
     * switches that method to end-timestamp mode.
     */
    private var coolDownEndTimeStamp: Double = 0.0

    /**
     * Kept in a field so setupViewPager's posted block can call onPageSelected directly to log the
     * page shown first.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * A value of 2 means group stream (two pages, tabs, group texts and log names); 1 selects the
     * string_close2 label for the close button.
     */
    private var streamMode: Int = 1
    private var groupCallId: String = ""

    /**
     * Selects the confirm message, the dialog page name, the logged component and the value passed
     * to pokeAll; this class never reassigns it from ALL.
     */
    private var rockAreaType: RockAreaContract.RockAreaType = RockAreaContract.RockAreaType.ALL

    /**
     * Decoded lazily from the arguments bundle, so it is only valid after create() has called
     * setArgs.
     */
    private val args: RockAreaListDialogFragmentArgs by BundleArgsCreator(RockAreaListDialogFragmentArgs::class.java)

    /**
     * Activity-scoped through Koin's sharedViewModel, so fragments of the same activity get this
     * same instance; its hasContent LiveData drives the header.
     */
    private val pokeViewModel: RockListPokeViewModel by sharedViewModel()

    /**
     * Logs one impression and one tab event per selected page: position 0 is "rocklist_all", any
     * other position is "rocklist_new_friend".
     */
    private fun setupPageListener() {
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                LogEventUtil.logInStreamImpression(
                    if (isStreamer) "streamer" else "viewer",
                    liveStreamUserId,
                    if (position == 0) "rocklist_all" else "rocklist_new_friend"
                )
                logTabChange(position)
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        }
        // Only attached when the binding exists; setupViewPager's posted call depends on this
        // field being set by then.
        binding?.viewPager?.addOnPageChangeListener(pageChangeListener!!)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change, such as a rotation, closes the dialog, because
        // setupDialogWindow computes the height only once from the orientation at creation.
        if (isAdded && isVisible) {
            this.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless full-screen style; setupDialogWindow then overrides the size and gravity of
        // the window.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_IxbeRel_FullScreenDialog)
        // Referencing rockAreaViewModel here resolves its lazy delegate, so the parent-fragment
        // search runs, and can throw, during onCreate rather than at the first poke.
        LogDog.info(" instream rockAreaViewModel=${rockAreaViewModel}")
        liveStreamId = args.liveStreamID
        liveStreamUserId = args.liveStreamUserID
        isStreamer = args.isStreamer
        streamMode = args.streamMode
        isHost = args.isHost
        groupCallId = args.groupCallId
    }

    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        // The page name follows the stream mode: 2 gives the group name, any other mode gives the
        // live one.
        setPage(if (2 == streamMode) "Groupstream_Rocklist" else "Livestream_Rocklist")
    }

    override fun onDestroyView() {
        // Cancelled before super so no later tick or finish writes to the title after the view is
        // gone.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the pages must exist before the listener attaches, and the observer runs
        // last so refreshPokeAllButton finds the binding ready.
        setupDialogWindow()
        setupViewPager()
        setupPageListener()
        startObserve()
    }

    /**
     * 設定 Dialog 窗口屬性
     */
    private fun setupDialogWindow() {
        dialog?.window?.apply {
            // Without an activity the rotation is -1, which matches neither 0 nor 180 and so
            // counts as landscape. For example, a portrait height of 2000 px gives a 1200 px
            // dialog, and a landscape height of 1080 px gives 864 px.
            val screenOrientation = activity?.windowManager?.defaultDisplay?.rotation ?: -1
            val isHorizontalLayout = screenOrientation != Surface.ROTATION_0 && screenOrientation != Surface.ROTATION_180
            val window = dialog?.window
            val displayMetrics = resources.displayMetrics
            val dialogHeight = if (isHorizontalLayout) {
                (displayMetrics.heightPixels * 0.8).toInt()
            } else {
                (displayMetrics.heightPixels * 0.6).toInt()
            }
            // Hides the status bar for the dialog window, which spans the full width and is pinned
            // to the bottom by the calls below.
            window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                dialogHeight
            )
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * 設定 ViewPager 和 Tabs
     */
    private fun setupViewPager() {
        // Without a context no adapter is set and the pager stays empty.
        val context = context ?: return

        binding?.viewPager?.run {
            // Uses childFragmentManager so the page fragments are nested in, and destroyed with,
            // this dialog.
            adapter = RockAreaPageAdapterV2(childFragmentManager).apply {
                setFragments(
                    mutableListOf<RockAreaListFragmentV2>()
                        .apply {
                            add(
                                RockAreaListFragmentV2.newInstance(
                                    liveStreamId,
                                    liveStreamUserId,
                                    isStreamer,
                                    RockAreaContract.RockAreaType.ALL,
                                    "",
                                    context.getString(2131889452),
                                    streamMode
                                )
                            )
                            // The second page differs from the first only in receiving groupCallId
                            // instead of "" and its own title; both use type ALL.
                            if (isGroupStream()) {
                                add(
                                    RockAreaListFragmentV2.newInstance(
                                        liveStreamId,
                                        liveStreamUserId,
                                        isStreamer,
                                        RockAreaContract.RockAreaType.ALL,
                                        groupCallId,
                                        context.getString(2131889453),
                                        streamMode
                                    )
                                )
                            }
                        }
                )
            }
            // With at most two pages, a limit of 1 keeps both page fragments alive while the user
            // swipes.
            offscreenPageLimit = 1
        }

        // The tabs are shown only when the second page exists.
        binding?.tabLayout?.isVisible = isGroupStream()
        binding?.closeTextView?.text = if (1 == streamMode) context.getString(R.string.string_close2) else context.getString(R.string.string_close)

        binding?.viewPager?.let {
            binding?.tabLayout?.setViewPager(it)
        }

        // Posted so it runs after onViewCreated has returned and setupPageListener has filled
        // pageChangeListener; this logs the first page once as well.
        binding?.viewPager?.post {
            pageChangeListener?.onPageSelected(binding?.viewPager?.currentItem ?: 0)
        }
    }

    /**
     * Returns milliseconds left, and zero or a negative value when there is no cooldown. If either
     * end timestamp is above 0, it takes the larger one in seconds (truncated), times 1000, minus
     * now: an end 90 s ahead gives 90000. Otherwise it uses coolDownSeconds*1000 minus the time
     * since lastPokeTime: 300 s with a poke 120 s ago gives 180000.
     */
    private fun getCoolDownRemainingMillis(): Long {
        val pokeKeyInfo = AppLogic.getInstance().getPokeKeyInfo()
        val infoEndTimeStamp = pokeKeyInfo?.coolDownEndTimeStamp ?: 0.0
        val endTimeStamp = if (coolDownEndTimeStamp > 0.0 || infoEndTimeStamp > 0.0)
            max(coolDownEndTimeStamp, infoEndTimeStamp).toLong() * 1000
        else
            (pokeKeyInfo?.coolDownSeconds ?: 0).toLong() * 1000
        return endTimeStamp - if (coolDownEndTimeStamp > 0.0 || infoEndTimeStamp > 0.0)
            System.currentTimeMillis()
        else
            System.currentTimeMillis() - RockAreaPresenterImpl.lastPokeTime
    }

    private fun updatePokeAllButton() {
        // The clock is read on each call, so the result can change between calls.
        val isInCoolDown = isPokeAllCoolingDown()
        binding?.titleTextView?.isEnabled = !isInCoolDown
        if (isInCoolDown)
            // When there is no cooldown the button is just enabled; a timer that is already
            // running is left as it is.
            startCoolDownTimer()
    }

    private fun isPokeAllCoolingDown(): Boolean =
        (RockAreaPresenterImpl.lastPokeTime > 0 || getCoolDownRemainingMillis() > 0) && getCoolDownRemainingMillis() > 0

    /**
     * 判斷是否為群組串流模式
     */
    private fun isGroupStream(): Boolean = 2 == streamMode

    private fun startCoolDownTimer() {
        // Cancels the previous timer so repeated refreshes never leave two timers writing the same
        // label.
        countDownTimer?.cancel()
        // Ticks every 1000 ms over the remaining time; each tick writes "label(time)", and
        // onFinish restores the plain label and re-enables the button.
        countDownTimer = object : CountDownTimer(getCoolDownRemainingMillis(), 1000) {
            override fun onFinish() {
                binding?.titleTextView?.text = buildPokeAllLabel()
                binding?.titleTextView?.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                val label = TimeUtil.formatMinutesSeconds(millisUntilFinished)
                binding?.titleTextView?.text = StringCompact.format2("%s(%s)", buildPokeAllLabel(), label)
            }
        }.start()
    }

    private fun buildPokeAllLabel(): String =
        context?.getString(2131892929) ?: ""

    private fun buildPokeAllDialogMessage(): String {
        val context = context ?: return ""
        // Group stream with ALL: the cooldown seconds are shown as minutes with up to two
        // decimals, so 90 s becomes "1.5" and 600 s becomes "10". A missing value gives ""; a
        // failed format returns "" through runCatching.
        return if (rockAreaType == RockAreaContract.RockAreaType.ALL && streamMode == 2) {
            val minutes = AppLogic.getInstance().getPokeKeyInfo()?.coolDownSeconds?.let { seconds ->
                DecimalFormat("#.##").format(seconds / 60f)
            } ?: ""
            runCatching { context.getString(R.string.stream_groupstream_pageall_prompt2, minutes) }
                .getOrDefault("")
        } else if (rockAreaType == RockAreaContract.RockAreaType.ALL) {
            context.getString(2131892931)
        } else {
            context.getString(R.string.string_rock_area_page_all_new_friend_content)
        }
    }

    private fun showPokeAllDialog() {
        // Without an activity no confirm dialog is shown.
        val activity = activity ?: return
        confirmDialog = DialogLogic
            .getInstance()
            .showNormalImageConfirmDialog(
                activity,
                false,
                null,
                buildPokeAllDialogMessage(),
                activity.getString(R.string.string_rock_area_page_warriors_negative),
                activity.getString(R.string.string_rock_area_page_warriors_title),
                R.drawable.img_empty_pokeall_01,
                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                    // The positive button only logs "cancel_poke_all" and closes the dialog; no
                    // request is sent.
                    override fun onPositiveClick() {
                        GenericLogEventUtils.logEvent(
                            activity,
                            GenericLogEventTag.TagBuilder("cancel_poke_all")
                                .prefix("current")
                                .keyword("cancel_poke_all")
                                .build()
                        )
                        // Dismisses only while the dialog is showing.
                        if (confirmDialog != null && confirmDialog?.isDialogShowing() == true) {
                            confirmDialog?.dismiss()
                        }
                    }

                    // The negative button is the confirm path: it logs "confirm_poke_all" with the
                    // traced API name, then sends the request.
                    override fun onNegativeClick() {
                        GenericLogEventUtils.logEvent(
                            activity,
                            GenericLogEventTag.TagBuilder("confirm_poke_all")
                                .prefix("current")
                                .keyword("confirm_poke_all")
                                .traceApiName("pokeAll")
                                .build()
                        )
                        // Sent through the interaction screen's view model, with the rock area
                        // type value and the stream id.
                        rockAreaViewModel.pokeAll(rockAreaType.value, liveStreamId)
                        if (confirmDialog != null && confirmDialog?.isDialogShowing() == true) {
                            confirmDialog?.dismiss()
                        }
                    }

                    override fun onSingleClick() {
                    }
                }
            )
        // The page name uses the same three-way split as buildPokeAllDialogMessage, so the log
        // page matches the message shown.
        confirmDialog?.setPage(
            if (rockAreaType == RockAreaContract.RockAreaType.ALL && streamMode == 2) {
                "GroupStream_PokeAll.Confirm.Dialog"
            } else if (rockAreaType == RockAreaContract.RockAreaType.ALL) {
                "Livestream_PokeAll.Confirm.Dialog"
            } else {
                "Livestream_PokeAllNew.Confirm.Dialog"
            }
        )
        confirmDialog?.forceRefreshPageInfo()
    }

    private fun showPokeAllIntroOnce(key: String) {
        val databaseLogic = DatabaseLogic.instance
        // Shown at most once per device for each key; the flag stays false if the binding is gone,
        // because nothing is posted then.
        if (databaseLogic.getDeviceValue(key, false)) return

        val popupContext = context ?: return

        binding?.contentLayout
            ?.post {
                showIntroPopup(popupContext, binding?.contentLayout)
                // The flag is saved inside the posted block, right after the popup is scheduled.
                databaseLogic.putDeviceSetting(key, true)
                GenericLogEventUtils.logWithKey(
                    this@RockAreaListDialogFragmentV2,
                    "Streampokeall.Intro.Dialog"
                )
                GenericLogEventUtils.flush()
            }
        }

    private fun showIntroPopup(popupContext: Context, anchorView: ViewGroup?) {
        // Inflated with the content layout as parent for layout params only (attach is false).
        val popupView = LayoutInflater.from(popupContext).inflate(
            R.layout.popup_intro_pokeall,
            anchorView,
            false
        )
        // Focusable, so it takes touches; tapping the popup itself also closes it.
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupView.setOnClickListener { popupWindow.dismiss() }
        val titleTextView = binding?.titleTextView
        // Posted so the title has been measured and its height is known.
        titleTextView?.post {
            val xOffset = 0
            val yOffset = binding?.titleTextView?.height ?: 0
            binding?.headerLayout?.let {
                // BOTTOM gravity with yOffset set to the title height lifts the popup that far
                // above the bottom of the header's window.
                popupWindow.showAtLocation(
                    it,
                    Gravity.BOTTOM,
                    xOffset,
                    yOffset
                )
                // The popup is closed automatically after 5 s, but only when an anchor view
                // exists.
                anchorView?.postDelayed({ popupWindow.dismiss() }, 5000L)
            }
        }
    }

    private fun refreshPokeAllButton() {
        // Without poke key info the header visibility is left unchanged.
        val pokeKeyInfo = AppLogic.getInstance().getPokeKeyInfo() ?: return
        if (!pokeKeyInfo.isEnablePokeAll) {
            binding?.headerLayout?.visibility = View.GONE
            return
        }

        binding?.headerLayout?.visibility = View.VISIBLE
        // Each refresh sets the label and click listener again, updates the cooldown state and
        // checks the intro flag.
        binding?.titleTextView?.let { titleTextView ->
            titleTextView.text = buildPokeAllLabel()
            titleTextView.setOnClickListener {
                showPokeAllDialog()
                GenericLogEventUtils.logEvent(
                    context,
                    GenericLogEventTag.TagBuilder("rock_area_poke_all")
                        .prefix("current")
                        .keyword("rock_area_poke_all")
                        .component(
                            ComponentType.POKE_ALL.value,
                            if (rockAreaType == RockAreaContract.RockAreaType.ALL) "All" else "AllNewFriend"
                        )
                        .build()
                )
            }
            updatePokeAllButton()
            // Separate keys let the intro show once for group streams and once for other streams.
            showPokeAllIntroOnce(
                if (streamMode == 2) {
                    "on_boarding_groupstream_viewers_is_poke_all_shown"
                } else {
                    "on_boarding_broadcast_viewers_is_poke_all_shown"
                }
            )
        }
    }

    private fun startObserve() {
        // Bound to viewLifecycleOwner, so it stops at onDestroyView; each true value refreshes the
        // header, and false hides it.
        pokeViewModel.hasContent.observe(viewLifecycleOwner, observerKt { hasContent: Boolean ->
            if (hasContent) {
                refreshPokeAllButton()
            } else {
                binding?.headerLayout?.visibility = View.GONE
            }
        })
    }

    private fun logTabChange(position: Int) {
        // Position 1 logs "otherTab"; every other position logs "rockListTab".
        val tab = if (1 == position) "otherTab" else "rockListTab"
        logGenericEvent(
            GenericLogEventTag.TagBuilder(tab)
                .prefix("current")
                .keyword(tab)
                .build()
        )
    }

    /**
     * Walks from this fragment up through its parent fragments and stops at the first one whose
     * class exactly matches the set (subclasses do not match). It returns that fragment's Koin
     * view model, so the dialog shares the interaction screen's instance; otherwise it throws with
     * the simple names. NONE mode adds no locking.
     */
    private val rockAreaViewModel: LiveRockAreaViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // 往上尋找最近的互動頁 Fragment，共用其 ViewModel
        val interactionFragments = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        var fragment: Fragment? = this@RockAreaListDialogFragmentV2
        while (fragment != null) {
            if (interactionFragments.contains(fragment.javaClass)) {
                return@lazy fragment.getViewModel<LiveRockAreaViewModel>()
            }
            fragment = fragment.parentFragment
        }
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + interactionFragments.joinToString { it.simpleName }
        )
    }
}
