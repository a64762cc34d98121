/*
 * Builds the portrait bottom area of a live-stream screen. It ties a swipeable pager of comment,
 * rock-area and mission pages, plus a game page when the game-center feature is on, to a row of
 * custom tab views, and binds several component views to the same view binding. initViewState
 * wires the adapter, pager and tabs in that order. startObserve then routes view-model events
 * (height, swipe enabling, page selection, red dots, mission refresh, stream stop) into the pager
 * and tabs. Tab taps and finished user swipes send generic log events, with group calls using
 * their own prefixes. The game tab may run a Timer that decides whether to play an animated icon,
 * based on a stored seen-today timestamp that selecting the game page refreshes.
 */
package com.ixberel.media17.modules.live.module.bottom

import android.animation.Animator
import android.annotation.SuppressLint
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.duolingo.open.rtlviewpager.RtlViewPager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.sendViewLogEvent
import com.fenvolor.core.logevent.generic.extensions.removeTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.LayoutMenuTabItemBinding
import com.ixberel.media17.databinding.ViewerLiverstreamPortraitBottomSimplifyV2Binding
import com.ixberel.media17.databinding.ViewerLivestreamPortraitBottomToolBarSimplifyV2Binding
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.fragment.live.LiveStreamFragment
import com.ixberel.media17.fragment.live.ui.view.LiveBottomPagerAdapter
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveBottomType
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveBottomUtils
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListFragment
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveGameListFragment
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameDialogRequest
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameViewModel
import com.ixberel.media17.fragment.live.viewmodel.LiveStreamViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GameItemModel
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.game.GameConfigUtils
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.barrage.LiveBarragePortraitView
import com.ixberel.media17.modules.live.component.gift.LiveGiftPortraitView
import com.ixberel.media17.modules.live.component.gokart.GoKartGiftBoxButtonComponentView
import com.ixberel.media17.modules.live.component.groupcall.handsup.LiveHandsUpPortraitView
import com.ixberel.media17.modules.live.component.menu.ViewerBottomMenuView
import com.ixberel.media17.modules.live.component.message.MessagePortraitView
import com.ixberel.media17.modules.live.component.mission.LiveMissionFragmentV2
import com.ixberel.media17.modules.live.component.monster.MonsterViewStub
import com.ixberel.media17.modules.live.component.rockarea.LiveRockAreaFragmentV2
import com.ixberel.media17.modules.live.component.snack.LiveSnackPortraitView
import com.ixberel.media17.modules.live.component.stickernotify.view.StickerNotifyPortraitComponentView
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.di.liveStreamOwnerTypes
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.RTLTabLayout
import com.ixberel.media17.view.CommentEditTextView
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Bottom module for portrait viewing. The four page fragments are created by default, but they can
 * be passed in. The same comment list instance feeds both the pager and the message component.
 */
@GenericLogEventCurrentPage
class LivePortraitBottomModuleFragment(
    private val liveCommentListFragment: LiveCommentListFragment = LiveCommentListFragment.newInstance(),
    private val liveRockAreaFragment: LiveRockAreaFragmentV2 =
        LiveRockAreaFragmentV2.createInstance(),
    private val liveMissionFragment: LiveMissionFragmentV2 =
        LiveMissionFragmentV2.create(),
    private val liveGameListFragment: LiveGameListFragment =
        LiveGameListFragment.create()
) :
    LiveBottomModuleFragment<ViewerLiverstreamPortraitBottomSimplifyV2Binding>() {

    /**
     * Tag names whose "current" tags are removed in logSwipePagerImpression when the pager settles
     * on the matching page.
     */
    companion object {
        // Tab Event
        const val TAB_ROCK_VISIBLE_EVENT = "tab_rock_show"
        const val TAB_GAME_CENTER_SHOW = "tab_game_center_show"
        const val TAB_MISSION_VISIBLE_EVENT = "tab_mission_show"
        const val TAB_MESSAGE_VISIBLE_EVENT = "tab_message_show"
    }

    // 沿著parent fragment往上找到LiveStreamFragment，並取得其ViewModel
    protected val liveStreamViewModel: LiveStreamViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Matching is by exact runtime class, so a fragment that only subclasses an owner type is
        // skipped. The lookup runs once, on first access, and without synchronization, so that
        // access should come from the main thread.
        val owners: Set<Class<*>> = liveStreamOwnerTypes
        var fragment: Fragment? = this@LivePortraitBottomModuleFragment
        while (fragment != null) {
            if (owners.contains(fragment.javaClass)) {
                return@lazy fragment.getViewModel<LiveStreamViewModel>()
            }
            fragment = fragment.parentFragment
        }
        // Reached when no fragment up to the root of the parent chain matches. The message lists
        // the simple name of each owner type.
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + owners.joinToString { it.simpleName }
        )
    }
    /**
     * Same parent-chain lookup as liveStreamViewModel, so both view models come from the store of
     * the same owning fragment.
     */
    protected val liveGameViewModel: LiveGameViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val owners: Set<Class<*>> = liveStreamOwnerTypes
        var fragment: Fragment? = this@LivePortraitBottomModuleFragment
        while (fragment != null) {
            if (owners.contains(fragment.javaClass)) {
                return@lazy fragment.getViewModel<LiveGameViewModel>()
            }
            fragment = fragment.parentFragment
        }
        throw IllegalArgumentException(
            "Can not find ViewModelStoreOwner:" + owners.joinToString { it.simpleName }
        )
    }

    /**
     * Only one of snack and handsUp is bound to the view. initViewState picks handsUp for group
     * calls and snack otherwise.
     */
    val snack: BaseComponentView<ViewerLiverstreamPortraitBottomSimplifyV2Binding> by lazy {
        LiveSnackPortraitView(this@LivePortraitBottomModuleFragment)
    }
    val handsUp: BaseComponentView<ViewerLiverstreamPortraitBottomSimplifyV2Binding> by lazy {
        LiveHandsUpPortraitView(this@LivePortraitBottomModuleFragment)
    }

    override val barrage: BaseComponentView<ViewerLiverstreamPortraitBottomSimplifyV2Binding> by lazy {
        LiveBarragePortraitView(this@LivePortraitBottomModuleFragment)
    }

    override val gift: BaseComponentView<ViewerLiverstreamPortraitBottomSimplifyV2Binding> by lazy {
        LiveGiftPortraitView(this@LivePortraitBottomModuleFragment)
    }

    override val stickerNotify: BaseComponentView<ViewerLiverstreamPortraitBottomSimplifyV2Binding> by lazy {
        StickerNotifyPortraitComponentView(this@LivePortraitBottomModuleFragment)
    }

    private val goKartGiftBoxButton by lazy {
        GoKartGiftBoxButtonComponentView(this@LivePortraitBottomModuleFragment)
    }

    /**
     * Order must match tabItem: the adapter yields one tab per page, and tab positions are
     * resolved through tabItem. Without the game center there are three pages, otherwise four.
     */
    private val liveBottomPages: List<Fragment> by lazy {
        listOfNotNull(
            liveCommentListFragment,
            liveRockAreaFragment,
            liveMissionFragment,
            if (isGameEnable) liveGameListFragment else null
        )
    }

    /**
     * Read once per fragment instance, so a later change to the feature flag only shows in a new
     * instance.
     */
    private val isGameEnable: Boolean by lazy {
        AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.GAME_CENTER)
    }


    private val monster by lazy { MonsterViewStub(this) }
    /**
     * Adapter and pager references are set in initViewState and dropped in release. After release,
     * pager-driven calls do nothing.
     */
    private var liveBottomPagerAdapter: LiveBottomPagerAdapter? = null
    private var contentPager: RtlViewPager? = null

    private var menuTablayout: RTLTabLayout? = null
    private var mainToolsLayout: ViewerLivestreamPortraitBottomToolBarSimplifyV2Binding? = null

    /**
     * Also gates swipeBottomPager, so programmatic page changes are ignored while manual swiping
     * is disabled.
     */
    private var isPagerSwiped = true // 用于控制BottomPagerView的swipe的enable

    /**
     * Starts false, so only a change of value makes updateGameRedDot touch the tab's red dot.
     */
    private var showGameRedDot: Boolean = false

    private var showMissionRedDot: Boolean = false

    /**
     * Game icon check schedule in milliseconds: the first run comes after 120,000 ms (two
     * minutes), then one every 600,000 ms (ten minutes).
     */
    private val initialDelay = 2 * 60 * 1000L
    private val repeatDelay = 10 * 60 * 1000L
    /**
     * Kept so stopGameCenterAnimation can cancel it. It is replaced whenever a game tab view with
     * the animation setting on is built.
     */
    private var timer: Timer? = null


    /**
     * Same order and same game condition as liveBottomPages, so tabItem[i] describes page i.
     */
    private val tabItem by lazy {
        listOfNotNull(
            LiveBottomType.MESSAGE,
            LiveBottomType.ROCK_AREA,
            LiveBottomType.MISSION,
            if (isGameEnable) LiveBottomType.GAME else null
        )
    }

    /**
     * First: whether a user drag began since the last idle state. Second: the page shown when that
     * drag began. Programmatic setCurrentItem never enters the dragging state, so such moves stay
     * false here and are not logged as swipes.
     */
    private var lastDraggingPagerState = Pair(
        false,
        0,
    )

    /**
     * The message component gets the same comment list fragment that is page 0 of the pager.
     */
    override val message by lazy {
        MessagePortraitView(
            this@LivePortraitBottomModuleFragment,
            liveCommentListFragment
        )
    }

    override val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) -> ViewerLiverstreamPortraitBottomSimplifyV2Binding
        get() = ViewerLiverstreamPortraitBottomSimplifyV2Binding::inflate

    /**
     * Read from the current binding on each access, so it follows the view when it is recreated
     * and is null while no binding exists. The same applies to the two properties below.
     */
    override val messageEditLayout: View?
        get() = binding?.editLayout
    override val commentEditTextView: CommentEditTextView?
        get() = messageEditLayout?.findViewById(R.id.commentEditTextView)
    override val bottomMenuView: ViewerBottomMenuView?
        get() = binding?.toolBar?.bottomMenu

    /**
     * Order matters here: the pager adapter exists before initViewPager, and the pager has it
     * before initTabLayout builds tabs from it.
     */
    override fun initViewState(binding: ViewerLiverstreamPortraitBottomSimplifyV2Binding) {
        super.initViewState(binding)
        // Null when the root's parent is not a FrameLayout. In that case release clears nothing
        // and swipe logs are not sent.
        bottomContainer = binding.root.parent as? FrameLayout
        // The tab layout is kept before initTabLayout. The following line relies on page 0 being
        // the comment list fragment as a BaseFragment and hands it this fragment's density scale
        // ratio.
        menuTablayout = binding.toolBar.tabLayout
        (liveBottomPages[0] as BaseFragment).setDensityScaleRatio(densityScaleRatio)
        liveBottomPagerAdapter = LiveBottomPagerAdapter(
            liveBottomPages,
            this
        )
        contentPager = binding.pager
        gift.onBindView(binding)
        stickerNotify.onBindView(binding)
        // Group calls bind the hands-up component; other rooms bind the snack component.
        if (liveInteractionViewModel.isGroupCall()) {
            handsUp.onBindView(binding)
        } else {
            snack.onBindView(binding)
        }

        // setupWithViewPager in initTabLayout creates one tab per adapter page, so the adapter
        // must already be on the pager.
        initViewPager()
        initTabLayout()
        mainToolsLayout = binding.toolBar
        // Message and barrage are bound after the pager's pending layout. The guard skips them if
        // the fragment was detached or its view destroyed before the post ran.
        contentPager?.post {
            if (!isAdded || view == null) {
                return@post
            }
            message.onBindView(binding)
            barrage.onBindView(binding)
        }
        // Since showGameRedDot starts false, only a stored true changes the tab here.
        updateGameRedDot(Setting.getUserSetting().isGameRedDotShown) // 檢查live streaming時game redDot的狀態

        monster.setStubView(binding.componentMonsterViewStub)

        goKartGiftBoxButton.setStubView(binding.goKartGiftBoxButton)
    }

    /**
     * Every observer uses viewLifecycleOwner, so each one stops with the view and is registered
     * again when the view is recreated.
     */
    override fun startObserve() {
        super.startObserve()
        bottomViewModel.bottomHeight.observe(viewLifecycleOwner, Observer { bottomHeight ->
            setBottomViewPagerHeight(bottomHeight)
        })
        // Null values are ignored; a non-null value enables or disables manual paging and
        // programmatic paging alike.
        liveInteractionViewModel.swipeEnabledLiveData
            .observe(viewLifecycleOwner, Observer {
                it?.let { isSwiped -> setPagerSwipeEnable(isSwiped) }
            })
        // selectedIndex and indexEvent both move the pager through swipeBottomPager, so either is
        // dropped while swiping is disabled.
        bottomViewModel.selectedIndex
            .observe(viewLifecycleOwner, Observer {
                it?.let { page -> swipeBottomPager(page) }
            })
        bottomViewModel.indexEvent
            .observe(viewLifecycleOwner, Observer {
                it?.let { page -> swipeBottomPager(page) }
            })
        // A null value leaves the red dot as it is.
        bottomViewModel.gameRedDot.observe(
            viewLifecycleOwner,
            Observer { showGameRedDot -> showGameRedDot?.run { updateGameRedDot(this) } })
        baggageViewModel.missionRedVisible.observe(
            viewLifecycleOwner,
            Observer(::updateMissionRedDot)
        )
        // Only true refreshes the mission page; false does nothing.
        baggageViewModel.missionDisplay
            .observe(viewLifecycleOwner, Observer { isRequested ->
                if (isRequested) {
                    updateMissionPage()
                }
            })
        // Any stop event runs onLiveEnded, which acts only if a visible game sheet is open.
        liveStreamViewModel.stopEvent.observe(viewLifecycleOwner, Observer {
            onLiveEnded()
        })

        bottomViewModel.readyEvent.observe(viewLifecycleOwner, Observer {
        })

        // Runs after the observers are in place, so a room linked to a game item posts its game
        // dialog request at once.
        checkNeedShowGame()
    }


    /**
     * Returns without effect when there is no room id or no configured game item matches it.
     */
    private fun checkNeedShowGame() {
        val id = liveStreamViewModel.roomId ?: return
        GameConfigUtils.findGameItemById(id)?.let { gameItemModel ->
            showGameDialog(gameItemModel)
        }
    }

    /**
     * Tabs can be selected through two paths, the RTL listener and the click listener set in
     * initTabLayoutCustomView, and both send the tab log event. The standard listener only
     * restyles tabs and handles reselection.
     */
    private fun initTabLayout() {
        menuTablayout?.rtlTabLayoutListener = object : RTLTabLayout.RTLTabLayoutListener {
            // Builds the view for the tab at position; only position 0 starts in the pressed
            // style.
            override fun createTabView(position: Int): View? {
                return menuTabItem(tabItem[position], position == 0)
            }

            override fun onTabSelected(position: Int, tab: TabLayout.Tab) {
                // Returns when the tab is no longer attached to a layout. Otherwise it logs only
                // if the tap targets a tab other than the selected one, then selects it.
                if (tab.parent?.selectedTabPosition == null) {
                    return
                }
                if (position != tab.parent?.selectedTabPosition) {
                    sendTabLayoutEvent(position)
                }
                tab.select()
            }
        }

        // Creates tabs from the pager adapter and keeps tab selection and pager position in step.
        menuTablayout?.setupWithViewPager(contentPager)
        // Must run after setupWithViewPager, because only then do the tabs exist to receive custom
        // views.
        initTabLayoutCustomView()
        // Selection changes restyle the pressed and unpressed look. Unselecting the game tab also
        // clears its red dot.
        menuTablayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                updateTabLayout(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                updateTabLayout(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                // Reselecting the message tab marks it shown and opens the comment bar. Reselecting
                // any other tab is ignored.
                when (tabItem[tab.position]) {
                    LiveBottomType.MESSAGE -> {
                        liveInteractionViewModel.markMessageTabShown()
                        liveInteractionViewModel.onCommentButtonClick()
                    }
                    else -> Unit // no op
                }
            }
        })
    }

    /**
     * Replaces each tab's view with a freshly built one. Tab 0 is pressed, and each click logs
     * before selecting, even when the tab is already selected.
     */
    private fun initTabLayoutCustomView() {
        val count = menuTablayout?.tabCount ?: 0
        if (count > 0) {
            for (i in 0 until count) {
                val tab = menuTablayout?.getTabAt(i)
                tab?.customView = menuTabItem(tabItem[i], i == 0)
                tab?.customView?.setOnClickListener {
                    sendTabLayoutEvent(i)
                    tab.select()
                }
            }
        }
    }

    /**
     * With at most four pages, an offscreen limit of 3 keeps every page alive while the user
     * switches tabs.
     */
    private fun initViewPager() {
        contentPager?.adapter = liveBottomPagerAdapter
        contentPager?.offscreenPageLimit = 3
        // The newbie-rock flag and streamer id are captured once here and used by every later
        // swipe log.
        setupBottomPagerViewChangeCallback(
            Singleton.getInstance().isNewbieRockViewer,
            mStreamUserID,
        )
    }

    /**
     * Returns null only when the tab layout is missing. It also starts the game icon timer when
     * building the game tab with the animation setting on.
     */
    private fun menuTabItem(type: LiveBottomType, isPress: Boolean): View? {
        val context = menuTablayout?.context ?: return null
        val tabView = LayoutMenuTabItemBinding.inflate(LayoutInflater.from(context), null, false)
        // todo: 待優化這段取得View和設置View的邏輯
        val tabBg: ConstraintLayout = tabView.root.findViewById(R.id.menu_tab_root_view)
        val tabTitle: TextView = tabView.root.findViewById(R.id.comment)
        val tabIcon: ImageView? = tabView.root.findViewById(R.id.menu_icon)
        val tabIconGame: LottieAnimationView? = tabView.root.findViewById(R.id.tab_icon_game)
        val redDot: ImageView = tabView.root.findViewById(R.id.red_dot)
        // With the game center on, the title is narrowed to 10 dp and shows "...".
        if (isGameEnable) {
            tabView.tabTitle.layoutParams.width = 10.intDpToPixels()
            tabView.tabTitle.text = "..."
        }
        // The pressed style shows the title only for the message tab; unpressed tabs hide it and
        // get a transparent background.
        if (isPress) {
            tabView.constraintRoot.setBackgroundResource(R.drawable.layer_list_game_select)
            tabView.tabTitle.isVisible = type == LiveBottomType.MESSAGE
        } else {
            tabView.tabTitle.isVisible = false
            tabView.constraintRoot.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.transparentColor
                )
            )
        }
        // Badge and red dot start hidden. updateGameRedDot and updateMissionRedDot show them
        // later.
        tabView.tabBadge.isVisible = false
        redDot.isVisible = false
        tabView.menuIcon.load(LiveBottomUtils.getDrawableRes(type))
        tabIcon?.let { it.load(LiveBottomUtils.getDrawableRes(type)) }

        if (Setting.getUserSetting().isGameCenterAnimationEnabled && type == LiveBottomType.GAME) {
            // 延遲兩分鐘後每十分鐘檢查一次是否播放遊戲中心動畫
            timer = Timer()
            // java.util.Timer schedule with a period runs with fixed delay: first after
            // initialDelay, then repeatDelay after each run.
            timer?.schedule(
                object : TimerTask() {
                    override fun run() {
                        // run executes on the Timer's own thread. The date check happens there,
                        // and the view changes are launched in lifecycleScope, whose dispatcher is
                        // the main thread.
                        val show = showGameCenterAnimation()
                        lifecycleScope.launch {
                            // The animated icon replaces the static one only when the game page
                            // was not seen today.
                            if (show) {
                                tabIconGame?.setAnimation(R.raw.raw_game_icon)
                            }
                            tabIcon?.setVisible(!show)
                            tabIconGame?.setVisible(show)
                            tabIconGame?.removeAllAnimatorListeners()
                            // Clearing the listeners first stops them from piling up over repeated
                            // runs.
                            tabIconGame?.addAnimatorListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                                    super.onAnimationStart(animation, isReverse)
                                }

                                // When the animation plays, its end brings back the static icon
                                // and hides the animated view.
                                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                                    tabIcon?.setVisible(show)
                                    tabIconGame?.setVisible(!show)
                                    super.onAnimationEnd(animation, isReverse)
                                }

                                override fun onAnimationStart(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                                override fun onAnimationCancel(animation: Animator) {}
                            })
                            tabIconGame?.playAnimation()
                        }
                    }
                },
                initialDelay,
                repeatDelay
            )
        }
        return tabView.root
    }

    /**
     * Looks up the fragment tagged "game" in the activity's fragment manager. The return inside
     * let leaves the function, so the result is true only when it is a visible
     * BottomSheetDialogFragment and it has just been dismissed.
     */
    private fun removeGameFragment(): Boolean {
        activity?.supportFragmentManager?.findFragmentByTag("game")?.let { fragment ->
            return (fragment as? BottomSheetDialogFragment)?.takeIf { !it.isHidden }?.let { frag ->
                frag.dismiss()
                true
            } ?: false
        }
        return false
    }

    /**
     * Does nothing without a tab layout. Otherwise it sends one view log for the tapped tab, plus
     * any extra impression logs its type needs.
     */
    private fun sendTabLayoutEvent(position: Int) {
        val targetTabLayout = menuTablayout ?: return
        // Returns the tag name to log. Mission and rock area also log their impressions with the
        // "stream_toolbar" source, and rock area adds a generic event in group calls.
        fun getGAEvent(position: Int): String {
            when (tabItem[position]) {
                LiveBottomType.MESSAGE -> {
                    return BottomBarContract.BottomBarFeature.COMMENT.name
                }
                LiveBottomType.MISSION -> {
                    LogEventUtil.logMyMissionImpression("stream_toolbar", Singleton.getInstance().isNewbieRockViewer)
                    return BottomBarContract.BottomBarFeature.MY_MISSION.name
                }
                LiveBottomType.ROCK_AREA -> {
                    LogEventUtil.logRocklistImpression("stream_toolbar", mStreamUserID)
                    if(liveInteractionViewModel.isGroupCall()){
                        GenericLogEventTag.TagBuilder("tab_rock")
                            .prefix("GroupStream_GroupScreen")
                            .keyword("button_rock.list")
                            .build()
                            .logGenericEvent()
                    }
                    return "tab_rock"
                }
                // The game tab logs its own generic event, with a group-screen or live-screen
                // prefix and a fixed keyword. It returns an empty tag name for the shared log
                // below.
                LiveBottomType.GAME -> {
                    if(liveInteractionViewModel.isGroupCall()){
                        GenericLogEventTag
                            .TagBuilder("button_game.center")
                            .prefix("GroupStream_GroupScreen")
                            .keyword("5292bbb0-c0df-4ad8-8acf-53eb20dc4af0")
                            .build()
                            .logGenericEvent()
                    }else{
                        GenericLogEventTag
                            .TagBuilder("button_game.center")
                            .prefix("Livestream_LiveScreen")
                            .keyword("button_game.center")
                            .build()
                            .logGenericEvent()
                    }
                    return ""
                }
                else -> return ""
            }
        }

        // The view log is attached to the tab layout, whatever tab was tapped.
        GenericLogEventTag.TagBuilder(getGAEvent(position))
            .build()
            .sendViewLogEvent(targetTabLayout)

    }

    /**
     * True when the stored seen date is not today. If nothing was stored, the default 0 is not
     * today, so the result is true. When false, the timer is cancelled, so checks stop until a new
     * game tab view schedules another.
     */
    private fun showGameCenterAnimation(): Boolean {
        return (!DateUtils.isToday(
            (DatabaseLogic.instance
                .getDeviceValue("GAMECENTER_ANIMATION_SEEN_DATE", 0L) as Number).toLong()
        )).also { visible ->
            if (!visible) {
                stopGameCenterAnimation()
            }
        }
    }

    /**
     * The request id is the bottom view model's request id as a string, paired with the matched
     * game item.
     */
    private fun showGameDialog(model: GameItemModel) {
        val requestId = "${bottomViewModel.requestId}"
        liveGameViewModel.postGameDialogRequest(
            LiveGameDialogRequest(
                requestId,
                model
            )
        )
    }

    /**
     * Only acts with the game center on. Once the timer is null, repeated calls change nothing.
     */
    private fun stopGameCenterAnimation() {
        if (isGameEnable) {
            timer?.cancel()
            timer?.purge()
            timer = null
        }
    }

    /**
     * LTR: page 2 to page 1 gives 2 >= 1, so "swipe_right"; page 1 to page 2 gives "swipe_left".
     * RTL reverses this: page 1 to page 2 gives 1 < 2, so "swipe_right".
     */
    private fun swipeDirectionEventValue(previousPage: Int, currentPage: Int): String {
        return (if (AppLogic.getInstance().isRtlLayout) previousPage < currentPage else previousPage >= currentPage).let { isSwipeRight ->
            if (isSwipeRight) {
                "swipe_right"
            } else "swipe_left"
        }
    }

    /**
     * Changes the view only when the value differs from showGameRedDot. The tab is found by the
     * game type's page number, and its red_dot view is toggled.
     */
    private fun updateGameRedDot(showRedDot: Boolean) {
        if (isGameEnable && showGameRedDot != showRedDot) {
            showGameRedDot = showRedDot
            menuTablayout?.getTabAt(LiveBottomType.GAME.getPageNumber())?.customView?.findViewById<ImageView>(
                R.id.red_dot
            )?.run {
                isVisible = showGameRedDot
            }
        }
    }

    private fun updateMissionPage() {
        liveMissionFragment.refresh()
    }

    /**
     * Called for both selection and deselection. On either event the game tab clears its red dot,
     * both in the stored setting and on screen, if the dot was showing.
     */
    private fun updateTabLayout(tab: TabLayout.Tab, isPress: Boolean) {
        tab.customView?.let { customView ->
            val tabTitle: TextView = customView.findViewById(R.id.tab_title)
            val tabIcon: ImageView = customView.findViewById(R.id.menu_icon)
            if (tabItem[tab.position] == LiveBottomType.GAME && showGameRedDot) {
                Setting.getUserSetting().setGameRedDotShown(false)
                updateGameRedDot(false)
            }
            // Mirrors the pressed and unpressed styling from menuTabItem, so restyled tabs look
            // like freshly built ones.
            if (isPress) {
                customView.setBackgroundResource(R.drawable.layer_list_game_select)
                tabTitle.isVisible = tabItem[tab.position] == LiveBottomType.MESSAGE
            } else {
                tabTitle.visibility = View.GONE
                customView.setBackgroundColor(
                    ContextCompat.getColor(
                        customView.context,
                        R.color.transparentColor
                    )
                )
            }
        }
    }

    /**
     * -1 when there is no pager, for example after release. No page-number branch in
     * logSwipePagerImpression uses it.
     */
    override fun currentPage(): Int {
        return contentPager?.currentItem ?: -1
    }

    override fun isCommentTagViewShown(): Boolean {
        return liveCommentListFragment.isCommentTagViewShown()
    }

    /**
     * Counts a touch inside the pager's vertical span, widened by 10 px on each side. Example:
     * pager top at 800 and height 400 accept rawY from 790 to 1210. The x position is not checked,
     * and a hidden pager never matches.
     */
    override fun isInBottomContentPager(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        contentPager?.takeIf { it.isShown }?.run {
            val location = IntArray(2)
            getLocationOnScreen(location)
            val y = event.rawY
            if (y >= location[1] - 10 && y <= location[1] + height + 10) {
                return true
            }
        }
        return false
    }

    /**
     * Back handling is left entirely to the message component's listener.
     */
    override fun onBackPressed(): Boolean = message.backPressedListener.onBackPressed()

    /**
     * The timer stops before the view goes away, so no scheduled check keeps running. gift and
     * snack are handled before super, monster and the go-kart button after it.
     */
    override fun onDestroyView() {
        stopGameCenterAnimation()
        gift.initView()
        snack.initView()
        super.onDestroyView()
        monster.onViewReady()
        goKartGiftBoxButton.onViewReady()
    }

    /**
     * The confirm dialog appears only when a game bottom sheet was really dismissed. Its listener
     * callbacks are empty, so the dialog only informs.
     */
    fun onLiveEnded() {
        if (removeGameFragment()) {
            activity?.run {
                DialogLogic.getInstance().showNormalConfirmDialogWithListener(
                    this, true, getString(R.string.common_game_live_ended),
                    getString(R.string.dialog_title_leave_live_watching),
                    getString(R.string.common_got_it), object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                        override fun onSingleClick() {
                        }

                        override fun onPositiveClick() {
                        }

                        override fun onNegativeClick() {
                        }
                    }
                )
            }
        }
    }

    /**
     * Detaches the page listener, empties the bottom container and drops the references. After
     * this, pager and container calls in this class do nothing.
     */
    fun release() {
        pagerChangeCallback?.run {
            contentPager?.removeOnPageChangeListener(this)
        }
        bottomContainer?.run {
            removeAllViews()
        }
        bottomContainer = null
        liveBottomPagerAdapter = null
        contentPager = null
    }

    /**
     * Sets the pager's layout height directly. Does nothing before initViewState or after release.
     */
    fun setBottomViewPagerHeight(height: Int) {
        contentPager?.layoutParams?.height = height
    }

    /**
     * Shows or hides the whole tab row.
     */
    override fun setEditCommentLayoutVisibility(visibility: Int) {
        menuTablayout?.visibility = visibility
    }

    // 設置menu上留言框的預設留言字串
    override fun setEditCommentText(text: String) {
        // Tab 0 is the message tab, whose view holds the comment text.
        menuTablayout?.getTabAt(0)?.customView?.let { customView ->
            val commentView: TextView = customView.findViewById(R.id.comment)
            commentView.text = text
        }
    }

    // 設置是否可以手動左右滑動
    @SuppressLint
    fun setPagerSwipeEnable(isSwiped: Boolean) {
        // The flag also gates swipeBottomPager, so disabling stops both manual drags and
        // view-model page changes.
        this.isPagerSwiped = isSwiped
        contentPager?.setSwipeEnabled(isSwiped)
    }

    // 設置滑動的相關紀錄
    private var pagerChangeCallback: ViewPager.OnPageChangeListener? = null
    /**
     * Replaces any earlier callback reference. release removes only the last one set.
     */
    fun setupBottomPagerViewChangeCallback(isViewerRocked: Boolean, streamerId: String) {
        pagerChangeCallback = object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    // Remembers the page at the start of a user drag; settling needs no handling.
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        lastDraggingPagerState = Pair(true, currentPage())
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> Unit
                    // Logs with the drag state, then resets it so the next programmatic move is
                    // not read as a swipe.
                    ViewPager.SCROLL_STATE_IDLE -> {
                        logSwipePagerImpression(
                            isFinishedSwiping = lastDraggingPagerState.first,
                            startPage = lastDraggingPagerState.second,
                            targetPage = currentPage(),
                            isViewerRocked = isViewerRocked,
                            streamerId = streamerId,
                        )
                        lastDraggingPagerState = Pair(false, currentPage())
                    }
                }
            }

            // Selecting the game page stores the current time as its seen date, so
            // showGameCenterAnimation returns false for the rest of today, and the timer stops.
            override fun onPageSelected(position: Int) {
                if (position == LiveBottomType.GAME.getPageNumber()) {
                    DatabaseLogic.instance.putDeviceSetting(
                        "GAMECENTER_ANIMATION_SEEN_DATE",
                        System.currentTimeMillis()
                    )
                    stopGameCenterAnimation()
                }
            }
        }
        contentPager?.addOnPageChangeListener(pagerChangeCallback!!)
    }

    /**
     * First removes the "current" tag for the page the pager settled on. Then, only for a user
     * drag that ended on a different page, it sends a directional swipe log and the mission or
     * rock list impressions.
     */
    private fun logSwipePagerImpression(
        isFinishedSwiping: Boolean,
        startPage: Int,
        targetPage: Int,
        isViewerRocked: Boolean,
        streamerId: String,
    ) {
        when (currentPage()) {
            LiveBottomType.ROCK_AREA.getPageNumber() -> {
                GenericLogEventTag.TagBuilder(TAB_ROCK_VISIBLE_EVENT)
                    .keyword(TAB_ROCK_VISIBLE_EVENT)
                    .prefix("current")
                    .build()
                    .removeTag()
            }
            LiveBottomType.MESSAGE.getPageNumber() -> {
                GenericLogEventTag.TagBuilder(TAB_MESSAGE_VISIBLE_EVENT)
                    .keyword(TAB_MESSAGE_VISIBLE_EVENT)
                    .prefix("current")
                    .build()
                    .removeTag()
            }
            LiveBottomType.MISSION.getPageNumber() -> {
                GenericLogEventTag.TagBuilder(TAB_MISSION_VISIBLE_EVENT)
                    .keyword(TAB_MISSION_VISIBLE_EVENT)
                    .prefix("current")
                    .build()
                    .removeTag()
            }
            LiveBottomType.GAME.getPageNumber() -> {
                // Group calls remove the game tag with a group-screen prefix and a fixed keyword
                // instead of the "current" prefix.
                if(liveInteractionViewModel.isGroupCall()){
                    GenericLogEventTag.TagBuilder(TAB_GAME_CENTER_SHOW)
                        .prefix("GroupStream_GroupScreen")
                        .keyword("92f02fa3-7104-439d-8ca8-b820b45ce962")
                        .build()
                        .removeTag()
                }else{
                    GenericLogEventTag.TagBuilder(TAB_GAME_CENTER_SHOW)
                        .keyword(TAB_GAME_CENTER_SHOW)
                        .prefix("current")
                        .build()
                        .removeTag()
                }

            }
            else -> Unit
        }
        // A drag that returns to its starting page logs nothing beyond the tag removal above.
        if (isFinishedSwiping) {
            if (startPage != targetPage) {
                val direction = swipeDirectionEventValue(
                    startPage,
                    targetPage
                )
                // pageInfo joins the names of the page the swipe came from and the page it settled
                // on. Example: settled on page 1 after "swipe_right", so the names of pages 2 and
                // 1; after "swipe_left", the names of pages 0 and 1.
                val pageInfo = if (direction == "swipe_right") {
                    "${LiveBottomType.getNamedByPageNumber(currentPage() + 1)}_${
                        LiveBottomType.getNamedByPageNumber(
                            currentPage()
                        )
                    }"
                } else {
                    "${LiveBottomType.getNamedByPageNumber(currentPage() - 1)}_${
                        LiveBottomType.getNamedByPageNumber(
                            currentPage()
                        )
                    }"
                }

                // Sent only when bottomContainer exists. Group calls use a group-screen prefix
                // with a fixed keyword per direction, other rooms the "current" prefix.
                bottomContainer?.let { container ->
                    if (liveInteractionViewModel.isGroupCall()) {
                        if(direction == "swipe_left"){
                            GenericLogEventTag.TagBuilder("$direction.LiveStreamBtn")
                                .component(ComponentType.SUBTAB.value, pageInfo)
                                .keyword("751d3bbe-e6bf-4ba9-81d1-6168887d1307")
                                .prefix("GroupStream_GroupScreen")
                                .build()
                                .sendViewLogEvent(container)
                        }else{
                            GenericLogEventTag.TagBuilder("$direction.LiveStreamBtn")
                                .component(ComponentType.SUBTAB.value, pageInfo)
                                .keyword("f0d565fe-b601-4af9-970f-dad197ff9abe")
                                .prefix("GroupStream_GroupScreen")
                                .build()
                                .sendViewLogEvent(container)
                        }

                    }else{
                        GenericLogEventTag.TagBuilder("$direction.LiveStreamBtn")
                            .component(ComponentType.SUBTAB.value, pageInfo)
                            .keyword("${direction}.LiveStreamBtn")
                            .prefix("current")
                            .build()
                            .sendViewLogEvent(container)
                    }
                }
                // mission 與 rock list 的 log 帶入滑動方向 swipe_right or swipe_left
                when (currentPage()) {
                    // Mission impressions carry the newbie-rock flag, and rock list impressions
                    // carry the streamer id captured at setup.
                    LiveBottomType.MISSION.getPageNumber() -> LogEventUtil.logMyMissionImpression(
                        direction,
                        isViewerRocked,
                    )
                    LiveBottomType.ROCK_AREA.getPageNumber() -> LogEventUtil.logRocklistImpression(
                        direction,
                        streamerId,
                    )
                    else -> Unit
                }
            }
        }
    }

    // 控制BottomViewPager的滑動
    fun swipeBottomPager(targetPage: Int) {
        // Programmatic moves are smooth-scrolled and skipped entirely while swiping is disabled.
        if (isPagerSwiped) {
            contentPager?.setCurrentItem(targetPage, true)
        }
    }

    /**
     * Hides the toolbar and the go-kart button together; the pager stays as it is.
     */
    override fun updateBottomViewVisible(isVisible: Boolean) {
        mainToolsLayout?.root?.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding?.goKartGiftBoxButton?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Stores the flag and, if the mission tab's view exists, shows or hides its red dot, switches
     * the gift bag icon between active and normal, and refreshes the mission page.
     */
    fun updateMissionRedDot(isRedDotVisible: Boolean) {
        showMissionRedDot = isRedDotVisible
        menuTablayout?.getTabAt(LiveBottomType.MISSION.getPageNumber())?.customView?.run {
            val iconRedDot: ImageView = findViewById(R.id.red_dot)
            val tabIcon: ImageView = findViewById(R.id.menu_icon)
            iconRedDot.setVisible(isRedDotVisible)
            tabIcon.setImageResource(if (showMissionRedDot) R.drawable.icon_livestream_gift_bag_active else R.drawable.icon_livestream_gift_bag)
            tabIcon.load(
                if (showMissionRedDot) R.drawable.icon_livestream_gift_bag_active else R.drawable.icon_livestream_gift_bag,
                R.drawable.icon_livestream_gift_bag
            )
            liveMissionFragment.refresh()
        }
    }
}
