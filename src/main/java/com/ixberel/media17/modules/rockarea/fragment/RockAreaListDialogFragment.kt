/*
 * Shows a bottom-anchored dialog with a ViewPager of rock list pages and a poke-all button with a
 * cooldown countdown. newInstance packs the stream arguments into the bundle and hands over the
 * presenter directly. onCreate copies the arguments into fields, and onViewCreated then sizes the
 * window, builds the pages, adds the page listener and starts observing the shared view model. The
 * button's enabled state and countdown come from three sources: the timestamp given to
 * setCoolDownTimeStamp, the poke key info from AppLogic, and the presenter's lastPokeTime.
 */
package com.ixberel.media17.modules.rockarea.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.viewpager.widget.ViewPager
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgs
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.FragmentLivebroadcastViewerListPokeBinding
import com.ixberel.media17.databinding.FragmentRockAreaListDialogBinding
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.rockarea.RockAreaPresenterImpl
import com.ixberel.media17.modules.rockarea.adapter.RockAreaPageAdapter
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract.RockAreaPresenter
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract.RockAreaType
import com.ixberel.media17.modules.rockarea.viewmodel.RockListPokeViewModel
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.TimeUtil
import com.ixberel.ui.view.dialog.fragment.BaseBindingDialogFragment
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RockAreaListDialogFragment : BaseBindingDialogFragment<FragmentRockAreaListDialogBinding>() {

    companion object {
        private val TAG = RockAreaListDialogFragment::class.java.simpleName

        val tag: String get() = TAG

        /**
         * Only the serializable values go through setArgs; the presenter is set as a plain field,
         * so only an instance built here holds one.
         */
        @JvmStatic
        fun newInstance(
            liveStreamId: Int,
            liveStreamUserId: String?,
            isStreamer: Boolean,
            presenter: RockAreaPresenter?,
            streamMode: Int,
            isHost: Boolean,
            groupCallId: String
        ): RockAreaListDialogFragment = RockAreaListDialogFragment().apply {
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
            // The presenter is not part of the bundle, so a fragment recreated by the system has a
            // null presenter and poke-all clicks do nothing.
            this.presenter = presenter
        }

        /**
         * Parcelized so the whole argument set is stored as one bundle entry; groupCallId is
         * non-null and may be empty.
         */
        @Parcelize
        private data class RockAreaListDialogFragmentArgs(
            val liveStreamID: Int,
            val liveStreamUserID: String?,
            val isStreamer: Boolean,
            val streamMode: Int,
            val isHost: Boolean,
            val groupCallId: String
        ) : BundleArgs
    }

    private var liveStreamId: Int = 0
    private var liveStreamUserId: String? = null
    private var presenter: RockAreaPresenter? = null
    private var isStreamer: Boolean = false
    private var isHost: Boolean = false

    /**
     * A value of 2 marks a group stream (see isGroupStream), and 1 selects the plain dialog title;
     * any other value gets the non-group behaviour with the rock area title.
     */
    private var streamMode: Int = 1
    private var groupCallId: String = ""
    private var rockAreaType: RockAreaType = RockAreaType.ALL
    /**
     * Koin's sharedViewModel scopes this to the host activity, so hasContent, tipText and tabType
     * reflect whatever else shares that activity's instance.
     */
    private val viewModel by sharedViewModel<RockListPokeViewModel>()

    private val argsCreator = BundleArgsCreator(RockAreaListDialogFragmentArgs::class.java)
    private val args: RockAreaListDialogFragmentArgs by argsCreator

    /**
     * Holds the latest tipText so the countdown can append the remaining time to it and restore it
     * when the countdown finishes.
     */
    private var pokeAllLabel: String = ""
    private var countDownTimer: CountDownTimer? = null
    /**
     * An end time in seconds, compared after multiplying by 1000 against System.currentTimeMillis;
     * 0.0 means not set.
     */
    private var coolDownTimeStamp: Double = 0.0
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentRockAreaListDialogBinding
        get() = FragmentRockAreaListDialogBinding::inflate

    /**
     * setStyle runs before the dialog is created so the no-frame fullscreen style applies; the
     * arguments are copied into fields once here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.rock_area_fullscreen_dialog)
        liveStreamId = args.liveStreamID
        liveStreamUserId = args.liveStreamUserID
        isStreamer = args.isStreamer
        streamMode = args.streamMode
        isHost = args.isHost
        groupCallId = args.groupCallId
    }

    /**
     * The log page name depends only on streamMode: 2 gives the group stream name, and any other
     * value gives the live stream name.
     */
    override fun onCreateGenericLogEventPage() {
        super.onCreateGenericLogEventPage()
        setPage(
            if (2 == streamMode) {
                "Groupstream_Rocklist"
            } else {
                "Livestream_Rocklist"
            }
        )
    }

    /**
     * The timer's callbacks write to binding, so it is cancelled and dropped before the view goes
     * away.
     */
    override fun onDestroyView() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
    }

    /**
     * The result may be negative, meaning no cooldown. If either end timestamp is positive, the
     * later one is used. For example, an end of 100.7 s is truncated to 100 and gives 100000 ms,
     * and with the clock at 95000 ms that leaves 5000. Otherwise the result is coolDownSeconds ×
     * 1000 minus the time since lastPokeTime. For example, 60 s with the last poke 20 s ago gives
     * 40000 ms.
     */
    private fun getRemainingCoolDownMillis(): Long {
        val model = AppLogic.getInstance().getPokeKeyInfo()
        val modelCoolDownEndTimeStamp = model?.coolDownEndTimeStamp ?: 0.0

        return if (coolDownTimeStamp > 0.0 || modelCoolDownEndTimeStamp > 0.0) {
            maxOf(coolDownTimeStamp, modelCoolDownEndTimeStamp).toLong() * 1000L - System.currentTimeMillis()
        } else {
            val coolDownSeconds = model?.coolDownSeconds?.toLong() ?: 0L

            coolDownSeconds * 1000L - (System.currentTimeMillis() - RockAreaPresenterImpl.lastPokeTime)
        }
    }

    /**
     * The order matters: the pager must exist before setupPageListener adds the listener to it.
     * setupViewPager posts the first onPageSelected call through pageChangeListener, which is
     * assigned only afterwards, so that call relies on the post running later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowLayout()
        setupViewPager()
        setupPageListener()
        startObserve()
    }

    /**
     * Can be called before the view exists; the value is then kept, and only the button update is
     * skipped while binding is null.
     */
    fun setCoolDownTimeStamp(coolDownTimeStamp: Double) {
        this.coolDownTimeStamp = coolDownTimeStamp
        updatePokeButton()
    }

    /**
     * Only pages whose group call id is empty are reloaded, which in setupViewPager is the first
     * page.
     */
    fun refreshRockListFragments() {
        binding?.f?.adapter?.let {
            val pageAdapter = it as? RockAreaPageAdapter
            pageAdapter?.let {
                for (i in 0 until pageAdapter.count) {
                    (pageAdapter.getFragment(i) as? RockAreaListFragment)?.let {
                        if (it.getGroupCallId().isEmpty()) {
                            it.reloadRockList()
                        }
                    }
                }
            }
        }
    }

    /**
     * Without poke key info the visibility is left as it is. Each time it runs with poke-all
     * enabled, the click listener is set again and the cooldown and intro checks are repeated.
     */
    private fun updatePokeAllVisibility() {
        val model = AppLogic.getInstance().getPokeKeyInfo() ?: return

        if (model.isEnablePokeAll) {
            binding?.d?.visibility = View.VISIBLE
            binding?.e?.apply {
                setOnClickListener {
                    // rockAreaType is whatever tabType last emitted, so the poke targets the tab
                    // type the view model currently reports.
                    presenter?.pokeAll(rockAreaType.value, liveStreamId)
                    GenericLogEventUtils.logEvent(
                        this@RockAreaListDialogFragment.context,
                        GenericLogEventTag.TagBuilder("rock_area_poke_all")
                            .prefix("current")
                            .keyword("rock_area_poke_all")
                            .component(
                                ComponentType.POKE_ALL.value,
                                when (rockAreaType) {
                                    // Maps the tab type to the logged component name; any type
                                    // other than ALL or NEWBIE is logged as top fan.
                                    RockAreaType.ALL -> "All"
                                    RockAreaType.NEWBIE -> "AllNewFriend"
                                    else -> "AllTopfan"
                                }
                            )
                            .build()
                    )
                }

                // Refreshes the enabled state and countdown before the one-time intro may be
                // shown.
                updatePokeButton()
                showPokeAllIntro(
                    if (streamMode == 2) {
                        "on_boarding_groupstream_viewers_is_poke_all_shown"
                    } else {
                        "on_boarding_broadcast_viewers_is_poke_all_shown"
                    }
                )
            }
        } else {
            binding?.d?.visibility = View.GONE
        }
    }

    /**
     * Disables the button while a cooldown remains and starts a countdown that enables it again
     * when it finishes.
     */
    private fun updatePokeButton() {
        val isCoolingDown = isCoolingDown()
        binding?.e?.isEnabled = !isCoolingDown
        if (isCoolingDown) startCountDown()
    }

    /**
     * The intro shows at most once per device key. The flag is written inside the posted block, so
     * if the view is gone before the block runs, nothing is shown and the flag stays unset.
     */
    private fun showPokeAllIntro(deviceSettingKey: String) {
        val databaseLogic = DatabaseLogic.getInstance()
        if (!databaseLogic.getDeviceValue(deviceSettingKey, false)) {
            context?.let {
                binding?.c?.post {
                    inflateIntroPopup(it, binding?.c)
                    databaseLogic.putDeviceSetting(deviceSettingKey, true)
                    GenericLogEventUtils.logWithKey(this, "Streampokeall.Intro.Dialog")
                    GenericLogEventUtils.clearLogEvents()
                }
            }
        }
    }

    /**
     * The popup is focusable and is dismissed by a tap on it or by the delayed call 5000 ms after
     * it is shown. It is shown at the bottom with a y offset equal to the button height, which is
     * read only after the button has been posted and laid out.
     */
    private fun inflateIntroPopup(context: Context, viewGroup: ViewGroup?) {
        val inflater = LayoutInflater.from(context)
        val view =
            FragmentLivebroadcastViewerListPokeBinding.inflate(inflater, viewGroup, false).root
        val popup = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        view.setOnClickListener { popup.dismiss() }
        binding?.e?.post {
            val buttonHeight = binding?.e?.height ?: 0
            binding?.d?.let {
                popup.showAtLocation(
                    it,
                    Gravity.BOTTOM,
                    0,
                    buttonHeight
                )
                viewGroup?.postDelayed({ popup.dismiss() }, 5000)
            }
        }
    }

    /**
     * Cancelling first keeps a single timer running. The duration is taken once at start and the
     * timer ticks every 1000 ms, with each tick showing the label followed by the formatted
     * remaining time in parentheses.
     */
    private fun startCountDown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(getRemainingCoolDownMillis(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = TimeUtil.formatMinutesSeconds(millisUntilFinished)
                binding?.e?.text = StringCompact.format2("%s(%s)", pokeAllLabel, time)
            }

            // This restores the plain label and enables the button again, undoing what
            // updatePokeButton disabled.
            override fun onFinish() {
                binding?.e?.text = pokeAllLabel
                binding?.e?.isEnabled = true
            }
        }
        countDownTimer?.start()
    }

    /**
     * Because of the final condition, this is true exactly when the remaining cooldown is
     * positive, whatever lastPokeTime holds.
     */
    private fun isCoolingDown(): Boolean {
        return (RockAreaPresenterImpl.lastPokeTime > 0L ||
                getRemainingCoolDownMillis() > 0L)
            && getRemainingCoolDownMillis() > 0L
    }

    private val isGroupStream: Boolean
        get() = 2 == streamMode

    /**
     * If there is no display, the rotation becomes -1 and counts as landscape. For example, a 2000
     * px tall screen gives a 1200 px dialog in portrait (0.6) or 1600 px in landscape (0.8).
     */
    private fun setupWindowLayout() {
        val window = dialog?.window ?: return

        val display = activity?.windowManager?.defaultDisplay
        val rotation = display?.rotation ?: -1

        val isLandscape = rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180
        val heightRatio = if (isLandscape) 0.8 else 0.6

        val displayMetrics = resources.displayMetrics
        val dialogHeight = (displayMetrics.heightPixels * heightRatio).toInt()

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight)

        window.setGravity(Gravity.BOTTOM)
    }

    /**
     * Every page uses type ALL. The first page has an empty group call id, and the second page,
     * added only for group streams, has groupCallId; with an offscreen limit of 1, both pages stay
     * alive.
     */
    private fun setupViewPager() {
        context?.let { ctx ->
            binding?.f?.apply {
                val type = RockAreaType.ALL

                val fragments = mutableListOf<RockAreaListFragment>()
                fragments.add(
                    RockAreaListFragment.newInstance(
                        liveStreamId,
                        liveStreamUserId,
                        isStreamer,
                        presenter,
                        type,
                        "",
                        ctx.getString(R.string.group_stream_guest_myviewers),
                        streamMode
                    )
                )

                if (isGroupStream) {
                    fragments.add(
                        RockAreaListFragment.newInstance(
                            liveStreamId,
                            liveStreamUserId,
                            isStreamer,
                            presenter,
                            type,
                            groupCallId,
                            ctx.getString(R.string.group_stream_guest_otherviewers),
                            streamMode
                        )
                    )
                }

                val rockAreaPageAdapter = RockAreaPageAdapter(childFragmentManager)
                rockAreaPageAdapter.setFragments(fragments)

                adapter = rockAreaPageAdapter
                offscreenPageLimit = 1
            }

            // The g view is shown only for group streams, which are the only case with a second
            // page.
            binding?.g?.visibility = if (isGroupStream) View.VISIBLE else View.GONE

            binding?.i?.text =
                if (1 == streamMode) {
                    ctx.getString(R.string.text_in_dialog_title)
                } else {
                    ctx.getString(R.string.rock_area_title)
                }

            // If the pager is null, this return leaves setupViewPager entirely, so the initial
            // page log is not posted.
            binding?.tabLayout?.setViewPager(binding?.f ?: return)

            // Log the initially selected page once the pager has been laid out
            binding?.f?.post {
                pageChangeListener?.onPageSelected(binding?.f?.currentItem ?: 0)
            }
        }
    }

    /**
     * Every selection logs an impression and a tab change. Position 0 counts as the all list, and
     * any other position is logged as the new friend list in the impression and as the other tab
     * in logTabChange.
     */
    private fun setupPageListener() {
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                LogEventUtil.logInStreamImpression(
                    if (isStreamer) "streamer" else "viewer",
                    liveStreamUserId,
                    if (position == 0) "rocklist_all" else "rocklist_new_friend"
                )

                logTabChange(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }

        binding?.f?.addOnPageChangeListener(pageChangeListener ?: return)
    }

    /**
     * Position 1 logs the other tab; every other position, including 0, logs the rock list tab.
     */
    private fun logTabChange(position: Int) {
        val keyword = if (1 == position) {
            "otherTab"
        } else {
            "rockListTab"
        }

        logGenericEvent(
            GenericLogEventTag.TagBuilder(keyword).prefix("current").keyword(keyword).build()
        )
    }

    /**
     * The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
     * never touch a stale binding.
     */
    private fun startObserve() {
        viewModel.hasContent.observe(viewLifecycleOwner) {
            if (it) {
                updatePokeAllVisibility()
            } else {
                // The container is hidden when there is no content, even if poke-all is enabled.
                binding?.d?.visibility = View.GONE
            }
        }

        // Tip text is ignored when there is no poke key info or poke-all is disabled, so
        // pokeAllLabel keeps its previous value.
        viewModel.tipText.observe(viewLifecycleOwner) {
            val model = AppLogic.getInstance().getPokeKeyInfo() ?: return@observe

            if (model.isEnablePokeAll) {
                pokeAllLabel = it
                binding?.e?.text = it
            }
        }

        // Only stores the type; it is read when the poke-all button is clicked and logged.
        viewModel.tabType.observe(viewLifecycleOwner) {
            rockAreaType = it
        }
    }

    /**
     * The window size is computed only in onViewCreated, so the dialog dismisses itself on a
     * configuration change when it is added, visible and of type BaseDialogFragment; if the cast
     * fails, nothing happens.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (this.takeIf { isAdded && isVisible } as? BaseDialogFragment)?.dismiss()
    }
}
