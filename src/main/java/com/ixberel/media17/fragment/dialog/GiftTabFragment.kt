/*
 * Shows a live-stream gift picker as a bottom dialog, with one pager page per tab in the tab
 * model. Each page gets a list adapter that matches its tab type: classic, level-up, lucky bag,
 * slot, game, goods or baggage. Setup starts in onViewCreated: settings are read and red envelopes
 * requested on a pool thread, then views are bound and tabs and default selection are built on the
 * UI thread. Network and view-model results go into shared maps and adapters, and one per-second
 * timer redraws countdowns on timed pages. The selected tab index and name live in the companion
 * object, so a new instance reopens the last tab.
 */
package com.ixberel.media17.fragment.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.iwgang.countdownview.CountdownView
import cn.iwgang.countdownview.DynamicConfig

import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventKeyDisplayName
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.business.ABTestLogic
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.business.GiftStatusObserver
import com.ixberel.media17.databinding.DialogContentGestureBinding
import com.ixberel.media17.databinding.GiftListBaggageBinding
import com.ixberel.media17.databinding.GiftboxTabBinding
import com.ixberel.media17.databinding.TabListGiftBinding
import com.ixberel.media17.databinding.TabListGiftLandBinding
import com.ixberel.media17.databinding.ViewerSlidingTabBinding
import com.ixberel.media17.databinding.ViewerSlidingTabLeftBinding
import com.ixberel.media17.extensions.FragmentExt
import com.ixberel.media17.fragment.live.repo.GiftRepository
import com.ixberel.media17.fragment.live.repo.GiftRepositoryImpl
import com.ixberel.media17.fragment.live.repo.RedEnvelopeRepository
import com.ixberel.media17.fragment.live.repo.RedEnvelopeRepositoryImpl
import com.ixberel.media17.fragment.live.utils.RedEnvelopeExt
import com.ixberel.media17.model.BaggageModel
import com.ixberel.media17.model.BaggageModels
import com.ixberel.media17.model.GiftLuckyBagInfoModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.GiftSlotInfoModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.common.ui.PointsRechargeLayout
import com.ixberel.media17.modules.common.utils.ThreadPool
import com.ixberel.media17.modules.gamegift.model.GameGiftModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.gift.GiftTabDownloadPreference
import com.ixberel.media17.modules.gift.adapter.BaggageListAdapter
import com.ixberel.media17.modules.gift.adapter.ClassicGiftAdapter
import com.ixberel.media17.modules.gift.adapter.ComboViewHolder
import com.ixberel.media17.modules.gift.adapter.GameGiftAdapter
import com.ixberel.media17.modules.gift.adapter.LevelUpGiftAdapter
import com.ixberel.media17.modules.gift.adapter.LuckyBagAdapter
import com.ixberel.media17.modules.gift.adapter.TreasureListAdapter
import com.ixberel.media17.modules.gift.interfaces.GiftTabInterface
import com.ixberel.media17.modules.gift.model.GiftTabFragmentData
import com.ixberel.media17.modules.gift.util.GiftLogUtils
import com.ixberel.media17.modules.gift.util.GiftUtils
import com.ixberel.media17.modules.gift.viewmodel.GiftTabFragmentViewModel
import com.ixberel.media17.modules.gift.viewmodel.GiftTabFragmentViewModelFactory
import com.ixberel.media17.modules.limitedgoods.activity.LimitedGoodsExchangeActivity
import com.ixberel.media17.modules.limitedgoods.activity.LimitedGoodsPurchaseActivity
import com.ixberel.media17.modules.limitedgoods.adapter.GoodsTabAdapter
import com.ixberel.media17.modules.limitedgoods.interfaces.LimitedGoodsGiftTabContract
import com.ixberel.media17.modules.limitedgoods.model.GoodModel
import com.ixberel.media17.modules.live.component.giftbox.ext.GiftPerformanceEventTracker
import com.ixberel.media17.modules.live.component.giftbox.ext.GiftTabPerfTracker
import com.ixberel.media17.modules.loadimage.CustomTransformationType
import com.ixberel.media17.modules.luckydraw.model.LuckyDrawConfigModel
import com.ixberel.media17.modules.privatemessage.model.PrivateMessageViewerInfoModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeListModel
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.timer.PreciseCountdown
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.SlidingTabLayout
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.koin.java.KoinJavaComponent

/**
 * Dialog fragment for the gift picker; it also handles the subscribe, charge and buy-bag button
 * clicks through onClick.
 */
@GenericLogEventKeyDisplayName(name = "Livestream_Gift.Root")
open class GiftTabFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Marker for the string ids passed to GiftTabFragmentClickListener.onButtonClick; its binary
     * retention keeps it out of runtime reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    annotation class ClickedType

    //---------------- bind views -----------------
    private var tabLayout: SlidingTabLayout? = null
    /**
     * Pager holding one page per tab; the select* methods post to it, and refreshAdapters reads
     * its current item.
     */
    var viewPager: ViewPager? = null
    /**
     * Page listener built in bindViews; updateCurrentPageInfo calls it directly to replay
     * selection of the first page.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Lucky-draw toggle state, read from user settings in initState and flipped by toggleGiftMode
     * or switchToggleState; adapters receive it as their enabled or highlighted flag.
     */
    private var isToggleOn = false
    /**
     * Localised token for the toast shown after the lucky draw is switched on; stays null when no
     * lucky-draw config is stored.
     */
    private var enableLuckyDrawText: I18TokenModel? = null
    private var disableLuckyDrawText: I18TokenModel? = null
    private var stickerCountdownText: TextView? = null
    private var stickerImage: ImageView? = null
    private var stickerLayout: ConstraintLayout? = null

    //---------------- data -----------------
    @set:JvmName("setTabModelValue")
    var tabModel: LiveGiftModelsTab? = null
    /**
     * Receives every user action from the pages; most call sites skip the action when it is null.
     */
    var clickListener: GiftTabFragmentClickListener? = null
    private var tabClickListener: GiftTabInterface.OnGiftTabClickListener? = null
    /**
     * The page models for special tabs, recorded in setupTabs so later data loads can mark the
     * right tab in the performance tracker.
     */
    private var levelUpTab: LiveGiftModelsTab.Gifts? = null
    private var redEnvelopeTab: LiveGiftModelsTab.Gifts? = null
    private var slotTab: LiveGiftModelsTab.Gifts? = null
    private var luckyBagTab: LiveGiftModelsTab.Gifts? = null
    private var baggageTab: LiveGiftModelsTab.Gifts? = null
    private var recentTab: LiveGiftModelsTab.Gifts? = null
    private var gameGiftTab: LiveGiftModelsTab.Gifts? = null
    /**
     * True while the leaderboard card should show; the first page change hides the card and clears
     * this flag.
     */
    var hasLeaderboard = false
    /**
     * Point ceiling used by findBestGift to choose the gift shown on the leaderboard card.
     */
    private var giftPosition = 0
    private var leaderboardView: View? = null
    private var viewerInfo: PrivateMessageViewerInfoModel? = null
    private var pmDisabled = false
    private var sourceKey: String? = null
    /**
     * Gift lookup by key, used to resolve baggage items and purchased goods into GiftModel
     * objects.
     */
    private var giftMap: HashMap<String, GiftModel>? = null
    private var baggageModels: BaggageModels? = null
    private var hasGestureGift = false
    /**
     * Whether the gesture tip has been shown, cached from device settings after the first check in
     * showTextureTip.
     */
    private var isFirstPressGiftButtonTip = false
    private var goodsPresenter: LimitedGoodsGiftTabContract.LimitGoodsTabPresenter? = null
    private var levelUpAdapter: LevelUpGiftAdapter? = null
    private var luckyBagAdapter: LuckyBagAdapter? = null
    private var pagerAdapter: GiftPagerAdapter? = null
    /**
     * Horizontal mode lays gift lists out in a single row and hides the top banner.
     */
    private var useHorizontalLayout = false
    /**
     * Lucky-bag info by gift id; applyLuckyBags adds or overwrites entries and never clears the
     * map.
     */
    private val luckyBagMap = HashMap<String, GiftLuckyBagInfoModel.LuckyBag>()
    /**
     * Slot state by gift id; applySlots clears it and refills it from each response.
     */
    private val slotMap = HashMap<String, Any>()
    /**
     * Game info by gift id, filled by loadGameGifts and handed to the game adapter.
     */
    private val gameGiftMap = HashMap<String, GameGiftModel.GameModel>()
    /**
     * Item view holders of gifts the user tapped, by gift id, so combo countdowns can be redrawn
     * in place; cleared on every page change and in onDestroy.
     */
    private val comboHolderMap = HashMap<String, ComboViewHolder>()
    private var baggageAdapter: BaggageListAdapter? = null
    private var goodsAdapter: GoodsTabAdapter? = null
    private var eventId: String? = null
    private var pmWrapView: View? = null
    private var txtPm: TextView? = null
    private var pmProgress: ProgressBar? = null
    private var treasureAdapter: TreasureListAdapter? = null
    /**
     * Adapters that receive the list from onGiftListLoaded; starts empty and becomes a one-item
     * list with the recent-tab adapter once that page is built.
     */
    protected var classicAdapters: MutableList<ClassicGiftAdapter>? = null
    private var gameGiftAdapter: GameGiftAdapter? = null
    private var pointsRechargeLayout: PointsRechargeLayout? = null
    private var imgRechargeLeft: ImageView? = null
    private var imgRechargeRight: ImageView? = null
    private var animSlide: Animation? = null
    /**
     * Session id read in onCreate and sent with recent-gift requests; an empty string is sent when
     * it is missing.
     */
    private var giftSessionId: String? = null
    /**
     * User setting passed to filterHiddenGifts when the recent list arrives.
     */
    private var giftPointsVisible = false
    protected var redEnvelopeAdapter: ClassicGiftAdapter? = null
    private var currentTabId: String? = null
    private var stickerList: LiveModel.PurchaseEventStickerList? = null
    private var topBannerLayout: ConstraintLayout? = null
    private var txtBanner: TextView? = null
    private var txtTimerTop: CountdownView? = null
    /**
     * Set from an A/B flag in initState; when true, tabs use the left-aligned tab layout and are
     * not stretched to fill the strip.
     */
    private var isRtlLayout = false
    /**
     * Page index of the red-envelope tab, or -1; first found by scanning the model, then set again
     * when that page is built.
     */
    private var redEnvelopeTabIndex = 0
    /**
     * Page index of the baggage tab; -1 until the baggage page is built, and bindBaggage and
     * setRowVisible do nothing until then.
     */
    private var baggageTabIndex = -1
    private var loadingBar: ProgressBar? = null
    private var tabData: GiftTabFragmentData? = null
    private var stickerTimer: CountDownTimer? = null
    private var stickerTimerRunning = false
    /**
     * Day count last drawn on the sticker countdown; starting at -1 makes the first tick pick a
     * background.
     */
    private var lastCountdownDays = -1L
    private var showOverlay = false
    private var progressDialog: View? = null
    /**
     * Inflater taken from the context service in onViewCreated and used to build tab pages and
     * banners.
     */
    private var layoutInflater: LayoutInflater? = null
    /**
     * Per-second timer created in setupTabs that redraws the countdowns of timed pages; page
     * changes start or cancel it.
     */
    private var tabCountdownTimer: CountDownTimer? = null
    private var btnToggleLuckyDraw: ImageView? = null
    private var luckyDrawToggleView: View? = null
    private var isConcertMode = false
    private var lastSyncTime = 0L

    /**
     * Pre-inflated root views, one per tab in tab order, so a page position is both a tab index
     * and an index into this list.
     */
    private val tabViews: MutableList<View> = ArrayList()

    /**
     * Handler created with the fragment; combo ticks and baggage refreshes are posted through it.
     */
    private val uiHandler = Handler()

    /**
     * Override size for the swipe-to-talk button; bindViews applies it only when width and height
     * are both non-zero.
     */
    private var overrideWidth = 0
    private var overrideHeight = 0
    private var overrideBottomMargin = 0

    /**
     * Repositories handed to the view-model factory; the red-envelope one is built from apiClient.
     */
    private val giftRepository: GiftRepository = GiftRepositoryImpl()
    private val redEnvelopeRepository: RedEnvelopeRepository = RedEnvelopeRepositoryImpl(apiClient)
    private val viewModelFactory = GiftTabFragmentViewModelFactory(giftRepository, redEnvelopeRepository)

    private lateinit var viewModel: GiftTabFragmentViewModel

    /**
     * Shared gift status observer resolved through Koin, passed to several adapters and cleared in
     * onDestroy.
     */
    private val giftStatusObserver: GiftStatusObserver =
            KoinJavaComponent.inject<GiftStatusObserver>(GiftStatusObserver::class.java).value

    /**
     * Returns the index of the first RED_ENVELOPE tab, or -1 when there is no model, the tab list
     * is empty or no tab has that type.
     */
    private fun findRedEnvelopeTabIndex(): Int {
        val model = tabModel
        if (model != null && !ArrayUtils.isCollectionEmpty(model.tabs)) {
            for (index in 0 until model.tabs.size) {
                if (model.tabs[index].getType() == LiveGiftModelsTab.GiftModelsTabType.RED_ENVELOPE) {
                    return index
                }
            }
        }
        return -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless dialog style; onStart then sizes the window to the full screen width and docks
        // it at the bottom.
        setStyle(STYLE_NO_FRAME, R.style.Live_Gift_Fragment)
        giftSessionId = Setting.getUserSetting().getGiftSessionId()

        // Concert mode comes only from the fragment arguments and is passed to the adapters built
        // later.
        if (arguments != null) {
            isConcertMode = requireArguments().getBoolean("arg_concert_mode", false)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val binding = GiftboxTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment and built through the factory, so it gets the
        // repositories created above.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(GiftTabFragmentViewModel::class.java)
        observeGiftData()
        // Starts empty, so a gift list that arrives before the recent tab is built updates no
        // adapter.
        classicAdapters = ArrayList(5)

        layoutInflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?

        ThreadPool.getExecutor().execute {
            // Reads settings and requests red envelopes on a pool thread; initState then returns
            // to the UI thread to bind views.
            initState(view)
        }
    }

    private fun refreshPmView() {
        val viewerInfo = this.viewerInfo ?: return

        updatePmProgress(
                viewerInfo.totalPoint, viewerInfo.pmThreshold, viewerInfo.pmStatus
        )
    }

    /**
     * The dialog exists only once the fragment has created it, so the window is sized here rather
     * than in onCreate.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Refreshes the point balance each time the dialog comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        syncGiftPoint()
    }

    /**
     * Drops the log-event key of the tab in view when this page is removed from event logging.
     */
    override fun onRemoveGenericLogEventPage() {
        super.onRemoveGenericLogEventPage()
        GenericLogEventUtils.removeWithKey(this, currentTabId)
    }

    /**
     * Forwards the subscribe, charge and buy-bag clicks as the string constants from the
     * companion; any other id is only logged, and nothing happens without a listener.
     */
    override fun onClick(v: View) {
        val listener = clickListener ?: return
        when (v.id) {
            R.id.btnBttom -> listener.onButtonClick(CLICK_SUBSCRIBE_BTN)
            2131296947 -> listener.onButtonClick(CLICK_CHARGE_BUTTON)
            2131296942 -> listener.onButtonClick(CLICK_BUY_BAG_BUTTON)
            else -> LogDog.getInstance().debug("Not an expected view ID.")
        }
    }

    /**
     * Stores the model and restores the last selected tab by name. For example, if the previous
     * dialog closed on the tab named "Baggage", now third in the list, currentTabIndex becomes 2;
     * with no match or no saved name it becomes 0.
     */
    fun setTabModel(model: LiveGiftModelsTab) {
        this.tabModel = model
        if (lastSelectedTabName != null) {
            for (i in 0 until model.tabs.size) {
                if (lastSelectedTabName == model.tabs[i].name) {
                    currentTabIndex = i
                    return
                }
            }
        }
        currentTabIndex = 0
    }

    fun setTabData(data: GiftTabFragmentData?) {
        tabData = data
    }

    fun setPmDisabled(pmDisabled: Boolean) {
        this.pmDisabled = pmDisabled
    }

    fun setUseHorizontalLayout(horizontalLayout: Boolean) {
        useHorizontalLayout = horizontalLayout
    }

    fun setGoodsPresenter(presenter: LimitedGoodsGiftTabContract.LimitGoodsTabPresenter?) {
        goodsPresenter = presenter
    }

    fun setEventId(eventId: String?) {
        this.eventId = eventId
    }

    @JvmName("setClickListenerValue") fun setClickListener(clickListener: GiftTabFragmentClickListener?) {
        this.clickListener = clickListener
    }

    fun setTabClickListener(listener: GiftTabInterface.OnGiftTabClickListener?) {
        tabClickListener = listener
    }

    /**
     * Null input is ignored, so an earlier viewer info stays in place.
     */
    fun setViewerInfo(info: PrivateMessageViewerInfoModel?) {
        if (info == null) {
            return
        }
        viewerInfo = info
        refreshPmView()
    }

    fun changeGiftPoint(newPoint: Long) {
        syncGiftPoint()
    }

    /**
     * Raises the stored total only when the new value is larger: with 500 stored, 450 is ignored
     * and 600 is saved and the progress is redrawn.
     */
    fun updateTotalPoint(newPoint: Long) {
        val viewerInfo = this.viewerInfo ?: return

        if (newPoint <= viewerInfo.totalPoint) {
            return
        }
        viewerInfo.totalPoint = newPoint
        refreshPmView()
    }

    fun setShowOverlay(showOverlay: Boolean) {
        this.showOverlay = showOverlay
    }

    fun setSourceKey(key: String?) {
        sourceKey = key
    }

    fun setLeaderboard(hasLeaderboard: Boolean, position: Int) {
        this.hasLeaderboard = hasLeaderboard
        giftPosition = position
    }

    /**
     * Subclasses return true to hide the top banner; the base class returns false.
     */
    protected open fun isBannerEnabled(): Boolean {
        return false
    }

    /**
     * Stores new viewer info and redraws the progress again when the dialog is visible.
     */
    private fun onViewerInfoChanged(viewerInfo: PrivateMessageViewerInfoModel?) {
        if (viewerInfo == null) {
            return
        }
        setViewerInfo(viewerInfo)
        if (isDialogShowing()) {
            refreshPmView()
        }
    }

    /**
     * Runs when the view model publishes the recent gift list. A non-empty list is first filtered
     * by region (only when a source key is set), then by hidden state, then copied into a new list
     * for each classic adapter.
     */
    fun onGiftListLoaded(gifts: List<GiftModel>?) {
        if (ArrayUtils.isCollectionNotEmpty(gifts)) {
            if (!TextUtils.isEmpty(sourceKey)) {
                AppLogic.getInstance().filterGiftsByRegion(sourceKey, gifts)
            }
            AppLogic.getInstance().filterHiddenGifts(gifts, giftPointsVisible)
            for (adapter in classicAdapters!!) {
                adapter.updateData(
                        ArrayList(gifts!!), null
                )
            }
            // Marks the recent tab as loaded for the performance tracker once its data is in.
            recentTab?.let {
                GiftTabPerfTracker.markTabClicked(it.name.orEmpty()!!)
            }
        }
    }

    private fun onRedEnvelopeLoaded(redEnvelopes: RedEnvelopeListModel?) {
        if (redEnvelopes == null) {
            return
        }
        applyRedEnvelopes(redEnvelopes.getRedEnvelopes())
    }

    /**
     * Observes the view model's private-message viewer info, tied to the view lifecycle.
     */
    private fun observeRedEnvelopes() {
        viewModel.pmViewerModel.observe(viewLifecycleOwner) { viewerInfo ->
            onViewerInfoChanged(viewerInfo)
        }
    }

    /**
     * Subscribes to the gift list and red-envelope data for the lifetime of the view, so updates
     * stop when the view is destroyed.
     */
    private fun observeGiftData() {
        viewModel.gifts.observe(viewLifecycleOwner) { gifts ->
            onGiftListLoaded(gifts)
        }
        viewModel.redEnvelopes.observe(viewLifecycleOwner) { redEnvelopes ->
            onRedEnvelopeLoaded(redEnvelopes)
        }
    }

    fun setGiftMap(giftMap: HashMap<String, GiftModel>?) {
        this.giftMap = giftMap
    }

    /**
     * Returns copy() of the entry stored under the key, or null when the map is missing, the key
     * is absent or the lookup throws; exceptions are logged.
     */
    private fun getGiftModel(pdsKey: String?): GiftModel? {
        try {
            val map = giftMap
            if (map != null && map.containsKey(pdsKey)) {
                return giftMap!![pdsKey]!!.copy()
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
        return null
    }

    /**
     * The top banner is hidden in horizontal mode, when a subclass enables its own banner, or when
     * the model has no banner or its type is NoBanner; otherwise updateTopBanner draws it.
     */
    private fun updateTopBannerVisibility() {
        if (useHorizontalLayout || isBannerEnabled()) {
            topBannerLayout!!.visibility = View.GONE
        } else {
            val banner = tabModel?.topBanner
            if (banner != null &&
                    LiveGiftModelsTab.TopBannerType.NoBanner != banner.type
            ) {
                updateTopBanner(banner)
            } else {
                topBannerLayout!!.visibility = View.GONE
            }
        }
    }

    fun setBaggageModels(baggageModels: BaggageModels?) {
        this.baggageModels = baggageModels
    }

    /**
     * Looks up every view and attaches listeners on the UI thread after the layout exists;
     * setupTabs needs the pager and tab strip found here.
     */
    private fun bindViews() {
        if (view != null) {
            // A touch on the root view dismisses the dialog; returning false lets the event keep
            // going.
            view!!.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, motionEvent: MotionEvent?): Boolean {
                    dismiss()
                    return false
                }
            })
        }
        val view = requireView()

        //sliding tab
        tabLayout = view.findViewById(R.id.tab_strip)
        //tab contents wrapped by view pager
        viewPager = view.findViewById(R.id.view_pager_gift)
        //progress points
        progressDialog = view.findViewById(R.id.layout_progress_dialog)
        txtPm = progressDialog!!.findViewById(R.id.txtPm)
        pmProgress = progressDialog!!.findViewById(R.id.pmProgress)
        imgRechargeLeft = progressDialog!!.findViewById(R.id.img_recharge_left)
        pmWrapView = view.findViewById(R.id.pm_wrap_view)
        imgRechargeRight = pmWrapView!!.findViewById(R.id.img_recharge_right)
        pointsRechargeLayout = view.findViewById(R.id.layout_points_recharge)
        // Fetches the point balance as soon as the recharge layout is found.
        pointsRechargeLayout!!.refreshBalance()
        val talkUpBtn = view.findViewById<LinearLayout>(R.id.btnBttom)
        val btnSwipeToTalk = view.findViewById<LinearLayout>(R.id.btn_swipe_to_talk)
        val layoutOverLay = view.findViewById<View>(R.id.layout_overlay)

        imgRechargeLeft!!.setOnClickListener { showPrivateMessageAbout() }
        imgRechargeRight!!.setOnClickListener { showPrivateMessageAbout() }

        // Draws the private-message progress in case viewer info was set before the views existed.
        refreshPmView()

        //progress loading bar
        loadingBar = view.findViewById(R.id.loading_bar)
        // The loading bar stays up until a page scroll settles, or is hidden below at once when
        // the first tab is selected.
        loadingBar!!.visibility = View.VISIBLE

        lastSyncTime = Setting.getUserSetting().getLastSyncTime()

        // If the slide animation cannot be loaded, animSlide is set to null instead of failing the
        // setup.
        try {
            animSlide = AnimationUtils.loadAnimation(context, R.anim.slide_up_bottom)
        } catch (e: Exception) {
            animSlide = null
        }

        topBannerLayout = view.findViewById(R.id.layout_banner)
        txtBanner = view.findViewById(R.id.tv_banner_description)
        txtTimerTop = view.findViewById(R.id.countdown_timer)
        btnToggleLuckyDraw = view.findViewById(R.id.iv_toggle_luckydraw)
        luckyDrawToggleView = view.findViewById(R.id.tv_hint)

        stickerLayout = view.findViewById(R.id.layout_sticker)
        stickerImage = view.findViewById(R.id.sticker)
        stickerCountdownText = view.findViewById(R.id.count_down_text)

        if (showOverlay) {
            layoutOverLay.visibility = View.VISIBLE
        }
        // Tab strip taps only send a log tag through onTabClick; page switching is handled by the
        // pager listener.
        tabLayout!!.setOnTabClickListener { tabView, position -> this.onTabClick(tabView, position) }

        // Selecting page 0 triggers no scroll, so nothing else would hide the loading bar.
        if (currentTabIndex == 0) {
            loadingBar!!.visibility = View.GONE
        }

        // Page selection is where per-tab work happens: log keys, the countdown timer, lazy loads,
        // the remembered tab name and combo cleanup.
        pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    loadingBar!!.visibility = View.GONE
                }
            }

            // Range-checked because position comes from the pager and may not match the tab list;
            // out-of-range positions only hide the leaderboard.
            override fun onPageSelected(position: Int) {
                if (leaderboardView != null && hasLeaderboard) {
                    leaderboardView!!.visibility = View.GONE
                    hasLeaderboard = false
                }

                val tabs = tabModel!!.tabs
                if (position < 0 || position >= tabs.size) {
                    return
                }
                val currentTab = tabs[position]
                val tabName = GiftLogUtils.getTabPageName(currentTab.id, false)

                // Swaps the event-log key: the previous tab's key is removed before the new one is
                // logged and flushed.
                if (currentTabId != null) {
                    GenericLogEventUtils.removeWithKey(
                            this@GiftTabFragment, currentTabId
                    )
                }

                GenericLogEventUtils.logWithKey(this@GiftTabFragment, tabName)
                GenericLogEventUtils.flush()

                currentTabId = tabName
                // Timed tabs restart the shared per-second timer; CountDownTimer.start() begins
                // again from its full length.
                if (currentTab.getType() == LiveGiftModelsTab.GiftModelsTabType.LUCKY_BAG) {
                    tabCountdownTimer?.start()
                } else if (currentTab.getType() == LiveGiftModelsTab.GiftModelsTabType.SLOT) {
                    tabCountdownTimer?.start()
                } else if (currentTab.getType() == LiveGiftModelsTab.GiftModelsTabType.VOUCHER) {
                    tabCountdownTimer?.start()
                } else if (currentTab.getType() == LiveGiftModelsTab.GiftModelsTabType.BAGGAGE) {
                    tabCountdownTimer?.start()
                } else if (currentTab.getType() == LiveGiftModelsTab.GiftModelsTabType.GOODS) {
                    tabCountdownTimer?.start()
                } else if (currentTab.getType() == LiveGiftModelsTab.GiftModelsTabType.RECENT) {
                    // The recent, texture and game tabs load their data on each visit and leave
                    // the timer as it is.
                    requestRecentGifts()
                } else if (currentTab.getType() == LiveGiftModelsTab.GiftModelsTabType.TEXTURE) {
                    showTextureTip()
                } else if (currentTab.getType() == LiveGiftModelsTab.GiftModelsTabType.GAME_GIFT) {
                    loadGameGifts()
                } else if (currentTab.getType() == LiveGiftModelsTab.GiftModelsTabType.CAMPAIGN) {
                    // Campaign and all other tab types stop the countdown timer; the campaign
                    // branch also reports that the campaign was shown.
                    clickListener!!.onCampaignShown()
                    tabCountdownTimer?.cancel()
                } else {
                    tabCountdownTimer?.cancel()
                }
                // This tab key also sends a separate livestream-gift event.
                if (GENERIC_EVENT_LIVESTREAM_GIFT_EVENT == tabName) {
                    LogEventUtil.logAfLivestreamGiftEvent()
                }
                // When tab download is enabled, the gifts of the newly selected tab are handed to
                // the view model to download.
                if (GiftTabDownloadPreference.isGiftTabDownloadEnabled()) {
                    viewModel.downloadCurrentTabGifts(sourceKey.orEmpty(), currentTab.gifts)
                }

                // Saved in the companion so the next instance's setTabModel can reopen this tab.
                lastSelectedTabName = currentTab.name

                // Combo holders belong to the page that was left, so they are dropped when the
                // page changes.
                comboHolderMap.clear()

                if (tabClickListener != null) {
                    tabClickListener!!.onGiftTabClick(currentTab)
                }
            }
        }
        viewPager!!.addOnPageChangeListener(pageChangeListener!!)

        talkUpBtn.setOnClickListener(this)

        pointsRechargeLayout!!.setListener(object : PointsRechargeLayout.OnRechargeClickListener {
            override fun onRechargeClick() {
                if (clickListener != null) {
                    clickListener!!.onButtonClick(CLICK_CHARGE_BUTTON)
                }
            }

            override fun onPolicyClick(policy: String?, title: String?) {
                AppLogic.getInstance().openPolicy(
                        requireActivity()
                )
            }
        })

        // Moves the swipe-to-talk button to the right edge with the override size and bottom
        // margin.
        if (overrideWidth != 0 && overrideHeight != 0) {
            val lp = btnSwipeToTalk.layoutParams as RelativeLayout.LayoutParams
            lp.width = overrideWidth
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            lp.height = overrideHeight
            lp.setMargins(0, 0, 0, overrideBottomMargin)
            btnSwipeToTalk.layoutParams = lp
        }
        // The leaderboard card is inflated from its stub only when a qualifying gift exists;
        // tapping its image sends the buy-bag click and hides the card.
        if (hasLeaderboard) {
            val bestGift = findBestGift(tabModel!!, giftPosition)
            if (bestGift != null) {
                val leaderboardContainer = view.findViewById<ViewStub>(R.id.layout_rank)
                val leaderboard = leaderboardContainer.inflate()
                leaderboardView = leaderboard
                leaderboard.visibility = View.VISIBLE
                val close = leaderboard.findViewById<RelativeLayout>(R.id.close)
                val image = leaderboard.findViewById<ImageView>(R.id.image)
                val nickname = leaderboard.findViewById<TextView>(R.id.txt_nickname)
                val gold = leaderboard.findViewById<TextView>(R.id.txt_gold)
                image.load(Singleton.getInstance().getCdnUrl(bestGift.getLeaderboardIcon()),
                        R.drawable.icon_avatar_default_goddess
                )
                nickname.text = bestGift.getName()
                gold.text = Singleton.formatLongWithCommas(bestGift.getPoint().toLong())
                nickname.setTextColor(Color.parseColor("#23232d"))
                close.setOnClickListener {
                    leaderboard.visibility = View.GONE
                }
                image.setOnClickListener {
                    clickListener!!.onButtonClick(CLICK_BUY_BAG_BUTTON)
                    leaderboard.visibility = View.GONE
                }
            }
        }
        // The sticker banner is shown only when purchase-event sticker data is set; otherwise its
        // layout is hidden.
        val sticker = stickerList
        if (sticker != null) {
            showStickerBanner(
                    sticker.getStickerURL(), sticker.getEndTime()
            )
        } else {
            stickerLayout!!.visibility = View.GONE
        }
    }

    /**
     * Sends a tag, then opens the private-message info dialog with the viewer's pmHours;
     * viewerInfo must already be set.
     */
    internal fun showPrivateMessageAbout() {
        if (activity == null) {
            return
        }
        GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("Livestream_Gift.Root-private-message-about")
                        .prefix("none").keyword("4fc069c3-d7b8-40bf-bd94-b68060fe0440").build()
        )
        DialogLogic.getInstance().showPrivateMessageAboutDialog(requireActivity(), viewerInfo!!.pmHours)
    }

    /**
     * Runs after pending pager work is done. The first LEVEL_UP tab becomes current; if none
     * exists, currentTabIndex keeps its value and that page is shown.
     */
    fun selectLevelUpTab() {
        try {
            viewPager!!.post(object : Runnable {
                override fun run() {
                    for (i in 0 until tabModel!!.tabs.size) {
                        if (tabModel!!.tabs[i].getType() == LiveGiftModelsTab.GiftModelsTabType.LEVEL_UP) {
                            currentTabIndex = i
                            break
                        }
                    }
                    viewPager!!.setCurrentItem(currentTabIndex)
                }
            })
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Has no break, so the last CAMPAIGN tab in the list is picked; exceptions are swallowed
     * without logging.
     */
    fun selectCampaignTab() {
        try {
            viewPager!!.post(object : Runnable {
                override fun run() {
                    for (i in 0 until tabModel!!.tabs.size) {
                        if (tabModel!!.tabs[i].getType() == LiveGiftModelsTab.GiftModelsTabType.CAMPAIGN) {
                            currentTabIndex = i
                        }
                    }
                    viewPager!!.setCurrentItem(currentTabIndex)
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Selects the first BAGGAGE tab on the next pager pass, or re-selects the current index when
     * there is none.
     */
    fun selectBaggageTab() {
        try {
            viewPager!!.post(object : Runnable {
                override fun run() {
                    for (i in 0 until tabModel!!.tabs.size) {
                        if (tabModel!!.tabs[i].getType() == LiveGiftModelsTab.GiftModelsTabType.BAGGAGE) {
                            currentTabIndex = i
                            break
                        }
                    }
                    viewPager!!.setCurrentItem(currentTabIndex)
                }
            })
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Generic form of the selectors: the first tab whose type equals tabType becomes current; a
     * null type matches only tabs whose type is null.
     */
    fun selectTabByType(tabType: LiveGiftModelsTab.GiftModelsTabType?) {
        try {
            viewPager!!.post(object : Runnable {
                override fun run() {
                    for (i in 0 until tabModel!!.tabs.size) {
                        if (tabModel!!.tabs[i].getType() == tabType) {
                            currentTabIndex = i
                            break
                        }
                    }
                    viewPager!!.setCurrentItem(currentTabIndex)
                }
            })
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Matches on tab id rather than type; used by selectDefaultTab for a server-chosen default
     * tab.
     */
    fun selectTabById(tabId: String) {
        try {
            viewPager!!.post(object : Runnable {
                override fun run() {
                    for (i in 0 until tabModel!!.tabs.size) {
                        if (tabId == tabModel!!.tabs[i].id) {
                            currentTabIndex = i
                            break
                        }
                    }
                    viewPager!!.setCurrentItem(currentTabIndex)
                }
            })
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Selects the first BIRTHDAY tab on the next pager pass.
     */
    fun selectBirthdayTab() {
        try {
            viewPager!!.post(object : Runnable {
                override fun run() {
                    for (i in 0 until tabModel!!.tabs.size) {
                        if (tabModel!!.tabs[i].getType() == LiveGiftModelsTab.GiftModelsTabType.BIRTHDAY) {
                            currentTabIndex = i
                            break
                        }
                    }
                    viewPager!!.setCurrentItem(currentTabIndex)
                }
            })
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Stores the size and margin that bindViews applies to the swipe-to-talk button; call it
     * before the views are bound.
     */
    fun setViewSize(width: Int, height: Int, bottomMargin: Int) {
        overrideWidth = width
        overrideHeight = height
        overrideBottomMargin = bottomMargin
    }

    /**
     * Draws the private-message unlock state. Either the unlocked wrap view is shown, or a
     * progress bar is shown with the percentage of point to point_limit.
     */
    private fun updatePmProgress(point: Long, point_limit: Int, status: PrivateMessageViewerInfoModel.Status?) {
        // Skipped while the fragment is detached or the dialog is hidden; refreshPmView redraws it
        // later.
        if (!isAdded || !isDialogShowing()) {
            return
        }
        val pmWrapView = this.pmWrapView
        val progressDialog = this.progressDialog
        val txtPm = this.txtPm
        val pmProgress = this.pmProgress
        if (pmWrapView == null || progressDialog == null || txtPm == null || pmProgress == null) {
            return
        }
        // Disabled private messaging hides both views before any threshold logic runs.
        if (pmDisabled) {
            pmWrapView.visibility = View.GONE
            progressDialog.visibility = View.GONE
            return
        }
        // Nothing changes when the feature is off or the threshold is zero or less, which also
        // rules out dividing by zero below.
        if (!viewerInfo!!.enable || point_limit <= 0 || !isDialogShowing()) {
            return
        }
        // General status, or points at or above the threshold, counts as unlocked and shows the
        // wrap view with the recharge icon.
        if (status == PrivateMessageViewerInfoModel.Status.GENERAL || point >= point_limit) {
            pmWrapView.visibility = View.VISIBLE
            progressDialog.visibility = View.GONE
        } else {
            pmWrapView.visibility = View.GONE
            progressDialog.visibility = View.VISIBLE
            // Percentage is rounded: 30 of 120 points gives 25, and 119 of 120 gives round(99.17)
            // = 99.
            val inte = Math.round(
                    point.toFloat() / point_limit * 100.0f
            )
            txtPm.text = String.format(
                    txtPm.context.getString(R.string.label_private_message_progress),
                    point.toString(), point_limit.toString()
            )
            pmProgress.progress = inte
        }
    }

    /**
     * Asks the recharge layout to refresh its balance, once bindViews has created it.
     */
    fun syncGiftPoint() {
        if (pointsRechargeLayout != null) {
            pointsRechargeLayout!!.refreshBalance()
        }
    }

    /**
     * An end time of 0 means no countdown: a 36 dp strip with all corners rounded. A non-zero end
     * time starts the countdown and uses a 44 dp strip with only the top corners rounded and the
     * countdown text visible.
     */
    fun showStickerBanner(url: String?, endTime: Long) {
        val cornerType: CustomTransformationType.CustomCornerType
        if (endTime != 0L) {
            startStickerCountdown(endTime)
            cornerType = CustomTransformationType.CustomCornerType.TOP
            stickerLayout!!.layoutParams.height = 44.intDpToPixels()
            stickerCountdownText!!.visibility = View.VISIBLE
        } else {
            cornerType = CustomTransformationType.CustomCornerType.ALL
            stickerLayout!!.layoutParams.height = 36.intDpToPixels()
            stickerCountdownText!!.visibility = View.GONE
        }
        // Loads the sticker with the placeholder image for loading and error and a corner radius
        // of 8 of the type chosen above.
        stickerImage!!.load(url,
                R.drawable.placeholder_default_image,
                R.drawable.placeholder_default_image,
                null,
                8,
                cornerType
        )
        stickerLayout!!.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_bottom_toki)
        stickerLayout!!.startAnimation(animation)
    }

    /**
     * endTime is in seconds; the timer runs for (endTime - now) seconds and ticks once a second.
     * For example, endTime 100 s ahead gives a 100 000 ms timer.
     */
    private fun startStickerCountdown(endTime: Long) {
        // A running sticker timer is cancelled first so two timers never write to the same text
        // view.
        if (stickerTimerRunning) {
            cancelStickerTimer()
        }
        val timerEnd = endTime - Singleton.getCurrentTimeSeconds()
        stickerTimer = object : CountDownTimer(timerEnd * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                updateStickerCountdown(millisUntilFinished)
            }

            // When the countdown ends the sticker strip is hidden.
            override fun onFinish() {
                stickerTimerRunning = false
                stickerLayout!!.visibility = View.GONE
            }
        }.start()
        stickerTimerRunning = true
    }

    /**
     * Cancels and forgets the timer; safe to call when no timer exists.
     */
    private fun cancelStickerTimer() {
        if (stickerTimer != null) {
            stickerTimer!!.cancel()
        }
        stickerTimer = null
    }

    /**
     * Splits the remaining time into whole days, hours of the day and minutes of the hour. For
     * example, 90 061 000 ms gives 1 day, 1 hour and 1 minute, shown as "1D 01:01"; seconds are
     * dropped.
     */
    private fun updateStickerCountdown(remaining: Long) {
        val days = TimeUnit.MILLISECONDS.toDays(remaining)
        val hours = (TimeUnit.MILLISECONDS.toHours(
                remaining
        ) - TimeUnit.DAYS.toHours(days))
        val minutes = TimeUnit.MILLISECONDS.toMinutes(
                remaining
        ) - TimeUnit.HOURS.toMinutes(
                hours
        ) - TimeUnit.DAYS.toMinutes(
                days
        )
        stickerCountdownText!!.text = StringCompact.formatWithLocale(
                Locale.getDefault(), "%dD %02d:%02d", days, hours, minutes
        )
        // The background changes only when the day count changes; at 0 days left it switches to
        // the alert style.
        if (lastCountdownDays != days) {
            lastCountdownDays = days
            stickerCountdownText!!.background =
                    context!!.getDrawable(if (lastCountdownDays <= 0L) R.drawable.bg_countdown_react_alert else R.drawable.bg_countdown_react)
        }
    }

    /**
     * Public entry point that fetches the slot data again.
     */
    fun reloadSlots() {
        loadSlots()
    }

    /** Redraws the current and neighbouring gift pages after the tabs' gifts changed. */
    fun refreshTabs() {
        refreshAdapters(true)
    }

    /** Redraws the gift pages after a gift's data (its points) changed. */
    fun refreshGiftAdapter(gift: GiftModel?) {
        refreshAdapters(true)
    }

    /**
     * Picks the opening tab from tabData in priority order: an explicit default tab id, then
     * birthday rules, then a clicked campaign, then baggage, then a campaign gift on first press.
     * Nothing happens without tabData.
     */
    fun selectDefaultTab() {
        val data = tabData ?: return
        if (!TextUtils.isEmpty(data.defaultGiftTab)) {
            selectTabById(data.defaultGiftTab)
        } else if (data.isBirthdayInRange) {
            if (!data.isCampaignClicked) {
                selectBirthdayTab()
            } else if (data.hasCampaignGift) {
                selectCampaignTab()
            }
        } else if (data.isCampaignClicked) {
            selectCampaignTab()
        } else if (data.showBaggageGiftTab) {
            selectBaggageTab()
        } else if (data.hasCampaignGift && data.isFirstPressGiftButton) {
            selectCampaignTab()
        }
    }

    /**
     * Finds the gift with the highest point value that is at most position and not hidden,
     * scanning every tab. A first pass also requires its unpacked media folder to exist with
     * exactly getNumOfImages files.
     */
    private fun findBestGift(lgmDatas: LiveGiftModelsTab, position: Int): GiftModel? {
        var maxPoint = 0
        var tabPos = 0
        var giftPos = 0
        var hasMax = false

        for (i in 0 until lgmDatas.tabs.size) {
            for (j in 0 until lgmDatas.tabs[i].gifts.size) {
                try {
                    // The media folder path is the media dir plus the archive file name without
                    // its last four characters; any exception while checking skips that gift.
                    val f = File(
                            (Singleton.getInstance().mediaDir +
                                    lgmDatas.tabs[i].gifts[j].getArchiveFileName()
                                            .substring(
                                                    0, lgmDatas.tabs[i].gifts[j].getArchiveFileName().length - 4
                                            ))
                    )
                    // Only strictly higher points replace the best so far, so on a tie the
                    // earliest gift in tab order wins.
                    if (lgmDatas.tabs[i].gifts[j].getPoint() <= position && lgmDatas.tabs[i].gifts[j].getPoint() > maxPoint) {
                        if (lgmDatas.tabs[i].gifts[j].isHidden != 0) {
                            continue
                        }

                        if (!f.exists()) {
                            continue
                        }
                        if (f.listFiles().size != lgmDatas.tabs[i].gifts[j].getNumOfImages()) {
                            continue
                        }
                    } else {
                        continue
                    }
                } catch (e: Exception) {
                    continue
                }
                try {
                    maxPoint = lgmDatas.tabs[i].gifts[j].getPoint()
                    tabPos = i
                    giftPos = j
                    hasMax = true
                } catch (e: Exception) {
                    tabPos = i
                    giftPos = j
                }
            }
        }
        // When the first pass found nothing, a second pass repeats the point and hidden checks
        // without the file checks. For example, with position 500 and a 300-point gift whose
        // folder is missing, the second pass still returns it.
        if (maxPoint == 0 && giftPos == 0 && tabPos == 0) {
            for (i in 0 until lgmDatas.tabs.size) {
                for (j in 0 until lgmDatas.tabs[i].gifts.size) {
                    try {
                        if (lgmDatas.tabs[i].gifts[j].getPoint() <= position && lgmDatas.tabs[i].gifts[j].getPoint() > maxPoint) {
                            if (lgmDatas.tabs[i].gifts[j].isHidden != 0) {
                                continue
                            }
                        } else {
                            continue
                        }
                    } catch (e: Exception) {
                        continue
                    }
                    try {
                        maxPoint = lgmDatas.tabs[i].gifts[j].getPoint()
                        tabPos = i
                        giftPos = j
                        hasMax = true
                    } catch (e: Exception) {
                        tabPos = i
                        giftPos = j
                    }
                }
            }
        }

        // Null when neither pass found a gift, and bindViews then skips the leaderboard card.
        return if (hasMax) lgmDatas.tabs[tabPos].gifts[giftPos] else null
    }

    /**
     * Starts the countdown timer when the restored tab is lucky bag, baggage, goods or slot; used
     * for the first page, where the page listener has not run yet.
     */
    private fun startCurrentTabTimer() {
        val model = tabModel
        if (model != null && model.tabs != null && model.tabs.size > currentTabIndex) {
            val type = model.tabs[currentTabIndex].getType()

            when (type) {
                LiveGiftModelsTab.GiftModelsTabType.LUCKY_BAG,
                LiveGiftModelsTab.GiftModelsTabType.BAGGAGE,
                LiveGiftModelsTab.GiftModelsTabType.GOODS,
                LiveGiftModelsTab.GiftModelsTabType.SLOT -> tabCountdownTimer?.start()
                else -> {
                }
            }
        }
    }

    /**
     * Shows the gesture-gift tip dialog once per device, only when a texture tab holds a gesture
     * gift. The device flag is set before the dialog opens, so the tip is not shown again.
     */
    private fun showTextureTip() {
        if (context != null && !isFirstPressGiftButtonTip && hasGestureGift) {
            isFirstPressGiftButtonTip = Setting.getDeviceSetting().isGestureTipShown()
            if (!isFirstPressGiftButtonTip) {
                Setting.getDeviceSetting().setGestureTipShown(true)
                isFirstPressGiftButtonTip = true
                DialogLogic.getInstance()
                        .showCustomContentDialog(
                                activity, true, null, getString(R.string.live_gift_receiving_gesture_title),
                                DialogContentGestureBinding.inflate(getLayoutInflater(), null, false).root,
                                object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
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
     * Clears combo holders, stops the sticker timer and clears the shared status observer when the
     * fragment is finally destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (comboHolderMap.size > 0) {
            comboHolderMap.clear()
        }
        cancelStickerTimer()
        giftStatusObserver.clear()
    }

    /**
     * Saves the visible page in the companion before stopping so the index survives this instance.
     */
    override fun onStop() {
        if (viewPager != null) {
            currentTabIndex = viewPager!!.getCurrentItem()
        }
        super.onStop()
    }

    /**
     * The tab timer is cancelled with the view; its tick refers to adapters whose views are going
     * away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (tabCountdownTimer != null) {
            tabCountdownTimer!!.cancel()
        }
        if (viewPager != null) {
            // Clearing the adapter detaches the pager's pages from this view.
            viewPager!!.setAdapter(null)
        }
    }

    /**
     * Builds the tab pages, pager, tab strip and countdown timer, then selects the opening tab. It
     * does nothing unless the fragment is added and a tab model is set, and it must run after
     * bindViews.
     */
    protected open fun setupTabs() {
        if (isAdded && tabModel != null) {
            // Set up the top banner
            updateTopBannerVisibility()

            // Set up the tab views
            val tabs = tabModel!!.tabs
            if (!ArrayUtils.isCollectionEmpty(tabs)) {
                // Builds exactly one root view per tab in order, so positions in tabViews line up
                // with the tab list used by the pager adapter.
                for (i in tabs.indices) {
                    val tab = tabs[i]
                    if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.BAGGAGE) {
                        tabViews.add(
                                GiftListBaggageBinding.inflate(layoutInflater!!, null, false).root
                        )
                    } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.GOODS) {
                        tabViews.add(
                                TabListGiftBinding.inflate(layoutInflater!!, null, false).root
                        )
                    } else {
                        // Data for game, recent, lucky-bag and slot tabs is requested now so it
                        // may already be there when their pages are built.
                        if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.GAME_GIFT) {
                            loadGameGifts()
                        } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.RECENT) {
                            requestRecentGifts()
                        } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.LUCKY_BAG) {
                            loadLuckyBags()
                        } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.SLOT) {
                            loadSlots()
                        }
                        tabViews
                                .add(
                                        TabListGiftLandBinding.inflate(
                                                layoutInflater!!, null, false
                                        ).root
                                )
                    }
                    // Keeps the tab model of each special type; with duplicate types the last one
                    // wins.
                    if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.LEVEL_UP) {
                        levelUpTab = tab
                    } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.RED_ENVELOPE) {
                        redEnvelopeTab = tab
                    } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.SLOT) {
                        slotTab = tab
                    } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.LUCKY_BAG) {
                        luckyBagTab = tab
                    } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.BAGGAGE) {
                        baggageTab = tab
                    } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.RECENT) {
                        recentTab = tab
                    } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.GAME_GIFT) {
                        gameGiftTab = tab
                    }
                    // Any gesture-type gift in a texture tab turns on the gesture tip shown when
                    // that tab is selected.
                    if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.TEXTURE) {
                        val textureGifts = tab.gifts
                        if (textureGifts != null) {
                            for (giftModel in textureGifts) {
                                if (giftModel.getTextureType() == GiftModel.TextureType.GESTURE) {
                                    hasGestureGift = true
                                }
                            }
                        }
                    }
                }
            }

            // Set up the adapter and view pager
            pagerAdapter = GiftPagerAdapter()
            viewPager!!.setAdapter(pagerAdapter)

            // Set up tab layout
            tabLayout!!.setExpandTabs(!isRtlLayout)
            tabLayout!!.setViewPager(viewPager!!)

            // Set up countdown timer
            val fixEndTime = System.currentTimeMillis() / 1000L + 86400L
            val timerEnd = fixEndTime - Singleton.getCurrentUtcSeconds()
            tabCountdownTimer = object : CountDownTimer(
                    timerEnd * 1000L, 1000L
            ) {
                // Each tick redraws countdowns in every timed adapter that exists and is attached;
                // the adapter calls are skipped once the fragment is detached.
                override fun onTick(millisUntilFinished: Long) {
                    if (millisUntilFinished == 0L) {
                        return
                    }
                    if (isAdded && luckyBagAdapter != null) {
                        luckyBagAdapter!!.refreshCountdowns()
                    }
                    if (isAdded && treasureAdapter != null) {
                        treasureAdapter!!.refreshCountdowns()
                    }
                    if (isAdded && baggageAdapter != null) {
                        baggageAdapter!!.refreshVisibleItems()
                    }
                    if (isAdded && goodsAdapter != null) {
                        goodsAdapter!!.refreshVisibleOngoing()
                    }
                }

                override fun onFinish() {
                }
            }

            // Request recent gifts and goods
            requestRecentGifts()
            // Goods come from the presenter, which shows them through the view attached on the
            // goods page.
            goodsPresenter?.loadGifts()

            // Set the current tab
            if (currentTabIndex != 0) {
                // A non-zero restored index is applied after layout; the page listener then does
                // the logging and timer work, and nothing happens while the leaderboard card is
                // up.
                viewPager!!.post(
                        object : Runnable {
                            override fun run() {
                                if (!hasLeaderboard) {
                                    viewPager!!.setCurrentItem(currentTabIndex)
                                    val t = tabModel!!.tabs
                                    if (currentTabIndex >= 0 && currentTabIndex < t.size) {
                                        GiftTabPerfTracker
                                                .setClickedKey(t[currentTabIndex].name)
                                    }
                                }
                            }
                        }
                )
            } else {
                // Page 0 is already current, so setCurrentItem would not call onPageSelected; the
                // logging, tracker key and timer are done here, and the listener is replayed after
                // layout.
                val giftTab = tabModel!!.tabs[currentTabIndex]
                val tagName = GiftLogUtils.getTabPageName(giftTab.id, false)
                GenericLogEventUtils.logWithKey(this, tagName)
                GenericLogEventUtils.flush()

                currentTabId = tagName
                GiftTabPerfTracker.setClickedKey(giftTab.name.orEmpty())
                startCurrentTabTimer()

                viewPager!!.post(
                        object : Runnable {
                            override fun run() {
                                updateCurrentPageInfo()
                            }
                        }
                )

                if (tagName == GENERIC_EVENT_LIVESTREAM_GIFT_EVENT) {
                    LogEventUtil.logAfLivestreamGiftEvent()
                }
            }
        }
    }

    /**
     * Wraps the goods list in an adapter whose callbacks reload goods, send purchased goods as
     * gifts, open the purchase or exchange screen on a status change and forward event clicks.
     */
    private fun createGoodsAdapter(goods: ArrayList<Any>, giftList: ListView): GoodsTabAdapter {
        val tabEventAdapter: GoodsTabAdapter = GoodsTabAdapter(
                requireActivity(), ArrayList(goods), useHorizontalLayout, giftList,
                object : GoodsTabAdapter.UIBehaviorListener {
                    override fun onRefreshRequested() {
                        if (goodsPresenter != null) {
                            goodsPresenter!!.loadGifts()
                        }
                    }

                    override fun onGoodPurchased(good: GoodModel?) {
                        if (goodsPresenter != null) {
                            goodsPresenter!!.sendGift(
                                    good!!, getGiftModel(good.getGoodsID())
                            )
                        }
                    }

                    override fun onEventStatusChanged(type: GoodModel.StatusType?, statusUpdateTime: Int) {
                        // A SALE status opens the purchase screen. Any other status opens the
                        // exchange screen when exchange is enabled in user settings, or otherwise
                        // shows a toast.
                        if (GoodModel.StatusType.SALE == type) {
                            val intent = Intent()
                            intent.setClass(
                                    activity, LimitedGoodsPurchaseActivity::class.java
                            )
                            startActivity(intent)
                        } else {
                            if (Setting.getUserSetting().isLimitedGoodsExchangeEnabled()) {
                                val intent: Intent = Intent()
                                intent.setClass(
                                        activity, LimitedGoodsExchangeActivity::class.java
                                )
                                startActivity(intent)
                            } else {
                                ToastCompat.makeFromTextStyled(
                                        activity, getString(R.string.limitEventPointTil), Toast.LENGTH_SHORT, 0
                                )
                                        .show()
                            }
                        }
                    }

                    override fun onEventClicked(eventId: Int) {
                        if (clickListener != null) {
                            clickListener!!.onPositionSelected(eventId)
                        }
                    }
                },
        )
        return tabEventAdapter
    }

    /**
     * Shows red envelopes as gifts on the red-envelope page. It returns early for an empty list, a
     * negative tab index or a page adapter not yet built; instantiateItem applies cached data once
     * that page exists.
     */
    private fun applyRedEnvelopes(redEnvelopes: List<RedEnvelopeModel>?) {
        if (ArrayUtils.isCollectionEmpty(redEnvelopes) ||
            redEnvelopeTabIndex < 0 ||
            redEnvelopeAdapter == null
        ) {
            return
        }
        // Converts the envelope models into GiftModel entries so the classic adapter can show
        // them.
        val gifts = RedEnvelopeExt.toGiftModel(redEnvelopes!!)
        redEnvelopeAdapter!!.updateData(ArrayList<GiftModel?>(gifts), null)
        redEnvelopeTab?.let {
            GiftTabPerfTracker.markTabClicked(it.name.orEmpty()!!)
        }
    }

    /**
     * Asks the view model for recent gifts and red envelopes with the session id and eventId
     * parsed as an int.
     */
    fun requestRecentGifts() {
        viewModel.getRecentGiftAndRedEnvelope(giftSessionId.orEmpty(), Integer.parseInt(eventId))
    }

    /**
     * Runs on the UI thread after initState. Binding, tab setup, observers and default selection
     * happen in that order only while the fragment is active; otherwise the fragment state is
     * recorded as an exception.
     */
    private fun runLoadOnUi(view: View) {
        if (FragmentExt.isFragmentActive(this@GiftTabFragment)) {
            bindViews()
            setupTabs()
            observeRedEnvelopes()
            selectDefaultTab()
        } else {
            Logs.recordException(
                    IllegalStateException(
                            ("GiftTabFragment [" +
                                    "isRemoving:" +
                                    isRemoving +
                                    ", isDetached:" +
                                    isDetached +
                                    ", isAdded:" +
                                    isAdded +
                                    ", view:" +
                                    view +
                                    ", activity:" +
                                    activity +
                                    "]")
                    )
            )
        }
    }

    /**
     * Runs on a pool thread. The red-envelope request goes out here only when a red-envelope tab
     * exists, and it needs eventId to be set.
     */
    private fun initState(view: View) {
        redEnvelopeTabIndex = findRedEnvelopeTabIndex()
        if (redEnvelopeTabIndex >= 0) {
            viewModel.getRedEnvelope(eventId!!)
        }
        giftPointsVisible = Setting.getUserSetting().isGiftPointsVisible()
        // The A/B flag decides isRtlLayout, which picks the tab layout and strip stretching in
        // setupTabs.
        isRtlLayout = ABTestLogic.getInstance().isEnabled
        isToggleOn = Setting.getUserSetting().isLuckyDrawEnabled()
        loadLuckyDrawText()
        // If the activity is already gone, the UI setup never runs.
        activity?.runOnUiThread {
            runLoadOnUi(view)
        }
    }

    /**
     * Replays page selection for the restored index; it needs pageChangeListener from bindViews.
     */
    private fun updateCurrentPageInfo() {
        pageChangeListener!!.onPageSelected(currentTabIndex)
    }

    /**
     * Sends a tag built from the tapped tab's keyword; out-of-range positions are ignored.
     */
    private fun onTabClick(view: View?, position: Int) {
        val tabs = tabModel!!.tabs
        if (position < 0 || position >= tabs.size) {
            return
        }
        val currentTab = tabs[position]
        val tabName = GiftLogUtils.getTabKeyword(currentTab.id)
        GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("gift_tab_$tabName").prefix("current").build()
        )
    }

    /**
     * View animation that moves a progress bar linearly between two values; the combo countdown
     * uses it to fill a bar from 0 to 100.
     */
    class ProgressBarAnimation : Animation {
        private var progressBar: ProgressBar
        private var from = 0f
        private var to = 0f

        constructor(progressBar: ProgressBar, from: Float, to: Float) : super() {
            this.progressBar = progressBar
            this.from = from
            this.to = to
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            super.applyTransformation(interpolatedTime, t)
            // Example: from 0 to 100 at interpolated time 0.25 sets progress to 25.
            val value = from + (to - from) * interpolatedTime
            progressBar.progress = value.toInt()
        }
    }

    /**
     * User tap on the lucky-draw toggle: flips the state, saves it, redraws nearby pages and the
     * slot list, shows the matching toast and fades the hint.
     */
    internal fun toggleGiftMode() {
        isToggleOn = !isToggleOn
        GiftUtils.updateStatusIcon(isToggleOn, btnToggleLuckyDraw, true)
        Setting.getUserSetting().setLuckyDrawEnabled(isToggleOn)
        // true also redraws the current page, so its adapter gets the new toggle state at once.
        refreshAdapters(true)
        if (treasureAdapter != null) {
            treasureAdapter!!.setLuckyDrawEnabled(isToggleOn)
            treasureAdapter!!.notifyDataSetChanged()
        }

        val toastText = getToastText()
        ToastCompat.makeFromTextStyled(activity, toastText, Toast.LENGTH_SHORT, 0)
                .show()

        animateToggleAlpha()
    }

    /**
     * Used when the slot adapter reports a lucky-draw change: flips only the in-memory state, icon
     * and hint fade, without saving the setting or showing a toast.
     */
    private fun switchToggleState() {
        isToggleOn = !isToggleOn
        GiftUtils.updateStatusIcon(isToggleOn, btnToggleLuckyDraw, false)
        animateToggleAlpha()
    }

    /**
     * Caches the enable and disable toast tokens from the stored lucky-draw config; when no config
     * is stored, both stay unchanged.
     */
    private fun loadLuckyDrawText() {
        val keyPairs: LuckyDrawConfigModel? = Setting.getUserSetting().getLuckyDrawConfig()

        if (keyPairs != null) {
            enableLuckyDrawText = keyPairs.getEnableLuckyDrawI18n()
            disableLuckyDrawText = keyPairs.getDisableLuckyDrawI18n()
        }
    }

    /**
     * Resolves the token for the current toggle state through the i18n lookup, or falls back to an
     * empty toast message when no token is loaded.
     */
    private fun getToastText(): String {
        // Text matching the current lucky draw state
        val key = if (isToggleOn) enableLuckyDrawText else disableLuckyDrawText

        return if (key != null) {
            AppLogic.getInstance().getI18nString(key.getKey(), key.getParams())
        } else {
            ""
        }
    }

    /**
     * Redraws the pages next to the current one, and the current page too when refreshCurrent is
     * true. For example, with 5 pages and page 2 shown, pages 1 and 3 are redrawn, plus 2. On page
     * 0 only page 1 is redrawn, and on the last page only the one before it.
     */
    private fun refreshAdapters(refreshCurrent: Boolean) {
        try {
            val current = viewPager!!.currentItem
            val positions = ArrayList<Int>()
            // Highest valid page index; with no pages it is -1 and nothing is redrawn.
            val size = pagerAdapter!!.tabBindings.size - 1
            if (current >= 0 && current <= size) {
                // neighbouring pages, plus the current one if requested
                if (current == 0) {
                    if (pagerAdapter!!.count > 1) {
                        positions.add(1)
                    }
                } else if (current == size) {
                    positions.add(size - 1)
                } else {
                    positions.add(current - 1)
                    positions.add(current + 1)
                }

                if (refreshCurrent) {
                    positions.add(current)
                }
            }
            for (position in positions) {
                notifyPageAdapter(position)
            }
        } catch (e: Exception) {
            LogDog.getInstance().logThrowable(e)
        }
    }

    /**
     * Redraws one page's adapter. The specific gift adapters are tested before the generic
     * RecyclerView branch so they get the current toggle state before redrawing.
     */
    private fun notifyPageAdapter(position: Int) {
        if (pagerAdapter == null) {
            return
        }

        val adapter = pagerAdapter!!.getPageAdapter(position)
        if (adapter is BaseAdapter) {
            adapter.notifyDataSetChanged()
        } else if (adapter is ClassicGiftAdapter) {
            adapter.setEnabled(isToggleOn)
            adapter.notifyDataSetChanged()
        } else if (adapter is LevelUpGiftAdapter) {
            adapter.setEnabled(isToggleOn)
            adapter.notifyDataSetChanged()
        } else if (adapter is LuckyBagAdapter) {
            adapter.setHighlighted(isToggleOn)
            adapter.notifyDataSetChanged()
        } else if (adapter is RecyclerView.Adapter<*>) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Starts a combo countdown shown in tenths of a second, replacing any earlier countdown on the
     * same holder, and returns it so the holder can keep it.
     */
    private fun startComboCountdown(
            duration: Long,
            layout: RelativeLayout,
            text: TextView,
            bar: ProgressBar,
            countdown: PreciseCountdown?
    ): PreciseCountdown {
        countdown?.cancel()
        LogDog.getInstance().debug("[countdown] duration :$duration")
        // Rounds down to whole 100 ms steps and caps at 3 s. For example, 2570 ms gives 2500,
        // shown as "25", and 4200 ms gives 3000, shown as "30".
        var total = ((duration / 100L).toInt() * 100).toLong()
        if (total > 3000L) {
            total = 3000L
        }
        text.text = (total / 100L).toString()
        val newCountdown = object : PreciseCountdown(total, 100L, 0L) {
            override fun onFinish() {
                // Text changes go through uiHandler so they run on the handler's thread.
                uiHandler.post {
                    text.text = 0.toString()
                    layout.visibility = View.GONE
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                uiHandler.post {
                    text.text = (millisUntilFinished / 100L).toString()
                }
            }
        }
        // The bar fills from 0 to 100 over the same total as the countdown.
        layout.visibility = View.VISIBLE
        newCountdown.start()
        val animation = ProgressBarAnimation(bar, 0.0f, 100.0f)
        animation.duration = total
        bar.setAnimation(animation)
        bar.progress = 100
        return newCountdown
    }

    /**
     * Returns true when a holder is registered for the gift's id; it then restarts, hides or
     * clears that holder's combo UI. False sends the caller to a full page redraw.
     */
    private fun updateComboCountdown(model: GiftModel?): Boolean {
        if (model == null) {
            return false
        }
        val giftId = model.getGiftID()
        if (!TextUtils.isEmpty(giftId)) {
            val holder = comboHolderMap[giftId]
            if (holder != null && giftId == holder.giftId) {
                // Combo time is an absolute wall-clock time in milliseconds: a time 2570 ms ahead
                // starts a 2.5 s countdown. A past time is reset to 0 and its view hidden.
                if (model.getComboTime() != 0L) {
                    if (model.getComboTime() > System.currentTimeMillis()) {
                        LogDog.getInstance().debug(
                                "[countdown] combo time :" + model.getComboTime() + ", current time :"
                                        + System.currentTimeMillis()
                        )
                        holder.countdown = startComboCountdown(
                                model.getComboTime() - System.currentTimeMillis(),
                                holder.container,
                                holder.countText,
                                holder.progressBar,
                                holder.countdown
                        )
                    } else {
                        model.setComboTime(0L)
                        holder.container.visibility = View.GONE
                    }
                } else {
                    holder.container.visibility = View.GONE
                }
                return true
            }
        }
        return false
    }

    /**
     * Prefers updating the tapped holder in place; if there is none, the whole current page
     * adapter is redrawn.
     */
    fun refreshComboState(model: GiftModel?) {
        if (!updateComboCountdown(model)) {
            val adapter = pagerAdapter
            if (adapter != null) {
                val pageAdapter = adapter.getPageAdapter(currentTabIndex)
                if (pageAdapter is BaseAdapter) {
                    pageAdapter.notifyDataSetChanged()
                } else if (pageAdapter is RecyclerView.Adapter<*>) {
                    try {
                        pageAdapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Pager adapter that puts the pre-inflated tab views into the pager and builds each page's
     * list adapter on first creation. It also supplies the custom tab views and selection colours
     * for the tab strip.
     */
    inner class GiftPagerAdapter : PagerAdapter(), SlidingTabLayout.CustomTabProvider {
        // The fragment this pager belongs to, for the listeners built around its pages.
        internal val fragment: GiftTabFragment get() = this@GiftTabFragment

        /**
         * Page list adapters by position, filled in instantiateItem and read by getPageAdapter;
         * sized once from tabViews, so the adapter must be created after setupTabs fills that
         * list.
         */
        val tabBindings: Array<Any?>

        init {
            tabBindings = arrayOfNulls(tabViews.size)
        }

        override fun getCount(): Int {
            return tabViews.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabModel!!.tabs[position].name
        }

        /**
         * Uses the left-aligned tab layout when isRtlLayout is set.
         */
        override fun createTabView(container: ViewGroup, position: Int): View {
            val inflater = getLayoutInflater()
            return if (isRtlLayout) {
                ViewerSlidingTabLeftBinding.inflate(inflater, null, false).root
            } else {
                ViewerSlidingTabBinding.inflate(inflater, null, false).root
            }
        }

        override fun onTabSelected(tabView: View) {
            val text = tabView as TextView // the tab view is the tab layout's text (createTabView)
            text.setTextColor(ContextCompat.getColor(context!!, R.color.white_bg))
        }

        override fun onTabDeselected(tabView: View) {
            val text = tabView as TextView
            text.setTextColor(ContextCompat.getColor(context!!, R.color.black39363d))
        }

        /**
         * Adds the pre-built view for this position and, on each creation, builds a fresh adapter
         * for the tab type and stores it in tabBindings. Returns the view, which isViewFromObject
         * compares by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = tabViews[position]
            container.addView(view)

            val lgmDatas = tabModel!!.tabs
            if (position < 0 || position >= lgmDatas.size) {
                return view
            }

            val tab = lgmDatas[position]
            // Performance tracker timing this page from startTab until data is marked loaded.
            val monitor: GiftPerformanceEventTracker<String> = GiftTabPerfTracker

            monitor.startTab(tab.name.orEmpty()!!)
            if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.LUCKY_BAG) {
                val giftList = view.findViewById<RecyclerView>(R.id.list_gift)
                attachPerfDecoration(giftList, tab)
                luckyBagAdapter = LuckyBagAdapter(context, giftList, isToggleOn,
                        object : GiftTabInterface.OnGiftClickListener {
                            override fun onGiftUserClick(user: UserModel) {
                                if (clickListener != null) {
                                    clickListener!!.onUserClick(user)
                                }
                            }

                            override fun onGiftClick(gift: GiftModel, viewHolder: ComboViewHolder) {
                                if (clickListener != null) {
                                    clickListener!!.onGiftSelected(gift)
                                }
                            }
                        },
                        giftStatusObserver, isConcertMode)
                luckyBagAdapter!!.setGifts(tab.gifts)
                luckyBagAdapter!!.setLuckyBags(luckyBagMap)
                // Lucky-bag data may already have arrived from the load in setupTabs; if so, the
                // tab is marked loaded at once.
                if (!luckyBagMap.isEmpty()) {
                    monitor.markTabClicked(tab.name.orEmpty()!!)
                }
                giftList.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                ViewCompat.setNestedScrollingEnabled(giftList, false)
                giftList.setAdapter(luckyBagAdapter)
                tabBindings[position] = luckyBagAdapter
            } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.SLOT) {
                val giftList = view.findViewById<RecyclerView>(R.id.list_gift)
                attachPerfDecoration(giftList, tab)
                treasureAdapter = TreasureListAdapter(
                        requireContext(),
                        giftList,
                        isToggleOn,
                        object : GiftTabInterface.OnGiftClickListener {
                            override fun onGiftUserClick(user: UserModel) {
                                if (clickListener != null) {
                                    clickListener!!.onUserClick(user)
                                }
                            }

                            override fun onGiftClick(gift: GiftModel, viewHolder: ComboViewHolder) {
                                if (clickListener != null) {
                                    clickListener!!.onGiftSelected(gift)
                                }
                            }
                        },
                        object : GiftTabInterface.LuckyDrawStateChageListener {
                            override fun onLuckyDrawStart() {
                                updateTopBannerVisibility()
                            }

                            override fun onLuckyDrawEnd() {
                                DialogLogic.getInstance().showLuckyDrawQADialog(activity)
                            }

                            // A toggle change reported by the slot list flips local state and
                            // redraws nearby pages, and the current one only when the toggle is
                            // now on.
                            override fun onLuckyDrawStateChanged(toggleOn: Boolean) {
                                switchToggleState()
                                refreshAdapters(toggleOn)
                            }
                        })
                // Uses slot states loaded so far; applySlots pushes later responses into this
                // adapter.
                treasureAdapter!!.setGifts(tab.gifts)
                treasureAdapter!!.setGiftStates(slotMap)

                giftList.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                ViewCompat.setNestedScrollingEnabled(giftList, false)
                giftList.setAdapter(treasureAdapter)
                tabBindings[position] = treasureAdapter
            } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.GAME_GIFT) {
                val giftList = view.findViewById<RecyclerView>(R.id.list_gift)
                attachPerfDecoration(giftList, tab)
                gameGiftAdapter =
                        GameGiftAdapter(
                                object : GiftTabInterface.OnGiftClickListener {
                                    override fun onGiftClick(
                                            gift: GiftModel, viewHolder: ComboViewHolder
                                    ) {
                                        if (clickListener != null) {
                                            clickListener!!.onGiftSelected(gift)
                                        }
                                    }

                                    override fun onGiftUserClick(user: UserModel) {

                                    }
                                },
                                object : GiftTabInterface.GameButtonListener {
                                    override fun onGameButtonClick(rules: GameGiftModel.GameRules?) {
                                        if (activity != null) {
                                            var subTitle = ""
                                            val title: String?
                                            if (rules != null) {
                                                title = rules.getTitle()
                                                val ruleList = rules.getRules()
                                                if (ArrayUtils.isCollectionNotEmpty(ruleList)) {
                                                    for (rule in ruleList) {
                                                        // Builds the rules dialog text as one bulleted line
                                                        // per rule.
                                                        subTitle = subTitle + "• " + rule + "\n"
                                                    }
                                                }
                                            } else {
                                                title = ""
                                                subTitle = ""
                                            }

                                            val dialog = DialogLogic.getInstance()
                                                    .showNormalConfirmDialogWithListener(
                                                            activity, true, subTitle, title, "OK",
                                                            object :
                                                                    BaseNormalConfirmDialogFragment.NormalConfirmListener {
                                                                override fun onSingleClick() {
                                                                }

                                                                override fun onPositiveClick() {
                                                                }

                                                                override fun onNegativeClick() {
                                                                }
                                                            }
                                                    )
                                            // The rules dialog text is aligned to the start edge.
                                            if (dialog != null) {
                                                dialog.setGravity2(Gravity.START or Gravity.CENTER_VERTICAL)
                                            }
                                        }
                                    }
                                })
                gameGiftAdapter!!.setGifts(tab.gifts)
                gameGiftAdapter!!.setGameModels(gameGiftMap)
                giftList.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                ViewCompat.setNestedScrollingEnabled(giftList, false)
                giftList.setAdapter(gameGiftAdapter)
                tabBindings[position] = gameGiftAdapter
            } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.GOODS) {
                // The goods page uses a ListView with a banner shown when there are no goods; the
                // adapter is created on the first non-empty result and updated after that.
                val giftList = view.findViewById<ListView>(R.id.goods_list)
                val typeLayout = view.findViewById<RelativeLayout>(R.id.banner)
                val typeIcon = view.findViewById<ImageView>(R.id.img)
                val txtToki = view.findViewById<TextView>(R.id.goods_txt)
                val btnRecharge = view.findViewById<TextView>(R.id.getmission)
                typeIcon.visibility = View.GONE
                btnRecharge.visibility = View.VISIBLE
                txtToki.text = activity!!.getString(R.string.goods_tip_exchange)
                txtToki.gravity = Gravity.CENTER_HORIZONTAL
                btnRecharge.text = activity!!.getString(R.string.goods_exchange)
                btnRecharge.setOnClickListener {
                    val intent = Intent()
                    intent.setClass(activity, LimitedGoodsExchangeActivity::class.java)
                    startActivity(intent)
                }
                view.setBackgroundColor(Color.parseColor("#faf9f9"))
                view.setPadding(
                        0, activity!!.resources
                        .getDimensionPixelOffset(R.dimen.viewer_margin_specialpage_top), 0, 0
                )
                if (goodsPresenter != null) {
                    goodsPresenter!!.attachView(object : LimitedGoodsGiftTabContract.LimitGoodsGiftTabView {
                        override fun showGifts(goods: ArrayList<Any>?) {
                            if (goods != null && goods.size > 0) {
                                // Only the first non-empty result creates the adapter and records
                                // it in tabBindings; later results replace its items.
                                if (goodsAdapter == null) {
                                    goodsAdapter = createGoodsAdapter(goods, giftList)
                                    giftList.setAdapter(goodsAdapter)
                                    tabBindings[position] = goodsAdapter
                                } else {
                                    goodsAdapter!!.setItems(
                                            ArrayList(goods)
                                    )
                                }
                                giftList.visibility = View.VISIBLE
                                typeLayout.visibility = View.GONE
                            } else {
                                giftList.visibility = View.GONE
                                typeLayout.visibility = View.VISIBLE
                            }
                        }
                    })
                    goodsPresenter!!.detachView()
                }
            } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.BAGGAGE) {
                val giftList = view.findViewById<RecyclerView>(R.id.list_gift)
                attachPerfDecoration(giftList, tab)
                // Records the baggage page index so bindBaggage and setRowVisible can find this
                // page's view.
                baggageTabIndex = position
                baggageAdapter = BaggageListAdapter(
                        giftList,
                        object : GiftTabInterface.OnBaggaeClickListener {
                            // Resolves a baggage item's key to a gift through getGiftModel.
                            override fun findGift(pdsKey: String?): GiftModel? {
                                return getGiftModel(pdsKey)
                            }

                            override fun onBaggageOpened() {
                                if (clickListener != null) {
                                    clickListener!!.onBaggageMissionClick()
                                }
                            }

                            override fun onBaggageSelected(baggage: BaggageModel?) {
                                if (clickListener != null) {
                                    clickListener!!.onBaggageClick(baggage)
                                }
                            }
                        },
                        giftStatusObserver,
                        isConcertMode
                )
                // Applies any baggage models set before the page existed.
                bindBaggage(baggageModels)
                giftList.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                ViewCompat.setNestedScrollingEnabled(giftList, false)
                giftList.setAdapter(baggageAdapter)
                tabBindings[position] = baggageAdapter
            } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.LEVEL_UP) {
                // Level-up gifts use a single horizontal row in horizontal mode and a 4-column
                // grid otherwise; both save tapped holders for combo updates.
                if (useHorizontalLayout) {
                    val giftList = view.findViewById<RecyclerView>(R.id.list_gift)
                    attachPerfDecoration(giftList, tab)
                    val layoutManager = LinearLayoutManager(
                            activity, LinearLayoutManager.HORIZONTAL, true
                    )
                    // The manager is built reversed, then set back to normal order.
                    layoutManager.setReverseLayout(false)

                    giftList.setLayoutManager(layoutManager)
                    ViewCompat.setNestedScrollingEnabled(giftList, false)
                    levelUpAdapter =
                            LevelUpGiftAdapter(
                                    isToggleOn, giftStatusObserver,
                                    isConcertMode
                            )
                    levelUpAdapter!!.setOnGiftClickListener(
                            object : GiftTabInterface.OnGiftClickListener {
                                override fun onGiftClick(gift: GiftModel, viewHolder: ComboViewHolder) {
                                    if (clickListener != null) {
                                        clickListener!!.onGiftSelected(gift)
                                        // The tapped holder is tagged with the gift id and saved,
                                        // so refreshComboState can find it.
                                        viewHolder.giftId = gift.getGiftID()
                                        comboHolderMap[gift.getGiftID()] = viewHolder
                                    }
                                }

                                override fun onGiftUserClick(user: UserModel) {
                                }
                            })
                    levelUpAdapter!!.replaceGifts(tab.gifts)
                    monitor.markTabClicked(tab.name.orEmpty()!!)
                    giftList.setAdapter(levelUpAdapter)
                    tabBindings[position] = levelUpAdapter
                } else {
                    val giftList = view.findViewById<RecyclerView>(R.id.list_gift)
                    attachPerfDecoration(giftList, tab)
                    giftList.layoutManager = GridLayoutManager(context, 4)
                    ViewCompat.setNestedScrollingEnabled(giftList, false)
                    levelUpAdapter =
                            LevelUpGiftAdapter(
                                    isToggleOn, giftStatusObserver,
                                    isConcertMode
                            )
                    levelUpAdapter!!.setOnGiftClickListener(
                            object : GiftTabInterface.OnGiftClickListener {
                                override fun onGiftClick(gift: GiftModel, viewHolder: ComboViewHolder) {
                                    if (clickListener != null) {
                                        clickListener!!.onGiftSelected(gift)
                                        viewHolder.giftId = gift.getGiftID()
                                        comboHolderMap[gift.getGiftID()] = viewHolder
                                    }
                                }

                                override fun onGiftUserClick(user: UserModel) {
                                }
                            })
                    levelUpAdapter!!.replaceGifts(tab.gifts)
                    monitor.markTabClicked(tab.name.orEmpty()!!)
                    giftList.setAdapter(levelUpAdapter)
                    tabBindings[position] = levelUpAdapter
                }
            } else {
                // All other tab types use ClassicGiftAdapter; the horizontal variant has no
                // banners.
                if (useHorizontalLayout) {
                    val giftList = view.findViewById<RecyclerView>(R.id.list_gift)
                    attachPerfDecoration(giftList, tab)
                    val layoutManager = LinearLayoutManager(
                            activity, LinearLayoutManager.HORIZONTAL, true
                    )
                    layoutManager.setReverseLayout(false)

                    giftList.setLayoutManager(layoutManager)
                    ViewCompat.setNestedScrollingEnabled(giftList, false)
                    val adapter =
                            ClassicGiftAdapter(
                                    requireContext(),
                                    ArrayList(tab.gifts),
                                    null,
                                    object : GiftTabInterface.OnGiftClickListener {
                                        override fun onGiftClick(
                                                gift: GiftModel, viewHolder: ComboViewHolder
                                        ) {
                                            val listener = clickListener
                                            if (listener == null) {
                                                return
                                            }
                                            // A red-envelope gift is matched to its envelope by
                                            // id, ignoring case, and the dialog closes once it is
                                            // found. With no envelope data or no match, the tap
                                            // does nothing.
                                            if (gift.isRedEnvelope()) {
                                                val redEnvelopes =
                                                        viewModel.redEnvelopes.value
                                                if (redEnvelopes == null) {
                                                    return
                                                }
                                                for (redEnvelope in redEnvelopes.redEnvelopes) {
                                                    if (redEnvelope
                                                                    .redEnvelopeID
                                                                    .equals(
                                                                            gift.getGiftID(), ignoreCase = true
                                                                    )
                                                    ) {
                                                        listener.onRedEnvelopeSelected(
                                                                redEnvelope
                                                        )
                                                        dismiss()
                                                        return
                                                    }
                                                }
                                                return
                                            }
                                            listener.onGiftSelected(gift)
                                            viewHolder.giftId = gift.getGiftID()
                                            comboHolderMap[gift.getGiftID()] = viewHolder
                                        }

                                        override fun onGiftUserClick(user: UserModel) {
                                        }
                                    }, isToggleOn, true, giftStatusObserver, isConcertMode
                            )
                    // The adapter is told its tab type for type-specific display.
                    adapter.setTabType(tab.getType())
                    giftList.setAdapter(adapter)
                    tabBindings[position] = adapter
                    // The recent tab's adapter replaces the classic list, so onGiftListLoaded
                    // updates only it; red-envelope pages use cached data or request it, and other
                    // tabs count as loaded now.
                    if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.RECENT) {
                        classicAdapters = ArrayList(1)
                        classicAdapters!!.add(adapter)
                    } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.RED_ENVELOPE) {
                        redEnvelopeTabIndex = position
                        redEnvelopeAdapter = adapter
                        if (viewModel.redEnvelopes.value != null) {
                            applyRedEnvelopes(viewModel.redEnvelopes.value!!.redEnvelopes)
                        } else {
                            viewModel.getRedEnvelope(eventId!!)
                        }
                    } else {
                        monitor.markTabClicked(tab.name.orEmpty()!!)
                    }
                } else {
                    // Returns the bare view if this layout has no gift list.
                    val giftList: RecyclerView? = view.findViewById(R.id.list_gift)
                    if (giftList == null) {
                        return view
                    }
                    attachPerfDecoration(giftList, tab)
                    val gridLayoutManager = GridLayoutManager(context, 4)
                    ViewCompat.setNestedScrollingEnabled(giftList, false)
                    // Banner views are built only when the tab has banners; their clicks go to the
                    // click listener.
                    val banners =
                            if (!ArrayUtils.isCollectionEmpty(tab.banners))
                                GiftUtils.createBannerView(
                                        context, layoutInflater!!, ArrayList(tab.banners),
                                        object : GiftTabInterface.OnBannerClickListener {
                                            override fun onBannerLinkClick(linkUrl: String) {
                                                if (clickListener != null) {
                                                    clickListener!!.onButtonClick(linkUrl)
                                                }
                                            }

                                            override fun onBannerClose() {
                                                if (clickListener != null) {
                                                    clickListener!!.onTopBannerClick()
                                                }
                                            }

                                            override fun onBannerPositionClick(position: Int) {
                                                if (clickListener != null) {
                                                    clickListener!!.onPositionSelected(position)
                                                }
                                            }

                                            override fun onBannerAction(itemId: String, linkUrl: String) {
                                                if (clickListener != null) {
                                                    clickListener!!.onLinkClick(
                                                            itemId, linkUrl
                                                    )
                                                }
                                            }
                                        }
                                )
                            else
                                null

                    val adapter =
                            ClassicGiftAdapter(
                                    requireContext(),
                                    ArrayList(tab.gifts),
                                    banners,
                                    object : GiftTabInterface.OnGiftClickListener {
                                        override fun onGiftClick(
                                                gift: GiftModel, viewHolder: ComboViewHolder
                                        ) {
                                            val listener = clickListener
                                            if (listener == null) {
                                                return
                                            }
                                            if (gift.isRedEnvelope()) {
                                                val redEnvelopes =
                                                        viewModel.redEnvelopes.value
                                                if (redEnvelopes == null) {
                                                    return
                                                }
                                                for (redEnvelope in redEnvelopes.redEnvelopes) {
                                                    if (redEnvelope
                                                                    .redEnvelopeID
                                                                    .equals(
                                                                            gift.getGiftID(), ignoreCase = true
                                                                    )
                                                    ) {
                                                        listener.onRedEnvelopeSelected(
                                                                redEnvelope
                                                        )
                                                        dismiss()
                                                        return
                                                    }
                                                }
                                                return
                                            }
                                            listener.onGiftSelected(gift)
                                            viewHolder.giftId = gift.getGiftID()
                                            comboHolderMap[gift.getGiftID()] = viewHolder
                                        }

                                        override fun onGiftUserClick(user: UserModel) {

                                        }
                                    }, isToggleOn, false, giftStatusObserver, isConcertMode
                            )
                    adapter.setTabType(tab.getType())
                    giftList.setAdapter(adapter)
                    // Header positions span all 4 columns, so banners fill a full row above the
                    // 4-per-row gifts.
                    gridLayoutManager.setSpanSizeLookup(
                            object : GridLayoutManager.SpanSizeLookup() {
                                override fun getSpanSize(position: Int): Int {
                                    return if (adapter.isHeaderPosition(position)) 4 else 1
                                }
                            }
                    )
                    giftList.setLayoutManager(gridLayoutManager)
                    tabBindings[position] = adapter
                    if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.RECENT) {
                        classicAdapters = ArrayList(1)
                        classicAdapters!!.add(adapter)
                    } else if (tab.getType() == LiveGiftModelsTab.GiftModelsTabType.RED_ENVELOPE) {
                        redEnvelopeTabIndex = position
                        redEnvelopeAdapter = adapter
                        if (viewModel.redEnvelopes.value != null) {
                            applyRedEnvelopes(viewModel.redEnvelopes.value!!.redEnvelopes)
                        } else {
                            viewModel.getRedEnvelope(eventId!!)
                        }
                    } else {
                        monitor.markTabClicked(tab.name.orEmpty()!!)
                    }
                }
            }
            return view
        }

        /**
         * Only detaches the view; the same view and its adapter are reused when the page is
         * created again.
         */
        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(tabViews[position])
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        /**
         * Returns the adapter for a position, or null with the exception recorded when the
         * position is outside the array.
         */
        fun getPageAdapter(position: Int): Any? {
            try {
                return tabBindings[position]
            } catch (e: Exception) {
                Logs.recordException(e)
                return null
            }
        }
    }

    /**
     * Fetches slot info when apiManager is available; the result goes to applySlots.
     */
    fun loadSlots() {
        val client: ApiManager = apiManager ?: return
        client.getTreasureInfo { status, data -> this.applySlots(status, data) }
    }

    fun loadLuckyBags() {
        val client: ApiManager = apiManager ?: return
        client.getGiftLuckyBagInfo { status, data -> this.applyLuckyBags(status, data) }
    }

    /**
     * Rebuilds slotMap from a successful response, keyed by gift id: the lucky-draw entry first,
     * then each slot, so a slot with the same id replaces it. Failed or empty responses leave the
     * old map.
     */
    private fun applySlots(success: Boolean, response: GiftSlotInfoModel?) {
        if (!success || response == null) {
            return
        }

        val luckyDraw = response.getLuckyDraw()

        slotMap.clear()

        if (luckyDraw != null) {
            slotMap[luckyDraw.getGiftID()] = luckyDraw
        }

        val slots = response.getSlots()
        for (i in slots.indices) {
            val treasure = slots[i]
            slotMap[treasure.getGiftID()] = treasure
        }

        if (treasureAdapter != null) {
            treasureAdapter!!.setGiftStates(slotMap)
            if (slotTab != null) {
                GiftTabPerfTracker.markTabClicked(slotTab!!.name.orEmpty())
            }
            treasureAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Adds or replaces lucky bags by gift id without clearing old entries, then updates the
     * adapter if its page exists.
     */
    private fun applyLuckyBags(success: Boolean, response: GiftLuckyBagInfoModel?) {
        if (!success || response == null) {
            return
        }
        val luckyBags = response.getLuckyBags()
        for (i in 0 until luckyBags.size) {
            val bag = luckyBags[i]
            luckyBagMap[bag.getGiftID()] = bag
        }

        if (luckyBagAdapter != null) {
            luckyBagAdapter!!.setLuckyBags(luckyBagMap)
            if (luckyBagTab != null) {
                GiftTabPerfTracker.markTabClicked(luckyBagTab!!.name.orEmpty())
            }
            luckyBagAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Draws the top banner. A LuckyDrawSwitch banner shows the toggle with no timer; an expired
     * banner is hidden; any other shows a countdown to its end time.
     */
    private fun updateTopBanner(banner: LiveGiftModelsTab.TopBanner) {
        if (LiveGiftModelsTab.TopBannerType.LuckyDrawSwitch == banner.getType()) {
            showTopBanner(banner)
            txtTimerTop!!.visibility = View.GONE

            // The toggle is resized to the switch dimensions before its icon is set.
            val cotainer = btnToggleLuckyDraw!!.layoutParams
            cotainer.width = resources.getDimensionPixelOffset(R.dimen.live_top_banner_itemLuckyDrawSwitchWidth)
            cotainer.height = resources.getDimensionPixelOffset(R.dimen.live_top_banner_itemLuckyDrawSwitchHeight)
            btnToggleLuckyDraw!!.layoutParams = cotainer

            GiftUtils.updateStatusIcon(isToggleOn, btnToggleLuckyDraw, false)
            animateToggleAlpha()

            btnToggleLuckyDraw!!.setOnClickListener { toggleGiftMode() }
        } else if (banner.endTime <= Singleton.getCurrentTimeSeconds()) {
            topBannerLayout!!.visibility = View.GONE
        } else {
            showTopBanner(banner)
            val endTime = banner.endTime - Singleton.getCurrentTimeSeconds()
            val dynamicConfigBuilder: DynamicConfig.Builder = DynamicConfig.Builder()

            // Under one day left the timer shows hours and no days, otherwise days and no hours.
            // For example, 3600 s left shows hours and minutes, and 90 000 s shows days and
            // minutes.
            if (endTime < 86400L) {
                dynamicConfigBuilder.setShowHour(true)
                dynamicConfigBuilder.setShowDay(false)
                dynamicConfigBuilder.setSuffixMinute("M :")
            } else {
                dynamicConfigBuilder.setShowHour(false)
                dynamicConfigBuilder.setShowDay(true)
                dynamicConfigBuilder.setSuffixMinute("M")
            }

            txtTimerTop!!.dynamicShow(dynamicConfigBuilder.build())
            txtTimerTop!!.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
                override fun onEnd(cv: CountdownView?) {
                    topBannerLayout!!.visibility = View.GONE
                }
            })
            // The end time in seconds is converted to milliseconds for the countdown view, which
            // hides the banner when it ends.
            txtTimerTop!!.start(endTime * 1000L)
        }
    }

    /**
     * Fades the hint view over 500 ms: from 1.0 to 0.4 when the toggle is on, from 0.4 to 1.0 when
     * off.
     */
    private fun animateToggleAlpha() {
        val startAlpha = if (isToggleOn) 1.0f else 0.4f
        val endAlpha = if (isToggleOn) 0.4f else 1.0f

        val animator: ObjectAnimator = ObjectAnimator.ofFloat(luckyDrawToggleView, View.ALPHA, startAlpha, endAlpha)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }
        })
        animator.duration = 500
        animator.start()
    }

    /**
     * Sets the localised banner text when a description exists, shows the banner and sends banner
     * taps to the click listener.
     */
    private fun showTopBanner(banner: LiveGiftModelsTab.TopBanner) {
        if (banner.description != null) {
            txtBanner!!.text = AppLogic.getInstance().getI18nString(
                    banner.description!!.key, banner.description!!.params
            )
        }
        topBannerLayout!!.visibility = View.VISIBLE
        topBannerLayout!!.setOnClickListener {
            clickListener?.onTopBannerClick()
        }
    }

    /**
     * Returns the level-up list from its adapter, or null before the level-up page is built.
     */
    fun getLevelUpGifts(): ArrayList<GiftModel>? {
        if (levelUpAdapter != null) {
            return levelUpAdapter!!.getGiftList()
        }
        return null
    }

    /**
     * Replaces the level-up list and marks that tab loaded; ignored before the level-up page
     * exists.
     */
    fun setLevelUpGifts(levelUpGifts: ArrayList<GiftModel>) {
        if (levelUpAdapter != null) {
            levelUpAdapter!!.replaceGifts(levelUpGifts)
            if (levelUpTab != null) {
                GiftTabPerfTracker.markTabClicked(levelUpTab!!.name.orEmpty())
            }
        }
    }

    /**
     * Pushes the stored baggage models into the adapter and redraws it; exceptions are swallowed.
     */
    private fun refreshBaggageAdapter() {
        try {
            baggageAdapter!!.setBaggageModels(baggageModels)
            if (baggageTab != null) {
                GiftTabPerfTracker
                        .markTabClicked(baggageTab!!.name.orEmpty())
            }
            baggageAdapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Stores baggage models and, once the baggage page exists, switches between its list and empty
     * banner. It also shows the mission button unless the mission state is NO_MISSION.
     */
    fun bindBaggage(baggage: BaggageModels?) {
        baggageModels = baggage
        if (baggageTabIndex > -1 && !ArrayUtils.isCollectionEmpty(
                        tabViews
                ) && baggageTabIndex < tabViews.size
        ) {
            val view = tabViews[baggageTabIndex]
            val list = view.findViewById<RecyclerView>(R.id.list_gift)
            val banners: RelativeLayout? = view.findViewById(R.id.banner)
            val bannersIcon: ImageView? = view.findViewById(R.id.img)
            val bannersBtn: TextView? = view.findViewById(R.id.getmission)
            // With a non-empty list the adapter refresh is posted for later and the banner hidden;
            // an empty list hides the list and shows the banner.
            if (baggageModels != null) {
                if (!ArrayUtils.isCollectionEmpty(baggageModels!!.getBaggage())) {
                    if (baggageAdapter != null) {
                        uiHandler.post(
                                object : Runnable {
                                    override fun run() {
                                        refreshBaggageAdapter()
                                    }
                                }
                        )
                    }
                    list.visibility = View.VISIBLE
                    if (banners != null) {
                        banners.visibility = View.GONE
                    }
                } else {
                    list.visibility = View.GONE
                    if (banners != null) {
                        banners.visibility = View.VISIBLE
                    }
                }
                val state = baggageModels!!.getMissionDisplayStatus()
                if (state != UserModel.BaggageMissionState.NO_MISSION) {
                    bannersIcon?.visibility = View.GONE
                    if (bannersBtn != null) {
                        bannersBtn.visibility = View.VISIBLE
                        bannersBtn.setOnClickListener {
                            clickListener?.onBaggageMissionClick()
                        }
                    }
                } else {
                    bannersIcon?.visibility = View.VISIBLE
                    bannersBtn?.visibility = View.GONE
                }
            } else {
                // With no models at all, both the list and banner are shown.
                list.visibility = View.VISIBLE
                if (banners != null) {
                    banners.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Shows or hides the bottom row of the baggage page; ignored until that page is built.
     */
    fun setRowVisible(visible: Boolean) {
        if (baggageTabIndex > -1 && !ArrayUtils.isCollectionEmpty(
                        tabViews
                ) && baggageTabIndex < tabViews.size
        ) {
            val view = tabViews[baggageTabIndex]
            val layout: RelativeLayout? = view.findViewById(R.id.bottom)
            if (layout != null) {
                layout.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Fetches game gifts through apiClient and adds them by gift id; a non-empty result updates
     * the game adapter if its page exists.
     */
    fun loadGameGifts() {
        val client: ApiClient = apiClient ?: return
        client.getGameGift(object : ResponseCallback<GameGiftModel> {
            override fun onSuccess(response: GameGiftModel?) {
                if (response != null && ArrayUtils.isCollectionNotEmpty(response.getGame())) {
                    val games = response.getGame()
                    for (game in games) {
                        gameGiftMap[game.getGiftID()] = game
                    }

                    if (gameGiftAdapter != null) {
                        gameGiftAdapter!!.setGameModels(gameGiftMap)
                        if (gameGiftTab != null) {
                            GiftTabPerfTracker.markTabClicked(gameGiftTab!!.name.orEmpty())
                        }
                        gameGiftAdapter!!.notifyDataSetChanged()
                    }
                }
            }

            override fun onFailure(error: ResponseError?) {
            }
        })
    }

    /**
     * Adds a decoration at index 0 that logs render time for this tab on each draw pass of the
     * list.
     */
    private fun attachPerfDecoration(recyclerView: RecyclerView, tab: LiveGiftModelsTab.Gifts) {
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(canvas, parent, state)
                GiftTabPerfTracker.logRenderTime(tab.name.orEmpty()!!, tab.id)
            }
        }, 0)
    }

    /**
     * Callbacks from the dialog's pages and buttons to the host screen.
     */
    interface GiftTabFragmentClickListener {
        fun onUserClick(user: UserModel)
        fun onButtonClick(@ClickedType id: String)
        fun onTopBannerClick()
        fun onPositionSelected(index: Int)
        fun onLinkClick(itemId: String, linkUrl: String)
        fun onBaggageClick(baggage: BaggageModel?)
        fun onGiftSelected(gift: GiftModel?)
        fun onRefresh()
        fun onRedEnvelopeSelected(redEnvelope: RedEnvelopeModel)
        fun onCampaignShown()
        fun onBaggageMissionClick()
    }

    /**
     * Button ids sent to onButtonClick, plus state shared by every instance of this fragment.
     */
    companion object {
        const val CLICK_CHARGE_BUTTON: String = "recharge"
        const val CLICK_BUY_BAG_BUTTON: String = "buy_layout"
        const val CLICK_SUBSCRIBE_BTN: String = "subscribe"

        private const val GENERIC_EVENT_LIVESTREAM_GIFT_EVENT = "Livestream_Gift.Event"

        /**
         * Page index shared across instances: set by setTabModel, the selectors and onStop, and
         * read when tabs are set up.
         */
        var currentTabIndex = 0

        /**
         * Name of the last selected tab, used by setTabModel to find the same tab in a new model.
         */
        private var lastSelectedTabName: String? = null
    }
}
