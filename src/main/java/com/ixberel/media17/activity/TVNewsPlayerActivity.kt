/*
 * Plays a single VOD that arrives as JSON in the launching intent, with a player area on top and a
 * two-tab pager below holding an intro fragment and a comments fragment. onCreate parses the
 * model, initViews sizes the player area, and init builds the player, controller and close
 * receiver. loadComments then fetches the comment count that the tab headers show. Full-screen
 * state lives in isFullScreen, isLandscape and restoreFullScreen, which the controller's
 * full-screen button, the back key and onConfigurationChanged all read and change. Clicks on this
 * activity and on the pause button go through companion helpers that resolve a page name and send
 * generic log events before the real handler runs.
 */
package com.ixberel.media17.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.Nullable
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewClassName
import com.fenvolor.core.logevent.generic.extensions.getViewTag
import com.fenvolor.core.logevent.generic.extensions.getViewText
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.ApiManager
import com.ixberel.media17.Singleton
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.isAppRegionInJp
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.modules.common.adapter.BaseFragmentPagerAdapter
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.vodsocial.fragment.NewsFragment
import com.ixberel.media17.modules.vodsocial.fragment.TVCommentFragment
import com.ixberel.media17.modules.vodsocial.model.VodCommentModel
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.EventIjkVideoView
import com.ixberel.media17.view.EventMediaController
import com.ixberel.media17.view.SlidingTabLayout

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.koin.java.KoinJavaComponent

import tv.danmaku.ijk.media.example.widget.media.Media17Controller
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Acts as the error and video-size listener for its own player and as the click listener for the
 * close button set in initViews. Most fields assume that onCreate got a valid VOD.
 */
class TVNewsPlayerActivity : BaseActivity(), IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener, View.OnClickListener {

    companion object {
        /**
         * Built once by initPointcuts from the companion init block. makeJP in onClick and
         * onPauseClick reads these, so they must be set before any click arrives.
         */
        private lateinit var onClickStaticPart: JoinPoint.StaticPart
        private lateinit var viewClickStaticPart: JoinPoint.StaticPart

        @JvmStatic
        private fun onPauseClick(view: View) {
            // Builds a join point with no this or target object and the clicked view as its only
            // argument, then runs the logging chain that ends in logPauseClick.
            val joinPoint = Factory.makeJP(TVNewsPlayerActivity.Companion.viewClickStaticPart, null, null, view)
            TVNewsPlayerActivity.Companion.pauseClickAspectsAroundJoinPoint(view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
        }

        /**
         * Sends only the fixed pause tag. Neither the view nor the join point is read, and the
         * player is not touched here.
         */
        private fun logPauseClick(view: View, thisJoinPoint: JoinPoint) {
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("tv_video_pause")
                    .prefix("current")
                    .keyword("button_pause.play")
                    .build())
        }

        // Click-checker advice woven around the pause button click
        @JvmStatic
        private fun pauseClickAspectsAroundJoinPoint(view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Annotations on the signature's method may end the work early, after logging.
            // Otherwise a page name comes from the event path, the page key or the aspect's own
            // page name, and is then replaced by a redirect and finally by a display name if one
            // is set. A generic event is sent only when the page name is non-empty and the view
            // has an id. logPauseClick runs on every path, including the catch.
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // The clicked view is the join point's first argument, which makeJP filled with
                // the view passed in.
                val clickedView = args[0] as View
                var pageName: String? = null
                val method = signature?.method

                if (method != null) {
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        TVNewsPlayerActivity.Companion.logPauseClick(view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }

                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().getPath()
                        // An empty path leaves pageName null, so the getPageKey lookup below fills
                        // it instead.
                        pageName = if (path.isNotEmpty()) path.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // An id of -1 means the view has no id, so it cannot match any listed
                        // resource id.
                        if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                            TVNewsPlayerActivity.Companion.logPauseClick(view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }

                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // Only views with a real id get a resource entry name, and without one no
                    // generic event is sent below.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                    resourceEntryName = null
                }

                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().getPageKey(joinPoint.target, clickedView)
                }

                val keyword = clickedView.getKeyword()
                // The aspect's page name is used only as a fallback, for views that carry a
                // keyword when no page was found.
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }

                val originalPage = pageName
                if (originalPage != null) {
                    val redirectPage = GenericLogEventManager.getInstance().getPageRedirect(originalPage)
                    if (redirectPage != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$originalPage to page name=$redirectPage")
                        pageName = redirectPage
                    }
                }

                // A display name, when set, replaces the page name even after a redirect, so it
                // takes precedence over both.
                val displayPage = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (displayPage != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPage")
                    pageName = displayPage
                }

                val eventPage = pageName
                if (eventPage != null && !TextUtils.isEmpty(eventPage)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, eventPage, resourceEntryName, clickedView.getViewTag(), clickedView.getViewText(), clickedView.getViewClassName(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventPage")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                TVNewsPlayerActivity.Companion.logPauseClick(view, joinPoint)
            } catch (e: Exception) {
                // An exception in any lookup still leads to the pause tag being sent.
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                TVNewsPlayerActivity.Companion.logPauseClick(view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        private fun initPointcuts() {
            val factory = Factory("TVNewsPlayerActivity.java", TVNewsPlayerActivity::class.java)
            // Each static part describes a method execution by declaring class, name, parameter
            // type and name, and void return. onClickStaticPart serves onClick and
            // viewClickStaticPart serves the pause button handler.
            TVNewsPlayerActivity.Companion.onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.activity.TVNewsPlayerActivity", "android.view.View", "view", "", "void"), 480)
            TVNewsPlayerActivity.Companion.viewClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda\$new\$1", "com.ixberel.media17.activity.TVNewsPlayerActivity", "android.view.View", "view", "", "void"), 288)
        }

        private fun logTabClick(view: View, position: Int) {
            // Position 0 sends the tab_vod.intro keyword with a VOD_detail.comment prefix, and
            // position 1 sends the reverse pairing. Any other position sends nothing.
            when (position) {
                0 -> GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("tv_tab_layout").prefix("VOD_detail.comment").keyword("tab_vod.intro").build())
                1 -> GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("tv_tab_layout").prefix("VOD_detail.intro").keyword("tab_vod.comment").build())
            }
        }

        private fun logPanelVisibility(showing: Boolean) {
            // Only the panel appearing is logged. Hiding it sends nothing.
            if (showing) {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("tv_video_control_panel").prefix("current").keyword("button_video").build())
            }
        }

        @JvmStatic
        private fun handleClick(activity: TVNewsPlayerActivity, view: View, point: JoinPoint) {
            val id = view.id
            // The close button id from initViews broadcasts the close action and logs the close.
            // Either of the other two ids opens the show profile page, and any other id does
            // nothing.
            if (id != 2131297218) {
                if (id == 2131300427 || id == com.ixberel.media17.R.id.title) {
                    val intent = Intent()
                    intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.TV_SHOW_PROFILE_FRAGMENT.name)
                    // The VOD's user info is passed on as JSON. vod is non-null here because
                    // onCreate finishes before any click listener is set when parsing fails.
                    intent.putExtra("BUNDLE_USER_MODEL", Gson().toJson(activity.vod!!.userInfo))
                    intent.putExtras(Bundle())
                    intent.setClass(activity, LoadFragmentActivity::class.java)
                    activity.startActivity(intent)
                }
            } else {
                // Closing goes through a broadcast rather than a direct finish, so any instance of
                // this activity with its receiver registered finishes.
                activity.sendBroadcast(Intent("receiver_close_tvnewsplayer_activity"))
                GenericLogEventUtils.logEvent(activity, GenericLogEventTag.TagBuilder(view).prefix("current").keyword("button_close.vod").build())
            }
        }

        // Click-checker advice woven around onClick
        @JvmStatic
        private fun handleClickAround(activity: TVNewsPlayerActivity, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // This is the same chain as the pause handler, but the join point carries this
            // activity as this and target, so getPageKey can use it. The chain ends in handleClick
            // on every path.
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var pageName: String? = null
                val method = signature?.method

                if (method != null) {
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        handleClick(activity, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }

                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().getPath()
                        pageName = if (path.isNotEmpty()) path.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                            handleClick(activity, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }

                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                    resourceEntryName = null
                }

                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().getPageKey(joinPoint.target, clickedView)
                }

                val keyword = clickedView.getKeyword()
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }

                val originalPage = pageName
                if (originalPage != null) {
                    val redirectPage = GenericLogEventManager.getInstance().getPageRedirect(originalPage)
                    if (redirectPage != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$originalPage to page name=$redirectPage")
                        pageName = redirectPage
                    }
                }

                val displayPage = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (displayPage != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPage")
                    pageName = displayPage
                }

                val eventPage = pageName
                if (eventPage != null && !TextUtils.isEmpty(eventPage)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, eventPage, resourceEntryName, clickedView.getViewTag(), clickedView.getViewText(), clickedView.getViewClassName(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventPage")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // The real click handling runs after the logging, and again in the catch, so the
                // button still acts when a lookup throws.
                handleClick(activity, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                handleClick(activity, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        init {
            // Runs when the companion is first used, before onClick or onPauseClick can call
            // makeJP.
            Companion.initPointcuts()
        }
    }

    override fun onClick(view: View) {
        // Every click routed to this listener passes through handleClickAround before handleClick
        // acts on it.
        val joinPoint = Factory.makeJP(Companion.onClickStaticPart, this, this, view)
        TVNewsPlayerActivity.Companion.handleClickAround(this, view, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }

    /**
     * On completion the player rewinds to the start and the controller is shown again after 500
     * ms, leaving the video ready to replay. A null controller just skips the show.
     */
    private val completionListener = object : IMediaPlayer.OnCompletionListener {
        override fun onCompletion(iMediaPlayer: IMediaPlayer) {
            iMediaPlayer.seekTo(0L)
            android.os.Handler().postDelayed({
                if (mediaController != null) {
                    mediaController!!.show()
                }
            }, 500)

            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("tv_video_complete")
                    .prefix("current")
                    .keyword("play_end")
                    .build())
        }
    }
    /**
     * Given to the controller in init. Each pause click goes only through the logging chain in
     * onPauseClick.
     */
    private val pauseClickListener = View.OnClickListener { view ->
        onPauseClick(view)
    }
    private val seekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {

        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        // Only the end of a drag is logged, so each seek sends one tag rather than one per
        // progress change.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("tv_video_seekbar")
                    .prefix("current")
                    .keyword("button_timeline")
                    .build())
        }
    }

    /**
     * Forwards panel changes to logPanelVisibility, which logs only when the panel shows.
     */
    private val panelVisibilityListener = EventIjkVideoView.ControlPanelVisibilityChangeListener { showing: Boolean -> logPanelVisibility(showing) }

    private val fullScreenListener = object : Media17Controller.onClickIsFullScreenListener {
        override fun setOnClickIsFullScreen(): Boolean {
            // A landscape video or a landscape device is handled by rotating. restoreFullScreen is
            // cleared first, so the return to portrait lands in the normal layout. A portrait
            // video on a portrait device just switches the layout with toggleFullScreen.
            if (isVideoLandscape || isLandscape) {
                restoreFullScreen = false
                toggleOrientation()
            } else {
                toggleFullScreen()
            }

            // toggleOrientation does not change isFullScreen, which changes only in
            // onConfigurationChanged. On the rotation path, the tag chosen here and the return
            // value therefore reflect the state before the rotation.
            if (isFullScreen) {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("tv_button_minifyscreen")
                        .prefix("current")
                        .keyword("button_minifyscreen")
                        .build())
            } else {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("tv_button_fullscreen")
                        .prefix("current")
                        .keyword("button_fullscreen")
                        .build())
            }

            return isFullScreen
        }
    }

    private val logEventManager: LogEventManager by KoinJavaComponent.inject(LogEventManager::class.java)

    private lateinit var playerContainer: FrameLayout
    private lateinit var videoView: EventIjkVideoView
    /**
     * Nullable because it is created only in init. Callbacks such as completion check it before
     * use.
     */
    private var mediaController: EventMediaController? = null
    private lateinit var closeButton: ImageView
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: ViewPager

    /**
     * Registered in init and unregistered in onDestroy. It stays null if onCreate finished early,
     * and onDestroy then skips it.
     */
    private var closeReceiver: CloseTVNewsPlayerActivityReceiver? = null
    private var orientationListener: OrientationEventListener? = null

    /**
     * The raw extra is kept so it can be passed unchanged to NewsFragment, alongside the parsed
     * vod.
     */
    private var vodJson: String? = null
    private var vod: VodModel? = null
    /**
     * True while the player fills the screen, in either orientation.
     */
    private var isFullScreen = false
    /**
     * True when portrait full screen was entered through toggleFullScreen and should come back
     * once the device returns to portrait.
     */
    private var restoreFullScreen = false
    private var fromHotTab = false
    /**
     * The player height used in the normal portrait layout, set once in initViews.
     */
    private var portraitHeight = 0
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * isVideoLandscape reflects the last reported video size. isLandscape reflects the last
     * configuration seen by onConfigurationChanged.
     */
    private var isVideoLandscape = false
    private var isLandscape = false
    /**
     * Holds the resume timestamp while the activity is visible, and after onPause the visible
     * duration in milliseconds.
     */
    private var resumeTime = 0L
    private var commentTotal = 0
    /**
     * Start offset from the intent, passed to seekTo right after start. Defaults to 0.
     */
    private var startPosition = 0
    /**
     * Tab and section labels attached to the join and leave events. tabName may be rewritten in
     * onCreate.
     */
    private var tabName: String? = ""
    private var sectionId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492986)

        vodJson = intent.getStringExtra("TVNewsPlayerActivity_Vod")
        // Gson returns null for a missing extra. Any null model finishes the activity before the
        // views, player, receiver or orientation listener are set up.
        val model = Gson().fromJson(vodJson, VodModel::class.java)
        vod = model
        if (model == null) {
            finish()
            return
        }

        startPosition = intent.getIntExtra("TVNewsPlayerActivity_Vod_Position", 0)
        tabName = intent.getStringExtra("TVNewsPlayerActivity_Vod_Tab")
        fromHotTab = intent.getBooleanExtra("TVPLAYER_EXTRA_FROM_HOT_TAB", false)
        sectionId = intent.getStringExtra("tvplayer_extra_section_id")

        // The homepage tab name is replaced by a region-specific label before any join or leave
        // event uses it.
        if (!TextUtils.isEmpty(tabName) && tabName == "homepage") {
            tabName = if (isAppRegionInJp()) "17liveplus" else "17tv"
        }

        // This re-enables sensor rotation once the device turns more than 90 degrees from the last
        // recorded angle, which undoes the fixed orientation requested by toggleOrientation.
        // lastOrientation starts at 0, so a reading of 95 fires. Readings are compared with
        // wrap-around: going from 350 to 10 counts as a turn of 20 degrees.
        orientationListener = object : OrientationEventListener(this) {
            private var lastOrientation: Int = 0

            private fun isOrientationChanged(orientation: Int, tolerance: Int): Boolean {
                val diff = Math.abs(lastOrientation - orientation)
                if (Math.min(diff, 360 - diff) > tolerance) {
                    lastOrientation = orientation
                    return true
                }
                return false
            }

            override fun onOrientationChanged(orientation: Int) {
                if (isOrientationChanged(orientation, 90)) {
                    // Sensor mode lets the system follow the device again. The listener keeps
                    // running until onDestroy disables it.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                }
            }
        }
        orientationListener?.enable()

        ApiManager.viewVod(this, model.vodID, null)

        // initViews must run before init, which adds the player to playerContainer and reads the
        // sizes captured there.
        initViews()
        init()
    }

    private fun initViews() {
        playerContainer = findViewById(2131303032)
        closeButton = findViewById(2131297218)
        closeButton.setOnClickListener(this)

        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The shorter display side is used, so the portrait height comes out the same whichever
        // way the device is held at creation. The fields set below keep the raw width and height.
        val screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val layoutParams = playerContainer.layoutParams
        // The same value goes into the layout and into portraitHeight, so toggleFullScreen and
        // onConfigurationChanged can restore this height later.
        layoutParams.height = Singleton.getInstance().scaleNineSixteenths(screenWidth)
        portraitHeight = Singleton.getInstance().scaleNineSixteenths(screenWidth)
        this.screenWidth = displayMetrics.widthPixels
        this.screenHeight = displayMetrics.heightPixels

        tabLayout = findViewById(2131301759)
        viewPager = findViewById(2131303086)
    }

    private fun setupTabs() {
        // Tab order matters: index 0 is the intro fragment and index 1 the comments fragment, and
        // both createTabView and logTabClick rely on this.
        val withAppendPrefix = PagerAdapter(supportFragmentManager)
        withAppendPrefix.addFragment(NewsFragment.newInstance(vodJson, fromHotTab), getString(2131893488))
        withAppendPrefix.addFragment(TVCommentFragment.newInstance(vod!!.vodID), getString(2131893486))
        viewPager.adapter = withAppendPrefix
        tabLayout.setViewPager(viewPager)
        tabLayout.setOnTabClickListener { v, position -> logTabClick(v, position) }
    }

    private fun loadComments() {
        // Tabs are built once the comment count request ends. A failure builds them without a
        // count, and a null body leaves the pager without tabs.
        apiClient.getVodComments(vod!!.vodID, "", 1, object : ResponseCallback<VodCommentModel> {
            override fun onSuccess(@Nullable model: VodCommentModel?) {
                if (model != null) {
                    // commentTotal is stored before setupTabs so that createTabView sees it when
                    // the headers are built.
                    commentTotal = model.total
                    setupTabs()
                }
            }

            override fun onFailure(error: ResponseError?) {
                setupTabs()
            }
        })
    }

    private fun init() {
        // The receiver is registered before the player is built. It finishes this activity on the
        // close broadcast sent from handleClick.
        closeReceiver = CloseTVNewsPlayerActivityReceiver()
        val intentFilter = IntentFilter().apply {
            addAction("receiver_close_tvnewsplayer_activity")
        }
        registerReceiver(closeReceiver, intentFilter)

        videoView = EventIjkVideoView(this)
        // -1 is MATCH_PARENT, so the player fills the container sized in initViews.
        playerContainer.addView(videoView, FrameLayout.LayoutParams(-1, -1))

        // The controller gets all its listeners before setMediaController hands it to the player.
        mediaController = EventMediaController(this, false)
        mediaController?.setClickIsFullScreenListener(fullScreenListener)
        mediaController?.pauseClickListener = pauseClickListener
        mediaController?.seekListener = seekListener

        videoView.setPanelVisibilityChangeListener(panelVisibilityListener)
        val drawable = resources.getDrawable(2131235266)
        videoView.showLoading(drawable, 60f, 60f)
        videoView.setAndroidMediaPlayer(true)
        videoView.setDisplayAspectRatio(0)
        videoView.setMediaController(mediaController)
        videoView.setVideoPath(vod!!.vodURL)
        videoView.setOnCompletionListener(completionListener)
        videoView.setOnErrorListener(this)
        videoView.setOnVideoSizeChangedListener(this);
        videoView.setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased())
        videoView.setOnPreparedListener(object : IMediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: IMediaPlayer?) {
                Handler().postDelayed({ findViewById<View>(2131298849).visibility = View.GONE }, 500);

            }

        })
        // Playback starts and then seeks to the intent's offset. loadComments runs last, so the
        // tabs are built after the player exists.
        videoView.start()
        videoView.seekTo(startPosition)
        loadComments()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape always counts as full screen. The force-not-fullscreen flag is cleared
            // before the fullscreen flag is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

            window.decorView.systemUiVisibility = 4
            // The landscape height uses the short side of the sizes captured in initViews.
            playerContainer.layoutParams.height = Math.min(screenWidth, screenHeight)
            isFullScreen = true
            isLandscape = true
            mediaController?.setFullScreenStat(true)
        } else {
            isFullScreen = false
            isLandscape = false
            mediaController?.setFullScreenStat(false)
            // Example: the user entered portrait full screen (restoreFullScreen true) and then
            // turned the device. Back in portrait, isFullScreen was just set false, so
            // toggleFullScreen takes its enter branch and restores the full-height layout. When
            // the rotation came from the button or the back key, restoreFullScreen was cleared and
            // the normal layout returns.
            if (restoreFullScreen) {
                toggleFullScreen()
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.decorView.systemUiVisibility = 2
                playerContainer.layoutParams.height = portraitHeight
            }
        }

        super.onConfigurationChanged(configuration)
        videoView.refreshDrawableState()
    }

    private fun toggleOrientation() {
        try {
            // Configuration orientation 1 is portrait, so a portrait device requests landscape (0)
            // and any other requests portrait (1). The fixed request stays until the orientation
            // listener sees a turn of more than 90 degrees.
            if (resources.configuration.orientation == 1) {
                requestedOrientation = 0
            } else {
                requestedOrientation = 1
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    private fun toggleFullScreen() {
        // Exiting clears restoreFullScreen and entering sets it, which tells
        // onConfigurationChanged whether to bring portrait full screen back after a rotation. The
        // full-screen height is the raw screenHeight from initViews.
        if (isFullScreen) {
            playerContainer.layoutParams.height = portraitHeight
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.decorView.systemUiVisibility = 2
            isFullScreen = false
            restoreFullScreen = false
        } else {
            playerContainer.layoutParams.height = screenHeight
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = 4
            isFullScreen = true
            restoreFullScreen = true
        }
        mediaController?.setFullScreenStat(isFullScreen)
        // requestLayout applies the changed height after the controller's state has been updated
        // to match isFullScreen.
        playerContainer.requestLayout()
        videoView.refreshDrawableState()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Key code 4 is back. In portrait full screen it only leaves full screen and returns false
        // without calling super, so the activity stays open. In landscape it clears
        // restoreFullScreen, requests portrait and still passes the key to super.
        if (keyCode == 4 && isFullScreen) {
            if (!isLandscape) {
                toggleFullScreen()
                return false
            }
            restoreFullScreen = false
            toggleOrientation()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        // Restarts playback when the activity becomes visible again after onStop paused it.
        videoView.start()
    }

    override fun onPause() {
        super.onPause()
        // Example: resumed at 1,000,000 ms and paused at 1,030,000 ms gives 30,000 ms, which is
        // sent as an Int with the leave event.
        resumeTime = System.currentTimeMillis() - resumeTime
        vod?.let {
            LogEventUtil.logVodLeave(tabName, it.vodID, resumeTime.toInt(), sectionId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets the timer so each leave event measures only the latest visible stretch.
        resumeTime = System.currentTimeMillis()
        vod?.let {
            LogEventUtil.logVodJoin(tabName, it.vodID, sectionId)
        }
    }

    override fun onStop() {
        super.onStop()
        videoView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is not created when onCreate finished early
        if (::videoView.isInitialized) {
            videoView.stopPlayback()
        }
        // The receiver and orientation listener set up in init and onCreate are released here.
        // Both calls tolerate null after an early finish.
        closeReceiver?.let { unregisterReceiver(it) }
        orientationListener?.disable()
    }

    override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer?, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        // A square video counts as landscape, so the full-screen button rotates for it.
        this.isVideoLandscape = width >= height
    }

    override fun onError(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
        // Any playback error closes the activity.
        finish()
        return true
    }

    /**
     * Builds custom tab headers. It is inner so it can read commentTotal at the moment the tabs
     * are created.
     */
    private inner class PagerAdapter(manager: FragmentManager) : BaseFragmentPagerAdapter(manager), SlidingTabLayout.CustomTabProvider {

        @SuppressLint
        override fun createTabView(parent: ViewGroup, position: Int): View {
            val inflater = this@TVNewsPlayerActivity.layoutInflater
            return if (position == 1) {
                val view = inflater.inflate(2131493205, null as ViewGroup?)
                val view2 = view.findViewById<TextView>(2131297377)
                // Only the comments tab shows a count. Example: 0 shows nothing, 42 shows (42) and
                // 1500 shows (999+).
                if (this@TVNewsPlayerActivity.commentTotal != 0) {
                    val str = if (this@TVNewsPlayerActivity.commentTotal > 999) "999+" else "${this@TVNewsPlayerActivity.commentTotal}"
                    view2.setText("($str)")
                }
                view
            } else {
                inflater.inflate(2131494727, null as ViewGroup?)
            }
        }

        override fun onTabSelected(view: View) {
        }

        override fun onTabDeselected(view: View) {
        }
    }

    private inner class CloseTVNewsPlayerActivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Finishes only on the close action it was registered for in init.
            if ("receiver_close_tvnewsplayer_activity" == intent.action) {
                finish()
            }
        }
    }
}
