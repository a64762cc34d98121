/*
 * Drives the comment area of a live-stream room: the comment list, the comment input, comment
 * tags, notice and welcome headers, and enter animations. Five view models (message, bottom,
 * purchase event, PK and gift box) are shared through interactionSharedViewModel with a fixed set
 * of host fragment classes. onBindView subscribes to their LiveData, and setupViews wires the edit
 * layout, its listeners, the default-comment presenter and the list. Comment lists arriving on
 * messageViewModel.extraItems go through updateComments into either a RecyclerView adapter or an
 * AbsListView adapter, chosen by isNewCommentListEnabled. pendingComments and autoScroll are the
 * state shared between the list, scroll and click paths.
 */
package com.ixberel.media17.modules.live.component.message

import com.ixberel.media17.di.interactionSharedViewModel
import com.ixberel.media17.modules.live.component.interactionViewModel
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.SimpleToast
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.HtmlActivity
import com.ixberel.media17.R
import com.ixberel.media17.activity.SubscriptionActivity
import com.ixberel.media17.activity.base.LiveStreamBaseInterface
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.adapter.live.NewLiveCommentAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.extensions.FragmentExt
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.live.group.GroupCallInteractionFragment
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveBottomType
import com.ixberel.media17.fragment.live.ui.view.bottompager.LiveCommentListContract
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameDialogRequest
import com.ixberel.media17.model.CommentResponseModel
import com.ixberel.media17.model.EnterLiveModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveEnterPubnub
import com.ixberel.media17.model.pubnub.LivePromoteModel
import com.ixberel.media17.modules.archive.fragment.ArchivePlayerFragment
import com.ixberel.media17.modules.armysubs.ui.subscribe.ArmySubscribeActivity
import com.ixberel.media17.modules.comment.model.CommentLiveMode
import com.ixberel.media17.modules.comment.model.CommentStyle
import com.ixberel.media17.modules.comment.model.getCommentLiveMode
import com.ixberel.media17.modules.commentsticker.model.StickerModels
import com.ixberel.media17.modules.comment.view.PinCommentTextView
import com.ixberel.media17.modules.commenttag.CommentTagPresenterImpl
import com.ixberel.media17.modules.commenttag.interfaces.CommentTagContract
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.defaultcomment.DefaultCommentImpl
import com.ixberel.media17.modules.defaultcomment.interfaces.DefaultCommentContract
import com.ixberel.media17.modules.game.GameConfigUtils
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.BaseComponentView
import com.ixberel.media17.modules.live.component.giftbox.GiftBoxViewModel
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftCommentActionParameter
import com.ixberel.media17.modules.live.component.pk.viewmodel.PKViewModel
import com.ixberel.media17.modules.live.component.purchaseevent.viewModel.PurchaseEventViewModel
import com.ixberel.media17.modules.live.interaction.SingleLiveInteractionModuleFragment
import com.ixberel.media17.modules.live.module.LiveBaseModuleFragment
import com.ixberel.media17.modules.live.module.bottom.BottomViewModel
import com.ixberel.media17.modules.livebroadcast.fragment.LiveBroadcastInteractionFragment
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.ContentType
import com.ixberel.media17.modules.profile.interfaces.ProfileContract
import com.ixberel.media17.modules.remotecontrol.fragment.RemoteControlInteractionFragment
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ABTesting
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.utils.Logs
import com.ixberel.media17.view.CommentEditTextView
import com.ixberel.ui.view.textview.CommentNoticeTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Abstract comment component that subclasses bind to a concrete ViewBinding. It holds both comment
 * adapters and creates whichever one isNewCommentListEnabled asks for at the moment it is needed,
 * so the same field pair serves both list styles. The input view and the default-comment presenter
 * exist only after setupViews, so every use of them here is null-safe.
 */
@ExperimentalCoroutinesApi
abstract class Message<VB : ViewBinding>(fragment: LiveBaseModuleFragment<*>) : BaseComponentView<VB>(fragment), LiveCommentListContract {
    /**
     * Created in initDefaultCommentModel and null before that. Observers that reach it check for
     * null, so visibility or enter events that arrive before setupViews are dropped rather than
     * queued.
     */
    var defaultCommentPresenter: DefaultCommentContract.DefaultCommentPresenter? = null
        private set
    /**
     * While true, setEmptyVisible forces the default-comment layout to INVISIBLE whatever
     * visibility was requested. sendComment sets it back to false on every call, including calls
     * with an empty comment.
     */
    internal var sending = false
    /**
     * Header built by showNoticeInCommentList; initView removes it from the list style that is
     * active at that moment.
     */
    internal var commentNoticeView: CommentNoticeTextView? = null
    /**
     * Assigned only by setupEditLayout. Its isShown state decides whether back presses are
     * consumed and whether focus counts as keyboard-visible.
     */
    protected var editLayout: LinearLayout? = null
        private set
    /**
     * Either reused from editLayout by its resource id or created there. Every observer touching
     * it uses ?., so events that arrive before setupViews have no effect on the input.
     */
    protected var commentEditView: CommentEditTextView? = null
        private set
    /**
     * Latest stickers from interactionViewModel.stickers. They are kept here so setupEditListeners
     * can still apply them when the stickers arrived before the edit view existed.
     */
    protected var stickerModels: StickerModels? = null
    /**
     * Filled from interactionViewModel.enterLiveResult. It supplies the default comments, the
     * pinned program comment and followerOnlyCommentMins, and onFollowOnlyClick does nothing while
     * it is null.
     */
    var enterLiveModel: EnterLiveModel? = null
    private var newCommentAdapter: NewLiveCommentAdapter? = null
    private var commentAdapter: LiveCommentAdapter? = null
    /**
     * True once the user touches or drags the list. While true, updateComments shows the
     * new-comment hint instead of jumping to the last row. It becomes false again through
     * setupCommentList, onPreClick or the scroll listeners once the list settles at the bottom.
     */
    private var autoScroll = false
    /**
     * Mirrors the PK-active LiveData. Together with groupCallMode it is one of the two inputs to
     * commentLiveMode.
     */
    private var interactionEnabled = false
    private val databaseLogic = DatabaseLogic.instance
    /**
     * The same five host fragment classes are passed to each shared view model declared below.
     */
    val messageViewModel: MessageViewModel by interactionSharedViewModel<MessageViewModel>(
            fragment,
            setOf(
                    SingleLiveInteractionModuleFragment::class.java,
                    GroupCallInteractionFragment::class.java,
                    ArchivePlayerFragment::class.java,
                    LiveBroadcastInteractionFragment::class.java,
                    RemoteControlInteractionFragment::class.java
            )
    )
    private val bottomViewModel: BottomViewModel by interactionSharedViewModel<BottomViewModel>(
            fragment,
            setOf(
                    SingleLiveInteractionModuleFragment::class.java,
                    GroupCallInteractionFragment::class.java,
                    ArchivePlayerFragment::class.java,
                    LiveBroadcastInteractionFragment::class.java,
                    RemoteControlInteractionFragment::class.java
            )
    )
    private val purchaseEventViewModel: PurchaseEventViewModel by interactionSharedViewModel<PurchaseEventViewModel>(
            fragment,
            setOf(
                    SingleLiveInteractionModuleFragment::class.java,
                    GroupCallInteractionFragment::class.java,
                    ArchivePlayerFragment::class.java,
                    LiveBroadcastInteractionFragment::class.java,
                    RemoteControlInteractionFragment::class.java
            )
    )
    private val pkViewModel: PKViewModel by interactionSharedViewModel<PKViewModel>(
            fragment,
            setOf(
                    SingleLiveInteractionModuleFragment::class.java,
                    GroupCallInteractionFragment::class.java,
                    ArchivePlayerFragment::class.java,
                    LiveBroadcastInteractionFragment::class.java,
                    RemoteControlInteractionFragment::class.java
            )
    )
    protected val giftBoxViewModel: GiftBoxViewModel by interactionSharedViewModel<GiftBoxViewModel>(
            fragment,
            setOf(
                    SingleLiveInteractionModuleFragment::class.java,
                    GroupCallInteractionFragment::class.java,
                    ArchivePlayerFragment::class.java,
                    LiveBroadcastInteractionFragment::class.java,
                    RemoteControlInteractionFragment::class.java
            )
    )

    /**
     * Last list handed to updateComments, kept by reference rather than copied.
     * showNoticeInCommentList seeds a freshly created adapter from it, and onPreClick uses its
     * size as the row to scroll to. The old-style adapter is built on this very list object, while
     * the new-style adapter receives a copy.
     */
    internal var pendingComments = ArrayList<Any>()
    private var groupCallMode = fragment.isGroupCallMode
    /**
     * Recomputed in the PK and liveModelData observers whenever either input changes. Its value
     * accompanies every posted comment, sticker, barrage and marquee.
     */
    private var commentLiveMode: CommentLiveMode = getCommentLiveMode(groupCallMode, interactionEnabled)

    /**
     * Evaluated once when the component is constructed. isNewCommentListEnabled requires it to
     * equal "b", so a feature toggle flipped later does not switch the list style of an existing
     * instance.
     */
    private val abTestGroup = ABTesting.variantName(AppLogic.getInstance().getFeatureModel().isFeatureEnabled(FeatureModel.FeatureType.UI_REFRESH_2020_Q3))
    /**
     * Shared by both adapter types and by the comment tag view. It turns taps on comment rows into
     * view-model calls and log events.
     */
    private val commentAdapterListener: LiveCommentAdapter.LiveCommentAdapterListener = object : LiveCommentAdapter.LiveCommentAdapterListener {
        override fun onLimitGiftClick(parameter: LimitGiftCommentActionParameter) {
            // Each of the three listed limited-gift parameter types sends its own click tag, and
            // only when a context is available. Every parameter, including any other subtype, then
            // selects the gift in giftBoxViewModel and refreshes the comment layout.
            when (parameter) {
                is LimitGiftCommentActionParameter.LimitGiftPromotionCommentActionParameter -> {
                    context?.let {
                        GenericLogEventTag.TagBuilder("button_click_limited.gift.promotion")
                                .prefix("current")
                                .keyword("debc46d9-ca1b-4531-851b-d4f046ac0dae")
                                .component(ComponentType.GIFT.value, parameter.limitGiftId)
                                .build()
                                .sendLogEvent(it)
                    }
                }
                is LimitGiftCommentActionParameter.LimitGiftLaunchCommentActionParameter -> {
                    context?.let {
                        GenericLogEventTag.TagBuilder("button_click_limited.gift.new")
                                .prefix("current")
                                .keyword("277f8820-6d0f-455a-9967-7d6e70043b91")
                                .component(ComponentType.GIFT.value, parameter.limitGiftId)
                                .build()
                                .sendLogEvent(it)
                    }
                }
                is LimitGiftCommentActionParameter.LimitGiftAmountCommentActionParameter -> {
                    context?.let {
                        GenericLogEventTag.TagBuilder("button_click_limited.gift.low.amount")
                                .prefix("current")
                                .keyword("811d9ea5-9d35-4062-a5a0-44462cca8ef6")
                                .component(ComponentType.GIFT.value, parameter.limitGiftId)
                                .build()
                                .sendLogEvent(it)
                    }
                }
                else -> {}
            }

            val giftId = parameter.limitGiftId
            this@Message.giftBoxViewModel.selectLimitGift(giftId)

            interactionViewModel.refreshCommentLayout()
        }

        fun getKeyword(): String = ""

        // Opens the comment input with the sticker menu already pointed at the tapped stamp;
        // stampID may be null.
        override fun onTextClick(stampID: String?) {
            GenericLogEventUtils.sendClickEvent(context, GenericLogEventTag.TagBuilder("button_stamp")
                    .prefix("current")
                    .keyword("button_stamp")
                    .build(), null)
            this@Message.interactionViewModel.setCommentInputVisible(true)
            commentEditView?.showStickerMenu(stampID)
        }

        // When the tapped mention is the comment author's own openID, the profile opens with an
        // empty comment. Example: openID "abc" with mention "abc" passes "", while mention "xyz"
        // passes model.content.
        override fun onOpenIdClick2(model: LiveCommentPubnub?, mention: String?) {
            if (model == null || mention == null) return
            val comment = if (mention == model.openID) "" else model.content
            interactionViewModel.openUserProfile(ProfileContract.ParamType.OPENID, mention, comment)
        }

        // Room owner and streamer both resolve to streamUserID here.
        override fun getRoomOwnerId(): String? = streamUserID

        override fun getStreamerUserId(): String? = streamUserID

        override fun onGeneralCommentClick(type: GeneralCommentModel.GeneralCommentType?, nextRoomId: String?, userID: String?) {
            // A null type and any type not listed fall into the empty else branch and do nothing.
            when (type) {
                GeneralCommentModel.GeneralCommentType.COMMENT_GROUP_CALL -> {
                    LogDog.instance.debug("GroupCall", "switch single stream ")
                    // For a null or empty room id, nothing happens beyond the debug log above.
                    if (nextRoomId.isNullOrEmpty()) {
                        return
                    }
                    var streamId = 0
                    // A room id that does not parse as an Int, for example "12a", is logged, and
                    // the switch still runs with the initial value 0.
                    try {
                        streamId = nextRoomId.toInt()
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                    }
                    interactionViewModel.switchGroupCall(streamId)
                }
                // Opens the gift box on the level-up tab, refreshes the layout, starts the
                // follower-only timer and logs the click twice, once per logging utility.
                GeneralCommentModel.GeneralCommentType.COMMENT_LEVEL_UP_GIFT -> {
                    this@Message.giftBoxViewModel.selectLevelUpTab()
                    interactionViewModel.refreshCommentLayout()
                    this@Message.interactionViewModel.startFollowerOnlyTimer()
                    LogEventUtil.logInStreamCommentClick(streamUserID, "upgrade_gift")
                    GenericLogEventUtils.sendTagWithObject(GenericLogEventTag.TagBuilder("commentLevelUpGift")
                            .prefix("current")
                            .build())
                }
                GeneralCommentModel.GeneralCommentType.COMMENT_GUARDIAN -> {
                    interactionViewModel.openCallToAction("stream_comment_call_to_action")
                    GenericLogEventUtils.sendTagWithObject(GenericLogEventTag.TagBuilder("guardianSystemComment")
                            .prefix("current")
                            .build())
                }
                GeneralCommentModel.GeneralCommentType.BAGGAGE_MISSION -> {
                    interactionViewModel.showBaggageDialog()
                    LogEventUtil.logInStreamCommentClick(streamUserID, "baggage_mission")
                    GenericLogEventUtils.sendTagWithObject(GenericLogEventTag.TagBuilder("missionSystemComment")
                            .prefix("current")
                            .build())
                }
                GeneralCommentModel.GeneralCommentType.COMMENT_NAME_CARD -> {
                    interactionViewModel.showNameCard("")
                    LogEventUtil.logInStreamCommentClick(streamUserID, "namecard")
                    GenericLogEventUtils.sendTagWithObject(GenericLogEventTag.TagBuilder("streamerIntroductionSystemComment")
                            .prefix("current")
                            .build())
                }
                // Marks the chat call-to-action as seen and hides the game hint. The log prefix
                // depends on whether the group-call screen is showing.
                GeneralCommentModel.GeneralCommentType.COMMENT_CHAT_CTA -> {
                    Setting.userSetting.setCommentChatCtaSeen(true)
                    this@Message.bottomViewModel.setGameHintVisible(false)
                    if (this@Message.interactionViewModel.isGroupCallScreen()) {
                        GenericLogEventUtils.sendTagWithObject(
                                GenericLogEventTag.TagBuilder("button_shortcut.game")
                                        .prefix("GroupStream_GroupScreen")
                                        .keyword("0a82e04d-8f1c-4625-8449-70ce5aee8014")
                                        .build()
                        )
                    } else {
                        GenericLogEventUtils.sendTagWithObject(
                                GenericLogEventTag.TagBuilder("button_shortcut.game")
                                        .prefix("Livestream_LiveScreen")
                                        .keyword("button_shortcut.game")
                                        .build()
                        )
                    }

                    // The stored game id must match an entry in GameConfigUtils.getGameItemList().
                    // Only then is the timestamp recorded and the game dialog requested for the
                    // current stream id, which is 0 when there is none. A missing or unknown id
                    // switches the bottom pager to the GAME page instead.
                    val gameId = Setting.userSetting.selectedGameId
                    val selectedGame = GameConfigUtils.getGameItemList().find { it.id == gameId }
                    if (selectedGame != null && gameId != null) {
                        DatabaseLogic.instance.putDeviceSetting(
                                "GAMECENTER_ANIMATION_SEEN_DATE",
                                System.currentTimeMillis()
                        )
                        liveGameViewModel.postGameDialogRequest(
                                LiveGameDialogRequest(
                                        interactionViewModel.getStreamIdOrZero().toString(),
                                        selectedGame
                                )
                        )
                    } else {
                        this@Message.bottomViewModel.postIndex(LiveBottomType.GAME.getPageNumber())
                    }
                }
                GeneralCommentModel.GeneralCommentType.SPOTLIGHT -> {
                    onSpotlightClick()
                }
                GeneralCommentModel.GeneralCommentType.PRIVATE_MESSAGE_ENABLED -> {
                    this@Message.interactionViewModel.refreshCommentLayout()
                }
                else -> {
                }
            }
        }

        // Avatar fallback comes from the live bitmap held by interactionViewModel and may be null.
        override fun getDefaultAvatar(): Bitmap? = interactionViewModel.getLiveBitmap()

        // Only ARMY promotions react, matched by identity against the enum constant; a null model
        // or any other type does nothing. An unread system message or enabled army gifting opens
        // the subscribe screen, and otherwise the line promotion dialog is shown.
        override fun onPromoteClick(promoteModel: LivePromoteModel?) {
            if (promoteModel?.type === LivePromoteModel.LivePromotionType.ARMY) {
                LogEventUtil.logInStreamButtonClick("stream_comment_call_to_action", "viewer", liveModel?.userID)
                GenericLogEventUtils.sendTagWithObject(GenericLogEventTag.TagBuilder("armySystemComment")
                        .prefix("current")
                        .build())
                val sysmsgUnread = Setting.userSetting.isSysmsgUnread
                val armyEnabled = Setting.userSetting.armyGiftEnabled
                if (sysmsgUnread || armyEnabled) {
                    openArmySubscribe(armyEnabled)
                } else {
                    DialogLogic.getInstance().showArmyLinePromotionDialog(fragment.activity)
                }
            }
        }

        // Does nothing when the fragment has no activity. forceDisableGifting is the inverse of
        // giftingEnabled, so gifting is disabled on the subscribe screen exactly when army gifting
        // is off.
        private fun openArmySubscribe(giftingEnabled: Boolean) {
            val activity = fragment.activity
            if (activity != null) {
                val intent = Intent()
                intent.setClass(activity, ArmySubscribeActivity::class.java)
                intent.putExtra("streamerId", streamUserID)
                intent.putExtra("streamId", streamID)
                intent.putExtra("forceDisableGifting", !giftingEnabled)
                ContextCompat.startActivity(activity, intent, null)
            }
        }

        override fun getCurrentUserId(): String? = myUserId

        // A null model or a model without displayInfo returns early. Otherwise the profile opens
        // by user id with no comment text.
        override fun onFreshUserEnterClick(freshUserEnterMsgModel: FreshUserEnterMsgModel?) {
            val displayInfo = freshUserEnterMsgModel?.displayInfo ?: return
            interactionViewModel.openUserProfile(ProfileContract.ParamType.USER_ID, displayInfo.userID, "")
        }
    }

    /**
     * Returns true, consuming the back press, whenever the edit layout is on screen. The input is
     * closed only if it is expanded, so a collapsed input simply swallows the press. Otherwise
     * messageViewModel handles back only while the fragment is resumed, and false lets the press
     * continue to other handlers.
     */
    val backPressedListener: OnBackPressedListener = object : OnBackPressedListener {
        override fun onBackPressed(): Boolean {
            val layout = editLayout
            if (layout != null && layout.isShown) {
                if (commentEditView?.isExpanded() == true) {
                    interactionViewModel.setCommentInputVisible(false)
                }
                return true
            }
            if (fragment.isResumed) {
                messageViewModel.handleBackPressed()
            }
            return false
        }
    }

    /**
     * View side of the comment-tag presenter; all of its methods forward to the shared view
     * models.
     */
    private val commentTagPresenter: CommentTagContract.CommentTagPresenter = CommentTagPresenterImpl(
            object : CommentTagContract.CommentTagView {
                // Opens the input with an "@displayName " mention prefilled in the MESSAGE slot. A
                // null comment does nothing.
                override fun showComment(pubnub: LiveCommentPubnub?) {
                    if (pubnub == null) {
                        return
                    }

                    interactionViewModel.setCommentInputVisible(true)
                    messageViewModel.setCommentText(CommentEditTextView.CommentType.MESSAGE, "@${pubnub.displayUser?.displayName} ")
                }

                // Hides the tag and clears the stored comment, so the pubnubComment observer's
                // null guard keeps the tag from reappearing.
                override fun hideComment() {
                    messageViewModel.setCommentTagVisible(false)
                    messageViewModel.setPubnubComment(null)
                }

                // Re-shows the tag view, except while landscape barrage is enabled and the screen
                // is landscape, where the tag stays hidden.
                override fun clearComment() {
                    if (isLandscapeBarrageEnabled() && interactionViewModel.isLandscape()) {
                        return
                    }
                    showCommentTagView()
                }

                // The presenter treats the view as live only while there is an activity and the
                // fragment is added.
                override fun isActive(): Boolean = activity != null && isFragmentAdded()
            }
    )

    /**
     * -1 when enterLiveModel has not arrived yet or carries no value.
     */
    internal val followerOnlyCommentMins: Int
        get() = enterLiveModel?.followerOnlyCommentMins ?: -1

    /**
     * When spotlight is enabled, it logs the tap and sets a delay. If the screen is landscape, it
     * first forces portrait and passes 500 ms; in portrait it passes 0. When spotlight is
     * disabled, a non-cancelable confirm dialog appears instead, provided an activity exists.
     */
    private fun onSpotlightClick() {
        if (interactionViewModel.isSpotlightEnabled()) {
            GenericLogEventUtils.sendTagWithObject(
                    GenericLogEventTag.TagBuilder("SpotlightSystemMessage")
                            .prefix("Livestream_LiveScreen")
                            .keyword("207ad03a-661e-46e9-b4b4-fbd7f90ff3b1")
                            .build()
            )

            val delaySpotlight = if (interactionViewModel.isLandscape()) {
                fragment.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                500L
            } else {
                0L
            }

            interactionViewModel.setSpotlightDelay(delaySpotlight)
        } else {
            activity?.let { DialogLogic.getInstance().showNotCancelableConfirmDialog(it) }
        }
    }

    /**
     * Hides the keyboard using the decor view's window token. Nothing happens without an activity,
     * and any exception is logged.
     */
    private fun hideSoftInput() {
        try {
            val manager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            val view = activity?.window?.decorView
            if (view != null && manager != null) {
                manager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * If the layout already has children, the existing CommentEditTextView is looked up by id
     * instead of a second one being added, so repeated setup keeps a single edit view. The layout
     * ends INVISIBLE rather than GONE, which keeps its space in the layout.
     */
    private fun setupEditLayout(editLayout: LinearLayout?) {
        this.editLayout = editLayout
        if (editLayout != null) {
            if (editLayout.childCount <= 0) {
                val editView = CommentEditTextView(editLayout.context)
                editView.id = R.id.commentEditTextView
                commentEditView = editView
                editLayout.addView(editView)
            } else {
                commentEditView = editLayout.findViewById(R.id.commentEditTextView)
            }
        }
        // Marquee support follows isGroupCallEnabled, which subclasses may override, and
        // group-call mode follows the value known at this moment.
        commentEditView?.setEnableMarquee(isGroupCallEnabled())
        commentEditView?.setGroupCallMode(groupCallMode)
        interactionViewModel.setCommentInputVisible(false)
        this.editLayout?.visibility = View.INVISIBLE
    }

    /**
     * Creates the default-comment presenter with a view implementation that writes back into this
     * component.
     */
    private fun initDefaultCommentModel() {
        defaultCommentPresenter = DefaultCommentImpl(object : DefaultCommentContract.DefaultCommentView {
            override fun showOnBoarding(isVisible: Boolean) {
                try {
                    // fragment.viewLifecycleOwner throws when the fragment has no view. The
                    // surrounding try logs that case instead of crashing, and the onboarding
                    // update is simply skipped.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        InitDefaultCommentView(this@Message, isVisible).update()
                    }
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                    Logs.e(e)
                }
            }

            override fun showTip(comment: String) {
                // A tapped tip is posted as an ordinary comment with comment type 8 rather than
                // the 0 used for typed messages.
                sendComment(comment, 8)
            }

            // Visible maps to VISIBLE and hidden maps to GONE, but while sending is true the
            // layout is forced INVISIBLE regardless of the request.
            override fun setEmptyVisible(visible: Boolean) {
                try {
                    if (sending) {
                        setDefaultCommentLayoutVisibility(View.INVISIBLE)
                        return
                    }
                    setDefaultCommentLayoutVisibility(if (visible) View.VISIBLE else View.GONE)
                } catch (e: Exception) {
                    LogDog.instance.logThrowable(e)
                    Logs.e(e)
                }
            }

            override fun isActive(): Boolean = isFragmentAdded()
        })
    }

    /**
     * Both the app setting and the fixed A/B variant "b" are required. For example, with the
     * setting on and variant "a", the old AbsListView adapter is used.
     */
    internal fun isNewCommentListEnabled(): Boolean {
        return Setting.appSetting.isNewCommentUiEnabled() && abTestGroup == "b"
    }

    @ExperimentalCoroutinesApi
    private fun observeViewModel() {
        // Applies the comment color, stores the enter model, pushes its default comments to the
        // presenter, and sets the pinned program comment when one is present.
        fragment.observerKt(interactionViewModel.enterLiveResult) { result ->
            messageViewModel.setCommentColor(result.colorCode)
            enterLiveModel = result.enterLiveModel
            setupDefaultComments()
            enterLiveModel?.pinnedProgramComment?.let {
                messageViewModel.setPinnedProgramComment(it)
            }
        }
        // The early return skips recomputing commentLiveMode when the PK state has not actually
        // changed.
        fragment.observerKt(pkViewModel.getPkActiveData()) { isPK ->
            if (interactionEnabled == isPK) {
                return@observerKt
            }
            interactionEnabled = isPK
            commentLiveMode = getCommentLiveMode(groupCallMode, interactionEnabled)
        }
        // The emitted value is ignored; the group-call flag is read from
        // messageViewModel.hasGroupCall instead.
        fragment.observerKt(messageViewModel.liveModelData) {
            if (groupCallMode == messageViewModel.hasGroupCall) {
                return@observerKt
            }
            groupCallMode = messageViewModel.hasGroupCall
            commentLiveMode = getCommentLiveMode(groupCallMode, interactionEnabled)
        }
        fragment.observerKt(messageViewModel.toastMessage) { message ->
            ToastCompat.makeText(activity, message, 0).show()
        }
        fragment.observerKt(messageViewModel.commentCoolDown) { time ->
            commentEditView?.startCoolDown(time)
        }
        fragment.observerKt(messageViewModel.purchaseEventRefresh) {
            purchaseEventViewModel.refreshEvent()
        }
        // The pair carries the URL first and the title second. requireActivity throws if the
        // fragment is detached when the event arrives.
        fragment.observerKt(messageViewModel.urlTitleEvent) { link ->
            val intent = Intent(fragment.requireActivity(), HtmlActivity::class.java)
            intent.putExtra("skipOpenPlayerProcess", true)
            intent.putExtra("linkUrl", link.first)
            intent.putExtra("linkTitle", link.second)
            intent.putExtra("BUNDLE_SCREEN_ORIENTATION", 4)
            fragment.startActivity(intent)
        }
        fragment.observerKt(messageViewModel.newCommentHint) { visible ->
            setCheckNewCommentLayoutVisibility(if (visible) View.VISIBLE else View.GONE)
        }
        fragment.observerKt(messageViewModel.commentListVisibility) { visibility ->
            setCommentListVisibility(visibility)
        }
        // Any visibility other than VISIBLE, whether INVISIBLE or GONE, also hides the soft
        // keyboard.
        fragment.observerKt(messageViewModel.editLayoutVisibility) { visibility ->
            editLayout?.visibility = visibility
            if (visibility != View.VISIBLE) {
                hideSoftInput()
            }
        }
        fragment.observerKt(messageViewModel.commentInputLimit) { state ->
            commentEditView?.setLengthLimit(state.first, state.second, state.third)
        }
        // Only acts once the fragment is added and the presenter exists. Hiding clears the
        // presenter's comments and the new-comment hint before the empty state is updated.
        fragment.observerKt(messageViewModel.defaultCommentVisibility) { visible ->
            if (isFragmentAdded() && defaultCommentPresenter != null) {
                if (!visible) {
                    defaultCommentPresenter?.clear()
                    messageViewModel.setNewCommentHint(false)
                }
                defaultCommentPresenter?.updateEmptyState(visible)
            }
        }
        // Re-submits the presenter's own current comments to it, but only when it already holds at
        // least one.
        fragment.observerKt(messageViewModel.enterLiveData) {
            defaultCommentPresenter?.let { presenter ->
                val defaultCommentModelList = presenter.getComments()
                if (defaultCommentModelList != null && defaultCommentModelList.size > 0) {
                    defaultCommentPresenter?.setComments(defaultCommentModelList)
                }
            }
        }
        fragment.observerKt(messageViewModel.commentTextEvent) { content ->
            commentEditView?.setTextFor(content.first, content.second)
        }
        // Collapses the input when the keyboard hides, but only if the edit view exists and is not
        // expanded. A null edit view compares as not equal to false, so nothing happens.
        fragment.observerKt(messageViewModel.keyboardVisibility) { visible ->
            if (!visible) {
                if (commentEditView?.isExpanded() == false) {
                    interactionViewModel.setCommentInputVisible(false)
                }
            }
        }
        fragment.observerKt(messageViewModel.followOnlyChatMode) { enabled ->
            commentEditView?.setIsFollowOnlyChatMode(enabled)
        }
        // Puts the text into the slot of the input's current type, falling back to MESSAGE when
        // that type is null.
        fragment.observerKt(messageViewModel.commentStrEvent) { messages ->
            commentEditView?.let {
                messageViewModel.setCommentText(it.getCurrentCommentType() ?: CommentEditTextView.CommentType.MESSAGE, messages)
            }
        }
        fragment.observerKt(messageViewModel.extraItems) { comments ->
            updateComments(comments)
        }
        fragment.observerKt(interactionViewModel.stickers) { stickers ->
            stickerModels = stickers
            commentEditView?.setStickers(stickerModels)
        }
        fragment.observerKt(messageViewModel.welcomeMessage) { message ->
            showWelcomeMessage(message)
        }
        fragment.observerKt(messageViewModel.restoreCommentEvent) {
            restoreCommentInput()
        }
        // A null comment is ignored. Otherwise the tag view is set up with the shared adapter
        // listener before the presenter receives the comment.
        fragment.observerKt(messageViewModel.pubnubComment) { pubnub ->
            if (pubnub == null) {
                return@observerKt
            }
            setupCommentTagView(commentAdapterListener, commentTagPresenter)
            commentTagPresenter.setComment(pubnub)
        }
        fragment.observerKt(messageViewModel.showCommentTagEvent) {
            showCommentTag()
        }
        fragment.observerKt(messageViewModel.commentTagVisibility) { visible ->
            if (visible) {
                setCommentTagVisibility(View.VISIBLE)
            } else {
                setCommentTagVisibility(View.GONE)
            }
        }
        fragment.observerKt(messageViewModel.liveEnterEvent) { animation ->
            showEnterAnimation(animation.first, animation.second, animation.third)
        }
        fragment.observerKt(messageViewModel.marketplaceEvent) { token ->
            showMarketplaceActionAnimation(token)
        }
        // Clears all seven kinds of enter and marketplace animation together.
        fragment.observerKt(messageViewModel.clearEnterAnimationEvent) {
            clearSubscriptionEnterAnimation()
            clearArmyEnterAnimation()
            clearBallerUserEnterAnimation()
            clearGuardianUserEnterAnimation()
            clearMLevelEnterAnimation()
            clearEventEnterAnimation()
            clearMarketplaceActionAnimation()
        }
        fragment.observerKt(messageViewModel.showNoticeEvent) { showNotice ->
            showNoticeInCommentList(showNotice)
        }
        // Mentions found in the pinned comment are forwarded to the view model as open ids.
        fragment.observerKt(messageViewModel.pinnedComment) { pinComment ->
            setPinCommentData(pinComment, object : PinCommentTextView.PinCommentListener {
                override fun onMentionsChanged(mentions: List<String>) = messageViewModel.setOpenIds(mentions)
            })
        }
        // Logs and shows the system message only outside group-call mode and outside TV shows, and
        // only while a context exists.
        fragment.observerKt(messageViewModel.systemMessageEvent) {
            if (!groupCallMode && !isTVShow) {
                GenericLogEventUtils.logEvent(GenericLogEventTag.TagBuilder("seenSystemMessage")
                        .prefix("Livestream_LiveScreen")
                        .keyword("d2028493-7be4-4501-934f-4f46b3c0e4b0")
                        .build())
                context?.let {
                    messageViewModel.showSystemMessage(it)
                }
            }
        }
        // Spotlight enabled opens the spotlight dialog for this stream; otherwise a non-cancelable
        // confirm dialog appears when an activity exists.
        fragment.observerKt(interactionViewModel.spotlightEvent) {
            if (interactionViewModel.isSpotlightEnabled()) {
                DialogLogic.getInstance().showSpotlightDialog(fragment, liveStreamID, streamUserID, false)
            } else {
                activity?.let { DialogLogic.getInstance().showNotCancelableConfirmDialog(it) }
            }
        }
        // The toast text comes from a resource looked up by id, and getStringOrEmpty is used for
        // the lookup.
        fragment.observerKt(messageViewModel.commentBlockedEvent) {
            val toast = SimpleToast(context, getStringOrEmpty(2131888488), null)
            toast.setGravity(17)
            toast.show()
        }
    }

    /**
     * BARRAGE restores into the barrage slot; every other saved type, including null, restores
     * into the MESSAGE slot.
     */
    private fun restoreCommentInput() {
        val type = interactionViewModel.getLastCommentType()
        if (type == CommentEditTextView.CommentType.BARRAGE) {
            commentEditView?.setTextFor(CommentEditTextView.CommentType.BARRAGE, interactionViewModel.getLastCommentText())
        } else {
            commentEditView?.setTextFor(CommentEditTextView.CommentType.MESSAGE, interactionViewModel.getLastCommentText())
        }
    }

    /**
     * Copies the text of the input's current type into interactionViewModel, a null type counting
     * as MESSAGE, and then records that type. restoreCommentInput reads both values back. Nothing
     * is copied when there is no edit view.
     */
    private fun syncCommentInput() {
        val editView = commentEditView ?: return
        val type = editView.getCurrentCommentType()
        if (type == CommentEditTextView.CommentType.BARRAGE) {
            interactionViewModel.setCommentText(commentEditView?.getTextFor(CommentEditTextView.CommentType.BARRAGE) ?: "")
        } else {
            interactionViewModel.setCommentText(commentEditView?.getTextFor(CommentEditTextView.CommentType.MESSAGE) ?: "")
        }
        commentEditView?.let {
            interactionViewModel.setCommentType(it.getCurrentCommentType() ?: CommentEditTextView.CommentType.MESSAGE)
        }
    }

    /**
     * Logs the stamp send, then posts the sticker for this stream and user with the current
     * comment mode.
     */
    private fun sendStamp(stampId: String, mode: CommentLiveMode) {
        GenericLogEventUtils.sendClickEvent(context, GenericLogEventTag.TagBuilder("send_stamp")
                .prefix("current")
                .keyword("button_send.stamp")
                .traceApiName("postComment")
                .build(), null)
        messageViewModel.sendCommentSticker(liveStreamID, myUserId, stampId, mode)
    }

    /**
     * Synchronized on this component. The sending flags are cleared before the text is checked, so
     * even an empty comment resets them. A non-empty comment cancels any pending retry, is tracked
     * as SHOW or STREAM content, and is posted with the current comment mode.
     */
    @Synchronized
    private fun sendComment(comment: String, @CommentStyle.CommentType commentType: Int) {
        sending = false
        messageViewModel.setIsSending(false)
        if (comment.isNotEmpty()) {
            messageViewModel.cancelCommentRetry()
            getLogEventManager().trackComment(if (isTVShow) ContentType.SHOW else ContentType.STREAM, streamID, comment)
            messageViewModel.postComment(liveStreamID, myUserId, comment, 0, commentType, commentLiveMode.value)
        }
    }

    /**
     * The new list takes the header's data object, while the old list takes the header view
     * itself.
     */
    private fun showWelcomeMessage(message: String) {
        val welcomeMessageHeader = CommentNoticeTextView(activity)
        welcomeMessageHeader.setNotice(message, "#FFFFFF")
        if (isNewCommentListEnabled()) {
            addCommentHeader(welcomeMessageHeader.data)
        } else {
            setCommentListHeaderView(welcomeMessageHeader)
        }
    }

    /**
     * Runs only when AppLogic says to load the livestream message, and returns if the list already
     * has a header, so a second call cannot stack notices.
     */
    @Synchronized
    private fun showNoticeInCommentList(showNotice: Boolean) {
        if (AppLogic.getInstance().loadLivestreamMessage()) {
            if (getCommentListHeaderViewsCount() > 0) {
                return
            }
            // The coroutine runs on the view lifecycle scope and stops if the fragment is no
            // longer active. It always installs a fresh adapter seeded from pendingComments, even
            // when showNotice is false and no notice header is added.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                if (!FragmentExt.isFragmentActive(fragment)) {
                    return@launch
                }
                commentNoticeView = CommentNoticeTextView(activity)
                if (showNotice) {
                    commentNoticeView?.let {
                        it.setNotice(AppLogic.getInstance().getLivestreamMessage(), "#FFFFFF")
                        if (isNewCommentListEnabled()) {
                            addCommentHeader(it.data)
                        } else {
                            setCommentListHeaderView(it)
                        }
                    }
                }
                if (isNewCommentListEnabled()) {
                    newCommentAdapter = NewLiveCommentAdapter(commentAdapterListener)
                    // The new adapter receives a copy of pendingComments, and only when the list
                    // is non-empty; the old adapter below is built on the list object itself.
                    if (pendingComments.size > 0) {
                        newCommentAdapter?.submitList(ArrayList(pendingComments))
                    }
                    setNewLiveCommentListAdapter(newCommentAdapter)
                } else {
                    commentAdapter = LiveCommentAdapter(fragment.requireContext(), pendingComments, commentAdapterListener)
                    commentAdapter?.start()
                    setCommentListAdapter(commentAdapter)
                }
                withContext(Dispatchers.Main) {
                    setCommentListVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Each animation family is skipped when the entering user is the current user, unless
     * forceShow is set. Unlisted animation types do nothing. Any exception is logged rather than
     * propagated.
     */
    private fun showEnterAnimation(pubnub: LiveEnterPubnub, forceShow: Boolean, listener: LiveCommentListContract.EnterLiveAnimationListener) {
        try {
            if (pubnub.animationType == LiveEnterPubnub.Animation.EVENT) {
                if (myUserId != pubnub.userID || forceShow) {
                    showEventEnterAnimation(pubnub, listener)
                }
            } else if (pubnub.animationType == LiveEnterPubnub.Animation.BALLER1
                    || pubnub.animationType == LiveEnterPubnub.Animation.BALLER2
                    || pubnub.animationType == LiveEnterPubnub.Animation.BALLER3
                    || pubnub.animationType == LiveEnterPubnub.Animation.BALLER4
                    || pubnub.animationType == LiveEnterPubnub.Animation.BALLER5
                    || pubnub.animationType == LiveEnterPubnub.Animation.PRODUCER) {
                if (myUserId != pubnub.userID || forceShow) {
                    showBallerUserEnterAnimation(pubnub, listener)
                }
            } else if (pubnub.animationType == LiveEnterPubnub.Animation.CORPORAL
                    || pubnub.animationType == LiveEnterPubnub.Animation.SERGEANT
                    || pubnub.animationType == LiveEnterPubnub.Animation.CAPTAIN
                    || pubnub.animationType == LiveEnterPubnub.Animation.COLONEL
                    || pubnub.animationType == LiveEnterPubnub.Animation.GENERAL) {
                if (myUserId != pubnub.userID || forceShow) {
                    showArmyEnterAnimation(pubnub, listener)
                }
            } else if (pubnub.animationType == LiveEnterPubnub.Animation.M_LEVEL_BASIC
                    || pubnub.animationType == LiveEnterPubnub.Animation.M_LEVEL_INTERMIDIATE
                    || pubnub.animationType == LiveEnterPubnub.Animation.M_LEVEL_ADVANCED) {
                // Before showing an M-level animation, it shifts the bottom area by a dimension
                // read from resources.
                if (myUserId != pubnub.userID || forceShow) {
                    bottomViewModel.setEnterAnimationOffset(resources.getDimensionPixelOffset(2131165301))
                    showMLevelEnterAnimation(pubnub, listener)
                }
            } else if (pubnub.animationType == LiveEnterPubnub.Animation.GUARDIAN) {
                if (myUserId != pubnub.userID || forceShow) {
                    showGuardianUserEnterAnimation(pubnub, listener)
                }
            } else if (pubnub.animationType == LiveEnterPubnub.Animation.VIP) {
                // VIP is the only family whose animation is clickable; tapping it opens
                // SubscriptionActivity.
                if (myUserId == pubnub.userID && !forceShow) {
                    LogDog.instance.info("skip the self VIP enter animation from pubnub event")
                    return
                }
                showSubscriptionEnterAnimation(pubnub, listener, object : LiveCommentListContract.EnterLiveClickListener {
                    override fun onClick(view: View) {
                        val intent = Intent()
                        intent.setClass(fragment.requireContext(), SubscriptionActivity::class.java)
                        fragment.startActivity(intent)
                    }
                })
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }

    /**
     * Creates and attaches the matching adapter on first use. Later updates pass the new adapter a
     * copy of the list, while the old adapter gets the list itself. When autoScroll is false, the
     * list jumps to the last row, so with 12 comments it selects index 11. An empty list asks for
     * index -1, and any exception is logged. When autoScroll is true, the new-comment hint is
     * shown instead. The list is then kept as pendingComments.
     */
    private fun updateComments(comments: ArrayList<Any>) {
        if (isNewCommentListEnabled()) {
            if (newCommentAdapter == null) {
                newCommentAdapter = NewLiveCommentAdapter(commentAdapterListener)
                setNewLiveCommentListAdapter(newCommentAdapter)
            }
            newCommentAdapter?.submitList(ArrayList(comments))
        } else {
            val adapter = commentAdapter
            if (adapter == null) {
                commentAdapter = LiveCommentAdapter(fragment.requireContext(), comments, commentAdapterListener)
                commentAdapter?.start()
                setCommentListAdapter(commentAdapter)
            } else {
                adapter.setItems(comments)
            }
        }
        if (!autoScroll) {
            try {
                setCommentListSelection(comments.size - 1)
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        } else {
            setCheckNewCommentLayoutVisibility(View.VISIBLE)
        }
        pendingComments = comments
    }

    /**
     * The tag is shown only when the keyboard is hidden, the presenter holds a comment, and the
     * screen is not in landscape-barrage mode. The bottom panel is collapsed first if it is
     * expanded; otherwise the tag is marked invisible.
     */
    private fun showCommentTag() {
        setupCommentTagView(commentAdapterListener, commentTagPresenter)
        if (!interactionViewModel.isKeyboardVisible() && commentTagPresenter.getComment() != null
                && (!isLandscapeBarrageEnabled() || isLandscapeBarrageEnabled() && !interactionViewModel.isLandscape())) {
            if (bottomViewModel.bottomPanelExpanded.value == true) {
                bottomViewModel.setBottomPanelExpanded(false)
            }
            showCommentTagView()
        } else {
            messageViewModel.setCommentTagVisible(false)
        }
    }

    /**
     * Hands the enter model's default comments to the presenter; a null or empty list leaves the
     * presenter as it is.
     */
    private fun setupDefaultComments() {
        val enterLiveModel = enterLiveModel
        if (enterLiveModel != null) {
            val defaultComments = enterLiveModel.defaultComments
            if (defaultComments != null && defaultComments.size > 0) {
                defaultCommentPresenter?.setComments(defaultComments)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupEditListeners() {
        editLayout?.setOnTouchListener { view, event -> onEditLayoutTouch(view, event) }
        stickerModels?.let { commentEditView?.setStickers(it) }
        messageViewModel.updateCommentInputLimit(liveModel, CommentEditTextView.CommentType.MESSAGE)

        commentEditView?.setCommentEditListener(object : CommentEditTextView.CommentEditListener {
            // Default comments are shown only while barrage is closed. Opening barrage in
            // landscape also switches the input limit to BARRAGE. Nothing happens before the
            // presenter exists.
            override fun onBarrageModeChanged(isOpen: Boolean) {
                defaultCommentPresenter?.let { presenter ->
                    presenter.updateEmptyState(!isOpen)

                    if (interactionViewModel.isLandscape() && isOpen) {
                        messageViewModel.updateCommentInputLimit(liveModel, CommentEditTextView.CommentType.BARRAGE)
                    }
                }
            }

            // Voice, message and barrage sends close the input, but a sticker send leaves it open.
            // Barrage style type 6 posts a barrage config and 7 posts a marquee; other style types
            // post nothing. A sticker is sent only when selectedPoint is at least its cost, for
            // example 50 points against a cost of 30. Every path ends by clearing the message text
            // in all three view models.
            override fun onCommentSend(view: CommentEditTextView, type: CommentEditTextView.CommentType, comment: String, style: CommentStyle?) {
                if (type === CommentEditTextView.CommentType.VOICE_MESSAGE) {
                    messageViewModel.sendVoiceMessage()
                    interactionViewModel.setCommentInputVisible(false)
                } else if (type === CommentEditTextView.CommentType.MESSAGE) {
                    sendComment(comment, 0)
                    interactionViewModel.setCommentInputVisible(false)
                } else if (type === CommentEditTextView.CommentType.BARRAGE && style != null) {
                    if (style.commentType == 6) {
                        messageViewModel.postBarrageConfig(comment, style.type, commentLiveMode)
                    } else if (style.commentType == 7) {
                        messageViewModel.sendMarquee(liveStreamID, myUserId, comment, style.type, 7, commentLiveMode)
                    }
                    interactionViewModel.setCommentInputVisible(false)
                } else if (type === CommentEditTextView.CommentType.COMMENT_STICKER && style != null) {
                    if (Setting.userSetting.selectedPoint >= style.point) {
                        sendStamp(style.stampID, commentLiveMode)
                    } else {
                        messageViewModel.showPointNotEnough()
                    }
                }
                messageViewModel.setCommentText(CommentEditTextView.CommentType.MESSAGE, "")
                interactionViewModel.setCommentText("")
                bottomViewModel.postCommentText("")
            }

            override fun onPanelClosed() {
                messageViewModel.showPointNotEnough()
            }

            // Closes the input, then, when both the streamer and the enter model are known, checks
            // follower-only commenting. isFans is true only when isFollowing equals 1.
            override fun onFollowOnlyClick() {
                interactionViewModel.setCommentInputVisible(false)
                if (streamerUserModel != null && enterLiveModel != null) {
                    val isFans = streamerUserModel?.isFollowing == 1
                    messageViewModel.checkFollowerOnlyComment(isFans, -1)
                }
            }

            override fun onEditBack(view: CommentEditTextView) {
                interactionViewModel.setCommentInputVisible(false)
            }

            // Reports the keyboard as visible only when the input has focus and the edit layout is
            // actually shown.
            override fun onFocusChanged(isOpen: Boolean) {
                interactionViewModel.setKeyboardVisible(isOpen && editLayout?.isShown == true)
            }

            fun onCommentLengthChanged(commentLength: Int) {
                interactionViewModel.setCommentLength(commentLength)
            }

            override fun onPointsRecharge(url: String, title: String) {
                messageViewModel.setUrlTitle(url, title)
            }

            // Every keystroke is mirrored to the bottom bar and saved as the last comment text and
            // type.
            override fun onInputTextChanged(view: CommentEditTextView, type: CommentEditTextView.CommentType, s: CharSequence, start: Int, before: Int, count: Int) {
                bottomViewModel.postCommentText(s.toString())
                syncCommentInput()
            }

            override fun onStyleSelected(position: Int) {}
        })

        messageViewModel.setCommentListener(object : LiveStreamBaseInterface.CommentListener {
            override fun onPostCommentFail() {
                val activity = activity ?: return

                ToastCompat.makeText(activity, activity.getString(R.string.upload_error), 0).show()
            }

            // The comment is marked sent before the context check, so this happens even when the
            // view is gone; only the server-informed log is skipped.
            override fun onPostCommentSuccess(model: CommentResponseModel?) {
                messageViewModel.markCommentSent()
                if (context == null) {
                    return
                }
                LogEventUtil.logServerInformedFirebaseEvent(model?.sendToFirebase)
            }

            // The result is awaited only while the fragment is added.
            override fun waitResult() = isFragmentAdded()
        })
        messageViewModel.initialize()
    }

    // Swallows touches on the edit layout so they do not reach the views below it.
    private fun onEditLayoutTouch(view: View, event: MotionEvent): Boolean {
        return true
    }

    // Any touch-down or drag on the list stops scrolling to the newest comment.
    private fun onCommentListTouch(view: View, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            autoScroll = true
        }
        return false
    }

    /**
     * Resets autoScroll so the list follows new comments again. If the list currently shows a
     * different adapter, the held one is re-attached, and the view jumps to its last row while the
     * fragment is added. Registering this component as the check-new-comment listener routes that
     * button to onPreClick.
     */
    private fun setupCommentList() {
        autoScroll = false

        if (isNewCommentListEnabled()) {
            newCommentAdapter?.let { adapter ->
                if (getNewLiveCommentListAdapter() != adapter) {
                    setNewLiveCommentListAdapter(adapter)
                }
                if (isFragmentAdded()) {
                    setCommentListSelection(adapter.itemCount - 1)
                }
            }
        } else {
            commentAdapter?.let { adapter ->
                if (getCommentListAdapter() != adapter) {
                    setCommentListAdapter(adapter)
                }
                if (isFragmentAdded()) {
                    setCommentListSelection(adapter.count - 1)
                }
            }
        }

        setCheckNewCommentLayoutListener(this)

        if (isNewCommentListEnabled()) {
            setNewLiveCommentListScrollListener(object : RecyclerView.OnScrollListener() {
                // Set on each scroll and read when scrolling stops.
                private var isAtBottom = false

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    try {
                        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                        newCommentAdapter?.run {
                            val totalItem = itemCount
                            // The expression reduces to the last visible position being at least
                            // itemCount - 1. With 20 items, a last visible position of 19 gives
                            // true and 17 gives false.
                            isAtBottom = (firstVisibleItem + (linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition()) >= totalItem - 1)
                        }
                    } catch (e: Exception) {
                        LogDog.instance.logThrowable(e)
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        // When scrolling settles at the bottom, the list follows new comments
                        // again and the hint is hidden.
                        RecyclerView.SCROLL_STATE_IDLE -> if (isAtBottom) {
                            setAutoScroll(false)
                            messageViewModel.setNewCommentHint(false)
                        }
                    }
                }
            })
        } else {
            setCommentListScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstCompleteItem) {
                        setAutoScroll(false)
                        messageViewModel.setNewCommentHint(false)
                    }
                }

                override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    // The bottom test allows one row of slack. With 20 items, first 10 and 9
                    // visible gives 19, which counts as the bottom, while 8 visible gives 18,
                    // which does not.
                    firstCompleteItem = firstVisibleItem + visibleItemCount >= totalItemCount - 1
                }

                private var firstCompleteItem = false
            })
        }

        setCommentListOnTouchListener { view, event -> onCommentListTouch(view, event) }
    }

    /**
     * Runs the setup steps in this order: the edit view must exist before its listeners are
     * attached, and the presenter is created only afterwards, so barrage changes before that point
     * do nothing. Comments are initialised before the list is configured.
     */
    protected fun setupViews(editLayout: LinearLayout) {
        setupEditLayout(editLayout)
        setupEditListeners()
        initDefaultCommentModel()
        messageViewModel.initComments()
        setupCommentList()
    }

    /**
     * A list whose adapter has not been created yet counts as empty.
     */
    fun isCommentListEmpty(): Boolean {
        return if (isNewCommentListEnabled()) {
            (newCommentAdapter?.itemCount ?: 0) < 1
        } else {
            (commentAdapter?.count ?: 0) < 1
        }
    }

    /**
     * With both build flags set, this returns true whatever the live model says. Otherwise the
     * live model's landscape barrage info must exist and be enabled; a null model or null info
     * gives false.
     */
    fun isLandscapeBarrageEnabled(): Boolean {
        if (BuildConfig.SKYEYE_VERSION) {
            if (BuildConfig.SKYEYE_LANDSCAPE) {
                return true
            }
        }
        return liveModel?.landscapeBarrageInfo != null && (liveModel?.landscapeBarrageInfo?.isEnable
                ?: false)
    }

    /**
     * Feeds setEnableMarquee on the edit view; subclasses may return false.
     */
    protected open fun isGroupCallEnabled(): Boolean = true

    protected fun setAutoScroll(autoScroll: Boolean) {
        this.autoScroll = autoScroll
    }

    override fun normalClick(view: View?) {
        super.normalClick(view)
        // Only the view with this resource id reaches the comment-button handler; other ids get
        // just the base behaviour.
        if (view?.id == 2131303255) {
            interactionViewModel.onCommentButtonClick()
        }
    }

    /**
     * Returns false for every other view id, so their normal click handling proceeds. For the
     * new-comment button, it hides the hint, resumes following, and consumes the click. The list
     * scrolls to pendingComments.size - 1 only when the adapter has rows and at least as many as
     * pendingComments: adapter 5 with 5 pending selects index 4, while adapter 3 with 5 pending
     * does not scroll.
     */
    override fun onPreClick(view: View?): Boolean {
        if (view?.id != 2131297090) {
            return false
        }
        messageViewModel.setNewCommentHint(false)
        autoScroll = false
        var scrollToBottom = false
        if (isNewCommentListEnabled()) {
            val adapter = newCommentAdapter
            if (adapter != null && adapter.itemCount > 0 && adapter.itemCount >= pendingComments.size) {
                scrollToBottom = true
            }
        } else {
            val adapter = commentAdapter
            if (adapter != null && adapter.count > 0 && adapter.count >= pendingComments.size) {
                scrollToBottom = true
            }
        }
        if (scrollToBottom) {
            try {
                setCommentListSelection(pendingComments.size - 1)
            } catch (e: Exception) {
                LogDog.instance.logThrowable(e)
            }
        }
        GenericLogEventUtils.sendTagWithObject(GenericLogEventTag.TagBuilder("check_new_comment_view")
                .keyword("button_bottom")
                .prefix("current")
                .build())
        return true
    }

    @ExperimentalCoroutinesApi
    override fun initView() {
        commentTagPresenter.onDestroy()
        defaultCommentPresenter?.onDestroy()
        commentAdapter?.release()
        messageViewModel.cancelCommentRetry()
        val view = commentNoticeView
        if (view != null) {
            if (isNewCommentListEnabled()) {
                removeCommentHeader(view.data)
            } else {
                removeCommentListHeaderView(view)
            }
        }
    }

    @ExperimentalCoroutinesApi
    override fun onBindView(binding: VB) {
        observeViewModel()
        bottomViewModel.postCommentText(interactionViewModel.getLastCommentText())
    }
}
