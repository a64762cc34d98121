/*
 * Builds the bottom-sheet gift panel for live, group-call, archive, broadcast and remote-control
 * screens: one pager page per gift tab, with a custom tab strip, a top promotion banner, a
 * private-message progress bar and, for archived videos, a top-five supporter row. The four
 * ViewModels are looked up on the nearest enclosing screen fragment, so the panel shares their
 * state with that screen. View setup runs in onViewCreated in a fixed order: pages and observers
 * first, then the offline fetch, the banner, the tutorial and the tab-badge fetches. Each page
 * selection, whether from a swipe, a posted scroll or restoreTabPosition, runs through
 * pageChangeListener, which logs, remembers the tab name and optionally downloads that tab's
 * gifts.
 */
package com.ixberel.media17.modules.live.component.giftbox

import com.ixberel.media17.modules.live.viewmodel.streamIdOrZero
import com.ixberel.media17.modules.live.viewmodel.liveRegion
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.iwgang.countdownview.CountdownView
import cn.iwgang.countdownview.DynamicConfig
import com.google.android.material.tabs.TabLayout
import com.fenvolor.core.extension.OnTabSelectedListener
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventKeyDisplayName
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.ABTestLogic
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.FragmentDialogGiftBoxBinding
import com.ixberel.media17.databinding.GiftTutorialBinding
import com.ixberel.media17.databinding.ViewerSlidingTabBinding
import com.ixberel.media17.databinding.ViewerSlidingTabLeftBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.gift.GiftTabDownloadPreference
import com.ixberel.media17.modules.gift.interfaces.GiftTabInterface
import com.ixberel.media17.modules.gift.model.GiftTabFragmentData
import com.ixberel.media17.modules.gift.util.GiftLogUtils
import com.ixberel.media17.modules.gift.util.GiftUtils
import com.ixberel.media17.modules.live.component.gift.LiveGiftViewModel
import com.ixberel.media17.modules.live.component.giftbox.adapter.GiftPagerAdapter
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxFragmentArgs
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.ext.GiftBoxPerfTracker
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.model.LeaderboardResponse
import com.ixberel.media17.modules.live.component.giftbox.page.offline_leaderboard.view.fragment.OfflineLeaderboardDialogFragment
import com.ixberel.media17.modules.live.component.privatemessage.PrivateMessageViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.preference.Preference
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 禮物面板主 Fragment
 */
@GenericLogEventKeyDisplayName("Livestream_Gift.Root")
open class GiftBoxFragment : BaseDialogFragment() {
    // ViewModel 取自最近一層符合類別的父 Fragment
    protected val interactionViewModel: LiveInteractionModuleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The owner must be one of these exact classes; subclasses of them do not match because
        // the check compares javaClass for equality.
        val fragmentClasses = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        // The walk starts at this fragment and climbs parentFragment links, so the first listed
        // class found going upward owns the ViewModel.
        var fragment: Fragment? = this@GiftBoxFragment
        while (fragment != null) {
            if (fragmentClasses.contains(fragment.javaClass)) {
                return@lazy fragment.getViewModel<LiveInteractionModuleViewModel>()
            }
            fragment = fragment.parentFragment
        }
        // Reached when no ancestor matches, for example if the panel is shown from a screen not in
        // the set; the first access to this property then crashes.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + fragmentClasses.joinToString { it.simpleName }
        )
    }

    /**
     * Same owner search as interactionViewModel, so every fragment under that owner that asks for
     * a GiftBoxViewModel gets the same instance and sees the selected tab name and pending gift
     * id.
     */
    protected val giftBoxViewModel: GiftBoxViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val fragmentClasses = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        var fragment: Fragment? = this@GiftBoxFragment
        while (fragment != null) {
            if (fragmentClasses.contains(fragment.javaClass)) {
                return@lazy fragment.getViewModel<GiftBoxViewModel>()
            }
            fragment = fragment.parentFragment
        }
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + fragmentClasses.joinToString { it.simpleName }
        )
    }
    /**
     * Resolved from the same owner fragment; its viewerInfo and notifyTextEvent feed the
     * private-message bar.
     */
    protected val privateMessageViewModel: PrivateMessageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val fragmentClasses = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        var fragment: Fragment? = this@GiftBoxFragment
        while (fragment != null) {
            if (fragmentClasses.contains(fragment.javaClass)) {
                return@lazy fragment.getViewModel<PrivateMessageViewModel>()
            }
            fragment = fragment.parentFragment
        }
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + fragmentClasses.joinToString { it.simpleName }
        )
    }
    /**
     * Resolved from the same owner; its giftTabs value is the source of every page, banner and
     * tutorial gift in this panel.
     */
    private val liveGiftViewModel: LiveGiftViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val fragmentClasses = setOf(
            SingleLiveInteractionModuleFragment::class.java,
            GroupCallInteractionFragment::class.java,
            ArchivePlayerFragment::class.java,
            LiveBroadcastInteractionFragment::class.java,
            RemoteControlInteractionFragment::class.java
        )
        var fragment: Fragment? = this@GiftBoxFragment
        while (fragment != null) {
            if (fragmentClasses.contains(fragment.javaClass)) {
                return@lazy fragment.getViewModel<LiveGiftViewModel>()
            }
            fragment = fragment.parentFragment
        }
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + fragmentClasses.joinToString { it.simpleName }
        )
    }

    /**
     * Read from the fragment's arguments; isTutorial is written back to when the tutorial is
     * dismissed or the first page change happens.
     */
    private val args: GiftBoxFragmentArgs by BundleArgsCreator(GiftBoxFragmentArgs::class.java)

    /**
     * Read once per instance and selects which tab-cell layout is inflated for each tab.
     */
    private val isNewUser by lazy {
        ABTestLogic.getInstance().isEnabled
    }

    /**
     * Log key of the tab shown now; on the next selection, and when the log page is removed, it is
     * reported as a view event before being replaced.
     */
    private var selectedTabId: String? = null
    lateinit var binding: FragmentDialogGiftBoxBinding
    /**
     * Read fresh on every access; while giftTabs has no value it is null and setupViewTabs and
     * setupTutorial return without doing anything.
     */
    val liveGiftTab: LiveGiftModelsTab? get() = liveGiftViewModel.giftTabs.value
    /**
     * Only assigned when the tutorial stub inflates, so it stays null outside tutorial mode.
     */
    var tutorialBinding: GiftTutorialBinding? = null
        private set

    /** Tab點擊監聽器 */
    private var tabClickListener: GiftTabInterface.OnGiftTabClickListener? = null

    /** 設置Tab點擊監聽器 */
    fun setTabClickListener(listener: GiftTabInterface.OnGiftTabClickListener) {
        this.tabClickListener = listener
    }

    /**
     * Indexed by pager position; tab titles, click logging and selection handling all assume it
     * lines up with the adapter pages.
     */
    private var giftPages = emptyList<GiftPages>()

    /**
     * Starts with zero width and height, so the first checkDisplayMetrics call after a real
     * reading always sees a change and sizes the container.
     */
    private val displayMetrics = DisplayMetrics()

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        // Called by the pager on a real page change and directly by restoreTabPosition, so both
        // paths share the same logging and bookkeeping.
        override fun onPageSelected(position: Int) {
            // The first page change ends the tutorial, so it never stays over a page other than
            // the one it was shown on.
            if (args.isTutorial) {
                tutorialBinding?.root?.setVisible(false)
                args.isTutorial = false
            }

            val giftPages = giftPages[position]
            giftBoxViewModel.priorityAdapterDataController.setCenterPosition(position)
            tabClickListener?.onGiftTabClick(giftPages.gifts)

            val genericLogEventKey = GiftLogUtils.toLogEventName(giftPages.gifts.id, args.isArchiveOfflineGift)

            // Order matters: the previous tab's view event is added, then the new key is logged,
            // then the buffer is cleared, before the new key is stored.
            selectedTabId?.let {
                GenericLogEventUtils.addViewEvent(this@GiftBoxFragment, it)
            }
            GenericLogEventUtils.logWithKey(this@GiftBoxFragment, genericLogEventKey)
            GenericLogEventUtils.clearLogEvents()
            selectedTabId = genericLogEventKey

            // Stored on the shared ViewModel so the next time the panel opens setupViewTabs can
            // reopen this tab by name.
            giftBoxViewModel.selectedGiftTag = giftPages.gifts.name

            if (GiftTabDownloadPreference.isGiftTabDownloadEnabled()) {
                giftBoxViewModel.downloadCurrentTabGifts(
                    interactionViewModel.liveRegion,
                    giftPages.gifts.gifts
                )
            }

            // An extra event fires only for the one tab whose log key equals this literal.
            if (genericLogEventKey == "Livestream_Gift.Event") {
                LogEventUtil.logAfLivestreamGiftEvent()
            }
        }
    }

    /**
     * Point cap for the tutorial gift; findBestGiftForPoints picks the priciest gift at or under
     * it.
     */
    private var giftPointLimit = 1000
    /**
     * Looked up once per fragment; the two toast tokens below come from it and are null when no
     * config is returned.
     */
    private val luckyDrawConfigModel by lazy {
        Setting.getUserSetting().getLuckyDrawConfig()
    }
    private val enableToastToken by lazy {
        luckyDrawConfigModel?.enableLuckyDrawI18n
    }
    private val disableToastToken by lazy {
        luckyDrawConfigModel?.disableLuckyDrawI18n
    }

    /**
     * Rotation or resize can change the screen size, so the container is recomputed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        checkDisplayMetrics()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Empty tabs are removed before any view is built, so archived-video panels never show
        // blank pages.
        if (args.isArchiveOfflineGift) {
            liveGiftViewModel.removeEmptyTabs()
            setStyle(STYLE_NO_FRAME, R.style.GiftBoxStyle)
        } else {
            setStyle(STYLE_NO_FRAME, R.style.TransparentBackground)
        }
        // The lucky-draw on/off state is seeded from the stored user setting each time the panel
        // is created.
        giftBoxViewModel.setEnabled(Setting.getUserSetting().isLuckyDrawEnabled())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDialogGiftBoxBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        GenericLogEventUtils.addViewEvent(this, selectedTabId)
    }

    override fun onResume() {
        super.onResume()
        giftBoxViewModel.observeBalanceUpdates()
        checkDisplayMetrics()
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // Full width, content height and bottom gravity make the dialog sit as a bottom sheet;
            // this assumes the dialog already has a window.
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )

            window!!.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews must run first: it fills giftPages, which refreshTabBadges reads, and it
        // registers the observers before any fetch is started.
        setupViews()
        initAction()
        setupTopBannerSection()
        setupTutorial()
        refreshTabBadges()
    }
    private fun setupViewTabs() {
        System.currentTimeMillis()
        // Without loaded tabs no pages, tab cells or listeners are created.
        val tab = liveGiftTab ?: return
        // One GiftPages per tab, each holding the tab, the current stream id (zero when none) and
        // the panel style.
        giftPages = ArrayList(tab.tabs).map {
            GiftPages(
                it,
                interactionViewModel.streamIdOrZero,
                args.style
            )
        }

        //Tab setting
        binding.tabLayout.apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            setTabRippleColor(null)

            // Only the tab cell's TextView colour changes: white when selected, gray when not.
            val tabSelectedListener = OnTabSelectedListener()
            tabSelectedListener.setOnSelectedListener {
                (it?.customView as? TextView)?.setTextColor(
                    ContextCompat.getColor(binding.tabLayout.context, R.color.white)
                )
            }
            tabSelectedListener.setOnUnselectedListener {
                (it?.customView as? TextView)?.setTextColor(
                    ContextCompat.getColor(binding.tabLayout.context, R.color.gray_61616A)
                )
            }
            addOnTabSelectedListener(tabSelectedListener)
        }

        //Viewpager setting
        binding.viewPager.apply {
            // An adapter is attached only when the pager has none; each new view binding starts
            // without one.
            if (adapter == null){
                adapter = GiftPagerAdapter(this@GiftBoxFragment, giftPages)
            }
        }

        // setupWithViewPager rebuilds the tabs from the adapter, so the custom cells below must be
        // set after it.
        binding.tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Each tab gets a cell whose text is the title of the page at the same index.
        for (tabIndex in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(tabIndex) ?: continue
            val tabView = if (isNewUser) {
                ViewerSlidingTabLeftBinding.inflate(layoutInflater, null, false).apply {
                    tabText.text = giftPages[tabIndex].getTitle()
                }.root
            } else {
                ViewerSlidingTabBinding.inflate(layoutInflater, null, false).apply {
                    tabText.text = giftPages[tabIndex].getTitle()
                }.root
            }
            tab.setCustomView(tabView)
        }
        // Runs after the custom cells are set so the strip's children are the final tab views.
        setTabTouchListeners(binding.tabLayout)

        // Added after the tabs are wired, so setting currentItem below does trigger selection
        // handling.
        binding.viewPager.addOnPageChangeListener(pageChangeListener)

        // Finds the tab last selected by name; -1 when that name is gone or none was stored.
        var latestGiftTabIndex = giftPages.indexOfFirst {
            it.gifts.name == giftBoxViewModel.selectedGiftTag
        }

        // A found index of 0 takes the else branch along with "not found" (-1). Setting
        // currentItem to the page already shown does not fire onPageSelected, so the posted
        // restoreTabPosition runs the full selection path, logging included, for page 0. In
        // tutorial mode a saved index above 0 is ignored and the pager stays on page 0.
        if (latestGiftTabIndex > 0) {
            // fire onTabChangeListener
            if (!args.isTutorial) {
                GiftBoxPerfTracker.markTabClicked(giftPages[latestGiftTabIndex].gifts.name.orEmpty())
                binding.viewPager.currentItem = latestGiftTabIndex
            }
        } else if (giftPages.isNotEmpty()) {
            latestGiftTabIndex = 0
            val selectTab = giftPages[latestGiftTabIndex].gifts
            binding.viewPager.currentItem = 0
            // Posted so the full selection handling runs after layout, because page 0 is already
            // current and the pager reports no change for it.
            binding.viewPager.post {
                restoreTabPosition(latestGiftTabIndex)
            }
            GiftBoxPerfTracker.markTabClicked(selectTab.name.orEmpty())
        }

        // Its scrolls are posted after the restore above, so a pending gift or default tab chosen
        // there wins over the restored one.
        scrollToDefaultTab()
    }

    private fun setupViews() {
        setupViewTabs()

        // The top-five row shows only on archived-video panels.
        binding.layoutOfflineTopFive.root.isVisible = args.isArchiveOfflineGift

        binding.layoutOfflineTopFive.ivLeaderboard.setOnClickListener { onLeaderboardClick(it) }

        binding.pointsRecharge.setListener(object : PointsRechargeLayout.OnRechargeClickListener {
            override fun onRechargeClick() {
                giftBoxViewModel.postMessage("recharge")
            }

            override fun onPolicyClick(url: String?, title: String?) {
                AppLogic.getInstance().openPolicy(requireActivity())
            }

        })

        binding.bottomLayout.setOnClickListener { onSubscribeClick(it) }
        // If the banner animation can't be loaded it is left null instead of failing view
        // creation.
        bannerAnimation = try {
            AnimationUtils.loadAnimation(context, R.anim.anim_gift_panel_banner)
        } catch (e: Exception) {
            null
        }
        // All observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are registered again on the next onViewCreated.
        giftBoxViewModel.balanceEvent.observerKt(viewLifecycleOwner) {
            binding.pointsRecharge.refreshBalance()
        }
        // Each event flips the lucky-draw state, so two events in a row restore the original
        // state.
        giftBoxViewModel.refreshGiftsEvent.observerKt(viewLifecycleOwner) {
            toggleLuckyDrawState()
        }
        giftBoxViewModel.scoreRankData.observerKt(viewLifecycleOwner) {
            bindOfflineTopFive(it)
        }

        // A null gift is ignored; otherwise the toast text gets the level and name run together,
        // for example level 3 and name Rose give "Lv.3Rose".
        liveGiftViewModel.newGiftEvent.observerKt(viewLifecycleOwner) { gift ->
            gift ?: return@observerKt
            ToastCompat.makeFromText(
                activity,
                getString(R.string.live17_1124_gifts_unlock_text, """Lv.${gift.level}${gift.name}"""),
                0
            ).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
        }

        // Three sources drive the same bar; the notify event carries no data, so it rebinds from
        // the last viewerInfo value.
        liveGiftViewModel.pmViewerModel.observerKt(viewLifecycleOwner) { privateMessageViewerInfo ->
            privateMessageViewerInfo ?: return@observerKt
            bindPrivateMessage(privateMessageViewerInfo)
        }
        privateMessageViewModel.viewerInfo.observerKt(viewLifecycleOwner) {
            bindPrivateMessage(it)
        }
        privateMessageViewModel.notifyTextEvent.observerKt(viewLifecycleOwner) {
            bindPrivateMessage(privateMessageViewModel.viewerInfo.value)
        }
    }

    private fun bindOfflineTopFive(list: List<LeaderboardResponse.ScoreRank>) {
        val users = binding.layoutOfflineTopFive
        // List position maps to these views in this fixed order: item 0 goes to avatarSecond, item
        // 1 to avatarFourth, and item 4 to avatarFirst.
        val avatars = listOf(
            users.avatarSecond,
            users.avatarFourth,
            users.avatarFifth,
            users.avatarThird,
            users.avatarFirst
        )

        // At most five entries are shown; with fewer, the remaining avatars keep whatever
        // visibility they had.
        if (list.isNotEmpty()) {
            users.tvOfflineGift.isVisible = false
            list
                .take(5)
                .forEachIndexed { index, item ->
                    val url = Singleton.getInstance().getCdnUrl("THUMBNAIL_${item.userInfo?.picture}")
                    avatars
                        .getOrNull(index)
                        ?.run {
                            load(url, R.drawable.default_img_recents_user_profile)
                            isVisible = true
                        }
                }
        } else {
            // An empty list shows the placeholder text and hides every avatar.
            users.tvOfflineGift.isVisible = true
            avatars.forEach {
                it.isVisible = false
            }
        }
    }

    // -- 新手任务

    private var bannerAnimation: Animation? = null
    private fun startLuckyDrawBannerAnimation() {
        // Enabled fades from 1 to 0.4 and disabled from 0.4 to 1 over 500 ms; the banner keeps the
        // end alpha.
        val alpha1 = if (giftBoxViewModel.isEnabled()) 1f else 0.4F
        val alpha2 = if (giftBoxViewModel.isEnabled()) 0.4F else 1f

        ObjectAnimator.ofFloat(
            binding.layoutNewUserTaskPromotion.bannerContent,
            View.ALPHA,
            alpha1,
            alpha2
        ).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                }
            })
        }.apply {
            this.duration = 500
            start()
        }
    }

    fun setupTutorial() {
        val tab = liveGiftTab ?: return
        // The overlay appears only in tutorial mode and only when some gift fits under
        // giftPointLimit.
        if (args.isTutorial) {
            findBestGiftForPoints(tab, giftPointLimit)?.let { gift ->
                binding.emptyStub.apply {
                    // The listener is registered before the stub is made visible, because making
                    // it visible is what inflates it and fires this listener.
                    setOnInflateListener { _, inflated ->
                        tutorialBinding = GiftTutorialBinding.bind(inflated).apply {
                            root.setVisible(true)
                            secondStepImage.load(
                                Singleton.getInstance().getCdnUrl(gift.leaderboardIcon),
                                R.drawable.live_17_gift_ic_poo
                            )
                            descriptionText.text = gift.name
                            titleText.text =
                                Singleton.formatLongWithCommas(gift.point.toLong())
                            descriptionText.setTextColor(Color.parseColor("#23232d"))
                            // Tapping the overlay just dismisses it, while tapping the gift image
                            // also hands the gift to the ViewModel.
                            root.setOnClickListener {
                                onTutorialDismiss()
                            }
                            secondStepImage.setOnClickListener {
                                onTutorialGiftClick(gift)
                            }
                        }
                    }
                }
                binding.emptyStub.visibility = View.VISIBLE
            }
        }
    }

    private fun findBestGiftForPoints(tab: LiveGiftModelsTab, pointLimit: Int): GiftModel? {
        // Starts at 0 with a strict greater-than test, so gifts priced 0 or less are never chosen
        // and on a tie the first gift found wins.
        var maxPoint = 0
        var bestGift: GiftModel? = null

        for (giftPage in tab.tabs) {
            for (gift in giftPage.gifts) {
                // A gift whose animation check throws is skipped instead of ending the search.
                try {
                    if (Singleton
                            .getInstance()
                            .hasGiftLottieFile(gift.giftID) &&
                        gift.point <= pointLimit &&
                        gift.point > maxPoint
                    ) {
                        maxPoint = gift.point
                        bestGift = gift
                    }
                } catch (e: Exception) {
                }
            }
        }

        if (bestGift != null)
            return bestGift
        else {
            // Second pass drops the animation requirement. Example with limit 1000: gifts at 500
            // with animation, 900 without and 1200 with give 500 in the first pass; with no
            // animated gifts the second pass gives 900.
            for (giftPage in tab.tabs) {
                for (gift in giftPage.gifts) {
                    try {
                        if (gift.point <= pointLimit && gift.point > maxPoint) {
                            maxPoint = gift.point
                            bestGift = gift
                        }
                    } catch (e: Exception) {

                    }
                }
            }
            return bestGift
        }

    }

    private fun setupTopBannerSection() {
        // Landscape panels never show the banner; shouldHideTopBanner returns false here.
        if (args.style.isLandscape || shouldHideTopBanner()) {
            binding.layoutNewUserTaskPromotion.root.setVisible(false)
        } else {
            // No banner data and the NoBanner type both collapse the banner area.
            liveGiftTab?.topBanner
                ?.also {
                    if (LiveGiftModelsTab.TopBannerType.NoBanner == it.type) {
                        binding.layoutNewUserTaskPromotion.root.visibility = View.GONE
                    } else {
                        setupTopBanner(topBanner = it)
                    }
                }
                ?: run {
                    binding.layoutNewUserTaskPromotion.root.visibility = View.GONE
                }
        }
    }

    private fun setupTopBanner(topBanner: LiveGiftModelsTab.TopBanner) {
        // The lucky-draw switch banner has no countdown; its arrow becomes the on/off icon and
        // tapping it flips the state, while tapping the rest of the banner opens the Q&A dialog.
        if (LiveGiftModelsTab.TopBannerType.LuckyDrawSwitch == topBanner.type) {
            bindTopBanner(topBanner)
            binding.layoutNewUserTaskPromotion.countdownView.isVisible = false
            binding.layoutNewUserTaskPromotion.ivArrowNext.apply {
                layoutParams = layoutParams.apply {
                    width = resources.getDimensionPixelOffset(R.dimen.gift_icon_width)
                    height = resources.getDimensionPixelOffset(R.dimen.gift_icon_height)
                }
                GiftUtils.updateStatusIcon(giftBoxViewModel.isEnabled(), this, false)
                startLuckyDrawBannerAnimation()
                setOnClickListener { onNewUserBannerClick(it) }
            }
        } else {
            // endTime 小于当前时间则不显示
            if (topBanner.endTime <= Singleton.getCurrentTimeSeconds()) {
                binding.layoutNewUserTaskPromotion.root.visibility = View.GONE
            } else {
                bindTopBanner(topBanner)
                // Remaining seconds. Under 86400 (one day) hours are shown without days; at one
                // day or more, days are shown without hours. Example: 7200 s left shows hours and
                // starts a 7,200,000 ms countdown.
                val endTime = (topBanner.endTime - Singleton.getCurrentTimeSeconds())
                val countdownView = binding.layoutNewUserTaskPromotion.countdownView
                val config = DynamicConfig.Builder().apply {
                    if (endTime < 86400) {
                        setShowHour(true)
                        setShowDay(false)
                        setSuffixMinute("M :")
                    } else {
                        setShowHour(false)
                        setShowDay(true)
                        setSuffixMinute("M")
                    }
                }
                countdownView.dynamicShow(config.build())
                // When the countdown reaches zero the banner is hidden.
                countdownView.setOnCountdownEndListener { onBannerCountdownEnd(it) }
                countdownView.start(endTime * 1000L)
            }
        }
    }

    private fun bindTopBanner(topBanner: LiveGiftModelsTab.TopBanner) {
        // With no description the text view keeps its layout text.
        topBanner.description?.apply {
            binding.layoutNewUserTaskPromotion.tvDescription.text =
                AppLogic.getInstance().getI18nString(key, params)
        }
        binding.layoutNewUserTaskPromotion.root.apply {
            visibility = View.VISIBLE
            // Clicks are dropped once the activity is gone or finishing, so no dialog or message
            // is sent from a closing screen.
            setOnClickListener {
                if (activity != null && activity?.isFinishing != true) {
                    onTopBannerClick(topBanner, it)
                }
            }
        }
    }

    // -- /

    private fun setTabTouchListeners(tabLayout: TabLayout) {
        // The TabLayout's first child holds the tab views; if it is not a ViewGroup no cell gets a
        // listener or new sizing.
        val vg = tabLayout.getChildAt(0)

        if (vg is ViewGroup) {
            vg
                .children
                .forEachIndexed { index, child ->
                    child.setOnClickListener { onTabClicked(index, it) }
                    // Zero minimum width, 5 dp side padding and wrap-content width let each cell
                    // shrink to its text.
                    child.minimumWidth = 0
                    child.setPadding(
                        intDpToPixels(5),
                        child.paddingTop,
                        intDpToPixels(5),
                        child.paddingBottom
                    )
                    child.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                }
        }

        tabLayout.requestLayout()
    }

    private fun checkDisplayMetrics() {
        with(displayMetrics) {
            val oldWidth = widthPixels
            val oldHeight = heightPixels

            // Reads the current screen size into the shared instance; with no activity the old
            // values stay and nothing changes.
            activity?.windowManager?.defaultDisplay?.getMetrics(this)

            // Runs only when the size changed since the last reading, so repeated onResume calls
            // don't reset the layout.
            if (oldWidth != widthPixels || oldHeight != heightPixels) {
                val p = binding.giftBoxContainer.layoutParams

                val newDisplayMetrics = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(newDisplayMetrics)

                // Landscape takes the longer side as width and 65% of the shorter as height, for
                // example 1080 by 2340 gives 2340 by 702.
                if (args.style.isLandscape) {
                    // 橫屏模式
                    p.width =
                        max(newDisplayMetrics.widthPixels, newDisplayMetrics.heightPixels)
                    p.height = (min(
                        newDisplayMetrics.widthPixels,
                        newDisplayMetrics.heightPixels
                    ) * 0.65F).toInt()
                    binding.giftBoxContainer.layoutParams = p
                } else {
                    // Portrait takes the shorter side as width and a fixed 350 dp height.
                    p.width = min(newDisplayMetrics.widthPixels, newDisplayMetrics.heightPixels)
                    p.height =
                        intDpToPixels(350)
                    binding.giftBoxContainer.layoutParams = p
                }
            }
        }
    }

    private fun initAction() {
        if (args.isArchiveOfflineGift) {
            // Only archived-video panels load the top five; the result arrives through
            // scoreRankData.
            giftBoxViewModel.fetchTopFive(args.archiveOfflineUserId)
        }
    }

    /**
     * Badge data is fetched only for tab types present in giftPages, so this must run after
     * setupViewTabs.
     */
    private fun refreshTabBadges() {
        giftPages.firstOrNull {
            it.gifts.type == LiveGiftModelsTab.GiftModelsTabType.RED_ENVELOPE
        }?.let {
            giftBoxViewModel.fetchRedEnvelopeGifts(interactionViewModel.streamIdOrZero)
        }
        giftPages.firstOrNull {
            it.gifts.type == LiveGiftModelsTab.GiftModelsTabType.BONUS_BOX
        }?.let {
            giftBoxViewModel.fetchBonusBoxGifts(interactionViewModel.streamIdOrZero)
        }
        liveGiftViewModel.giftTabs
        liveGiftViewModel.fetchLimitGiftData()
    }

    // 有待選禮物時切換到其所在分頁，否則依分頁設定選擇預設分頁
    private fun scrollToDefaultTab() {
        // A pending gift overrides every other default; the id is cleared even if no tab holds it,
        // so it is used at most once.
        if (giftBoxViewModel.pendingGiftId.isNotEmpty()) {
            val tabId = giftPages.firstOrNull { page ->
                page.gifts.gifts.firstOrNull { it.giftID == giftBoxViewModel.pendingGiftId } != null
            }?.gifts?.id
            if (!tabId.isNullOrEmpty()) {
                scrollToTabById(tabId)
            }
            giftBoxViewModel.pendingGiftId = ""
            return
        }
        val giftTabFragmentData = args.giftTabFragmentData
        // An explicit default tab id comes first, then the birthday, campaign, baggage and
        // first-press rules in this order.
        if (!TextUtils.isEmpty(giftTabFragmentData.defaultGiftTab)) {
            scrollToTabById(giftTabFragmentData.defaultGiftTab!!)
        } else if (giftTabFragmentData.isBirthdayInRange) {
            if (!giftTabFragmentData.isCampaignClicked) {
                scrollToTabByType(LiveGiftModelsTab.GiftModelsTabType.BIRTHDAY)
            } else if (giftTabFragmentData.hasCampaignGift) {
                scrollToTabByType(LiveGiftModelsTab.GiftModelsTabType.CAMPAIGN)
            }
        } else if (giftTabFragmentData.isCampaignClicked) {
            scrollToTabByType(LiveGiftModelsTab.GiftModelsTabType.CAMPAIGN)
        } else if (giftTabFragmentData.showBaggageGiftTab) {
            scrollToTabByType(LiveGiftModelsTab.GiftModelsTabType.BAGGAGE)
        } else if (giftTabFragmentData.hasCampaignGift && giftTabFragmentData.isFirstPressGiftButton) {
            scrollToTabByType(LiveGiftModelsTab.GiftModelsTabType.CAMPAIGN)
        } else if (giftBoxViewModel.giftModelsTab != null) {
            val tabType = giftBoxViewModel.giftModelsTab ?: return
            scrollToTabByType(tabType)
            giftBoxViewModel.giftModelsTab = null
        }
    }

    /**
     * True while the fragment's view exists, between onCreateView and onDestroyView.
     */
    private fun isViewAlive(): Boolean = view != null

    protected open fun updatePrivateMessageBar(
        isEnable: Boolean,
        totalPoints: Long,
        unlockThreshold: Int,
        status: PrivateMessageViewerInfoModel.Status
    ) {
        // A threshold of 0 or less hides nothing and updates nothing, which also keeps the
        // division below from using zero.
        if (isEnable && unlockThreshold > 0 && isViewAlive()) {
            val pmBar = binding.privateMessageBar
            // General status or reaching the threshold shows the unlocked bar; otherwise the
            // progress bar shows.
            if (status == PrivateMessageViewerInfoModel.Status.GENERAL || totalPoints >= unlockThreshold) {
                binding.privateMessageUnlockedBar.root.isVisible = true
                binding.privateMessageBar.root.isVisible = false
            } else {
                binding.privateMessageUnlockedBar.root.isVisible = false
                binding.privateMessageBar.root.isVisible = true

                // Percent of the threshold reached, for example 250 of 1000 gives 25.
                val progress =
                    (totalPoints.toFloat() / unlockThreshold * 100).roundToInt()
                pmBar.titleText.text = String.format(
                    getString(R.string.private_message_progress_format),
                    totalPoints.toString(),
                    unlockThreshold.toString()
                )
                pmBar.progressBar.progress = progress
            }
        }
    }

    protected fun shouldHideTopBanner() = false

    /**
     * Picks the enable or disable text by the state after the toggle; with no config or token the
     * toast text is empty.
     */
    private fun composeToastText(): String =
        (if (giftBoxViewModel.isEnabled()) enableToastToken else disableToastToken)
            ?.run {
                AppLogic.getInstance().getI18nString(key, params)
            } ?: ""

    private fun scrollToTabById(tabID: String) {
        LogDog.info("scrollToTabToId tabID=$tabID")
        try {
            // Posted so it runs after pending layout and after earlier posts; the first tab with a
            // matching id wins and is marked for timing.
            binding.viewPager.post {
                for ((index, giftPage) in giftPages.withIndex()) {
                    if (giftPage.gifts.id == tabID) {
                        binding.viewPager.currentItem = index
                        GiftBoxPerfTracker.markTabClicked(giftPage.gifts.name.orEmpty())
                        break
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Matches on type instead of id and does not mark the tab for timing; a real page change still
     * runs pageChangeListener.
     */
    private fun scrollToTabByType(tabType: LiveGiftModelsTab.GiftModelsTabType) {
        LogDog.info("scrollToTabToType type=$tabType")
        try {
            binding.viewPager.post {
                for ((index, giftPage) in giftPages.withIndex()) {
                    if (giftPage.gifts.type == tabType) {
                        binding.viewPager.currentItem = index
                        break
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private fun toggleLuckyDrawState() {
        // Flips the state, then updates the icon, saves the new value to the user setting, shows
        // its toast and replays the fade, all from the flipped value.
        giftBoxViewModel.setEnabled(!giftBoxViewModel.isEnabled())
        GiftUtils.updateStatusIcon(
            giftBoxViewModel.isEnabled(), binding.layoutNewUserTaskPromotion.ivArrowNext, true
        )
        Setting.getUserSetting().setLuckyDrawEnabled(giftBoxViewModel.isEnabled())
        ToastCompat.makeFromTextStyled(activity, composeToastText(), 0, 0).show()
        startLuckyDrawBannerAnimation()
    }

    /* View Bind */

    private fun bindPrivateMessage(privateMessageViewerInfo: PrivateMessageViewerInfoModel?) {
        // Null viewer info leaves the bar as it is.
        privateMessageViewerInfo ?: return
        val totalPoints = privateMessageViewerInfo.totalPoint
        val unlockThreshold = privateMessageViewerInfo.pmThreshold
        val status = privateMessageViewerInfo.pmStatus

        updatePrivateMessageBar(
            privateMessageViewerInfo.enable,
            totalPoints,
            unlockThreshold,
            status
        )
    }

    private fun restoreTabPosition(index: Int) {
        // Calls the listener directly because the pager skips onPageSelected for the page already
        // current.
        pageChangeListener.onPageSelected(index)
    }

    /* View Event listener */

    private fun onLeaderboardClick(view: View) {
        // Logs the click with a fixed prefix and keyword before opening the full leaderboard for
        // the same archive user.
        GenericLogEventUtils.logClickEvent(
            GenericLogEventTag
                .TagBuilder(binding.layoutOfflineTopFive.ivLeaderboard)
                .prefix("ArchiveVideo_Gift.Root")
                .keyword("ddd497da-b6bc-4073-b496-a00485d27734")
                .build()
        )
        OfflineLeaderboardDialogFragment
            .newInstance(args.archiveOfflineUserId)
            .show(parentFragmentManager, "")
    }

    private fun onSubscribeClick(view: View) {
        giftBoxViewModel.postMessage("subscribe")
    }

    /**
     * Banner types not listed here do nothing on click.
     */
    private fun onTopBannerClick(topBanner: LiveGiftModelsTab.TopBanner, view: View) {
        when (topBanner.type) {
            LiveGiftModelsTab.TopBannerType.NewbieQuset -> giftBoxViewModel.triggerDialog()
            LiveGiftModelsTab.TopBannerType.FirstPurchase -> giftBoxViewModel.postMessage("recharge")
            LiveGiftModelsTab.TopBannerType.LuckyDrawSwitch -> DialogLogic.getInstance()
                .showLuckyDrawQADialog(activity)

            else -> {}
        }
    }

    private fun onNewUserBannerClick(newUserBanner: View) {
        toggleLuckyDrawState()
    }

    /**
     * Hides the banner when its countdown ends.
     */
    private fun onBannerCountdownEnd(timesView: CountdownView) {
        binding.layoutNewUserTaskPromotion.root.visibility = View.GONE
    }

    /**
     * Clearing isTutorial stops the first page change from trying to hide the overlay again.
     */
    private fun onTutorialDismiss() {
        tutorialBinding?.root?.setVisible(false)
        args.isTutorial = false
    }

    private fun onTutorialGiftClick(gift: GiftModel) {
        giftBoxViewModel.postGiftModel(gift)
        tutorialBinding?.root?.setVisible(false)
        args.isTutorial = false
    }

    /**
     * Indexes outside giftPages are ignored; valid ones log "gift_tab_" plus the tab's display
     * label.
     */
    private fun onTabClicked(index: Int, view: View) {
        if (index >= 0 && index < giftPages.size) {
            val tab = giftPages[index].gifts
            val tabId = GiftLogUtils.toDisplayLabel(tab.id)
            GenericLogEventUtils.logClickEvent(
                GenericLogEventTag.TagBuilder("gift_tab_${tabId}").prefix("current").build()
            )
        }
    }

    companion object {
        /**
         * True only when the stored version value is above 0 and not above the fixed constant.
         */
        fun isVersionInRange(): Boolean =
            Preference.useNewGiftBoxVersion > 0 && 17013124 >= Preference.useNewGiftBoxVersion

        /**
         * Packs every option into GiftBoxFragmentArgs, which the args delegate reads back; archive
         * options default to off and no user.
         */
        fun newInstance(
            style: GiftBoxStyle,
            isTutorial: Boolean,
            giftTabFragmentData: GiftTabFragmentData,
            isArchiveOfflineGift: Boolean = false,
            archiveOfflineUserId: String? = null
        ): GiftBoxFragment {
            val fragment = GiftBoxFragment()
            fragment.setArgs(
                GiftBoxFragmentArgs(
                    style,
                    isTutorial,
                    giftTabFragmentData,
                    isArchiveOfflineGift,
                    archiveOfflineUserId
                )
            )
            return fragment
        }
    }
}
