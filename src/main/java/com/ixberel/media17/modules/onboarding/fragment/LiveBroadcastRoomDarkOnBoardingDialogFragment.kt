/*
 * Shows a series of dark tooltip pages in a full-screen, bottom-anchored dialog, moving on every
 * five seconds or shortly after a tap. onCreateView picks the first page whose shown-flag is unset
 * and inflates its binding. onViewCreated then finds root_layout, marks and logs that page, and
 * schedules the first step. Each step in showNextTip moves currentIndex forward, skips pages
 * already seen or blocked by settings, and swaps the next layout into rootView with a short
 * transition. Once the index runs past the list the dialog dismisses itself. Layout, event-page
 * and flag arrays are parallel by index, and args.remoteControl picks a shorter set.
 */
package com.ixberel.media17.modules.onboarding.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.TransitionManager
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.databinding.FragmentLiveboradcastRoomFeaturesPkTopicsBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesAllDarkBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesDailyTaskDarkBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesEventsTaskDarkBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesGroupCallTooltipBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesMarketplaceTooltipBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesNewGameDarkBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesShareDarkBinding
import com.ixberel.media17.databinding.FragmentLivebroadcastRoomFeaturesViewersDarkBinding
import com.ixberel.media17.extensions.isFragmentActive
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.onboarding.IStreamerOnboarding
import com.ixberel.media17.modules.onboarding.viewmodel.LiveBroadcastNewFunctionViewModel
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class LiveBroadcastRoomDarkOnBoardingDialogFragment : BaseDialogFragment(), IStreamerOnboarding {

    /**
     * Read from the fragment arguments; its remoteControl value selects which of the two parallel
     * array sets drives the whole sequence.
     */
    private val args: BroadcastRoomOnboardingArgs by BundleArgsCreator(BroadcastRoomOnboardingArgs::class.java)
    /**
     * Koin's sharedViewModel scopes this view model to the host activity, so marking new functions
     * read is visible outside the dialog.
     */
    private val viewModel by sharedViewModel<LiveBroadcastNewFunctionViewModel>()
    /**
     * Assigned in onViewCreated; every scene transition inflates into it, so nothing may call
     * showNextTip before the view exists.
     */
    private lateinit var rootView: ConstraintLayout
    /**
     * Position in the current arrays, seeded by onCreateView and advanced by showNextTip; a value
     * past the last index ends the sequence.
     */
    private var currentIndex: Int = 0
    /**
     * Set from outside through setOnboardingFinished; the marketplace page is shown, and counted
     * as unseen, only while this is true.
     */
    private var onboardingFinished = false
    /**
     * Set through setTipVisible; while false the PK topics page is skipped and onCreateView treats
     * its flag as already seen.
     */
    private var tipVisible = false
    /**
     * Posts on the main looper so the steps touch views on the UI thread; onDestroyView clears
     * every pending message.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val databaseLogic = DatabaseLogic.getInstance()

    /**
     * Held as a single instance so resetTipTimer can cancel exactly the pending step before
     * rescheduling it.
     */
    private val nextTipRunnable = Runnable {
        showNextTip()
    }

    /**
     * Lazy so args are read only after the arguments bundle is attached; the choice then stays
     * fixed for the fragment's lifetime.
     */
    private val currentLayoutIds by lazy { if (args.remoteControl) remoteLayoutIds else layoutIds }
    private val currentEventPages by lazy { if (args.remoteControl) remoteEventPages else eventPages }
    private val currentFlags by lazy { if (args.remoteControl) remoteFlags else flags }

    /**
     * Dismissal can throw when the fragment is no longer attached to a manager; the error is
     * logged and the sequence just stops.
     */
    private fun dismissSafely() {
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Advances by one and recurses past every page that should not show, so one call can skip
     * several pages. Example in normal mode: from index 2, index 3 is PK topics; if its setting is
     * set or tipVisible is false, the call recurses to index 4. The depth is bounded by the array
     * length, nine or four.
     */
    private fun showNextTip() {
        // Returning here without rescheduling ends the automatic chain once the fragment is
        // detached or inactive.
        val ctx = context ?: return
        if (!isFragmentActive()) return
        currentIndex++
        val layoutIds = currentLayoutIds
        // With the four remote pages, reaching index 4 dismisses the dialog; with the normal set,
        // reaching index 9 does.
        if (currentIndex !in layoutIds.indices) {
            dismissSafely()
            return
        }
        if (shouldSkipPage(databaseLogic, currentIndex, args.remoteControl)) {
            showNextTip() // 用戶已經看過這個page，跳到下一個
            return
        }
        val newId: Int = layoutIds[currentIndex]
        // The new-game page appears only once newGameShownCount has reached
        // MAX_TIME_NEW_GAME_SHOW_HINT; below 10 it is skipped. applyFlag stores nothing for this
        // page.
        if (newId == R.layout.fragment_livebroadcast_room_features_new_game_dark && Setting.getUserSetting().newGameShownCount < MAX_TIME_NEW_GAME_SHOW_HINT) {
            showNextTip()
            return
        }
        // 如果是 PK Topic Duration 並且 isPkTopicDurationShown 則 跳到下一個 不顯示
        if (newId == R.layout.fragment_liveboradcast_room_features_pk_topics && (Setting.getUserSetting().isPkTopicDurationShown || !isTipVisible())) {
            showNextTip()
            return
        }
        // 如果是 marketplace 並且 is_marketplace_shown 顯示 則 跳到下一個 不顯示
        // 如果是 marketplace 並且 onboardingFinished 而沒完成 則 跳到下一個 不顯示
        if (newId == R.layout.fragment_livebroadcast_room_features_marketplace_tooltip && (Setting.getUserSetting().isMarketplaceTipShown || !onboardingFinished)) {
            showNextTip()
            return
        }
        if (newId == R.layout.fragment_livebroadcast_room_features_group_call_tooltip && Setting.getUserSetting().isGroupTooltipShown) {
            showNextTip()
            return
        }
        // Scene.getSceneForLayout inflates the page layout into rootView and replaces its
        // children, animated over 250 ms.
        TransitionManager.go(Scene.getSceneForLayout(rootView, newId, ctx), AutoTransition().apply {
            duration = 250
        })
        // Each shown page stays five seconds unless a tap on the dialog root shortens the wait.
        handler.postDelayed(nextTipRunnable, 5000)
        // The page is marked seen as soon as it is displayed, so a later opening starts after it
        // even if the user never reads it fully.
        applyFlag(currentFlags[currentIndex])
        if (newId == R.layout.fragment_livebroadcast_room_features_all_dark) viewModel.updateNewFunctionRead()
        // The bias tweaks run after the transition because the scene has just created a new
        // btAllFunctions view.
        if (newId == R.layout.fragment_livebroadcast_room_features_share_dark && args.remoteControl) rootView.setBottomBias()
        if (newId == R.layout.fragment_livebroadcast_room_features_viewers_dark && args.remoteControl) rootView.setTopBias()
        // Event pages sit at the same index as the layouts, so currentIndex picks the page name
        // that matches the layout just shown.
        logEventPage(currentEventPages[currentIndex])
    }

    private fun logEventPage(pageName: String) {
        with(GenericLogEventUtils) {
            // Records any previous page as a view event before logging this one, then clears the
            // buffer. The page itself is re-added as a view event only at the last index of the
            // current mode's event pages.
            getPageName()?.let { addViewEvent(it, null) }
            logWithKey(pageName, null)
            clearLogEvents()
            // lastIndex is 8 for the normal event pages and 3 for the remote ones, so only the
            // final page is added back as a view event.
            if (currentIndex == currentEventPages.lastIndex) addViewEvent(pageName, null)
        }
    }

    /**
     * Cancels the five-second wait and advances after 250 ms, the same length as the scene
     * transition.
     */
    private fun resetTipTimer(@Suppress("UNUSED_PARAMETER") view: View) {
        handler.removeCallbacks(nextTipRunnable)
        handler.postDelayed(nextTipRunnable, 250)
    }

    /**
     * Three flags are stored as user settings and the new-game flag stores nothing. Every other
     * flag is saved as a device setting set to true under its own string key.
     */
    private fun applyFlag(flag: String) {
        when (flag) {
            ON_BOARDING_GROUPSTREAM_ROOM_TOOLTIP_SHOWN -> Setting.getUserSetting().setGroupTooltipShown(true)
            IS_FIRST_TIME_PK_CUSTOMIZE_TOPIC_DURATION -> Setting.getUserSetting().setPkTopicDurationShown(true)
            ON_BOARDING_BROADCAST_ROOM_IS_MARKETPLACE_SHOWN -> Setting.getUserSetting().setMarketplaceTipShown(true)
            ON_BOARDING_NEW_GAME_HINT_SHOWN -> {
            }
            else -> databaseLogic.putDeviceSetting(flag, true)
        }
    }

    /**
     * Sets the vertical bias to 0.29 on btAllFunctions. This is only applied in remote mode and does nothing when
     * the current scene lacks that view.
     */
    private fun View.setTopBias() {
        // The cast requires btAllFunctions to be a direct child of a ConstraintLayout; any other
        // parent would throw ClassCastException.
        findViewById<View>(R.id.btAllFunctions)?.also {
            (it.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.29f
        }
    }

    /**
     * Sets the vertical bias to 0.69 on btAllFunctions, under the same conditions as setTopBias.
     */
    private fun View.setBottomBias() {
        findViewById<View>(R.id.btAllFunctions)?.also {
            (it.layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.69f
        }
    }

    /**
     * Part of IStreamerOnboarding; the new value affects only later skip checks and a later
     * onCreateView.
     */
    override fun setTipVisible(visible: Boolean) {
        tipVisible = visible
    }

    /**
     * Reports only the value last passed to setOnboardingFinished, false by default.
     */
    fun isOnboardingFinished(): Boolean {
        return onboardingFinished
    }

    fun isTipVisible(): Boolean {
        return tipVisible
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the dialog frame so the page layouts can draw across the whole
        // window.
        setStyle(STYLE_NO_FRAME, R.style.Base_Theme_MaterialComponents_Light_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Always scans the normal flags array, even in remote mode. Marketplace counts as seen
        // unless onboarding has finished, PK topics counts as seen unless the tip is visible, and
        // group call reads its user setting. Every other flag is read as a device value,
        // defaulting to false.
        val hasLastTipRead = flags.asSequence().map {
            when (it) {
                ON_BOARDING_BROADCAST_ROOM_IS_MARKETPLACE_SHOWN -> {
                    if (isOnboardingFinished()) Setting.getUserSetting().isMarketplaceTipShown else true
                }
                IS_FIRST_TIME_PK_CUSTOMIZE_TOPIC_DURATION -> {
                    if (isTipVisible()) Setting.getUserSetting().isPkTopicDurationShown else true
                }
                ON_BOARDING_GROUPSTREAM_ROOM_TOOLTIP_SHOWN -> Setting.getUserSetting().isGroupTooltipShown
                else -> databaseLogic.getDeviceValue(it, false)
            }
        }.indexOfFirst {
            !it
        }
        // indexOfFirst gives -1 when every flag is seen. That index, or any normal-array index of
        // 4 or more in remote mode, falls outside currentLayoutIds and is replaced by the last
        // page. Example: all seen in normal mode opens the group call tooltip at index 8; all seen
        // in remote mode opens the events page at index 3.
        currentIndex = hasLastTipRead
        var layoutId: Int
        if (currentIndex in currentLayoutIds.indices) {
            layoutId = currentLayoutIds[currentIndex]
        }else{
            currentIndex = currentLayoutIds.lastIndex
            layoutId = currentLayoutIds.last()
        }

        // Opening directly on the all-functions page marks new functions read, just as showNextTip
        // does when it reaches that page.
        if (layoutId == R.layout.fragment_livebroadcast_room_features_all_dark) viewModel.updateNewFunctionRead()

        // Inflates the binding that matches the chosen layout, with the all-functions page as the
        // fallback. Each layout is expected to contain a ConstraintLayout with id root_layout,
        // because onViewCreated looks it up.
        return when (layoutId) {
            R.layout.fragment_livebroadcast_room_features_share_dark -> FragmentLivebroadcastRoomFeaturesShareDarkBinding.inflate(inflater, container, false).run {
                if (args.remoteControl) root.setBottomBias()
                root
            }
            R.layout.fragment_livebroadcast_room_features_viewers_dark -> FragmentLivebroadcastRoomFeaturesViewersDarkBinding.inflate(inflater, container, false).run {
                if (args.remoteControl) root.setTopBias()
                root
            }
            R.layout.fragment_livebroadcast_room_features_daily_task_dark -> FragmentLivebroadcastRoomFeaturesDailyTaskDarkBinding.inflate(inflater, container, false).root
            R.layout.fragment_livebroadcast_room_features_events_task_dark -> FragmentLivebroadcastRoomFeaturesEventsTaskDarkBinding.inflate(inflater, container, false).root
            R.layout.fragment_livebroadcast_room_features_new_game_dark -> FragmentLivebroadcastRoomFeaturesNewGameDarkBinding.inflate(inflater, container, false).root
            R.layout.fragment_liveboradcast_room_features_pk_topics -> FragmentLiveboradcastRoomFeaturesPkTopicsBinding.inflate(inflater, container, false).root
            R.layout.fragment_livebroadcast_room_features_marketplace_tooltip -> FragmentLivebroadcastRoomFeaturesMarketplaceTooltipBinding.inflate(inflater, container, false).root
            R.layout.fragment_livebroadcast_room_features_group_call_tooltip -> FragmentLivebroadcastRoomFeaturesGroupCallTooltipBinding.inflate(inflater, container, false).root
            else -> FragmentLivebroadcastRoomFeaturesAllDarkBinding.inflate(inflater, container, false).root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing all callbacks stops a pending step from touching a rootView whose view has been
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootView must be set before the runnable is posted, since the first step transitions
        // inside it.
        rootView = view.findViewById(R.id.root_layout)
        handler.postDelayed(nextTipRunnable, 5000)
        // A tap anywhere on the root advances early through resetTipTimer instead of closing the
        // dialog.
        view.setOnClickListener { resetTipTimer(it) }
        // The first page is marked seen and logged here; showNextTip does the same for every later
        // page.
        applyFlag(currentFlags[currentIndex])
        logEventPage(currentEventPages[currentIndex])
        // Configures the window as a full-screen, transparent, bottom-gravity overlay that outside
        // touches cannot close; if there is no window, the method returns without applying it.
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            window?.apply {
                val wlp = attributes
                with(wlp) {
                    gravity = Gravity.BOTTOM
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.MATCH_PARENT
                }
                setBackgroundDrawableResource(R.drawable.bkg_transparent)
                attributes = wlp
            } ?: return
        }
    }

    override fun setOnboardingFinished(onboardingFinished: Boolean) {
        this.onboardingFinished = onboardingFinished
    }

    companion object {

        /**
         * Also used as device-setting keys; the group call, PK topic-duration and marketplace keys
         * are routed to user settings instead.
         */
        private const val ON_BOARDING_BROADCAST_ROOM_IS_ENERGY_RANK_SHOWN = "on_boarding_broadcast_room_is_energy_rank_shown"
        private const val ON_BOARDING_BROADCAST_ROOM_IS_SHARE_SHOWN = "on_boarding_broadcast_room_is_share_shown"
        private const val ON_BOARDING_BROADCAST_ROOM_IS_VIEWERS_SHOWN = "on_boarding_broadcast_room_is_viewers_shown"
        private const val IS_FIRST_TIME_PK_CUSTOMIZE_TOPIC_DURATION = "IS_FIRST_TIME_PK_CUSTOMIZE_TOPIC_DURATION"
        private const val ON_BOARDING_BROADCAST_VIEWERS_IS_EVENTS_SHOWN = "on_boarding_broadcast_viewers_is_events_shown"
        private const val ON_BOARDING_BROADCAST_ROOM_IS_GUIDES_SHOWN = "on_boarding_broadcast_room_is_guides_shown"
        private const val ON_BOARDING_NEW_GAME_HINT_SHOWN = "on_boarding_new_game_hint_shown"
        private const val ON_BOARDING_BROADCAST_ROOM_IS_MARKETPLACE_SHOWN = "on_boarding_broadcast_room_is_marketplace_shown"
        private const val ON_BOARDING_GROUPSTREAM_ROOM_TOOLTIP_SHOWN = "on_boarding_groupstream_room_tooltip_shown"

        /**
         * Number of times newGameShownCount must reach before the new-game page may appear.
         */
        private const val MAX_TIME_NEW_GAME_SHOW_HINT = 10

        /**
         * Nine entries, parallel by index with eventPages and flags; the order sets the order in
         * which pages appear.
         */
        private val layoutIds = arrayOf<Int>(
                R.layout.fragment_livebroadcast_room_features_daily_task_dark,
                R.layout.fragment_livebroadcast_room_features_share_dark,
                R.layout.fragment_livebroadcast_room_features_viewers_dark,
                R.layout.fragment_liveboradcast_room_features_pk_topics,
                R.layout.fragment_livebroadcast_room_features_events_task_dark,
                R.layout.fragment_livebroadcast_room_features_all_dark,
                R.layout.fragment_livebroadcast_room_features_new_game_dark,
                R.layout.fragment_livebroadcast_room_features_marketplace_tooltip,
                R.layout.fragment_livebroadcast_room_features_group_call_tooltip)

        /**
         * Four entries, parallel with remoteEventPages and remoteFlags; this set has no PK,
         * new-game, marketplace or group call pages.
         */
        private val remoteLayoutIds = arrayOf<Int>(
                R.layout.fragment_livebroadcast_room_features_daily_task_dark,
                R.layout.fragment_livebroadcast_room_features_share_dark,
                R.layout.fragment_livebroadcast_room_features_viewers_dark,
                R.layout.fragment_livebroadcast_room_features_events_task_dark)

        /**
         * Pages without their own event name all share the literal name "none", which logEventPage
         * passes through unchanged.
         */
        private val eventPages = arrayOf<String>(
                "Streamdailytask.Intro.Dialog",
                "Streamshare.Intro.Dialog",
                "Streamviewer.Intro.Dialog",
                "none",
                "Streamroomguide.Intro.Dialog",
                "none",
                "none",
                "none",
                "none")

        private val remoteEventPages = arrayOf<String>(
                "Streamdailytask.Intro.Dialog",
                "Streamshare.Intro.Dialog",
                "Streamviewer.Intro.Dialog",
                "Streamroomguide.Intro.Dialog")


        /**
         * Position n holds the shown-flag for layoutIds[n]; onCreateView, shouldSkipPage and
         * applyFlag all rely on this alignment.
         */
        private val flags = arrayOf<String>(
                ON_BOARDING_BROADCAST_ROOM_IS_ENERGY_RANK_SHOWN,
                ON_BOARDING_BROADCAST_ROOM_IS_SHARE_SHOWN,
                ON_BOARDING_BROADCAST_ROOM_IS_VIEWERS_SHOWN,
                IS_FIRST_TIME_PK_CUSTOMIZE_TOPIC_DURATION,
                ON_BOARDING_BROADCAST_VIEWERS_IS_EVENTS_SHOWN,
                ON_BOARDING_BROADCAST_ROOM_IS_GUIDES_SHOWN,
                ON_BOARDING_NEW_GAME_HINT_SHOWN,
                ON_BOARDING_BROADCAST_ROOM_IS_MARKETPLACE_SHOWN,
                ON_BOARDING_GROUPSTREAM_ROOM_TOOLTIP_SHOWN)

        private val remoteFlags = arrayOf<String>(
                ON_BOARDING_BROADCAST_ROOM_IS_ENERGY_RANK_SHOWN,
                ON_BOARDING_BROADCAST_ROOM_IS_SHARE_SHOWN,
                ON_BOARDING_BROADCAST_ROOM_IS_VIEWERS_SHOWN,
                ON_BOARDING_BROADCAST_VIEWERS_IS_EVENTS_SHOWN)

        @JvmStatic
        fun newInstance(pkIsOpen: Boolean): LiveBroadcastRoomDarkOnBoardingDialogFragment {
            // pkIsOpen is passed straight to the args constructor; the fragment reads only
            // args.remoteControl from it.
            return LiveBroadcastRoomDarkOnBoardingDialogFragment().apply {
                setArgs(BroadcastRoomOnboardingArgs(pkIsOpen))
            }
        }

        @JvmStatic
        fun isAllShown(databaseLogic: DatabaseLogic, remoteControl: Boolean): Boolean {
            flags.forEach { flag ->
                val isShown = when (flag) {
                    ON_BOARDING_GROUPSTREAM_ROOM_TOOLTIP_SHOWN -> Setting.getUserSetting().isGroupTooltipShown
                    IS_FIRST_TIME_PK_CUSTOMIZE_TOPIC_DURATION -> {
                        if (PKConfiguration.getInstance().pkConfig.enable && !remoteControl) {
                            Setting.getUserSetting().isPkTopicDurationShown
                        } else true
                    }
                    ON_BOARDING_BROADCAST_ROOM_IS_MARKETPLACE_SHOWN -> {
                        if (remoteControl) Setting.getUserSetting().isMarketplaceTipShown else true
                    }
                    else -> databaseLogic.getDeviceValue(flag, false)
                }
                if (!isShown) return false
            }
            return true
        }

        /**
         * Whether the energy-rank page of this onboarding has been shown and stored.
         */
        @JvmStatic
        fun hasRefreshOnboardingShown(databaseLogic: DatabaseLogic): Boolean =
            databaseLogic.getDeviceValue(ON_BOARDING_BROADCAST_ROOM_IS_ENERGY_RANK_SHOWN, false)

        @JvmStatic
        fun isEventsShown(databaseLogic: DatabaseLogic): Boolean {
            remoteFlags.forEach {
                if (!databaseLogic.getDeviceValue(it, false)) return false
            }
            return true
        }

        /**
         * An index outside the selected flags array counts as a page to skip. Otherwise three
         * flags read user settings and the rest read device values, defaulting to false. Example:
         * remote index 3 checks the events flag, and normal index 7 checks the marketplace
         * setting.
         */
        fun shouldSkipPage(databaseLogic: DatabaseLogic, index: Int, remoteControl: Boolean): Boolean {
            return (if (remoteControl) remoteFlags else flags).run {
                if (index in indices) this[index] else return true
            }.let {
                when (it) {
                    ON_BOARDING_BROADCAST_ROOM_IS_MARKETPLACE_SHOWN -> Setting.getUserSetting().isMarketplaceTipShown
                    IS_FIRST_TIME_PK_CUSTOMIZE_TOPIC_DURATION -> Setting.getUserSetting().isPkTopicDurationShown
                    ON_BOARDING_GROUPSTREAM_ROOM_TOOLTIP_SHOWN -> Setting.getUserSetting().isGroupTooltipShown
                    else -> databaseLogic.getDeviceValue(it, false)
                }
            }
        }
    }
}
