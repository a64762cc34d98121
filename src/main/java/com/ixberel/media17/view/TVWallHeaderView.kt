/*
 * Shows a video header for a TV wall, made of a player, six fixed category tabs and a horizontal
 * list of subtabs, and reports the user's choices through TVWallListener. Playback always goes
 * through playVideo. It asks NetworkStateService for the current program, compares it with the
 * held liveModel or vodModel, and rebuilds the player through createVideoView only when the
 * program changed. The player callbacks onPrepared, onCompletion and onError feed back into that
 * same path. Stream-end and stream-info-change messages arrive either from a dedicated PubNub
 * client or from the global pub/sub manager, and they trigger a schedule fetch, which is held back
 * in pendingStreamRefresh while the wall is paused. Clicks go through hand-built AspectJ join
 * points, so a generic click log event can be sent before the click is handled. setupView must run
 * first: most methods check initialized or use views found there with !!.
 */
package com.ixberel.media17.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.biz.secret.SecretConstant
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogComponentId
import com.fenvolor.core.logevent.generic.extensions.getLogCategory
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogKeywordValue
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.Constants
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.Story17Application
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.model.TVSubtabModel
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.model.pubnub.PnbnubTypeDefinition
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.globalchannel.GlobalPubSubServiceManager
import com.ixberel.media17.modules.globalchannel.IGlobalPubSubObserver
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveStreamEnd
import com.ixberel.media17.modules.liveroom.model.dto.LiveStreamInfoChange
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.service.NetworkStateService
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.HandlerTimer
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.utils.NgbUtils
import com.ixberel.media17.utils.ext.replaceWansuHostWithStaticIp
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.UserId
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNReconnectionPolicy
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import java.net.URI
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * listener and networkService may be null. Clicks and subtab selection skip their callbacks when
 * listener is null, and playVideo, autoPlayFirst and refreshStreamList return without work when
 * networkService is null.
 */
class TVWallHeaderView (
    context: Context,
    parent: ViewGroup?,
    private var listener: TVWallListener?,
    private var networkService: NetworkStateService?
) : LinearLayout(context), View.OnClickListener,
    IMediaPlayer.OnErrorListener,
    IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnPreparedListener,
    IGlobalPubSubObserver {

    /**
     * Holds the two AspectJ static parts shared by every instance. They are built once, when the
     * companion initializes.
     */
    companion object {
        /**
         * setupView and the initial value of currentTab both use this, so HOT is highlighted when
         * the view first appears.
         */
        private val DEFAULT_TAB = TVTab.HOT
        /**
         * onCreateViewHolder uses this to build a join point for each subtab item click.
         */
        private var itemClickStaticPart: JoinPoint.StaticPart? = null
        /**
         * onClick uses this to build a join point for each click on a view that has this header as
         * its listener.
         */
        private var clickStaticPart: JoinPoint.StaticPart? = null

        /**
         * Builds a method-execution static part whose signature describes the public onClick(View)
         * of TVWallHeaderView. The join points built from it later expose that signature and the
         * clicked view as their argument.
         */
        private fun initClickStaticPart() {
            val factory = Factory("TVWallHeaderView.java", TVWallHeaderView::class.java)
            this.clickStaticPart =
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.view.TVWallHeaderView", "android.view.View", "view", "", "void"), 868)
        }

        /**
         * Builds a method-execution static part whose signature names the adapter's click listener
         * class. aroundItemClick reads that signature for its annotation checks.
         */
        private fun initItemClickStaticPart() {
            val factory = Factory("TVWallHeaderView.java", ItemRecyclerViewAdapter::class.java)
            this.itemClickStaticPart =
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.view.TVWallHeaderView\$ItemRecyclerViewAdapter\$1", "android.view.View", "view", "", "void"), 1101)
        }

        /**
         * Runs the actual header click behaviour, chosen by the clicked view's id. The cover,
         * loading, title, program-select and player areas open the current program. Each tab id
         * switches the highlighted category. The voice control toggles mute. Ids not listed here
         * do nothing.
         */
        @JvmStatic
        private fun handleTabClick(headerView: TVWallHeaderView, view: View, joinPoint: JoinPoint) {
            when (view.id) {
                R.id.layout_component_video_cover, R.id.layout_loading,
                R.id.title, R.id.title_select_program, R.id.layout_player -> {
                    // Nothing happens when listener is null. A live stream takes priority, and the
                    // VOD branch runs only when liveModel is null.
                    headerView.listener?.let { listener ->
                        headerView.liveModel?.let { live ->
                            headerView.logPlayEvent(
                                "video_cover_view",
                                "button_recommended.vod",
                                ComponentType.LIVESTREAM.value,
                                live.streamID
                            )
                            listener.onLiveClicked(live)
                        } ?: run {
                            val vod = headerView.vodModel
                            val videoView = headerView.videoView
                            // The VOD is opened only while a videoView exists, because its current
                            // playback position is handed to the listener.
                            if (vod != null && videoView != null) {
                                headerView.logPlayEvent(
                                    "video_cover_view",
                                    "button_recommended.vod",
                                    ComponentType.VOD.value,
                                    vod.vodID
                                )
                                // currentPosition is narrowed to Int before it is handed to
                                // onVodClicked.
                                listener.onVodClicked(vod, videoView.currentPosition.toInt())
                            }
                        }
                    }
                }
                R.id.entertain_tab -> {
                    val selectedTab = TVTab.ENTERTAIN
                    // isSameTab compares API names, so tapping the tab that is already current
                    // neither restyles the tabs nor calls onTabChanged again.
                    if (!selectedTab.isSameTab(headerView.currentTab)) {
                        // Icon and text views are assigned in setupView, so these !! accesses need
                        // setupView to have run before a tab can be clicked.
                        headerView.hotIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_hot)
                        headerView.programIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_program)
                        headerView.sportIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_sport)
                        headerView.entertainIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_entertain)
                        headerView.gossipIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_gossip)
                        headerView.musicIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_music)

                        // The selected tab's text gets "#28232d" and the other five get "#a9a4b0".
                        // Every tab case below follows the same pattern.
                        headerView.hotText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.programText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.sportText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.entertainText!!.setTextColor(Color.parseColor("#28232d"))
                        headerView.gossipText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.musicText!!.setTextColor(Color.parseColor("#a9a4b0"))

                        // currentTab is updated before the listener is told, so a listener reading
                        // currentTab already sees the new tab.
                        headerView.currentTab = selectedTab
                        headerView.listener!!.onTabChanged(selectedTab)
                    }
                }
                R.id.gossip_tab -> {
                    val selectedTab = TVTab.GOSSIPY
                    if (!selectedTab.isSameTab(headerView.currentTab)) {
                        headerView.hotIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_hot)
                        headerView.programIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_program)
                        headerView.sportIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_sport)
                        headerView.entertainIcon!!.setImageResource(R.drawable.ic_tv_tab_unselected_entertain)
                        headerView.gossipIcon!!.setImageResource(R.drawable.ic_tv_tab_unselected_gossip)
                        headerView.musicIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_music)

                        headerView.hotText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.programText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.sportText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.entertainText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.gossipText!!.setTextColor(Color.parseColor("#28232d"))
                        headerView.musicText!!.setTextColor(Color.parseColor("#a9a4b0"))

                        headerView.currentTab = selectedTab
                        headerView.listener!!.onTabChanged(selectedTab)
                    }
                }
                R.id.hot_tab -> {
                    val selectedTab = TVTab.HOT
                    if (!selectedTab.isSameTab(headerView.currentTab)) {
                        headerView.hotIcon!!.setImageResource(R.drawable.ic_tv_tab_unselected_hot)
                        headerView.programIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_program)
                        headerView.sportIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_sport)
                        headerView.entertainIcon!!.setImageResource(R.drawable.ic_tv_tab_unselected_entertain)
                        headerView.gossipIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_gossip)
                        headerView.musicIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_music)

                        headerView.hotText!!.setTextColor(Color.parseColor("#28232d"))
                        headerView.programText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.sportText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.entertainText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.gossipText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.musicText!!.setTextColor(Color.parseColor("#a9a4b0"))

                        headerView.currentTab = selectedTab
                        headerView.listener!!.onTabChanged(selectedTab)
                    }
                }
                R.id.music_tab -> {
                    val selectedTab = TVTab.MUSIC
                    if (!selectedTab.isSameTab(headerView.currentTab)) {
                        headerView.hotIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_hot)
                        headerView.programIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_program)
                        headerView.sportIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_sport)
                        headerView.entertainIcon!!.setImageResource(R.drawable.ic_tv_tab_unselected_entertain)
                        headerView.gossipIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_gossip)
                        headerView.musicIcon!!.setImageResource(R.drawable.ic_tv_tab_unselected_music)

                        headerView.hotText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.programText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.sportText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.entertainText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.gossipText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.musicText!!.setTextColor(Color.parseColor("#28232d"))

                        headerView.currentTab = selectedTab
                        headerView.listener!!.onTabChanged(selectedTab)
                    }
                }
                R.id.program_tab -> {
                    val selectedTab = TVTab.PROGRAM
                    if (!selectedTab.isSameTab(headerView.currentTab)) {
                        headerView.hotIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_hot)
                        headerView.programIcon!!.setImageResource(R.drawable.ic_tv_tab_unselected_program)
                        headerView.sportIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_sport)
                        headerView.entertainIcon!!.setImageResource(R.drawable.ic_tv_tab_unselected_entertain)
                        headerView.gossipIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_gossip)
                        headerView.musicIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_music)

                        headerView.hotText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.programText!!.setTextColor(Color.parseColor("#28232d"))
                        headerView.sportText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.entertainText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.gossipText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.musicText!!.setTextColor(Color.parseColor("#a9a4b0"))

                        headerView.currentTab = selectedTab
                        headerView.listener!!.onTabChanged(selectedTab)
                    }
                }
                R.id.sport_tab -> {
                    val selectedTab = TVTab.SPORT
                    if (!selectedTab.isSameTab(headerView.currentTab)) {
                        headerView.hotIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_hot)
                        headerView.programIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_program)
                        headerView.sportIcon!!.setImageResource(R.drawable.ic_tv_tab_unselected_sport)
                        headerView.entertainIcon!!.setImageResource(R.drawable.ic_tv_tab_unselected_entertain)
                        headerView.gossipIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_gossip)
                        headerView.musicIcon!!.setImageResource(R.drawable.ic_tv_tab_selected_music)

                        headerView.hotText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.programText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.sportText!!.setTextColor(Color.parseColor("#28232d"))
                        headerView.entertainText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.gossipText!!.setTextColor(Color.parseColor("#a9a4b0"))
                        headerView.musicText!!.setTextColor(Color.parseColor("#a9a4b0"))

                        headerView.currentTab = selectedTab
                        headerView.listener!!.onTabChanged(selectedTab)
                    }
                }
                R.id.voice_control_icon -> {
                    // setMute flips both the stored flag and the player volume. The log event
                    // below prefers the VOD id and falls back to the live stream id; when neither
                    // model is held, nothing is logged.
                    headerView.setMute(!headerView.muted)
                    val vod = headerView.vodModel
                    if (vod != null) {
                        headerView.logPlayEvent(
                            "button_mute.unmute",
                            "button_mute.unmute",
                            ComponentType.VOD.value,
                            vod.vodID
                        )
                    } else {
                        val live = headerView.liveModel
                        if (live != null) {
                            headerView.logPlayEvent(
                                "button_mute.unmute",
                                "button_mute.unmute",
                                ComponentType.LIVESTREAM.value,
                                live.streamID
                            )
                        }
                    }
                }
            }
        }

        /* Click advice: reports a generic click log event for the clicked view, then runs the click handling */
        @JvmStatic
        private fun aroundOnClick(headerView: TVWallHeaderView, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            // eventKey is declared outside the try, so the final log lines can print it whether or
            // not the try completed.
            var eventKey: String? = null

            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // The signature comes from the join point built in onClick from clickStaticPart.
                // Its reflected method is what the annotation checks below inspect.
                val signature = proceedingJoinPoint.getSignature() as MethodSignature?
                val args = proceedingJoinPoint.getArgs()
                // args[0] is the View passed to Factory.makeJP in onClick, which is the same
                // object as view.
                val clickedView = args[0] as View
                var keyword: String? = null
                // The annotations are checked in order. DeprecatedGenericLogEvent handles the
                // click and returns with no log event. GenericLogEventCurrentPage takes the last
                // entry of the logging path as the keyword. DeprecatedGenericLogEventField returns
                // early only when the clicked id is listed in resIds.
                signature?.method?.let { method ->
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        handleTabClick(headerView, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().getPath()
                        // An empty path leaves keyword null, so the page-name fallback below
                        // supplies it.
                        if (!path.isEmpty()) {
                            keyword = path.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // -1 is View.NO_ID. A view without an id can never match resIds.
                        if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                            handleTabClick(headerView, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                // viewId is the resource entry name of the clicked view, for example "hot_tab" for
                // R.id.hot_tab. It stays null for views without an id, and a null viewId later
                // stops the event from being sent.
                val viewId: String?
                if (clickedView.id != -1) {
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$eventKey")
                    viewId = null
                }
                // Keyword fallbacks apply in order: the path's last entry, then the page name
                // derived from the join point target and view, then, only when the view carries
                // its own keyword, the aspect's page name.
                if (keyword == null) {
                    keyword = GenericLogEventManager.getInstance().getCurrentPageName(proceedingJoinPoint.getTarget(), clickedView)
                }
                eventKey = clickedView.getKeyword()
                if (!eventKey.isNullOrEmpty()) {
                    if (keyword.isNullOrEmpty()) {
                        keyword = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                    }
                }
                // A configured redirect replaces the page name before the display-name override is
                // applied.
                keyword?.let { name ->
                    GenericLogEventManager.getInstance().getPageRedirect(name)?.also { newName ->
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$keyword to page name=$newName")
                        keyword = newName
                    }
                }
                // When the manager has a display name, it replaces keyword outright, including any
                // redirect result.
                GenericLogEventManager.getInstance().getEventKeyDisplayName()?.also { newName ->
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$newName")
                    keyword = newName
                }
                // The event is sent only when keyword is non-empty and viewId is non-null. For
                // example, keyword "" turns into a null key, and nothing is sent.
                keyword?.let { name ->
                    val effectiveKey = if (name.isEmpty()) null else name
                    effectiveKey?.also { key ->
                        viewId?.also { id ->
                            val keywordValue = clickedView.getLogKeywordValue()
                            val componentName = clickedView.getLogCategory()
                            val componentId = clickedView.getLogComponentId()
                            // The view's keyword value, category and component id travel with the
                            // event, and so does the view's own keyword as the event key.
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, key, id, keywordValue, componentName, componentId, eventKey)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$keyword")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$eventKey")
                // The click is handled after logging on the normal path. The catch branch also
                // calls handleTabClick, so an exception thrown before this call still results in
                // the click being handled.
                handleTabClick(headerView, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                handleTabClick(headerView, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        /**
         * Builds both static parts when the companion is first used, before any click can build a
         * join point from them.
         */
        init {
            initClickStaticPart()
            initItemClickStaticPart()
        }
    }

    /**
     * After playVideo picks a program, at most one of liveModel and vodModel is non-null. isLive
     * records which one is playing.
     */
    private var liveModel: LiveModel? = null
    private var vodModel: VodModel? = null
    private var isLive = false
    /**
     * This is the index of the selected subtab in subtabModels, not a TVTab. The adapter uses it
     * to pick the highlighted image and colour.
     */
    private var currentTabPosition = 0
    /**
     * Both stay null when global pub/sub is enabled. The dedicated client is used only otherwise.
     */
    private var pubNub: PubNub? = null
    private var subscribeCallback: SubscribeCallback? = null
    /**
     * setupView sets this. pauseVideo, resumePlayback, setMute, setUserVisibleHint,
     * setOverlayVisibleIfPlaying and releaseVideo do nothing until it is true.
     */
    private var initialized = false
    private var playerContainer: FrameLayout? = null
    private var videoView: M17IjkVideoView? = null
    /**
     * Set in onPrepared and cleared on release. The progress timer and volume changes act only
     * while it is non-null.
     */
    private var mediaPlayer: IMediaPlayer? = null
    private var muteButton: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var loadingView: View? = null
    private var loadingAnimation: LottieAnimationView? = null
    private var titleText: TextView? = null
    private var overlayView: View? = null
    private var tabRecyclerView: RecyclerView? = null
    private var hotIcon: ImageView? = null
    private var hotText: TextView? = null
    private var programIcon: ImageView? = null
    private var programText: TextView? = null
    private var sportIcon: ImageView? = null
    private var sportText: TextView? = null
    private var entertainIcon: ImageView? = null
    private var entertainText: TextView? = null
    private var gossipIcon: ImageView? = null
    private var gossipText: TextView? = null
    private var musicIcon: ImageView? = null
    private var musicText: TextView? = null
    /**
     * A snapshot of the playing VOD id, taken in resumePlayback. It is "" when no VOD with an id
     * is held.
     */
    private var vodId = ""

    val headerViewVodId: String
        get() = vodId

    private val tabAdapter = ItemRecyclerViewAdapter()
    /**
     * logPlayEvent sends nothing unless this has been enabled through setLogEnabled.
     */
    private var logEnabled = false
    /**
     * Combined with muted to decide the volume. Sound plays only when the view is visible and not
     * muted.
     */
    private var visibleToUser = true
    /**
     * Tracks the host wall's pause/resume state. The player starts only while this is true.
     */
    private var resumed = false
    private var muted = false
    /**
     * Stays true until autoPlayFirst logs the first automatic play, or until releaseVideo clears
     * it. This makes that log event fire at most once per view.
     */
    private var autoPlayPending = true

    /**
     * Shared with the adapter. setTVSubTabModels replaces its contents, and loadSubtabs appends to
     * it.
     */
    internal var subtabModels = ArrayList<TVSubtabModel>()

    private var hideView: View? = null
    private var handlerTimer: HandlerTimer? = null
    /**
     * Non-null while a repeating progress task is posted on handlerTimer. startProgressTimer uses
     * it to avoid posting a second one.
     */
    private var progressTimerTask: Runnable? = null

    /**
     * Returns the selected subtab index. The selected category tab is held in currentTab.
     */
    fun getCurrentTabPosition(): Int {
        return currentTabPosition
    }
    /**
     * apiName identifies the tab and is what toString returns. eventName is a separate label.
     */
    enum class TVTab private constructor(private val apiName: String, val eventName: String) {
        HOT("tv:hot", "hot"),
        PROGRAM("tv:diy", "17program"),
        SPORT("tv:sport", "sports/game"),
        ENTERTAIN("tv:entertainment", "variety"),
        GOSSIPY("tv:gossip", "gossip"),
        MUSIC("tv:music", "musicJP");

        /**
         * Returns false for null. Otherwise it compares the other tab's toString with this tab's
         * apiName, so HOT.isSameTab(HOT) compares "tv:hot" with "tv:hot" and gives true.
         */
        fun isSameTab(tab: TVTab?): Boolean {
            return tab != null && !TextUtils.isEmpty(apiName) && tab.toString() == apiName
        }

        override fun toString(): String {
            return apiName
        }
    }

    @Deprecated("")
    var currentTab = DEFAULT_TAB
        private set

    /**
     * Callbacks from the header to its host: category tab changes, subtab selection, opening a
     * live stream or a VOD, and the subtab list after loadSubtabs.
     */
    interface TVWallListener {
        fun onTabChanged(tab: TVWallHeaderView.TVTab?)

        fun onSubtabSelected(position: Int)

        fun onLiveClicked(liveModel: LiveModel?)

        fun onSubtabsLoaded(subtabs: ArrayList<TVSubtabModel>?)

        /**
         * position is the current player position, passed so the VOD is opened together with that
         * position.
         */
        fun onVodClicked(vodModel: VodModel?, position: Int)
    }

    /**
     * Holds the thumbnail and title views of one subtab item, looked up once when the holder is
     * created.
     */
    class ItemViewHolder(itemView: View) : AbstractViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.itemThumbnail)
        val itemTitleText: TextView = itemView.findViewById(R.id.itemTitle)
    }

    /**
     * Inner class, so it reads the header's subtabModels and currentTabPosition directly.
     */
    inner class ItemRecyclerViewAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        override fun getItemCount(): Int {
            return ArrayUtils.collectionSize(subtabModels)
        }

        override fun onBindViewHolder(view: ItemViewHolder, i: Int) {
            val item = subtabModels[i]
            // The selected item shows its hold image and "#28232d" text. All other items show
            // their normal image and "#a9a4b0" text.
            val url = if (currentTabPosition == i) item.getHoldImageURL() else item.getImageURL()
            view.loadUrlSized(view.thumbnail, url, R.drawable.avatarpla, null)
            // The item name passes through I18nTokenUtils.toSpanned before display.
            view.itemTitleText.setText(I18nTokenUtils.toSpanned(item.getName()))
            view.itemTitleText.setTextColor(Color.parseColor(if (currentTabPosition == i) "#28232d" else "#a9a4b0"))
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): ItemViewHolder {
            // The view is inflated with attachToRoot false because RecyclerView attaches item
            // views itself.
            val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voolata_tag, parent, false)
            val holder = ItemViewHolder(view)
            // Each click builds a join point from itemClickStaticPart, with the adapter as this
            // and target and the clicked view as the argument. It then runs the logging and
            // handling pipeline.
            holder.itemView.setOnClickListener{
                val joinPoint = Factory.makeJP(itemClickStaticPart, this, this, it)
                val clickCheckerAspect = ClickCheckerAspect.getInstance()
                val proceedingJoinPoint = joinPoint as ProceedingJoinPoint
                aroundItemClick(holder, it, joinPoint, clickCheckerAspect, proceedingJoinPoint)
            }
            return holder
        }

        @DeprecatedGenericLogEvent
        fun handleItemClick(holder: ItemViewHolder, view: View, joinPoint: JoinPoint) {
            val position = holder.getAdapterPosition()
            if (-1 != position) {
                currentTabPosition = position
                notifyDataSetChanged()
                // The listener call and the log event happen only when a listener exists. The log
                // uses the id of the newly selected subtab.
                if (listener != null) {
                    listener?.onSubtabSelected(currentTabPosition)
                    logPlayEvent(
                        "17_live_sub_tab",
                        "button_vod.subtab",
                        ComponentType.SUBTAB.value,
                        subtabModels[currentTabPosition].id
                    )
                }
            }
        }

        /* Click advice: reports a generic click log event for the clicked item, then runs the item click handling */
        fun aroundItemClick(
            holder: ItemViewHolder,
            clickedView: View,
            joinPoint: JoinPoint,
            aspect: ClickCheckerAspect,
            proceedingJoinPoint: ProceedingJoinPoint
        ) {
            // Follows the same steps as aroundOnClick, but for subtab items, and ends in
            // handleItemClick instead of handleTabClick.
            var eventKey: String? = null

            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                val signature = proceedingJoinPoint.getSignature() as MethodSignature?
                val args = proceedingJoinPoint.getArgs()
                // The view in args is the one given to Factory.makeJP, which is the same clicked
                // view received by the listener.
                val view = args[0] as View
                var keyword: String? = null
                // A DeprecatedGenericLogEvent annotation hands the click straight to
                // handleItemClick with no log event. The other two annotations are then checked as
                // alternatives.
                signature?.method?.let { method ->
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        handleItemClick(holder, clickedView, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().getPath()
                        if (!path.isEmpty()) {
                            keyword = path.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        if (view.id != -1 && annotation.resIds.contains(view.id)) {
                            handleItemClick(holder, clickedView, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                // A null viewId for views without an id means the log event below is skipped. The
                // click is still handled.
                val viewId: String?
                if (view.id != -1) {
                    viewId = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$eventKey")
                    viewId = null
                }
                // When no annotation supplied a keyword, it falls back to the page name for the
                // adapter target and the view.
                if (keyword == null) {
                    keyword = GenericLogEventManager.getInstance().getCurrentPageName(proceedingJoinPoint.getTarget(), view)
                }
                eventKey = view.getKeyword()
                if (!eventKey.isNullOrEmpty()) {
                    if (keyword.isNullOrEmpty()) {
                        keyword = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                    }
                }
                keyword?.let { name ->
                    GenericLogEventManager.getInstance().getPageRedirect(name)?.also { newName ->
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$keyword to page name=$newName")
                        keyword = newName
                    }
                }
                GenericLogEventManager.getInstance().getEventKeyDisplayName()?.also { newName ->
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$newName")
                    keyword = newName
                }
                // The item event is sent only when the final keyword is non-empty and the view has
                // an id.
                keyword?.let { name ->
                    val effectiveKey = if (name.isEmpty()) null else name
                    effectiveKey?.also { key ->
                        viewId?.also { id ->
                            val keywordValue = view.getLogKeywordValue()
                            val componentName = view.getLogCategory()
                            val componentId = view.getLogComponentId()
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, key, id, keywordValue, componentName, componentId, eventKey)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$keyword")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$eventKey")
                // handleItemClick also runs from the catch branch, so an exception thrown before
                // this call still selects the subtab.
                handleItemClick(holder, clickedView, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                handleItemClick(holder, clickedView, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    /**
     * Resolved through Koin on first use, which is the first subscribeGlobal or unsubscribeGlobal
     * call.
     */
    private val globalPubSubManager: Lazy<GlobalPubSubServiceManager> = KoinJavaComponent.inject(GlobalPubSubServiceManager::class.java)

    /**
     * Pauses the player and stops the progress timer, but only after setupView. The player and its
     * models are kept, so resumePlayback can continue.
     */
    private fun pauseVideo() {

        if (initialized) {
            if (videoView != null) {
                videoView!!.pause()
            }
            stopProgressTimer()
        }
    }

    /**
     * Picks the program to show and rebuilds the player only when it differs from the held one.
     * expanded is passed through to getCurrentProgram together with the current VOD; onCompletion
     * and the non-scheduled error path pass true.
     */
    private fun playVideo(expanded: Boolean) {
        val logDog = LogDog.getInstance()
        logDog.info("playVideo")
        val networkService = this.networkService
        // Without a network service there is no schedule to ask, so nothing changes.
        if (networkService == null) {
            logDog.info("playVideo: NetworkStateService == null")
            return
        }

        // This only logs. Selection continues, and createVideoView starts the player only when
        // resumed is true.
        if (!resumed) {
            logDog.info("playVideo: TVWall is in Pause, stop palying")
        }
        // With no program available, both models are cleared and the current player is left as it
        // is.
        val nextProgram = networkService.getCurrentProgram(vodModel, expanded) ?: run {
            liveModel = null
            vodModel = null
            logDog.info("playVideo: There is no program to pay")
            return
        }

        // shouldRefresh is used as a 0/1 flag. 1 means a new player must be built.
        var shouldRefresh = 0
        if (nextProgram is LiveModel) {
            vodModel = null
            // A live program counts as new when no live was held or its liveStreamID differs from
            // the held one.
            if (liveModel == null || nextProgram.liveStreamID != liveModel!!.getLiveStreamID()) {
                shouldRefresh = 1
            }
            liveModel = nextProgram
            isLive = true
            logDog.info("playVideo: get new live to play, Live: " + liveModel!!.getUserInfo().getProgramInfo().getScheduleMsg())
        } else if (nextProgram is VodModel) {
            liveModel = null
            // A VOD counts as new when none was held, when it is not equal to the held one, or
            // when only its scheduled flag changed. For example, the same VOD moving from
            // isScheduled 0 to 1 is rebuilt.
            if (vodModel == null || vodModel != nextProgram ||
                vodModel!!.getIsScheduled() != nextProgram.getIsScheduled()
            ) {
                shouldRefresh = 1
            }
            vodModel = nextProgram
            isLive = false
            if (vodModel!!.getIsScheduled() == 1) {
                logDog.info("playVideo: get new Schedule Vod to play, Vod: " + vodModel!!.getTitle())
                logDog.info("playVideo: get new Schedule Vod to play, Vod: " + vodModel!!.getVodURL())
            } else {
                logDog.info("playVideo: get new Nonschedule Vod to play, Vod: " + vodModel!!.getTitle())
                logDog.info("playVideo: get new Nonschedule Vod to play, Vod: " + vodModel!!.getVodURL())
            }
        }
        // For an unchanged program, only the overlay is hidden, and the running player keeps
        // going.
        if (shouldRefresh == 0) {
            setOverlayVisible(false)
            logDog.info("playVideo: shoud not play because get the same program")
            return
        }
        // The order matters: seekToScheduledPosition needs the videoView that createVideoView just
        // made, and showVideoUi reads the models set above.
        createVideoView(isLive)
        seekToScheduledPosition()
        showVideoUi()
    }

    /**
     * Detaches this view's listeners before stopping playback, so the stopped player is no longer
     * wired to onCompletion, onPrepared or onError. It then clears mediaPlayer and removes every
     * child of playerContainer.
     */
    private fun releasePlayer() {
        videoView?.let {
            it.setOnCompletionListener(null as IMediaPlayer.OnCompletionListener?)
            it.setOnPreparedListener(null as IMediaPlayer.OnPreparedListener?)
            it.setOnErrorListener(null as IMediaPlayer.OnErrorListener?)
            it.stopPlayback()
            mediaPlayer = null
        }
        // playerContainer is assigned in setupView, so this needs setupView to have run.
        playerContainer!!.removeAllViews()
    }

    /**
     * Called on resume and on attach. It restarts the existing player only when resumed, re-seeks
     * a scheduled VOD, restarts the progress timer and re-runs program selection. It then runs a
     * schedule fetch held back while paused, queues the first-play log and snapshots vodId.
     */
    private fun resumePlayback() {
        if (initialized) {
            val view = videoView
            if (view != null) {
                if (resumed) {
                    view.start()
                }
                seekToScheduledPosition()
            }
            startProgressTimer()
            playVideo(false)
            // refreshStreamList sets this when a stream message arrives while paused. The fetch
            // happens here once and the flag is cleared.
            if (pendingStreamRefresh) {
                networkService!!.fetchTVSchedule()
                pendingStreamRefresh = false
            }
            // Posting defers autoPlayFirst to a later message on the current thread's looper,
            // after this method has finished.
            Handler().post {
                this.autoPlayFirst()
            }
            vodId = if (vodModel != null && vodModel!!.getVodID() != null) {
                vodModel!!.getVodID()
            } else {
                ""
            }
        }
    }

    /**
     * Only a scheduled VOD is seeked. The offset is the time since the schedule start, multiplied
     * by 1000. For example, a start of 1000 and a current value of 1090 give seekTo(90000).
     */
    private fun seekToScheduledPosition() {
        if (!isLive && vodModel != null && vodModel!!.getIsScheduled() == 1) {
            val current = Singleton.getCurrentTimeSeconds()
            // The difference is narrowed to Int before the multiplication.
            val offsetMs = (current - vodModel!!.getScheduleStartTime()).toInt() * 1000
            // videoView must exist here. Both callers either just created it or checked it first.
            videoView!!.seekTo(offsetMs)
        }
    }

    /**
     * Sends a tagged log event with the "Live_17Live" prefix. It sends only when logging is
     * enabled and the current page is "Live_17Live". A null tag becomes "".
     */
    private fun logPlayEvent(
        tag: String?,
        keyword: String?,
        componentName: String?,
        componentId: String?
    ) {
        if (logEnabled && "Live_17Live" == GenericLogEventUtils.getPageName()) {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder(tag.orEmpty())
                    .prefix("Live_17Live")
                    .keyword(keyword)
                    .component(componentName, componentId)
                    .build()
            )
        }
    }

    /**
     * Shows or hides the video cover. It is a no-op before setupView finds the overlay.
     */
    private fun setOverlayVisible(visible: Boolean) {
        if (overlayView != null) {
            overlayView!!.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Posts at most one repeating task, with a start delay of 0 and a period of 200, in
     * HandlerTimer's units. The task mirrors the VOD position on the progress bar, and for live
     * streams or a missing player it resets the bar to 0.
     */
    private fun startProgressTimer() {
        if (handlerTimer != null && progressTimerTask == null) {
            val timer = handlerTimer
            progressTimerTask = timer?.postRepeating(object : Runnable {
                override fun run() {
                    val player = mediaPlayer
                    if (isLive || vodModel == null || player == null) {
                        progressBar!!.setProgress(0)
                    } else {
                        try {
                            progressBar!!.setProgress(player.getCurrentPosition().toInt())
                            // When 3 or fewer units of the player's duration remain, the cover is
                            // shown again before the VOD ends.
                            if (overlayView != null && player.getDuration() - player.getCurrentPosition() <= 3L) {
                                overlayView!!.setVisibility(VISIBLE)
                            }
                        } catch (ignore: java.lang.Exception) {
                        }
                    }
                }
            }, 0L, 200L)
        }
    }

    /**
     * Removes the posted task and clears the reference, so a later startProgressTimer posts a
     * fresh one.
     */
    private fun stopProgressTimer() {
        if (handlerTimer != null) {
            if (progressTimerTask != null) {
                handlerTimer!!.removeCallback(this.progressTimerTask!!)
            }
            progressTimerTask = null
        }
    }

    /**
     * With global pub/sub enabled, it subscribes to the live-program topic through the shared
     * manager. Otherwise it builds one dedicated PubNub client and keeps it. When pubNub is
     * already set, the call does nothing.
     */
    private fun initPubNub() {
        if (Setting.getDeviceSetting().isGlobalPubSubEnabled()) {
            subscribeGlobal()
        } else if (pubNub == null) {
            try {
                // An empty user id is replaced by "EmptyUserId", both here and for the uuid below.
                val pnConfiguration = PNConfiguration(
                    UserId(
                        if (TextUtils.isEmpty(
                                Setting.getUserSetting().getUserId()
                            )
                        ) "EmptyUserId" else Setting.getUserSetting().getUserId()
                    )
                )
                pnConfiguration.setSubscribeKey(KoinJavaComponent.get<SecretConstant>(SecretConstant::class.java).getPubnubSubscribeKey())
                pnConfiguration.setUuid(if (TextUtils.isEmpty(Setting.getUserSetting().getUserId())) "EmptyUserId" else Setting.getUserSetting().getUserId())
                // The current access token is used as the auth key. Reconnection is linear, the
                // subscribe timeout is 60000 and the presence timeout is 300, with an interval of
                // 0.
                pnConfiguration.setAuthKey(TokenUtils.getAccessToken())
                pnConfiguration.setReconnectionPolicy(PNReconnectionPolicy.LINEAR)
                pnConfiguration.setSubscribeTimeout(60000)
                pnConfiguration.setOrigin(Constants.getPubnubOrigin())
                pnConfiguration.setSecure(true)
                pnConfiguration.setSuppressLeaveEvents(true)
                pnConfiguration.setPresenceTimeoutWithCustomInterval(300, 0)
                this.subscribeCallback = object : SubscribeCallback() {
                    override fun status(pubnub: PubNub, pnStatus: PNStatus) {
                        // Unexpected disconnects and timeouts call reconnect on the client.
                        // Connected and reconnected states are only logged.
                        if (pnStatus.getCategory() == PNStatusCategory.PNConnectedCategory) {
                            LogDog.getInstance()
                                .info("[17TV PubNub SUBSCRIBE] Connected : media17.globalLiveProgram")
                        } else if (pnStatus.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                            pubnub.reconnect()
                        } else if (pnStatus.getCategory() == PNStatusCategory.PNTimeoutCategory) {
                            pubnub.reconnect()
                            LogDog.getInstance()
                                .info("[17TV PubNub SUBSCRIBE] Timeout : media17.globalLiveProgram : Reconnecting... ")
                        } else if (pnStatus.getCategory() == PNStatusCategory.PNReconnectedCategory) {
                            LogDog.getInstance()
                                .info("[17TV PubNub SUBSCRIBE] Reconnected : media17.globalLiveProgram")
                        } else {
                            // Any other category releases the client and drops the reference, so a
                            // later initPubNub call builds a new client instead of returning early.
                            pubnub.removeListener(this)
                            pubnub.unsubscribeAll()
                            pubnub.destroy()
                            pubNub = null
                            LogDog.getInstance()
                                .info("[17TV PubNub SUBSCRIBE] Error : media17.globalLiveProgram : status : " + pnStatus.getErrorData())
                        }
                    }

                    override fun message(pubnub: PubNub, pnMessageResult: PNMessageResult) {
                        // The message payload may be gzip-encoded. When decoding yields empty
                        // text, the raw message string is parsed instead.
                        if (pnMessageResult != null && pnMessageResult.getChannel() != null) {
                            // type stays at UNKNOWN0's ordinal when decoding or JSON parsing
                            // fails, so a bad message never triggers a refresh.
                            var type = PnbnubTypeDefinition.PubnubType.UNKNOWN0.ordinal
                            var obj: JSONObject? = null
                            try {
                                var decodeGzipData = AppLogic.getInstance()
                                    .decodeGzipData(pnMessageResult.getMessage().toString())
                                if (TextUtils.isEmpty(decodeGzipData)) {
                                    decodeGzipData = pnMessageResult.getMessage().toString()
                                }
                                obj = JSONObject(decodeGzipData)
                                type = obj.getInt("type")
                            } catch (e: Exception) {
                                LogDog.getInstance().logThrowable(e)
                            }
                            LogDog.getInstance().info("17TV PubNub type=" + type + ", obj=" + obj)
                            // The numeric "type" field is compared with the ordinals of
                            // PnbnubTypeDefinition.PubnubType. Only LIVE_STREAM_END and
                            // LIVE_STREAM_INFO_CHANGE refresh the schedule.
                            if (type == PnbnubTypeDefinition.PubnubType.LIVE_STREAM_END.ordinal || type == PnbnubTypeDefinition.PubnubType.LIVE_STREAM_INFO_CHANGE.ordinal) {
                                refreshStreamList()
                            }
                        }
                    }

                    override fun presence(pubnub: PubNub, pnPresenceEventResult: PNPresenceEventResult) {
                    }

                    override fun signal(pubnub: PubNub, pnSignalResult: PNSignalResult) {
                    }

                    override fun uuid(pubnub: PubNub, pnUUIDMetadataResult: PNUUIDMetadataResult) {
                    }

                    override fun channel(
                        pubnub: PubNub,
                        pnChannelMetadataResult: PNChannelMetadataResult
                    ) {
                    }

                    override fun messageAction(
                        pubnub: PubNub,
                        pnMessageActionResult: PNMessageActionResult
                    ) {
                    }

                    override fun membership(
                        pubnub: PubNub,
                        pnMembershipResult: PNMembershipResult
                    ) {
                    }

                    override fun file(pubnub: PubNub, pnFileEventResult: PNFileEventResult) {
                    }
                }
                // The listener is added before subscribing, so the callback is in place when the
                // subscription's status and message events arrive.
                pubNub = PubNub(pnConfiguration)
                pubNub?.addListener(subscribeCallback!!)
                pubNub?.subscribe()
                    ?.channels(listOf(Constants.getPubnubChannel("media17.globalLiveProgram")))
                    ?.execute()
            } catch (e: Exception) {
                // An exception thrown before the client is assigned leaves pubNub null, so a later
                // initPubNub call tries again.
                e.printStackTrace()
            }
        }
    }

    /**
     * Registers this view as an IGlobalPubSubObserver, which makes onMessage the entry point for
     * live-program messages.
     */
    private fun subscribeGlobal() {
        LogDog.getInstance().info("[17TV GlobalPubSub SUBSCRIBE]")
        globalPubSubManager.value.subscribeLiveProgram(this)
    }

    private fun unsubscribeGlobal() {
        LogDog.getInstance().info("[17TV GlobalPubSub UNSUBSCRIBE]")
        globalPubSubManager.value.unsubscribeLiveProgram(this)
    }

    /**
     * The global pub/sub counterpart of the dedicated client's message callback. Only the end and
     * info-change message classes refresh the schedule.
     */
    override fun onMessage(liveMessage: LiveMessageModel) {
        LogDog.getInstance().info("[17TV GlobalPubSub] onReceiveMessage: $liveMessage")
        if (liveMessage is LiveStreamEnd || liveMessage is LiveStreamInfoChange) {
            refreshStreamList()
        }
    }

    /**
     * Tears down both delivery paths. The dedicated client is removed only if it exists, while
     * unsubscribeGlobal runs every time. Errors during teardown are ignored.
     */
    private fun releasePubNub() {
        try {
            val pubnub = pubNub
            if (pubnub != null) {
                pubnub.removeListener(subscribeCallback!!)
                pubnub.unsubscribeAll()
                pubnub.destroy()
                pubNub = null
            }
        } catch (ignore: java.lang.Exception) {
        }
        unsubscribeGlobal()
    }

    /**
     * Shows the cover until onPrepared hides it. Live streams also get a looping loading animation
     * (a repeat count of -1 means infinite), while VODs hide the loading view. The progress bar
     * shows only for VOD, and 0 is View.VISIBLE.
     */
    private fun showVideoUi() {
        setOverlayVisible(true)
        loadingAnimation!!.cancelAnimation()
        if (isLive) {
            loadingView!!.setVisibility(VISIBLE)
            loadingAnimation!!.setAnimation(R.raw.loading_animation)
            loadingAnimation!!.setRepeatCount(-1)
            loadingAnimation!!.playAnimation()
        } else {
            loadingView!!.setVisibility(GONE)
        }
        progressBar!!.setVisibility(if (isLive) GONE else 0)
        // The title comes from whichever model playVideo set, so this must run after a program was
        // chosen.
        titleText!!.setText(if (isLive) liveModel!!.getCaption() else vodModel!!.getTitle())
    }

    /**
     * Fetches the TV schedule at once while resumed. Otherwise it sets pendingStreamRefresh, which
     * resumePlayback consumes.
     */
    private fun refreshStreamList() {
        networkService?.let {
            if (resumed) {
                it.fetchTVSchedule()
            } else {
                pendingStreamRefresh = true
            }
        }
    }

    /**
     * Appends the subtabs stored in the user settings to subtabModels, and tells the listener only
     * when at least one was stored. Failures are logged and recorded instead of thrown.
     */
    private fun loadSubtabs() {
        try {
            val subtabs = Setting.getUserSetting().getTVSubtabs()
            for (i in 0 until subtabs.size) {
                val model: TVSubtabModel = subtabs[i]
                subtabModels.add(model)
            }
            if (!subtabs.isEmpty() && listener != null) {
                listener?.onSubtabsLoaded(subtabModels)
            }
        } catch (e: java.lang.Exception) {
            LogDog.getInstance().logThrowable(e)
            Logs.recordException(e)
        }
    }

    /**
     * Called when a new schedule is available, so program selection runs again against it.
     */
    fun onScheduleUpdated() {
        LogDog.getInstance().info("onScheduleUpdate, notify by TVLogic")
        playVideo(false)
    }

    private var pendingStreamRefresh = false

    /**
     * Returns the first RTMP URL of the held live stream. When the first CDN code is 4, 5 or 11,
     * its host is replaced with an IP from NgbUtils. A failed replacement keeps the original URL,
     * and any other failure, such as a null liveModel or empty lists, returns "".
     */
    val videoUrl: String?
        get() {
            var streamUrl: String?
            try {
                streamUrl = liveModel!!.getRtmpUrls().get(0)
                val cdn = liveModel!!.getRtmpCDN().get(0)
                if ((cdn == 4 || cdn == 5 || cdn == 11) && !skipStaticIpReplace) {
                    try {
                        val host = URI(streamUrl)
                        streamUrl = streamUrl?.replaceWansuHostWithStaticIp(NgbUtils.getIpForHost(host.host))
                    } catch (err: java.lang.Exception) {
                        LogDog.getInstance().logThrowable(err)
                    }
                }
                return streamUrl
            } catch (err: java.lang.Exception) {
                LogDog.getInstance().logThrowable(err)
            }
            return ""
        }

    /**
     * Read only by videoUrl. While it is false, the host replacement applies for those CDN codes.
     */
    private var skipStaticIpReplace = false

    /**
     * Always releases the previous player first, then adds a new full-size view (-1 is
     * MATCH_PARENT) to playerContainer. The setAndroidMediaPlayer argument is true for VOD and
     * false for live. The view starts only while resumed.
     */
    private fun createVideoView(isLiveStream: Boolean) {
        releasePlayer()
        val view = EventIjkVideoView(getContext())
        videoView = view
        view.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
        playerContainer!!.addView(view)
        view.setAndroidMediaPlayer(!isLiveStream)
        view.setDisplayAspectRatio(1)
        view.setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased())
        view.setOnPreparedListener(this)
        view.setOnCompletionListener(this)
        view.clearFocus()
        playerContainer!!.clearFocus()
        // Live streams use the URL from videoUrl and hide the cover right away, whereas VODs keep
        // it until onPrepared.
        if (isLiveStream) {
            LogDog.getInstance().info("playVideo: Live:" + videoUrl)
            view.setVideoPath(videoUrl)
            overlayView!!.setVisibility(View.GONE)
        } else {
            LogDog.getInstance().info("playVideo: Vod:" + vodModel!!.getTitle())
            LogDog.getInstance().info("playVideo: Vod:" + vodModel!!.getVodURL())
            view.setVideoPath(vodModel!!.getVodURL())
        }
        view.setOnCompletionListener(this)
        view.setOnErrorListener(this)
        if (resumed) {
            view.start()
        }
    }

    /**
     * When a program ends, playVideo asks for the next one with expanded set to true. The log then
     * uses whichever model playVideo left in place.
     */
    override fun onCompletion(player: IMediaPlayer) {
        LogDog.getInstance().info("current vod complete, ask to play next one")
        playVideo(true)
        if (vodModel != null) {
            logPlayEvent(
                "tv_play_auto.next",
                "play_auto.next",
                ComponentType.VOD.value,
                vodModel!!.getVodID()
            )
        } else if (liveModel != null) {
            logPlayEvent(
                "tv_play_auto.next",
                "play_auto.next",
                ComponentType.LIVESTREAM.value,
                liveModel!!.getStreamID()
            )
        }
    }

    /**
     * With the network up, a live error refetches the schedule, and a scheduled-VOD error
     * refetches the schedule, releases the player and drops the VOD. A non-scheduled VOD error
     * moves on to the next program. With the network down, the player is released and the cover is
     * shown.
     */
    override fun onError(player: IMediaPlayer, what: Int, extra: Int): Boolean {
        val logDog = LogDog.getInstance()
        logDog.withTag("TVWall").warn("******onError: request Schedule: $what")
        if (Story17Application.checkNetworkAvailable()) {
            if (isLive) {
                logDog.withTag("TVWall").warn("******onError: paly live error")
                networkService!!.fetchTVSchedule()
            } else {
                if (vodModel != null && vodModel!!.getIsScheduled() == 1) {
                    logDog.info("onError: A fatal corner issue will happend if schedule can't played")
                    networkService!!.fetchTVSchedule()
                    releasePlayer()
                    vodModel = null
                } else {
                    logDog.info("onError: If non-schedule VOD played error, switch to next non-schedule VOD to play")
                    playVideo(true)
                }
            }
        } else {
            logDog.info("onError: User pull refresh tv wall to check netwokr status manually")
            vodModel = null
            setOverlayVisible(true)
            releasePlayer()
        }
        // Returning true reports the error as handled to the player.
        return true
    }

    /**
     * Marks a pending VOD switch on the network service and fetches the schedule. Without a
     * network, it releases the player and shows the cover.
     */
    fun onTVWallRefresh() {
        LogDog.getInstance().info("playVideo: onTVWallrefresh")

        networkService?.let {
            it.vodSwitchPending = true
            it.fetchTVSchedule()
        }

        val isNetworkConnected = Story17Application.checkNetworkAvailable()
        if (isNetworkConnected) {
            setOverlayVisible(false)
        } else {
            setOverlayVisible(true)
            releasePlayer()
        }
    }

    /**
     * Replacing an observer calls the old one's onDestroy, which runs releaseVideo before the new
     * owner is observed. lifecycleOwner must be non-null.
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner?) {
        if (lifecycleObserver != null) {
            lifecycleObserver!!.onDestroy()
        }
        lifecycleObserver = VideoViewLifecycleObserver(lifecycleOwner!!)
        lifecycleObserver!!.register()
    }

    fun hideHeaderView() {
        hideView?.setVisibility(GONE)
    }

    /**
     * Runs for each newly prepared player. It hides the cover, keeps the player for the timer and
     * volume, sets the progress maximum to the duration and reapplies the stored mute state to the
     * new player.
     */
    override fun onPrepared(player: IMediaPlayer) {
        setOverlayVisible(false)
        mediaPlayer = player
        try {
            progressBar!!.setMax(player.getDuration().toInt())
            setMute(muted)
        } catch (ignore: java.lang.Exception) {
        }
    }

    /**
     * Applies only after setup, while resumed and playing a VOD. Live streams keep the cover state
     * they already have.
     */
    fun setOverlayVisibleIfPlaying(visible: Boolean) {
        if (initialized) {
            if (resumed && !isLive) {
                overlayView?.setVisibility(if (visible) View.VISIBLE else View.GONE)
            }
        }
    }

    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    /**
     * Full setup that also loads the stored subtabs.
     */
    fun show() {
        setupView(true)
    }

    /**
     * initialized is set first because setMute, called below, does nothing unless it is true. The
     * header height is derived from the smaller screen dimension, and the subtab list is loaded
     * only when fetchSubtabs is true.
     */
    fun setupView(fetchSubtabs: Boolean) {
        initialized = true
        handlerTimer = HandlerTimer()
        var minSize: Int
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.getDefaultDisplay().getMetrics(metrics)
        minSize = Math.min(metrics.widthPixels, metrics.heightPixels)
        val headerRootLayout = this.findViewById<FrameLayout>(R.id.headerRootLayout)
        val layoutParams = headerRootLayout.getLayoutParams()
        // The root layout's params object is changed in place. The new height is applied when the
        // layout is next measured.
        layoutParams.height = Singleton.getInstance().scaleEightTenths(minSize)
        this.playerContainer = this.findViewById(R.id.layout_player) as FrameLayout
        this.loadingView = this.findViewById<View>(R.id.layout_loading)
            .also { it.setOnClickListener(this) }
        this.loadingAnimation = this.findViewById(R.id.animation_view) as LottieAnimationView
        this.titleText =
            this.findViewById<TextView>(R.id.title).also { it.setOnClickListener(this) }
        this.muteButton = this.findViewById<ImageView>(R.id.voice_control_icon)
            .also { it.setOnClickListener(this) }
        this.progressBar = this.findViewById(R.id.progress_bar) as ProgressBar
        this.overlayView = this.findViewById<View>(R.id.layout_component_video_cover)
            .also { it.setOnClickListener(this) }
        this.findViewById<View>(R.id.title_select_program).setOnClickListener(this)
        this.tabRecyclerView = this.findViewById<RecyclerView>(R.id.tv_tab_recycler_view).also {
            // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the subtabs scroll sideways.
            it.setLayoutManager(LinearLayoutManager(this.getContext(), 0, false))
            it.setAdapter(this.tabAdapter)
        }
        this.findViewById<View>(R.id.hot_tab).setOnClickListener(this)
        this.findViewById<View>(R.id.program_tab).setOnClickListener(this)
        this.findViewById<View>(R.id.sport_tab).setOnClickListener(this)
        this.findViewById<View>(R.id.entertain_tab).setOnClickListener(this)
        this.findViewById<View>(R.id.gossip_tab).setOnClickListener(this)
        this.findViewById<View>(R.id.music_tab).setOnClickListener(this)
        this.hotIcon = this.findViewById(R.id.hot_tab_icon) as ImageView
        this.hotText = this.findViewById(R.id.hot_tab_text) as TextView
        this.programIcon = this.findViewById(R.id.program_tab_icon) as ImageView
        this.programText = this.findViewById(R.id.program_tab_text) as TextView
        this.sportIcon = this.findViewById(R.id.sport_tab_icon) as ImageView
        this.sportText = this.findViewById(R.id.sport_tab_text) as TextView
        this.entertainIcon = this.findViewById(R.id.entertain_tab_icon) as ImageView
        this.entertainText = this.findViewById(R.id.entertain_tab_text) as TextView
        this.gossipIcon = this.findViewById(R.id.gossip_tab_icon) as ImageView
        this.gossipText = this.findViewById(R.id.gossip_tab_text) as TextView
        this.musicIcon = this.findViewById(R.id.music_tab_icon) as ImageView
        this.musicText = this.findViewById(R.id.music_tab_text) as TextView
        // Starts on HOT and highlights only its icon and text, matching the styling handleTabClick
        // gives the selected tab.
        this.currentTab = DEFAULT_TAB
        this.hotIcon!!.setImageResource(R.drawable.ic_tv_tab_unselected_hot)
        this.hotText!!.setTextColor(Color.parseColor("#28232d"))
        this.hideView = this.findViewById<View>(R.id.footerHide)
        // The header always starts muted, and onPrepared carries that state to the first player.
        setMute(true)
        initPubNub()
        if (fetchSubtabs) {
            loadSubtabs()
        }
    }

    /**
     * Stores the flag, swaps the icon and sets the volume. Volume is 1 only when the view is
     * visible to the user and not muted, and 0 otherwise. Before setupView it does nothing.
     */
    fun setMute(mute: Boolean) {
        if (initialized) {
            muted = mute
            if (mute) {
                muteButton!!.setImageResource(R.drawable.livevol0)
            } else {
                muteButton!!.setImageResource(R.drawable.livevol3)
            }
            try {
                val player = mediaPlayer
                if (player != null) {
                    if (visibleToUser && !muted) {
                        player.setVolume(1.0f, 1.0f)
                    } else {
                        player.setVolume(0.0f, 0.0f)
                    }
                }
            } catch (ignore: java.lang.Exception) {
            }
        }
    }

    /**
     * Replaces the whole subtab list and rebinds the adapter. currentTabPosition is kept as it
     * was.
     */
    fun setTVSubTabModels(subtabs: List<TVSubtabModel>) {
        subtabModels.clear()
        subtabModels.addAll(subtabs)
        tabAdapter.notifyDataSetChanged()
    }

    /**
     * Acts only on a real change of visibility. It re-applies the volume rule used by setMute,
     * with the new visibility.
     */
    fun setUserVisibleHint(userVisibleHint: Boolean) {
        if (initialized && visibleToUser != userVisibleHint) {
            visibleToUser = userVisibleHint
            try {
                val player = mediaPlayer
                if (player != null) {
                    if (userVisibleHint && !muted) {
                        player.setVolume(1.0f, 1.0f)
                    } else {
                        player.setVolume(0.0f, 0.0f)
                    }
                }
            } catch (ignore: java.lang.Exception) {
            }
        }
    }

    /**
     * Stops both message paths, stops playback, drops the player references and stops the timer.
     * autoPlayPending is cleared so no first-play event is logged afterwards.
     */
    fun releaseVideo() {
        if (initialized) {
            releasePubNub()
            if (videoView != null) {
                videoView!!.stopPlayback()
            }
            videoView = null
            mediaPlayer = null
            handlerTimer!!.stop()
            autoPlayPending = false
        }
    }

    /**
     * resumed is cleared even before setup, so a later setup and attach see the paused state.
     */
    fun onPauseTVWall() {
        resumed = false
        if (initialized) {
            pauseVideo()
        }
    }

    /**
     * Playback resumes only when the view is set up and attached. Otherwise onAttachedToWindow
     * resumes it later.
     */
    fun onResumeTVWall() {
        resumed = true
        if (initialized && this.isAttachedToWindow()) {
            resumePlayback()
        }
    }

    /**
     * resumePlayback checks initialized itself, so attaching before setupView does nothing.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.resumePlayback()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.pauseVideo()
    }

    /**
     * Builds a join point with this view as this and as target and the clicked view as the
     * argument, then sends it through the click-logging pipeline.
     */
    override fun onClick(view: View) {
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        val clickCheckerAspect = ClickCheckerAspect.getInstance()
        val proceedingJoinPoint = joinPoint as ProceedingJoinPoint
        aroundOnClick(this, view, joinPoint, clickCheckerAspect, proceedingJoinPoint)
    }

    private var lifecycleObserver: VideoViewLifecycleObserver? = null

    /**
     * Ties playback cleanup to a lifecycle owner. ON_DESTROY releases the video and then
     * unregisters the observer.
     */
    inner class VideoViewLifecycleObserver constructor(private val owner: LifecycleOwner) : LifecycleObserver {
        fun register() {
            owner.lifecycle.addObserver(this)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            releaseVideo()
            owner.lifecycle.removeObserver(this)
        }
    }

    /**
     * Logs the first automatic play once. It needs a network service, the resumed state and a
     * current program. The log fires only when that program's type matches the model playVideo
     * holds, and autoPlayPending is cleared as soon as a program exists, even if nothing is
     * logged.
     */
    private fun autoPlayFirst() {
        if (autoPlayPending) {
            val networkService = this.networkService
            if (networkService != null && resumed) {
                val nextProgram = networkService.getCurrentProgram(vodModel, false)
                if (nextProgram != null) {
                    autoPlayPending = false
                    if (nextProgram is LiveModel && liveModel != null) {
                        logPlayEvent(
                            "tv_play_auto.first",
                            "play_auto.first",
                            ComponentType.LIVESTREAM.value,
                            liveModel!!.getStreamID()
                        )
                    } else if (nextProgram is VodModel && vodModel != null
                    ) {
                        logPlayEvent(
                            "tv_play_auto.first",
                            "play_auto.first",
                            ComponentType.VOD.value,
                            vodModel!!.getVodID()
                        )
                    }
                }
            }
        }
    }

    /**
     * The layout is inflated into this view at construction, so setupView's findViewById calls can
     * find the header's views.
     */
    init {
        LayoutInflater.from(context).inflate(2131494179, this)
    }
}
