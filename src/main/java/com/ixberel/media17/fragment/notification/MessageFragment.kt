/*
 * Shows the notification message list, with butler category rows at the top followed by clan and
 * private chats, plus banners for clan and league invitations. onActivityCreated binds the views
 * and builds a MessagePresenter, which answers through showChats, showButlerMessages, showClans,
 * showLeagueInvitations and the loading methods. It also builds a self-notification presenter
 * whose real-time messages reach onPubNubMessage. These callbacks all write into one messages list
 * that ClanListMsgAdapter renders, keeping butler rows ahead of chats. onResume and
 * pull-to-refresh request all four data sets, and the adapter's join-page callback requests the
 * next chat page with the stored cursor.
 */
package com.ixberel.media17.fragment.notification

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshLinearLayout
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logActionType
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logViewTag
import com.fenvolor.core.logevent.generic.extensions.logViewType
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.activity.ContainerActivity
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.adapter.ClanListMsgAdapter
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.notification.model.ButlerCategory
import com.ixberel.media17.fragment.notification.model.CategoryIds
import com.ixberel.media17.fragment.notification.model.MessageModel
import com.ixberel.media17.fragment.notification.model.toMessageModelList
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.ChatListModel
import com.ixberel.media17.model.ClanModel
import com.ixberel.media17.model.pubnub.ChatMsgModel
import com.ixberel.media17.modules.e7Help.activity.E7HelpActivity
import com.ixberel.media17.modules.e7Help.model.NotificationChannelLogData
import com.ixberel.media17.modules.generic.BaseLogData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.jwttoken.utils.TokenUtils
import com.ixberel.media17.modules.league.activity.LeagueListActivity
import com.ixberel.media17.modules.league.model.LeagueInvitationModel
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.selfnotification.SelfNotificationPresenterImpl
import com.ixberel.media17.modules.selfnotification.interfaces.SelfNotificationContract
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.PNHintView
import com.pubnub.api.models.consumer.PNStatus
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import java.lang.reflect.Method

/**
 * Every view field is lateinit and is assigned in onActivityCreated, so any view callback or
 * lifecycle method that touches them before then throws UninitializedPropertyAccessException.
 */
class MessageFragment : BaseFragment(), NotificationContract.MessageView {

    private lateinit var clanInviteContainer: RelativeLayout
    private lateinit var clanThumbnail: ImageView
    private lateinit var leagueInviteContainer: RelativeLayout
    private lateinit var leagueInviteText: TextView
    private lateinit var leagueThumbnail: ImageView
    private lateinit var createClanButton: RelativeLayout
    private lateinit var refreshLayout: PullToRefreshLinearLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingProgress: ProgressBar
    private lateinit var emptyView: ImageView
    private lateinit var hintView: PNHintView

    /**
     * Built in setupAdapter around the messages list itself, so every change to messages appears
     * only after a notifyDataSetChanged call.
     */
    private lateinit var adapter: ClanListMsgAdapter
    private lateinit var messagePresenter: NotificationContract.MessagePresenter
    /**
     * Nullable because onDestroy releases it and sets it to null; every call goes through ?. so
     * later lifecycle calls do nothing.
     */
    private var selfNotificationPresenter: SelfNotificationContract.SelfNotificationPresenter? = null

    /**
     * Backing list shared with the adapter. Butler category rows sit at the front and chat rows
     * after them, and each writer in this class keeps that order. Changes from off-thread
     * callbacks are posted to the UI thread before they touch this list.
     */
    private val messages = arrayListOf<MessageModel>()
    /**
     * Last butler rows given to showButlerMessages. showChats clears messages on every call and
     * re-adds these first, so without this copy a chat reload would drop the butler rows.
     */
    private var headerMessages: List<MessageModel>? = null

    /**
     * Paging cursor from the latest showChats or showSearchResults response. While it is empty,
     * loadMore requests nothing.
     */
    private var cursor = ""
    /**
     * Set by each chat response. Once a response has no chats, loadMore stops asking for more
     * pages until a later response holds chats again.
     */
    private var hasMore = true

    /**
     * requireView throws if onCreateView has not returned a view yet, so this may only run from
     * onActivityCreated or later.
     */
    private fun bindViews() {
        clanInviteContainer = this.requireView().findViewById(R.id.clanInviteContainer)
        clanThumbnail = this.requireView().findViewById(R.id.clanThumbnail)
        leagueInviteContainer = this.requireView().findViewById(R.id.leagueInviteContainer)
        leagueInviteText = this.requireView().findViewById(R.id.leagueInviteText)
        leagueThumbnail = this.requireView().findViewById(R.id.leagueThumbnail)
        createClanButton = this.requireView().findViewById(R.id.createClanButton)
        refreshLayout = this.requireView().findViewById(R.id.refreshLayout)
        recyclerView = this.requireView().findViewById(R.id.recyclerView)
        loadingProgress = this.requireView().findViewById(R.id.loadingProgress)
        emptyView = this.requireView().findViewById(R.id.emptyView)
        hintView = this.requireView().findViewById(R.id.hintView)
    }

    /**
     * Opens LoadFragmentActivity on the clan fragment page, passing tabIndex as tabFirstPosition
     * and createShow "1". In this file the create-clan button passes 0 and the clan invitation
     * banner passes 2.
     */
    fun openClanFragment(tabIndex: Int) {
        val intent = Intent()
        intent.setClass(requireActivity(), LoadFragmentActivity::class.java)
        intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.CLAN_FRAGMENT.name)

        val bundle = Bundle()
        bundle.putString("createShow", "1")
        bundle.putInt("tabFirstPosition", tabIndex)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Must run after bindViews because it wires listeners onto createClanButton, recyclerView,
     * refreshLayout and hintView. It also creates the adapter through setupAdapter, which onResume
     * and onPause use straight away.
     */
    private fun initPresenters() {

        // The user id and access token are read once here and handed to the self-notification
        // presenter, which keeps them for its lifetime.
        val userId = Setting.getUserSetting().getUserId()
        val accessToken = TokenUtils.getAccessToken()

        messagePresenter = MessagePresenter(apiClient, apiManager, this)
        // Only showMessage is forwarded, into onPubNubMessage; clearMessages and showError are
        // ignored by this fragment.
        selfNotificationPresenter = SelfNotificationPresenterImpl(
            apiManager,
            userId,
            accessToken,
            object : SelfNotificationContract.SelfNotificationView {
                override fun showMessage(message: ChatMsgModel) {
                    onPubNubMessage(message)
                }

                override fun clearMessages() {
                    // do nothing
                }

                override fun showError(status: PNStatus?) {
                    // do nothing
                }
            }
        )

        createClanButton.setOnClickListener(OpenCreateClanListener(this))

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        // Keeps pull-to-refresh from firing while the list is scrolled down, so a downward drag in
        // the middle of the list scrolls instead of refreshing.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
                // An empty list has no first child to measure, so refresh stays allowed and the
                // user can still pull to reload.
                if (recyclerView.childCount <= 0) {
                    refreshLayout.setPullToRefreshEnable(true)
                    return
                }
                // pull to refresh only while the first item is fully at the top
                if (recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)) == 0) {
                    // Example: with paddingTop 12, a first row at adapter position 0 whose top is
                    // 12 enables refresh. After scrolling 5 px its top is 7, so refresh is
                    // disabled.
                    refreshLayout.setPullToRefreshEnable(recyclerView.getChildAt(0).top == recyclerView.paddingTop)
                } else {
                    // Any other first visible position means row 0 is off screen, so refresh is
                    // off.
                    refreshLayout.setPullToRefreshEnable(false)
                }
            }
        })
        // A pull forces chats, clans and butler categories to reload with true; league invitations
        // take no flag. These are the same four requests that onResume makes with false.
        refreshLayout.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<LinearLayout?> {
            override fun onRefresh(refreshView: PullToRefreshBase<LinearLayout?>) {
                messagePresenter.loadChats(true)
                messagePresenter.loadClans(true)
                messagePresenter.loadLeagueInvitations()
                messagePresenter.loadButlerCategories(true)
            }
        })
        // The adapter must exist before onResume, which calls setCountdownPaused on it.
        setupAdapter()

        // Same key that onResume checks with PNHintView.checkViewEnable to decide visibility.
        hintView.pnViewType = "PN_MESSAGE"
        hintView.setPnHintViewClickListener(object : PNHintView.PNHintViewClickListener {
            override fun onCancel() {
                // Cancel only hides the hint for now. onResume sets its visibility again from
                // checkViewEnable each time the fragment resumes.
                hintView.visibility = View.GONE
            }

            override fun onConfirm() {
                // no-op
            }
        })
    }

    /**
     * Creates the adapter over messages and attaches its chat, category and join-page callbacks.
     * Chat and category clicks mark the item read on the model before leaving the page.
     */
    private fun setupAdapter() {
        adapter = ClanListMsgAdapter(context, messages)
        adapter.setChatroomListener(object : ClanListMsgAdapter.PreceedToChatroomListener {
            override fun onChatClick(pubNubMessage: ChatMsgModel) {
                // Marked read on the model object held in the list, so the row shows as read once
                // the adapter redraws.
                pubNubMessage.isRead = 1

                val bundle = Bundle()
                // srcType 2 takes the private message path, keyed by the receiver's user id. If
                // pmInfo or its receiverInfo is missing, the click returns without opening a chat,
                // although the message has already been marked read.
                if (pubNubMessage.srcType == 2) {
                    bundle.putBoolean("isPrivtaMsg", true)

                    if (pubNubMessage.pmInfo == null || pubNubMessage.pmInfo.receiverInfo == null) {
                        return
                    }

                    bundle.putString("chatId", pubNubMessage.pmInfo.receiverInfo.userID)
                } else {
                    // Any other source type is opened as a clan chat, with the clan info
                    // serialized to JSON under clanInfoModel.
                    bundle.putString("clanInfoModel", Gson().toJson(pubNubMessage.clanInfo).toString())
                }
                pubNubMessage.isRead = 1

                // Both paths open the same "clan_chat_page" container; only the bundle differs.
                val intent = ContainerActivity.createIntent(context, "clan_chat_page", bundle)
                startActivity(intent)
            }

            override fun onCategoryClick(category: ButlerCategory) {
                // The category is marked read locally, then a channelClick event is logged with
                // the category's component id, or an empty string when it is null.
                category.isRead = true
                val componentId = category.componentId.orEmpty()
                val componentData: BaseLogData =
                    NotificationChannelLogData(componentId)
                GenericLogEventUtils.logEvent(
                    context,
                    GenericLogEventTag.TagBuilder("channelClick")
                        .prefix("Notification_Message")
                        .keyword("45230498-8e46-4086-98a8-e2aea2af063d")
                        .component(ComponentType.NOTIFICATION_CATEGORY.key, componentData.convertToLogString())
                        .build()
                )

                // Official categories also send their own butler click event, on top of the
                // generic one above.
                if (category.id == CategoryIds.TYPE_OFFICIAL.id) {
                    LogEventUtil.logMessageButlerClick()
                }

                openCategoryPage(category)
            }

            // Null component id and title become empty strings before E7HelpActivity is started
            // with the category id.
            private fun openCategoryPage(category: ButlerCategory) {
                val componentId = category.componentId.orEmpty()
                val channelName = category.title.orEmpty()
                E7HelpActivity.startWithTitle(this@MessageFragment.requireContext(), category.id, componentId, channelName)
            }
        })
        // The adapter calls this when it reaches the point where it wants the next page; loadMore
        // decides whether a request is actually made.
        adapter.setJoinPageListener { loadMore() }
        recyclerView.adapter = adapter
    }

    /**
     * Two chats match when both carry clanInfo with equal clanID, or both carry pmInfo with equal
     * chatRoomID. A clan chat against a private chat, or either side null, gives false. Any
     * exception during the comparison also gives false. Example: two messages for clan "c1" match,
     * but a clan message never matches a private one even if the ids are equal.
     */
    private fun isSameChat(source: ChatMsgModel?, target: ChatMsgModel?): Boolean {
        try {
            if (source?.clanInfo != null && target?.clanInfo != null) {
                return source.clanInfo.clanID.equals(target.clanInfo.clanID)
            } else if (source?.pmInfo != null && target?.pmInfo != null) {
                return source.pmInfo.chatRoomID.equals(target.pmInfo.chatRoomID)
            } else return false
        } catch (err: Exception) {
            // treated as not the same chat
        }
        return false
    }

    companion object {
        /**
         * Takes no arguments; everything the fragment shows comes from its presenters.
         */
        fun newInstance(): MessageFragment {
            return MessageFragment()
        }
    }

    /**
     * Requests the next page only while the last response held chats and a cursor is set. Example:
     * a response with chats and cursor "abc" lets the next call send "abc", but a response with no
     * chats stops paging.
     */
    private fun loadMore() {
        if (!hasMore) return
        if (TextUtils.isEmpty(cursor)) return
        messagePresenter.loadChatsAfter(cursor)
    }

    /**
     * Butler rows are the only MessageModels that carry a butlerCategory. onPubNubMessage and
     * showButlerMessages use this to find and skip the header block.
     */
    private fun isButlerMessage(messageModel: MessageModel): Boolean {
        return messageModel.butlerCategory != null
    }

    /**
     * Full refresh, because inserts and removals in this class do not track positions for finer
     * notifications.
     */
    private fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    private fun refreshAdapterList() {
        adapter.notifyDataSetChanged()
    }

    /**
     * bindViews has to come first, because initPresenters and setupAdapter use the bound views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
        initPresenters()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    /**
     * Releases the self-notification presenter so it stops delivering real-time messages into a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        selfNotificationPresenter?.onDestroy()
        selfNotificationPresenter = null
    }

    /**
     * Pauses the adapter's countdowns while the page is not visible; onResume resumes them.
     */
    override fun onPause() {
        super.onPause()
        adapter.setCountdownPaused(true)
    }

    /**
     * Reloads every data set each time the page becomes visible, without forcing (false), unlike
     * pull-to-refresh.
     */
    override fun onResume() {
        super.onResume()
        messagePresenter.loadChats(false)
        messagePresenter.loadClans(false)
        messagePresenter.loadLeagueInvitations()
        messagePresenter.loadButlerCategories(false)
        adapter.setCountdownPaused(false)
        selfNotificationPresenter?.onResume()

        // The hint defaults to shown (true) for "PN_MESSAGE" unless checkViewEnable reports it
        // disabled.
        hintView?.visibility = if (PNHintView.checkViewEnable(hintView.context, "PN_MESSAGE", true)) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        selfNotificationPresenter?.onStart()
    }

    /**
     * Shows the empty image only when no butler or chat rows are in the list.
     */
    override fun showEmpty() {
        if (ArrayUtils.isCollectionNotEmpty(messages)) return
        emptyView.visibility = View.VISIBLE
    }

    /**
     * Replaces the chat rows with this response. It first updates read flags and mute times per
     * chat, then rebuilds messages as the stored butler rows followed by every chat in the
     * response.
     */
    override fun showChats(data: ChatListModel) {
        cursor = data.cursor
        val chats = data.chats
        // hasMore is taken from this response. It records whether this response holds chats.
        hasMore = ArrayUtils.isCollectionNotEmpty(chats)

        // The continue statements below only skip the read-flag update for that chat. Every chat
        // in the response is still added to messages after the loop.
        for (msg in chats) {

            if (msg.clanInfo != null) {
                // Mute end time is now plus muteDuration multiplied by 1000. Example: muteDuration
                // 60 stores now + 60000.
                AppLogic.getInstance().saveClanNotificationTime(
                    msg.clanInfo.clanID,
                    System.currentTimeMillis() + msg.clanInfo.muteDuration * 1000L
                )
            }

            // Key for the stored last-read value: the clan id for clan chats, the receiver's user
            // id for private chats, otherwise none.
            val id = when {
                msg.clanInfo != null -> msg.clanInfo.clanID
                msg.pmInfo != null -> msg.pmInfo.receiverInfo?.userID
                else -> null
            }
            // 0 when there is no key or nothing is stored for it, so such a chat never passes the
            // check below.
            val lastReadChatTime = if (TextUtils.isEmpty(id)) 0L else Setting.getUserSetting().getLong(id!!, 0L)
            // Example: a stored value 5 scales to 50000, so a chat with timestamp 40000 is marked
            // read and skips the rest of the loop, while timestamp 60000 goes on.
            if (lastReadChatTime * 10000L > msg.timestamp) {
                msg.isRead = 1
                continue
            }

            // Clan chats count only when not dismissed and with relation other than 4; private
            // chats always count. Chats that fail this keep whatever isRead they came with.
            val shouldShow =
                (msg.clanInfo != null && msg.clanInfo.isDismissed != 1 && msg.clanInfo.relation != 4)
                        || msg.pmInfo != null

            if (!shouldShow) {
                continue
            }

            // A chat whose last sender is the current user is read; any other sender, or no
            // sender, marks it unread.
            if (msg.sender != null && Setting.getUserSetting().getUserId().equals(msg.sender.userID)) {
                msg.isRead = 1
            } else {
                msg.isRead = 0
            }
        }
        // Example: 2 stored butler rows and 5 chats give 7 rows, with the butler rows at indices 0
        // and 1.
        messages.clear()
        if (null != headerMessages) {
            messages.addAll(headerMessages!!)
        }

        messages.addAll(
            chats.toMessageModelList()
        )

        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        refreshLayout.x()
    }

    /**
     * Makes loadingProgress visible, the same view that hideLoading hides.
     */
    override fun showError() {
        loadingProgress.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingProgress.visibility = View.GONE
    }

    /**
     * Stores the rows for later showChats calls, then swaps the butler block at the front. The
     * parameter shadows the field, hence this.messages. Example: [B1, B2, C1, C2] with new rows
     * [B3] becomes [B3, C1, C2].
     */
    override fun showButlerMessages(messages: List<MessageModel>) {
        this.headerMessages = messages

        // Old butler rows are removed first so that repeated loads do not stack copies at the top.
        if (ArrayUtils.isCollectionNotEmpty(this.messages)) {
            this.messages.removeIf { isButlerMessage(it) }
        }

        this.messages.addAll(0, messages)
        this.adapter.notifyDataSetChanged()
    }

    /**
     * Null or empty invitations hide the banner. Otherwise the banner is shown only when the first
     * invitation's league has a picture, and its text uses the count of all invitations. Example:
     * 3 invitations format the string with 3 and show the first league's thumbnail.
     */
    override fun showLeagueInvitations(invitations: List<LeagueInvitationModel>?) {
        val firstInvite = invitations?.takeIf { it.isNotEmpty() }?.get(0)

        if (firstInvite == null) {
            leagueInviteContainer.visibility = View.GONE
        } else {
            firstInvite.leagueInfo?.let {
                if (!TextUtils.isEmpty(it.picture)) {
                    leagueInviteContainer.visibility = View.VISIBLE
                    leagueInviteText.text = StringCompact.format2(getString(R.string.setting_league_invitation_sent), invitations!!.size)
                    // The thumbnail URL is the CDN URL for the picture name with a "THUMBNAIL_"
                    // prefix.
                    val picture = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + it.picture)
                    leagueThumbnail.load(picture, R.drawable.image_placeholder_theme, null, CustomScaleType.CenterCrop, 4)
                }
            }
            // Set whenever there is at least one invitation, even when the banner stayed hidden
            // for lack of a picture.
            leagueInviteContainer.setOnClickListener(OpenLeagueListListener(this))
        }
    }

    /**
     * onClick wraps each click in an AspectJ join point and hands it to traceClick. traceClick may
     * send a generic log event, then calls openLeagueList from every branch, including the
     * exception handler.
     */
    private class OpenLeagueListListener constructor(
        private val fragment: MessageFragment
    ) : View.OnClickListener {
        /**
         * The static part is built once, when the class initializes, and is shared by every
         * instance's join points.
         */
        companion object {
            // auto-generation code required by AspectJ
            @JvmStatic
            private lateinit var pointcut: JoinPoint.StaticPart

            init {
                initPointcut()
            }

            @JvmStatic
            private fun initPointcut() {
                // Describes the onClick execution to the AspectJ runtime: kind, method signature
                // and the source name passed to Factory.
                val factory = Factory("MessageFragment.java", OpenLeagueListListener::class.java)
                pointcut = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.fragment.notification.MessageFragment\$8",
                        "android.view.View",
                        "view",
                        "",
                        "void"
                    ),
                    511
                )
            }

            @JvmStatic
            private fun openLeagueList(o: OpenLeagueListListener, view: View?, joinPoint: JoinPoint) {
                val intent = Intent()
                intent.setClass(o.fragment.requireActivity(), LeagueListActivity::class.java)
                intent.putExtra("INTENT_LEAGUE_INVITE_REQUIRE", true)
                o.fragment.startActivity(intent)
                o.fragment.leagueInviteContainer.visibility = View.GONE
            }

            @JvmStatic
            private fun traceClick(
                o: OpenLeagueListListener,
                view: View?,
                joinPoint: JoinPoint,
                checker: ClickCheckerAspect,
                pjp: ProceedingJoinPoint
            ) {
                ClickCheckerAspect.logFromAspect(checker, "target start==============================")
                try {
                    // A null signature skips every annotation check and goes straight to page-name
                    // lookup.
                    val sig = pjp.signature as MethodSignature?
                    val args = pjp.args
                    // The clicked view is the join point's first argument. A null view fails the
                    // cast, lands in the catch block and still opens the league list.
                    val clickedView = args[0] as View
                    var pageName: String? = null
                    if (sig != null) {
                        val method: Method? = sig.method
                        if (method != null) {
                            // A method marked DeprecatedGenericLogEvent opts out of generic
                            // logging, so the action runs and the method returns without sending
                            // an event.
                            if (method.isAnnotationPresent(
                                    DeprecatedGenericLogEvent::class.java
                                )
                            ) {
                                openLeagueList(o, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(
                                    checker,
                                    "DeprecatedGenericLogEvent method=" + method.name + " is return"
                                )
                                ClickCheckerAspect.logFromAspect(checker, "target end==============================")
                                return
                            }
                            // GenericLogEventCurrentPage takes the page name from the last entry
                            // of the manager's path, when the path has any entries.
                            if (method.isAnnotationPresent(
                                    GenericLogEventCurrentPage::class.java
                                )
                            ) {
                                val path =
                                    GenericLogEventManager.getInstance().getPath()
                                if (!path.isEmpty()) {
                                    pageName = path.last()
                                }
                            } else if (method.isAnnotationPresent(
                                    DeprecatedGenericLogEventField::class.java
                                )
                            ) {
                                // A click on a view whose id is listed in the annotation's resIds
                                // also runs the action without sending an event. Views without an
                                // id never match.
                                val field =
                                    method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                val tagArray = field.resIds
                                if (clickedView.id != View.NO_ID && tagArray.contains(
                                        clickedView.id
                                    )
                                ) {
                                    openLeagueList(o, view, joinPoint)
                                    ClickCheckerAspect.logFromAspect(
                                        checker,
                                        "DeprecatedGenericLogEventField method=" + method.name + " is return"
                                    )
                                    return
                                }
                            }
                        }
                    }
                    // The tag is the view id's resource entry name. Example: the banner's
                    // R.id.leagueInviteContainer gives "leagueInviteContainer". A view without an
                    // id gets null, and then no event is sent.
                    val tag = if (clickedView.id == View.NO_ID) null else clickedView.resources.getResourceEntryName(
                        clickedView.id
                    )
                    ClickCheckerAspect.logFromAspect(checker, "viewId=$tag")
                    // If no annotation set a page name, the manager looks it up from the join
                    // point target and the clicked view.
                    if (pageName == null) {
                        pageName = GenericLogEventManager.getInstance().getCurrentPageName(
                            pjp.target,
                            clickedView
                        )
                    }
                    val keyword = clickedView.logKeyword()
                    // A view with a non-empty keyword but still no page name falls back to the
                    // page name held by the aspect's log event.
                    if (keyword != null && keyword.isNotEmpty() && (pageName.isNullOrEmpty())) {
                        pageName = ClickCheckerAspect.getLogEventFrom(checker).getPageName()
                    }
                    // A redirect entry for the chosen page replaces it. Example: if page "A"
                    // redirects to "B", the event is sent under "B".
                    if (pageName != null) {
                        val toPageName = GenericLogEventManager.getInstance()
                            .getPageRedirect(pageName)
                        if (toPageName != null) {
                            ClickCheckerAspect.logFromAspect(
                                checker,
                                "switch event key from page name=$pageName to page name=$toPageName"
                            )
                            pageName = toPageName
                        }
                    }
                    val customEventKeyDisplayPageName =
                        GenericLogEventManager.getInstance().getEventKeyDisplayName()
                    // A display-name override from the manager replaces any page name chosen
                    // above.
                    if (customEventKeyDisplayPageName != null) {
                        ClickCheckerAspect.logFromAspect(
                            checker,
                            "custom event key display page name=$customEventKeyDisplayPageName"
                        )
                        pageName = customEventKeyDisplayPageName
                    }
                    // An event is sent only when there is a non-empty page name and a tag. It
                    // carries the view's log tag, type, action type and keyword.
                    if (pageName != null && !TextUtils.isEmpty(pageName)) {
                        if (tag != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                checker,
                                pageName,
                                tag,
                                clickedView.logViewTag(),
                                clickedView.logViewType(),
                                clickedView.logActionType(),
                                keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(
                            checker,
                            "custom event key display page name=$pageName"
                        )
                    }
                    ClickCheckerAspect.logFromAspect(checker, "keyword=$keyword")
                    // The action runs after logging, so a failure in the logging steps above still
                    // reaches the catch block, which runs the action.
                    openLeagueList(o, view, joinPoint)
                } catch (e: Exception) {
                    ClickCheckerAspect.logFromAspect(checker, "Exception=" + e.message)
                    openLeagueList(o, view, joinPoint)
                }
                ClickCheckerAspect.logFromAspect(checker, "target end==============================")
            }
        }

        /**
         * The cast relies on Factory.makeJP returning a ProceedingJoinPoint. The listener serves
         * as both this and target, and the view is the only argument.
         */
        override fun onClick(view: View?) {
            val joinPoint = Factory.makeJP(pointcut, this, this, view)
            val aspect = ClickCheckerAspect.aspectOf()
            traceClick(this, view, joinPoint, aspect, joinPoint as ProceedingJoinPoint)
        }
    }

    /**
     * Same click-tracing flow as OpenLeagueListListener, but its action logs a
     * create_clan_btn_clicked event and opens the clan page on tab 0. Unlike the other two
     * listeners, it is public.
     */
    class OpenCreateClanListener(private val fragment: MessageFragment) : View.OnClickListener {
        companion object {
            // auto-generation code required by AspectJ
            @JvmStatic
            private lateinit var pointcut: JoinPoint.StaticPart

            init {
                initPointcut()
            }

            @JvmStatic
            private fun initPointcut() {
                val factory = Factory("MessageFragment.java", OpenCreateClanListener::class.java)
                pointcut = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.fragment.notification.MessageFragment\$2",
                        "android.view.View",
                        "view",
                        "",
                        "void"
                    ),
                    150
                )
            }

            @JvmStatic
            private fun openCreateClanAndLog(o: OpenCreateClanListener, view: View?, joinPoint: JoinPoint) {
                GenericLogEventUtils.logEvent(
                    o.fragment.context,
                    GenericLogEventTag.TagBuilder("create_clan_btn_clicked").prefix("current").build()
                )
                o.fragment.openClanFragment(0)
            }

            @JvmStatic
            private fun traceClick(
                o: OpenCreateClanListener,
                view: View?,
                joinPoint: JoinPoint,
                checker: ClickCheckerAspect,
                pjp: ProceedingJoinPoint
            ) {
                ClickCheckerAspect.logFromAspect(checker, "target start==============================")
                try {
                    val sig = pjp.signature as MethodSignature?
                    val args = pjp.args
                    val clickedView = args[0] as View
                    var pageName: String? = null
                    if (sig != null) {
                        val method: Method? = sig.method
                        if (method != null) {
                            // onClick below carries DeprecatedGenericLogEvent, so when the
                            // resolved method is that one, this branch runs the action and skips
                            // generic logging.
                            if (method.isAnnotationPresent(
                                    DeprecatedGenericLogEvent::class.java
                                )
                            ) {
                                openCreateClanAndLog(o, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(
                                    checker,
                                    "DeprecatedGenericLogEvent method=" + method.name + " is return"
                                )
                                ClickCheckerAspect.logFromAspect(checker, "target end==============================")
                                return
                            }
                            if (method.isAnnotationPresent(
                                    GenericLogEventCurrentPage::class.java
                                )
                            ) {
                                val path =
                                    GenericLogEventManager.getInstance().getPath()
                                if (!path.isEmpty()) {
                                    pageName = path.last()
                                }
                            } else if (method.isAnnotationPresent(
                                    DeprecatedGenericLogEventField::class.java
                                )
                            ) {
                                val field =
                                    method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                val tagArray = field.resIds
                                if (clickedView.id != View.NO_ID && tagArray.contains(
                                        clickedView.id
                                    )
                                ) {
                                    openCreateClanAndLog(o, view, joinPoint)
                                    ClickCheckerAspect.logFromAspect(
                                        checker,
                                        "DeprecatedGenericLogEventField method=" + method.name + " is return"
                                    )
                                    return
                                }
                            }
                        }
                    }
                    // The view id's resource entry name serves as the tag; a view without an id
                    // sends no event.
                    val tag = if (clickedView.id == View.NO_ID) null else clickedView.resources.getResourceEntryName(
                        clickedView.id
                    )
                    ClickCheckerAspect.logFromAspect(checker, "viewId=$tag")
                    if (pageName == null) {
                        pageName = GenericLogEventManager.getInstance().getCurrentPageName(
                            pjp.target,
                            clickedView
                        )
                    }
                    val keyword = clickedView.logKeyword()
                    if (keyword != null && keyword.isNotEmpty() && (pageName.isNullOrEmpty())) {
                        pageName = ClickCheckerAspect.getLogEventFrom(checker).getPageName()
                    }
                    if (pageName != null) {
                        val toPageName = GenericLogEventManager.getInstance()
                            .getPageRedirect(pageName)
                        if (toPageName != null) {
                            ClickCheckerAspect.logFromAspect(
                                checker,
                                "switch event key from page name=$pageName to page name=$toPageName"
                            )
                            pageName = toPageName
                        }
                    }
                    val customEventKeyDisplayPageName =
                        GenericLogEventManager.getInstance().getEventKeyDisplayName()
                    if (customEventKeyDisplayPageName != null) {
                        ClickCheckerAspect.logFromAspect(
                            checker,
                            "custom event key display page name=$customEventKeyDisplayPageName"
                        )
                        pageName = customEventKeyDisplayPageName
                    }
                    // The event needs both a non-empty page name and a tag.
                    if (pageName != null && !TextUtils.isEmpty(pageName)) {
                        if (tag != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                checker,
                                pageName,
                                tag,
                                clickedView.logViewTag(),
                                clickedView.logViewType(),
                                clickedView.logActionType(),
                                keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(
                            checker,
                            "custom event key display page name=$pageName"
                        )
                    }
                    ClickCheckerAspect.logFromAspect(checker, "keyword=$keyword")
                    openCreateClanAndLog(o, view, joinPoint)
                } catch (e: Exception) {
                    ClickCheckerAspect.logFromAspect(checker, "Exception=" + e.message)
                    // Even when logging throws, the create-clan action still runs.
                    openCreateClanAndLog(o, view, joinPoint)
                }
                ClickCheckerAspect.logFromAspect(checker, "target end==============================")
            }
        }

        @DeprecatedGenericLogEvent
        override fun onClick(view: View?) {
            val joinPoint = Factory.makeJP(pointcut, this, this, view)
            val aspect = ClickCheckerAspect.aspectOf()
            traceClick(this, view, joinPoint, aspect, joinPoint as ProceedingJoinPoint)
        }
    }

    /**
     * Shows the clan invitation banner with the first clan's picture. Reads response.clans[0], so
     * it expects the response to hold at least one clan.
     */
    override fun showClans(response: ClanModel) {
        clanInviteContainer.visibility = View.VISIBLE
        val thumbnail = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + response.clans[0].picture)
        // The thumbnail URL gets the same "THUMBNAIL_" prefix as the league banner and is drawn as
        // a circle.
        clanThumbnail.loadCircle(thumbnail, R.drawable.image_placeholder_theme)
        clanInviteContainer.setOnClickListener(OpenClanInvitationListener(this))
    }

    /**
     * Same click-tracing flow as the other listeners. Its action opens the clan page on tab 2,
     * hides the banner and sends the crew invitation tag.
     */
    private class OpenClanInvitationListener constructor(
        private val fragment: MessageFragment
    ) : View.OnClickListener {
        companion object {
            // auto-generation code required by AspectJ
            @JvmStatic
            private lateinit var pointcut: JoinPoint.StaticPart

            init {
                initPointcut()
            }

            @JvmStatic
            private fun initPointcut() {
                val factory = Factory("MessageFragment.java", OpenClanInvitationListener::class.java)
                pointcut = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.ixberel.media17.fragment.notification.MessageFragment\$7",
                        "android.view.View",
                        "view",
                        "",
                        "void"
                    ),
                    481
                )
            }

            @JvmStatic
            private fun openClanInvitation(o: OpenClanInvitationListener, view: View?, joinPoint: JoinPoint) {
                o.fragment.openClanFragment(2)
                o.fragment.clanInviteContainer.visibility = View.GONE
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder("layout_clan_invitation")
                        .keyword("button_crew_invitation")
                        .prefix("Notification_CrewList")
                        .build()
                )
            }

            @JvmStatic
            private fun traceClick(
                o: OpenClanInvitationListener,
                view: View?,
                joinPoint: JoinPoint,
                checker: ClickCheckerAspect,
                pjp: ProceedingJoinPoint
            ) {
                ClickCheckerAspect.logFromAspect(checker, "target start==============================")
                try {
                    val sig = pjp.signature as MethodSignature?
                    val args = pjp.args
                    val clickedView = args[0] as View
                    var pageName: String? = null
                    if (sig != null) {
                        val method: Method? = sig.method
                        if (method != null) {
                            if (method.isAnnotationPresent(
                                    DeprecatedGenericLogEvent::class.java
                                )
                            ) {
                                openClanInvitation(o, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(
                                    checker,
                                    "DeprecatedGenericLogEvent method=" + method.name + " is return"
                                )
                                ClickCheckerAspect.logFromAspect(checker, "target end==============================")
                                return
                            }
                            if (method.isAnnotationPresent(
                                    GenericLogEventCurrentPage::class.java
                                )
                            ) {
                                val path =
                                    GenericLogEventManager.getInstance().getPath()
                                if (!path.isEmpty()) {
                                    pageName = path.last()
                                }
                            } else if (method.isAnnotationPresent(
                                    DeprecatedGenericLogEventField::class.java
                                )
                            ) {
                                val field =
                                    method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                val tagArray = field.resIds
                                if (clickedView.id != View.NO_ID && tagArray.contains(
                                        clickedView.id
                                    )
                                ) {
                                    openClanInvitation(o, view, joinPoint)
                                    ClickCheckerAspect.logFromAspect(
                                        checker,
                                        "DeprecatedGenericLogEventField method=" + method.name + " is return"
                                    )
                                    return
                                }
                            }
                        }
                    }
                    // The view id's resource entry name is the tag; with no id, no event is sent.
                    val tag = if (clickedView.id == View.NO_ID) null else clickedView.resources.getResourceEntryName(
                        clickedView.id
                    )
                    ClickCheckerAspect.logFromAspect(checker, "viewId=$tag")
                    if (pageName == null) {
                        pageName = GenericLogEventManager.getInstance().getCurrentPageName(
                            pjp.target,
                            clickedView
                        )
                    }
                    val keyword = clickedView.logKeyword()
                    if (keyword != null && keyword.isNotEmpty() && (pageName.isNullOrEmpty())) {
                        pageName = ClickCheckerAspect.getLogEventFrom(checker).getPageName()
                    }
                    if (pageName != null) {
                        val toPageName = GenericLogEventManager.getInstance()
                            .getPageRedirect(pageName)
                        if (toPageName != null) {
                            ClickCheckerAspect.logFromAspect(
                                checker,
                                "switch event key from page name=$pageName to page name=$toPageName"
                            )
                            pageName = toPageName
                        }
                    }
                    val customEventKeyDisplayPageName =
                        GenericLogEventManager.getInstance().getEventKeyDisplayName()
                    if (customEventKeyDisplayPageName != null) {
                        ClickCheckerAspect.logFromAspect(
                            checker,
                            "custom event key display page name=$customEventKeyDisplayPageName"
                        )
                        pageName = customEventKeyDisplayPageName
                    }
                    if (pageName != null && !TextUtils.isEmpty(pageName)) {
                        if (tag != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                checker,
                                pageName,
                                tag,
                                clickedView.logViewTag(),
                                clickedView.logViewType(),
                                clickedView.logActionType(),
                                keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(
                            checker,
                            "custom event key display page name=$pageName"
                        )
                    }
                    ClickCheckerAspect.logFromAspect(checker, "keyword=$keyword")
                    openClanInvitation(o, view, joinPoint)
                } catch (e: Exception) {
                    ClickCheckerAspect.logFromAspect(checker, "Exception=" + e.message)
                    // Even when logging throws, the clan invitation action still runs.
                    openClanInvitation(o, view, joinPoint)
                }
                ClickCheckerAspect.logFromAspect(checker, "target end==============================")
            }
        }

        override fun onClick(view: View?) {
            val joinPoint = Factory.makeJP(pointcut, this, this, view)
            val aspect = ClickCheckerAspect.aspectOf()
            traceClick(this, view, joinPoint, aspect, joinPoint as ProceedingJoinPoint)
        }
    }

    /**
     * Applies a real-time message to an existing row. It does nothing before the fragment is added
     * or the adapter is built. A message that matches no row is dropped, never inserted. The
     * list update and adapter refresh go through runOnUiThread, so it is safe to call this from a
     * background thread.
     */
    fun onPubNubMessage(message: ChatMsgModel) {
        // requireActivity below would throw if the fragment is detached, so messages that arrive
        // then are dropped.
        if (!isAdded) {
            return
        }
        // Real-time messages can arrive before setupAdapter has run.
        if (!::adapter.isInitialized) return
        requireActivity().runOnUiThread {
        try {
            // Scans rows in order and handles only the first matching chat; the break stops the
            // scan.
            for (i in 0 until messages.size) {
                val currentInTheList = messages.get(i)
                // Butler rows carry no chat model and are never matched.
                if (currentInTheList.chatMsgModel != null) {
                    if (isSameChat(message, currentInTheList.chatMsgModel)) {
                        // The incoming message takes the existing row's receiver info, when both
                        // carry it, before it is wrapped in a new row.
                        copyReceiverInfo(currentInTheList.chatMsgModel, message)
                        val item = MessageModel(message)
                        // Example with 2 butler rows and the old row at index 5: an unread message
                        // is inserted at 2 and a read one at 5. Either way the old row moves down
                        // one place before it is removed.
                        if (message.isRead == 0) {
                            // An unread message moves to the first row after the butler rows. A
                            // read message takes the old row's place.
                            messages.add(messages.count { isButlerMessage(it) }, item)
                        } else {
                            messages.add(messages.indexOf(currentInTheList), item)
                        }
                        // Removal comes after insertion, so the indexes computed above still refer
                        // to the list as it was.
                        messages.remove(currentInTheList)

                        break
                    }
                }
            }

            // The adapter is refreshed even when no row matched.
            refreshAdapter()
        } catch (err: Exception) {
            // Errors are logged to LogDog and Crashlytics instead of being thrown out of the UI
            // thread task.
            LogDog.logThrowable(err)
            Logs.logToCrashlytics(
                Log.ERROR,
                MessageFragment::class.java.simpleName,
                "updateMessageFromPubNub) $err"
            )
        }
        }
    }

    /**
     * Copies the receiverInfo reference from source to target, but only when both have pmInfo and
     * both already have a receiverInfo. Clan chats, and rows missing either side, are left as they
     * are.
     */
    private fun copyReceiverInfo(source: ChatMsgModel?, target: ChatMsgModel?) {
        if (null == source || null == target) return

        if (source.pmInfo != null && target.pmInfo != null) {
            if (source.pmInfo.receiverInfo != null && target.pmInfo.receiverInfo != null) {
                target.pmInfo.receiverInfo = source.pmInfo.receiverInfo
            }
        }
    }

    /**
     * Appends chats to the current list instead of replacing them, as showChats does. The cursor
     * is updated before the empty check, so an empty response still updates the cursor and also
     * sets hasMore to false, which stops loadMore.
     */
    override fun showSearchResults(chatListModel: ChatListModel) {
        if (!isAdded) return
        if (chatListModel == null) return
        cursor = chatListModel.cursor
        // An empty page leaves the list untouched and only ends paging.
        if (ArrayUtils.isCollectionEmpty(chatListModel.chats)) {
            hasMore = false
            return
        }
        // Results may arrive off the main thread, so the list is changed and the adapter is
        // refreshed through runOnUiThread.
        requireActivity().runOnUiThread {
            messages.addAll(chatListModel.chats.toMessageModelList())
            refreshAdapterList()
        }
    }
}
