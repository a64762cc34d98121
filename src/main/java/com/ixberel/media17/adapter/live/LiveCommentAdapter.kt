/*
 * Renders the chat list of a live room as rows of several kinds, from plain comments to
 * promotions, red envelopes, new-user notices, stickers, event notices, system notices and army
 * gifts. getItemViewType maps each item's class to a type number, and getView sends the item to
 * the bind method for that type. Each bind method reuses a recycled row only when its tag holds
 * the matching holder; otherwise it inflates a new row. The default comment path builds an ordered
 * list of strings and spans (badges, avatar, name, text) and turns it into one SpannableString
 * through toSpannable. While it does this it also sets the bubble background and any image border.
 * The mutable cornerRadius field is shared by that path, setBubbleBackground and loadBorderImage,
 * so the order of those steps within a row decides the radius used.
 */
package com.ixberel.media17.adapter.live

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.MainThread
import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.live.viewholder.ArmyGiftViewHolder
import com.ixberel.media17.adapter.live.viewholder.applyTextShadow
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.LiveCommentArmyGiftBinding
import com.ixberel.media17.databinding.LiveCommentEventBinding
import com.ixberel.media17.databinding.LiveCommentGeneralBinding
import com.ixberel.media17.databinding.LiveCommentPromoteBinding
import com.ixberel.media17.databinding.LiveCommentRedEnvelopeBinding
import com.ixberel.media17.databinding.LiveCommentStickerBinding
import com.ixberel.media17.databinding.NewLiveCommentRowBinding
import com.ixberel.media17.extensions.SpanUtils
import com.ixberel.media17.model.GeneralCommentModel
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.model.PokeKeyInfoModel
import com.ixberel.media17.model.data.LevelResourceInfo
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.FreshUserEnterMsgModel
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LivePromoteModel
import com.ixberel.media17.modules.armysubs.data.network.model.NetworkGiftArmyMessage
import com.ixberel.media17.modules.common.model.EventCommentModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftCommentActionParameter
import com.ixberel.media17.modules.liveroom.ui.adapter.CommentViewHolder as LiveRoomCommentViewHolder
import com.ixberel.media17.modules.liveroom.ui.comment.span.AnimationImageSpan
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.loyaltyprogram.utils.LoyaltyProgramUtils
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeCommentModel
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.utils.FeedTagActionHandler
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.utils.LogEventUtil
import com.ixberel.media17.view.FeedTagTextView
import com.ixberel.media17.view.border.BorderBackgroundView
import com.ixberel.media17.view.text.Media17DrawableSpan
import com.ixberel.media17.view.text.Media17ImageSpan
import com.ixberel.media17.view.text.Media17OpenIdClickSpan
import com.ixberel.media17.view.text.Media17StyleSpan

import java.util.ArrayList
import java.util.Arrays

/**
 * The adapter keeps its own list and copies the given items into it, so later changes to the
 * caller's list are not seen. A null or empty list gives an empty adapter. The listener may be
 * null; then the avatar checks, the guard check through the streamer id, the fresh-user streamer
 * check and all click callbacks are skipped.
 */
class LiveCommentAdapter(
    private val context: Context,
    list: ArrayList<Any>?,
    val listener: LiveCommentAdapterListener?
) : BaseAdapter() {

    /**
     * Callbacks supplied by the host screen. The id getters feed decisions made while binding
     * rows, and the click methods receive taps routed from spans and row listeners.
     */
    interface LiveCommentAdapterListener {
        /**
         * createAvatarSpan calls this only when an avatar must show but no avatar URL exists; a
         * null return means no avatar span is added.
         */
        fun getDefaultAvatar(): Bitmap?
        fun onOpenIdClick2(comment: LiveCommentPubnub?, name: String?)
        fun onTextClick(url: String?)
        fun onPromoteClick(promoteModel: LivePromoteModel?)
        /**
         * getView compares this id with the comment's display user and, in group streams, with
         * each group member's id, to decide whether the avatar shows. bindFreshUserEnterView also
         * compares it with getRoomOwnerId.
         */
        fun getCurrentUserId(): String?
        fun getRoomOwnerId(): String?
        fun getStreamerUserId(): String?
        fun onFreshUserEnterClick(model: FreshUserEnterMsgModel?)
        fun onGeneralCommentClick(type: GeneralCommentModel.GeneralCommentType?, param1: String?, param2: String?)
        fun onLimitGiftClick(@NonNull actionParameter: LimitGiftCommentActionParameter)
    }

    /**
     * When more than this many prefix badges produce spans, getView puts a line break before the
     * name. With three badge URLs, for example, the name moves to the next line.
     */
    private val maxBadgeCount = 2
    /**
     * The only data source for getCount and getItem. It is replaced by setItems and emptied by
     * release.
     */
    private val items: ArrayList<Any> = ArrayList()
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * All the pixel sizes below multiply this density and truncate. At density 2.75, minRowHeight
     * is 22 × 2.75 = 60.5, stored as 60.
     */
    private val density = context.resources.displayMetrics.density
    private val minRowHeight: Int = (22f * density).toInt()
    private val cornerRadiusForOutline: Int = (density * 18f).toInt()
    private val badgeSize: Int = (18f * density).toInt()
    /**
     * getView resets cornerRadius to this value at the start of every plain comment row, so a
     * radius set by an earlier row's border does not carry over.
     */
    private val cornerRadiusForBubble: Int = (8f * density).toInt()
    private val padding: Int
    private val cornerRadiusForOthers: Int = (10f * density).toInt()
    /**
     * Set per row. It starts at the bubble radius and is overwritten by METAL and GRADIENT borders
     * before the background calls. setBubbleBackground, setBubbleBackgroundColor and
     * loadBorderImage read whatever value it holds at the moment they run.
     */
    private var cornerRadius: Int
    /**
     * Used as the padding around candy-cane borders and as the gap passed to setBorderWithSize
     * when that border's bitmap arrives.
     */
    private val lineGap: Int
    /**
     * The four poke texts below are filled once by loadPokeTexts. They stay null when no poke key
     * info exists, and the poke builders then fall back to string resources.
     */
    private var streamerPokeUserText: String? = null
    private var pokeAllText: String? = null
    private var freePokeBackText: String? = null
    private var pokeBackText: String? = null

    /**
     * The sizes are derived before loadPokeTexts runs. The poke texts are read only here, so a
     * change in AppLogic's poke info after construction does not reach this adapter.
     */
    init {
        if (!list.isNullOrEmpty()) {
            items.addAll(
                list
            )
        }
        padding = (13f * density).toInt()
        cornerRadius = cornerRadiusForBubble
        lineGap = (density * 4f).toInt()
        loadPokeTexts()
    }

    /**
     * Truncates rather than rounds: 14 dp at density 3 gives 42, and 12 dp at density 2.625 gives
     * 31.5, stored as 31.
     */
    fun dpToPx(dpValue: Float): Int {
        return (density * dpValue).toInt()
    }

    @MainThread
    fun setItems(list: ArrayList<Any>?) {
        items.clear()
        if (!list.isNullOrEmpty()) {
            items.addAll(
                list
            )
        }
        notifyDataSetChanged()
    }

    // Message starts the adapter once it is built: the rows it was given are drawn.
    fun start() {
        notifyDataSetChanged()
    }

    // Message releases the adapter when the comment component goes: its comments are dropped.
    fun release() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Reads its size through ArrayUtils.collectionSize; getView and getItem compare positions
     * against this value.
     */
    override fun getCount(): Int {
        return ArrayUtils.collectionSize(items)
    }

    /**
     * A position at or past the count returns the last item rather than failing. With 5 items,
     * position 7 returns items[4]. When the lookup throws the caught exception, it is logged and
     * the method returns null.
     */
    override fun getItem(position: Int): Any? {
        try {
            return if (position >= count) {
                items[count - 1]
            } else items[position]
        } catch (e: ArrayIndexOutOfBoundsException) {
            LogDog.logThrowable(e)
        }

        return null
    }

    fun onStart() {}
    fun onStop() {}

    /**
     * The id is the position itself, so ids do not follow items across a setItems call.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The array holds the eight values 0 to 7, and every type returned by getItemViewType is below
     * this count, as BaseAdapter requires. The TYPE constants are const, so their values are
     * inlined into the array even though they are declared after it.
     */
    override fun getViewTypeCount(): Int {
        return viewTypes.size
    }

    /**
     * The is-checks run in this order. A LiveCommentPubnub counts as a sticker only when it
     * carries a stamp. Every other item, including a LiveCommentPubnub without a stamp, an unknown
     * class or a null, falls to type 0, the plain comment row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item is LivePromoteModel) {
            return TYPE_LIVE_PROMOTE
        } else if (item is RedEnvelopeCommentModel) {
            return TYPE_RED_ENVELOPE
        } else if (item is FreshUserEnterMsgModel) {
            return TYPE_FRESH_USER_ENTER
        } else if (item is EventCommentModel) {
            return TYPE_EVENT_COMMENT
        } else if (item is GeneralCommentModel) {
            return TYPE_GENERAL_COMMENT
        } else if (item is NetworkGiftArmyMessage) {
            return TYPE_ARMY_GIFT
        } else if (item is LiveCommentPubnub) {
            val stamp = item.stamp
            if (stamp != null) return TYPE_STICKER
        }
        return 0
    }

    /**
     * A position at or past the count returns the recycled view unchanged, which may be null. The
     * special types return from their bind methods. Only type 0 continues below, where the comment
     * line is built in place.
     */
    override fun getView(position: Int, view: View?, group: ViewGroup?): View? {

        var convertView = view
        if (position >= count) {
            return convertView
        } else if (getItemViewType(position) == TYPE_LIVE_PROMOTE) {
            return bindLivePromoteView(convertView, position)
        } else if (getItemViewType(position) == TYPE_RED_ENVELOPE) {
            return bindRedEnvelopeView(convertView, position)
        } else if (getItemViewType(position) == TYPE_FRESH_USER_ENTER) {
            return bindFreshUserEnterView(convertView, position)
        } else if (getItemViewType(position) == TYPE_STICKER) {
            return bindStickerView(convertView, position)
        } else if (getItemViewType(position) == TYPE_EVENT_COMMENT) {
            return bindEventView(convertView, position)
        } else if (getItemViewType(position) == TYPE_GENERAL_COMMENT) {
            return bindGeneralView(convertView, position)
        } else if (getItemViewType(position) == TYPE_ARMY_GIFT) {
            return bindArmyGiftView(convertView, position)
        }

        val item = items[position]

        // A recycled row from another view type has a different holder in its tag, so it is
        // dropped and a fresh row is inflated.
        if (convertView != null && convertView.tag !is CommentViewHolder) {
            convertView = null
        }

        var holder: CommentViewHolder

        // init holder
        if (convertView == null) {
            holder = CommentViewHolder()
            convertView = NewLiveCommentRowBinding.inflate(inflater, null, false).root
            holder.layout = convertView.findViewById(R.id.layout)
            holder.level = convertView.findViewById(R.id.level)
            holder.message = convertView.findViewById(R.id.message)
            holder.topRightText = convertView.findViewById(R.id.top_right_text)
            holder.border = convertView.findViewById(R.id.border)
            holder.gloryIcon = convertView.findViewById(R.id.glory_icon_view)
            convertView.tag = holder
        } else {
            holder = convertView.tag as CommentViewHolder
        }

        // These resets clear what a recycled row kept from its previous comment. Setting the
        // R.id.border tag to null also makes a border load still pending from that comment ignore
        // its result, through the token check in loadBorderImage.
        holder.message.setOnClickListener(null)
        holder.message.setShadowLayer(0f, 0f, 0f, 0)
        holder.border.setPadding(0, 0, 0, 0)
        holder.border.clearBorder()
        holder.border.setTag(R.id.border, null)
        holder.border.requestLayout()

        // Items of other classes that fall to type 0 leave here, after the reset above but before
        // any text is written.
        if (item !is LiveCommentPubnub) return convertView
        val comment: LiveCommentPubnub = item

        //font
        holder.message.setTextSize(14f)
        holder.message.text = ""
        holder.topRightText.text = ""
        holder.border.clearBorder()
        holder.message.minHeight = minRowHeight
        holder.topRightText.minHeight = minRowHeight
        cornerRadius = cornerRadiusForBubble

        //params
        val isGroupStream: Boolean = comment.isGroupStream
        // A null displayUser throws here, so every plain comment row must carry one.
        val displayUser: DisplayUserPubnub = comment.displayUser!!
        val streamerType: LiveCommentPubnub.StreamerType = LiveCommentPubnub.StreamerType.NORMAL
        val name: String? = displayUser.displayName
        val avatar = comment.avatar
        var avatarUrl: String? = null
        val prefixBadges = comment.prefixBadges
        val levelBadge = comment.mLevelBadge
        val middleBadge = comment.middleBadge
        val roleBadge = comment.roleBadge
        val attendanceBadge = comment.attendanceBadge
        val topRightBadge = comment.topRightBadge
        val border = comment.border
        val nameText = comment.name
        val contentText = comment.comment
        val backgroundColor = comment.backgroundColor

        //avatar
        var showAvatar = false
        if (avatar != null && !avatar.url.isNullOrEmpty()) {
            avatarUrl = avatar.url
            showAvatar = true
        } else {
            if (listener != null) {
                showAvatar = (!isGroupStream) && displayUser.userID
                    .equals(listener.getCurrentUserId())
                if (isGroupStream && displayUser.groupCallMemberList.size >= 1) {
                    val currentUserId = listener.getCurrentUserId()
                    for (m in displayUser.groupCallMemberList) {
                        if (m.userID.equals(currentUserId, ignoreCase = true)) {
                            // show my avatar
                            showAvatar = true
                            break
                        }
                    }
                }
            }
        }

        // A comment without contentText uses its plain content with the defaults shown: 14 sp
        // white text and grey links. These are the same colours the parse fallbacks near the end
        // use.
        val tagColor: String?
        val textColor: String?
        val textSize: Int
        val text: String?
        if (contentText != null) {
            text = contentText.text
            tagColor = contentText.tagColor
            textColor = contentText.textColor
            textSize = contentText.textSize
        } else {
            text = comment.content
            tagColor = "#a9a4b0"
            textSize = 14
            textColor = "#ffffff"
        }
        // This is a var because the guard background path later sets it to white, which changes
        // the colour of the name span built after it.
        var nameTextColorHex: String? = nameText?.textColor
        // Values outside the allowed ranges collapse to 0, which means none: a react of 7 becomes
        // 0, and a type of 5 stays 5. These two values pick the react and tagged-message branches
        // below.
        val react = if (comment.react >= 1 && comment.react <= 4) comment.react else 0
        val messageType = if (comment.type >= 1 && comment.type <= 5) comment.type else 0
        val isSurpriseBag: Boolean = comment.isSurpriseBag
        val isSlot: Boolean = comment.isSlot
        val isPokeTag: Boolean = comment.isPoke
        // && binds tighter than ||, so the commenter is a guard either when flagged as a guardian
        // or when a listener exists and their id equals the streamer id.
        val isGuard = displayUser.isGuardian || listener != null && displayUser.userID.equals(listener.getStreamerUserId())
        val isVoiceMessageListen = comment.isVoiceMessageListen
        val isVoiceMessageSend = comment.isVoiceMessageSend
        val streamer = comment.streamer
        // Holds a colour resource id from the level info, or -1. getColorNameTextColor turns -1
        // into white.
        var nameTextColor_ = -1
        val level = displayUser.level
        // A level of 0 or below hides the level view and leaves nameTextColor_ untouched. -1 is
        // the marker getColorNameTextColor turns into white.
        if (level > 0) {
            val resInfo: LevelResourceInfo? = AppLogic.getInstance().getLevelResourceInfo(displayUser.level)
            holder.level.visibility = View.VISIBLE
            holder.level.text = "" + displayUser.level
            if (resInfo != null) {
                holder.level.setBackgroundResource(resInfo.txtCommentBgResId)
                nameTextColor_ = resInfo.txtColorResId
            }
            if (nameTextColor_ == -1) {
                nameTextColor_ = -1
            }
        } else {
            holder.level.visibility = View.GONE
        }

        // glory road badge
        holder.gloryIcon = GloryRoadModeUtils.getInstance().loadBadgeIcon(
            holder.gloryIcon,
            displayUser.gloryroadInfo
        )
        holder.gloryIcon.visibility =
            GloryRoadModeUtils.getInstance().visibilityOfFlag(displayUser.gloryRoadMode)
        holder.level.visibility = GloryRoadModeUtils.getInstance().visibilityOfPair(
            holder.level.visibility, displayUser.gloryRoadMode
        )

        // top right badge
        run {
            var url: String? = ""
            if (topRightBadge != null) url = topRightBadge.url
            val spans = createTopRightBadgeList(url, showAvatar, holder.topRightText, convertView)
            holder.topRightText.text = toSpannable(spans)
        }

        // The spans and strings are added in display order and joined by toSpannable. An entry may
        // be null: createAvatarSpan at the avatar step returns null when no default avatar exists,
        // and that entry is added as is.
        val commentSpans = ArrayList<Any?>()

        // 姓名前的徽章 等級小徽章
        if (levelBadge != null && !TextUtils.isEmpty(levelBadge.getmLevelBadgeUrl()))
            commentSpans.add(
                createLevelBadgeSpan(
                    levelBadge.getmLevelBadgeUrl(),
                    holder.message
                )
            )

        // 姓名前的徽章
        var isOverTwoBadge = false
        // With an avatar, only the avatar span is added and the prefix badges are not shown at
        // all.
        if (showAvatar) {
            commentSpans.add(createAvatarSpan(avatarUrl, showAvatar, holder.message, convertView))
        } else {
            // createAvatarSpan runs three times per badge, so each call builds its own span. Only
            // the one added to commentSpans is displayed; alwayShowBadgeSpans only serves the
            // count. An empty badge URL yields null and the badge is skipped.
            val alwayShowBadgeSpans = ArrayList<Any?>()
            if (!ArrayUtils.isCollectionEmpty(prefixBadges)) {
                for (i in prefixBadges.indices) {
                    if (createAvatarSpan(prefixBadges[i].url, showAvatar, holder.message, convertView) != null) {
                        alwayShowBadgeSpans.add(
                            createAvatarSpan(prefixBadges[i].url, showAvatar, holder.message, convertView)
                        )
                        commentSpans.add(
                            createAvatarSpan(prefixBadges[i].url, showAvatar, holder.message, convertView)
                        )
                    }
                }
                // 超過2個徽章
                isOverTwoBadge = alwayShowBadgeSpans.size > maxBadgeCount
            }
        }

        // prefix name text
        comment.prefixNameText?.let {
            val token = I18nTokenUtils.toSpanned(it.token).toString()
            commentSpans.add(
                Media17DrawableSpan(
                    context,
                    ContextCompat.getDrawable(
                        context,
                        LoyaltyProgramUtils.getStatusDrawable(it.backgroundType)
                    )!!, token, 3
                )
            )
            commentSpans.add(" ")
        }

        // 使用自訂的ID設置顏色
        if (!TextUtils.isEmpty(nameTextColorHex)) {
            holder.message.setOpenIDColor(nameTextColorHex)
        } else {
            holder.message.setOpenIDColor(getColorNameTextColor(nameTextColor_))
        }

        // 徽章、身分
        var userBadgeSpans = ArrayList<Any?>()
        if (middleBadge == null && roleBadge == null && attendanceBadge == null) {
            userBadgeSpans = buildUserBadges(displayUser, holder.message)
        } else {
            val levelBadgeSpan = createLevelBadgeSpan(
                if (middleBadge == null) "" else middleBadge.url, holder.message
            )
            val roleBadgeSpan = createBadgeSpan(
                if (roleBadge == null) "" else roleBadge.url, dpToPx(14f), holder.message
            )
            val attendanceBadgeSpan = createBadgeSpan(
                if (attendanceBadge == null) "" else attendanceBadge.url, dpToPx(12f), holder.message
            )
            levelBadgeSpan?.let { userBadgeSpans.add(it) }
            roleBadgeSpan?.let { userBadgeSpans.add(it) }
            attendanceBadgeSpan?.let { userBadgeSpans.add(it) }
        }

        // Avatar rows add a name span only in group streams with no poke sender name. They always
        // use white text, yellow links and the given background colour, or type 13 when none is
        // given. clearOpenIdColor drops the colour set above.
        if (showAvatar) {
            if (isGroupStream && TextUtils.isEmpty(displayUser.pokeSenderOrPokeBackReceiverName)) {
                commentSpans.add(" ")
                commentSpans.add(
                    createOpenIdSpan(
                        comment, name,
                        if (TextUtils.isEmpty(nameTextColorHex)) getColorNameTextColor(
                            nameTextColor_
                        ) else Color.parseColor(
                            nameTextColorHex
                        ), false
                    )
                )
            }
            applyTextShadow(holder.message)
            if (!TextUtils.isEmpty(backgroundColor)) {
                setBubbleBackgroundColor(
                    holder.layout,
                    Color.parseColor(backgroundColor)
                )
            } else {
                setBubbleBackground(holder.layout, 13)
            }
            holder.message.setLinkTextColor(Color.parseColor("#ffe18c"))
            holder.message.setTextColor(Color.WHITE)
            holder.message.clearOpenIdColor()

            // The poke-back text built here replaces everything gathered in commentSpans, so the
            // avatar and badges are not shown. A group stream formats the sender's name into its
            // template; a single stream uses the server text when non-empty.
            if (isPokeTag) { // poke inner
                if (comment.isPokeBack) { // poke back
                    if (isGroupStream) {
                        val lowerPokeUserName = StringCompact.format2(
                            context.getString(R.string.sub_upper_string_column48),
                            displayUser.pokeSenderOrPokeBackReceiverName
                        )
                        holder.message.text = buildPokeText(
                            comment,
                            name,
                            if (TextUtils.isEmpty(lowerPokeUserName)) context.getString(R.string.poked_back_v2) else lowerPokeUserName,
                            nameTextColor_
                        )
                    } else {
                        holder.message.text = buildPokeText(
                            comment,
                            name,
                            if (!TextUtils.isEmpty(freePokeBackText)) freePokeBackText else context.getString(
                                R.string.poked_back_v2
                            ),
                            nameTextColor_
                        )
                    }
                } else { // poke text
                    // pokeActionText picks the text from the name or the receiver group, and it is
                    // appended after the spans gathered so far.
                    commentSpans.add(" " + pokeActionText(name, displayUser.receiverGroup))
                    holder.message.text = toSpannable(commentSpans)
                }
            } else if (react != 0) {
                // The react word is appended directly after the avatar or name, without a leading
                // space.
                if (react == 1) {
                    commentSpans.add(context.getString(R.string.clap))
                    holder.message.text = toSpannable(commentSpans)
                } else if (react == 2) {
                    commentSpans.add(context.getString(R.string.heart))
                    holder.message.text = toSpannable(commentSpans)
                } else if (react == 3) {
                    commentSpans.add(context.getString(R.string.gohome))
                    holder.message.text = toSpannable(commentSpans)
                } else if (react == 4) {
                    commentSpans.add(context.getString(R.string.poke))
                    holder.message.text = toSpannable(commentSpans)
                }
            } else {
                commentSpans.add(" " + text)
                holder.message.text = toSpannable(commentSpans)
            }
        } else { // !showAvatar
            // Without an avatar, the react value 1 to 4 also serves as the bubble background type.
            // buildReactText puts the name first, then the badges and prefix spans gathered so
            // far, then the action word. Only react 3 uses white text with a shadow; the others
            // use the dark text colour.
            if (react != 0) {
                setBubbleBackground(holder.layout, react)
                if (react == 1) {
                    holder.message.setTextColor(Color.parseColor("#28232d"))
                    holder.message.setLinkTextColor(getColorNameTextColor(nameTextColor_))
                    holder.message.text = buildReactText(
                        react,
                        name,
                        " " + context.getString(R.string.clap),
                        if (TextUtils.isEmpty(nameTextColorHex)) getColorNameTextColor(
                            nameTextColor_
                        ) else Color.parseColor(
                            nameTextColorHex
                        ),
                        commentSpans, comment
                    )
                } else if (react == 2) {
                    holder.message.setTextColor(Color.parseColor("#28232d"))
                    holder.message.setLinkTextColor(getColorNameTextColor(nameTextColor_))
                    holder.message.text =
                        buildReactText(
                            react,
                            name,
                            " " + context.getString(R.string.heart),
                            if (TextUtils.isEmpty(nameTextColorHex)) getColorNameTextColor(
                                nameTextColor_
                            ) else Color.parseColor(
                                nameTextColorHex
                            ),
                            commentSpans, comment
                        )
                } else if (react == 3) {
                    applyTextShadow(holder.message)
                    holder.message.setTextColor(Color.WHITE)
                    holder.message.setLinkTextColor(getColorNameTextColor(nameTextColor_))
                    holder.message.text =
                        buildReactText(
                            react,
                            name,
                            " " + context.getString(R.string.gohome),
                            if (TextUtils.isEmpty(nameTextColorHex)) getColorNameTextColor(
                                nameTextColor_
                            ) else Color.parseColor(
                                nameTextColorHex
                            ), commentSpans, comment
                        )
                } else if (react == 4) {
                    holder.message.setTextColor(Color.parseColor("#28232d"))
                    holder.message.setLinkTextColor(getColorNameTextColor(nameTextColor_))
                    holder.message.text =
                        buildReactText(
                            react,
                            name,
                            " " + context.getString(R.string.poke),
                            if (TextUtils.isEmpty(nameTextColorHex)) getColorNameTextColor(
                                nameTextColor_
                            ) else Color.parseColor(
                                nameTextColorHex
                            ), commentSpans, comment
                        )
                }
            } else if (isPokeTag) { // poke outer
                holder.message.setLinkTextColor(Color.WHITE)
                holder.message.setTextColor(Color.parseColor("#28232d"))
                setBubbleBackground(holder.layout, 16)
                // On this light bubble a name without a level colour (white) reads in the line's dark colour.
                if (nameTextColor_ == -1) nameTextColor_ = R.color.actbar_common_titlecolor
                var pokeTextSpannable: SpannableString? = null
                if (comment.isPokeBack) { // poke back
                    if (isGroupStream) {
                        val lowerPokeUserName = StringCompact.format2(
                            context.getString(R.string.sub_upper_string_column48),
                            displayUser.pokeSenderOrPokeBackReceiverName
                        )
                        pokeTextSpannable = buildPokeText(
                            comment,
                            name,
                            if (TextUtils.isEmpty(lowerPokeUserName)) context.getString(R.string.poked_back_v2) else lowerPokeUserName,
                            nameTextColor_
                        )
                    } else {
                        pokeTextSpannable = buildPokeText(
                            comment,
                            name,
                            if (!TextUtils.isEmpty(freePokeBackText)) freePokeBackText else context.getString(
                                R.string.poked_back_v2
                            ),
                            nameTextColor_
                        )
                    }
                } else { // poke text
                    // A group poke with points goes through buildPokeText. A group poke to all
                    // adds its formatted text to commentSpans and sets the text directly, leaving
                    // pokeTextSpannable null so that the check below does not overwrite it.
                    if (isGroupStream) {
                        if (comment.isPokeBackWithPoint) { // poked with points
                            val lowerPokeUserName = StringCompact.format2(
                                context.getString(R.string.poke_user_back_v2),
                                displayUser.pokeSenderOrPokeBackReceiverName,
                                "" + comment.pokePoint
                            )
                            pokeTextSpannable = buildPokeText(
                                comment,
                                name,
                                if (TextUtils.isEmpty(lowerPokeUserName)) context.getString(R.string.poked_back_pk_v2) else lowerPokeUserName,
                                nameTextColor_
                            )
                        } else { // poke all
                            commentSpans.add(
                                StringCompact.format2(
                                    context.getString(R.string.upper_poke_all),
                                    displayUser.pokeSenderOrPokeBackReceiverName.toString(), name.toString()
                                )
                            )
                            holder.message.text = toSpannable(commentSpans)
                        }
                    } else { // poke points
                        // TextUtils.isEmpty treats null as empty, so the !! is reached only when
                        // pokeBackText is non-null. The point count fills the template's argument.
                        pokeTextSpannable = buildPokeText(
                            comment,
                            name,
                            StringCompact.format2(
                                if (TextUtils.isEmpty(pokeBackText)) context.getString(R.string.poked_back_pk_v2) else pokeBackText!!,
                                comment.pokePoint
                            ), nameTextColor_
                        )
                    }
                }
                if (pokeTextSpannable != null) {
                    holder.message.text = pokeTextSpannable
                }
            } else if (messageType != 0) { // message with tags
                holder.message.setTextColor(Color.parseColor("#FFFFFF"))
                holder.message.setLinkTextColor(Color.parseColor("#ffe18c"))
                val tagMessage = buildTaggedText(
                    name,
                    Color.parseColor("#FFFFFF"),
                    comment, commentSpans
                )
                if (isSlot) {
                    setBubbleBackground(holder.layout, 15)
                } else if (isSurpriseBag) {
                    setBubbleBackground(holder.layout, 14)
                } else {
                    if (messageType == 1) {
                        setBubbleBackground(holder.layout, 7)
                    } else if (messageType == 2) {
                        setBubbleBackground(holder.layout, 8)
                    } else if (messageType == 3) {
                        setBubbleBackground(holder.layout, 9)
                    } else if (messageType == 4) {
                        setBubbleBackground(holder.layout, 10)
                    } else if (messageType == 5) {
                        setBubbleBackground(holder.layout, 11)
                    }
                }
                holder.message.text = tagMessage
            } else { // 一般留言
                val listBadgeSpan = ArrayList<Any?>()
                // Voice message rows use bubble type 19 and dark text. They show the name, then
                // the badges, then the content padded with spaces, then a trailing on-screen icon.
                if (isVoiceMessageSend || isVoiceMessageListen) {
                    holder.message.setTextColor(Color.parseColor("#28232d"))
                    setBubbleBackground(holder.layout, 19)
                    commentSpans.add(
                        createOpenIdSpan(
                            comment,
                            name,
                            if (TextUtils.isEmpty(nameTextColorHex)) getColorNameTextColor(
                                nameTextColor_
                            ) else Color.parseColor(nameTextColorHex),
                            false
                        )
                    )

                    listBadgeSpan.addAll(userBadgeSpans)
                    commentSpans.addAll(
                        userBadgeSpans
                    )
                    commentSpans.add(" " + comment.content + " ")
                    commentSpans.add(
                        Media17ImageSpan(
                            context,
                            R.drawable.ic_show_on_screen_comment,
                            2
                        )
                    )

                    holder.message.text = toSpannable(commentSpans)
                } else {
                    // border
                    if (border != null) {
                        // Candy-cane borders use a fixed 36 dp image and lineGap as the padding,
                        // and keep the bubble radius.
                        if (border.type == LiveCommentPubnub.CommentImageType.CANDY_CANE) {
                            loadBorderImage(
                                holder.border,
                                border.url,
                                BorderBackgroundView.BorderType.REPEAT_BORDER,
                                dpToPx(36f),
                                dpToPx(36f),
                                lineGap,
                                border
                            )
                        } else if (border.type == LiveCommentPubnub.CommentImageType.METAL) {
                            val metalBorderGap = dpToPx(border.borderWidth.toFloat())
                            cornerRadius = dpToPx(border.commentCornerRadius.toFloat())
                            loadBorderImage(
                                holder.border,
                                border.url,
                                BorderBackgroundView.BorderType.RECT4X4_BORDER,
                                dpToPx(border.imageWidth.toFloat()),
                                dpToPx(border.imageHeight.toFloat()),
                                metalBorderGap,
                                border
                            )
                        } else if (border.type == LiveCommentPubnub.CommentImageType.GRADIENT) {
                            val borderGap = dpToPx(border.borderWidth.toFloat())
                            cornerRadius = dpToPx(border.commentCornerRadius.toFloat())
                            loadBorderImage(
                                holder.border,
                                border.url,
                                BorderBackgroundView.BorderType.GRADIENT4X4_BORDER,
                                dpToPx(border.imageWidth.toFloat()),
                                dpToPx(border.imageHeight.toFloat()),
                                borderGap,
                                border
                            )
                        }
                    }

                    // bg color
                    if (!TextUtils.isEmpty(backgroundColor)) {
                        setBubbleBackgroundColor(
                            holder.layout,
                            Color.parseColor(backgroundColor)
                        )
                        applyTextShadow(holder.message)
                    } else {
                        if (contentText == null) {
                            if (isGuard) {
                                setBubbleBackground(holder.layout, 5)
                                applyTextShadow(holder.message)
                                nameTextColorHex = "#ffffff"
                            } else {
                                setBubbleBackground(holder.layout, 12)
                            }
                        } else {
                            setBubbleBackground(holder.layout, 12)
                            applyTextShadow(holder.message)
                        }
                    }

                    // line break before the name when there are more than two prefix badges
                    if (isOverTwoBadge)
                        commentSpans.add("\n")

                    // The name span comes after the optional line break, so with more than two
                    // prefix badges the badges sit on one line and the name starts the next.
                    commentSpans.add(
                        createOpenIdSpan(
                            comment, name,
                            if (TextUtils.isEmpty(nameTextColorHex)) getColorNameTextColor(
                                nameTextColor_
                            ) else Color.parseColor(nameTextColorHex),
                            false
                        )
                    )
                    // The suffix is translated through AppLogic and drawn in the name's hex
                    // colour, which may be null here when the name colour comes from the level.
                    comment.suffixNameText?.let { suffixNameText ->
                        suffixNameText.token?.let {
                            val token: I18TokenModel = it
                            val suffixText = AppLogic.getInstance().getI18nString(token.key, token.params)
                            commentSpans.add(
                                Media17StyleSpan(
                                    " $suffixText ",
                                    nameTextColorHex,
                                    2
                                )
                            )
                        }
                    }
                    // The badges follow the name and any suffix, and the comment text comes last,
                    // padded with a space on each side.
                    commentSpans.addAll(userBadgeSpans)
                    commentSpans.add(" " + text + " ")
                    holder.message.textSize = textSize.toFloat()
                    // A null or malformed textColor or tagColor falls back to the white and grey
                    // defaults.
                    holder.message.setTextColor(runCatching { Color.parseColor(textColor) }.getOrDefault(Color.WHITE))
                    holder.message.text = toSpannable(commentSpans)
                    holder.message.setLinkTextColor(runCatching { Color.parseColor(tagColor) }.getOrDefault(Color.parseColor("#a9a4b0")))
                }
            }
        }
        // This runs for every plain comment row, whichever branch built its text. Mention taps
        // reach onOpenIdClick2 with this row's comment, and hashtag, email and link taps do
        // nothing.
        holder.message.applyLinks(object : FeedTagActionHandler {
            override fun onMentionClick(open_id: String) {
                listener?.onOpenIdClick2(comment, open_id)
            }

            override fun onHashtagClick(hashtag: String) {}

            override fun onEmailClick(email: String) {}

            override fun onLinkClick(url: String) {}
        }, true)
        // This must run after the text is final, because it rewrites the URLSpans in the text the
        // TextView now holds.
        underlineLinks(holder.message)
        return convertView
    }

    /**
     * Unlike plain rows, the sticker row shows the level view whenever a display user exists, even
     * at level 0, before the glory-road override. The stamp click listener is set only when a
     * listener exists.
     */
    private fun bindStickerView(view: View?, position: Int): View? {

        var convertView = view
        if (convertView != null && convertView.tag !is StickerViewHolder) {
            convertView = null
        }

        var holder: StickerViewHolder

        // init holder
        if (convertView == null) {
            holder = StickerViewHolder()
            convertView = LiveCommentStickerBinding.inflate(inflater, null, false).root
            holder.layout = convertView.findViewById(R.id.layout)
            holder.name = convertView.findViewById(R.id.name)
            holder.level = convertView.findViewById(R.id.level)
            holder.stamp = convertView.findViewById(R.id.stamp)
            holder.gloryIcon =
                convertView.findViewById(R.id.glory_icon_view)
            convertView.tag = holder
        } else {
            holder = convertView.tag as StickerViewHolder
        }

        val item = getItem(position)
        if (item !is LiveCommentPubnub) return convertView

        val comment: LiveCommentPubnub = item

        //display user
        if (comment.displayUser != null) {
            val displayUser: DisplayUserPubnub = comment.displayUser!!
            var nameTextColor = -1
            val resInfo: LevelResourceInfo? = AppLogic.getInstance().getLevelResourceInfo(displayUser.level)
            holder.level.visibility = View.VISIBLE
            holder.level.text = "" + displayUser.level
            if (resInfo != null) {
                holder.level.setBackgroundResource(resInfo.txtCommentBgResId)
                nameTextColor = resInfo.txtColorResId
            }

            // glory road badge
            holder.gloryIcon = GloryRoadModeUtils.getInstance()
                .loadBadgeIcon(holder.gloryIcon, displayUser.gloryroadInfo)
            holder.gloryIcon.visibility =
                GloryRoadModeUtils.getInstance().visibilityOfFlag(displayUser.gloryRoadMode)
            holder.level.visibility = GloryRoadModeUtils.getInstance()
                .visibilityOfPair(holder.level.visibility, displayUser.gloryRoadMode)
            if (nameTextColor == -1) {
                nameTextColor = -1
            }
            holder.name.text = displayUser.displayName
            holder.name.setTextColor(getColorNameTextColor(nameTextColor))
            holder.name.setOnClickListener(UserClickListener(this, comment, displayUser))
        }

        //stamp
        if (comment.stamp != null) {
            LoadImageExt.loadUrlDefault(holder.stamp, comment.stamp!!.resourceURL)
            holder.stamp.visibility = View.VISIBLE

            if (listener != null)
                holder.stamp.setOnClickListener(StampClickListener(this, comment))
        } else {
            holder.stamp.visibility = View.GONE
        }

        return convertView
    }

    /**
     * The cast relies on getItemViewType having chosen this type. A theme of 3 selects the
     * new-user background, and any other theme selects the normal one.
     */
    private fun bindRedEnvelopeView(view: View?, position: Int): View? {

        var convertView = view
        if (convertView != null && convertView.tag !is RedEnvelopeViewHolder) {
            convertView = null
        }

        var holder: RedEnvelopeViewHolder

        // init holder
        if (convertView == null) {
            holder = RedEnvelopeViewHolder()
            convertView = LiveCommentRedEnvelopeBinding.inflate(inflater, null, false).root
            holder.text = convertView.findViewById(R.id.message)
            holder.container = convertView.findViewById(R.id.container)
            convertView.tag = holder
        } else {
            holder = convertView.tag as RedEnvelopeViewHolder
        }

        val model = getItem(position) as RedEnvelopeCommentModel
        val msg = model.token
        holder.text.text = AppLogic.getInstance().getI18nString(msg.key, msg.params)
        holder.container
            .setBackgroundResource(if (model.theme == 3) R.drawable.bg_red_envelope_comment_new_user else R.drawable.bg_red_envelope_comment_normal_user)

        return convertView
    }

    /**
     * A non-empty background colour tints both the container outline and the tag text. A non-empty
     * foreground colour either shows the army icon for ARMY promotions or tints the tag's
     * background, and it also colours the message. Empty colours leave what the recycled row
     * already had, and a malformed colour makes Color.parseColor throw.
     */
    private fun bindLivePromoteView(view: View?, position: Int): View? {

        var convertView = view
        if (convertView != null && convertView.tag !is PromoteViewHolder) {
            convertView = null
        }

        var holder: PromoteViewHolder

        // init holder
        if (convertView == null) {
            holder = PromoteViewHolder()
            convertView = LiveCommentPromoteBinding.inflate(inflater, null, false).root
            holder.icon = convertView.findViewById(R.id.icon)
            holder.container = convertView.findViewById(R.id.container)
            holder.message = convertView.findViewById(R.id.message)
            holder.tag = convertView.findViewById(R.id.actionIconView)
            holder.armyIcon = convertView.findViewById(R.id.armyIconView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as PromoteViewHolder
        }

        val model = getItem(position) as LivePromoteModel

        val bgColor = model.bgColor
        if (!TextUtils.isEmpty(bgColor)) {
            val drawable: Drawable = ContextCompat.getDrawable(context, R.drawable.stroke_radius)!!
            drawable.colorFilter = PorterDuffColorFilter(
                Color.parseColor(bgColor), PorterDuff.Mode.SRC_ATOP
            )
            holder.container.background = drawable
            holder.tag.setTextColor(Color.parseColor(bgColor))
        }

        val fgColor = model.fgColor
        if (!TextUtils.isEmpty(fgColor)) {
            when (model.type) {
                LivePromoteModel.LivePromotionType.ARMY -> {
                    holder.tag.visibility = View.GONE
                    holder.armyIcon.visibility = View.VISIBLE
                }
                else -> {
                    val drawable: Drawable = ContextCompat.getDrawable(context, R.drawable.stroke_radius)!!
                    drawable.colorFilter = PorterDuffColorFilter(
                        Color.parseColor(fgColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    holder.tag.background = drawable
                    holder.tag.visibility = View.VISIBLE
                    holder.armyIcon.visibility = View.GONE
                }
            }
            holder.message.setTextColor(Color.parseColor(fgColor))
        }

        val token = model.token
        val text = AppLogic.getInstance().getI18nString(token.key, token.params)
        holder.message.text = text

        holder.container.setOnClickListener(PromoteClickListener(this, model))

        return convertView
    }

    /**
     * Shares the promote layout and holder, so either kind of recycled promote row passes the tag
     * check. The layout params are reset to wrap content each time.
     */
    private fun bindFreshUserEnterView(view: View?, position: Int): View? {
        var convertView = view
        if (convertView != null && convertView.tag !is PromoteViewHolder) {
            convertView = null
        }

        var holder: PromoteViewHolder

        // init holder
        if (convertView == null) {
            holder = PromoteViewHolder()
            convertView = LiveCommentPromoteBinding.inflate(inflater, null, false).root
            holder.icon = convertView.findViewById(R.id.icon)
            holder.container = convertView.findViewById(R.id.container)
            holder.message = convertView.findViewById(R.id.message)
            holder.tag = convertView.findViewById(R.id.actionIconView)
            holder.armyIcon = convertView.findViewById(R.id.armyIconView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as PromoteViewHolder
        }

        holder.container.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        holder.icon.setImageResource(R.drawable.streamer_logo_48x48)
        // The local copy lets the null checks below apply to a stable value.
        val listener = listener
        var streamerPokeViewLegal = false
        // The streamer tag shows only when both the room owner id and the current user id are
        // non-null and equal.
        listener?.let {
            listener.getRoomOwnerId()?.let { it1 ->
                listener.getCurrentUserId()?.let { it2 ->
                    streamerPokeViewLegal = it1 == it2
                }
            }
        }
        if (streamerPokeViewLegal) {
            holder.tag.visibility = View.VISIBLE
            holder.tag.setText(R.string.streamer_room)
        } else {
            holder.tag.visibility = View.GONE
        }

        // The view event is logged on every bind of such a row, including rebinds while scrolling,
        // not once per message.
        if (listener != null && streamerPokeViewLegal)
            LogEventUtil.logStreamerPokeView(listener.getCurrentUserId())

        val model = getItem(position) as FreshUserEnterMsgModel

        val bgColor = model.bgColor
        if (!bgColor.isNullOrEmpty()) {
            val drawable: Drawable = ContextCompat.getDrawable(context, R.drawable.stroke_radius)!!
            drawable.colorFilter = PorterDuffColorFilter(
                Color.parseColor(bgColor), PorterDuff.Mode.SRC_ATOP
            )
            holder.container.background = drawable
            holder.tag.setTextColor(Color.parseColor(bgColor))
        }

        val fgColor = model.fgColor
        if (!fgColor.isNullOrEmpty()) {
            val drawable: Drawable = ContextCompat.getDrawable(context, R.drawable.stroke_radius)!!
            drawable.colorFilter = PorterDuffColorFilter(
                Color.parseColor(fgColor), PorterDuff.Mode.SRC_ATOP
            )
            holder.tag.background = drawable
            holder.message.setTextColor(Color.parseColor(fgColor))
        }

        val token = model.contentToken
        val text = AppLogic.getInstance().getI18nString(token.key, token.params)
        holder.message.text = text

        holder.container.setOnClickListener(FreshUserClickListener(this, streamerPokeViewLegal, model))

        return convertView
    }

    /**
     * The binding-backed holder does all the field work in bind; this method only handles reuse
     * and the class check.
     */
    private fun bindArmyGiftView(view: View?, position: Int): View? {
        var convertView = view
        if (convertView != null && convertView.tag !is ArmyGiftViewHolder) {
            convertView = null
        }

        val holder: ArmyGiftViewHolder

        // init holder
        if (convertView == null) {
            val binding = LiveCommentArmyGiftBinding.inflate(inflater, null, false)
            convertView = binding.root
            holder = ArmyGiftViewHolder(binding, null)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ArmyGiftViewHolder
        }

        val item = getItem(position)
        if (item !is NetworkGiftArmyMessage) return convertView

        holder.bind(item)

        return convertView
    }

    /**
     * The event token becomes styled text through I18nTokenUtils. The image loads only when a URL
     * exists, and the background becomes a rounded rectangle with a 10 dp radius when a colour is
     * given.
     */
    private fun bindEventView(view: View?, position: Int): View? {

        var convertView = view
        if (convertView != null && convertView.tag !is EventViewHolder) {
            convertView = null
        }

        var holder: EventViewHolder

        // init holder
        if (convertView == null) {
            holder = EventViewHolder()
            convertView = LiveCommentEventBinding.inflate(inflater, null, false).root
            holder.text = convertView.findViewById(R.id.text)
            holder.background = convertView.findViewById(R.id.layout_background)
            holder.image = convertView.findViewById(R.id.image)
            convertView.tag = holder
        } else {
            holder = convertView.tag as EventViewHolder
        }

        val model = getItem(position) as EventCommentModel
        val text = I18nTokenUtils.toSpanned(model.token)
        holder.text.text = text

        if (model.image != null && model.image.url != null) {
            LoadImageExt.loadUrlDefault(holder.image, model.image.url)
        }

        if (!TextUtils.isEmpty(model.bgColor)) {
            val gb = GradientDrawable()
            gb.shape = GradientDrawable.RECTANGLE
            gb.setColor(Color.parseColor(model.bgColor))
            gb.cornerRadius = cornerRadiusForOthers.toFloat()
            holder.background.background = gb
        }

        return convertView
    }

    private fun bindGeneralView(view: View?, position: Int): View? {

        var convertView = view
        if (convertView != null && convertView.tag !is GeneralCommentModel) {
            convertView = null
        }

        var holder: GeneralViewHolder

        // init holder
        if (convertView == null) {
            holder = GeneralViewHolder()
            convertView = LiveCommentGeneralBinding.inflate(inflater, null, false).root
            holder.container = convertView.findViewById(R.id.container)
            holder.icon = convertView.findViewById(R.id.icon)
            holder.message = convertView.findViewById(R.id.message)
            holder.actionIcon = convertView.findViewById(R.id.actionIconView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as GeneralViewHolder
        }

        val item = getItem(position)
        if (item !is GeneralCommentModel) return convertView

        val model: GeneralCommentModel = item

        // Each field is applied only when set, so unset fields keep what the recycled row showed
        // before. A messageColor above 0 is used as a colour resource id.
        if (model.content != null)
            holder.container.background = model.content
        if (model.icon != 0)
            holder.icon.setImageResource(model.icon)
        if (!TextUtils.isEmpty(model.message))
            holder.message.text = model.message
        if (model.messageColor > 0)
            holder.message.setTextColor(
                ContextCompat.getColor(
                    holder.message.context,
                    model.messageColor
                )
            )
        if (model.type == GeneralCommentModel.GeneralCommentType.COMMENT_GROUP_CALL)
            holder.icon.visibility = View.GONE
        // Spotlight rows get a skip icon and a 46 dp right margin, which leaves room beside the
        // container.
        if (model.type == GeneralCommentModel.GeneralCommentType.SPOTLIGHT) {
            holder.actionIcon.setImageResource(R.drawable.ic_spotlight_skip)
            holder.message.setTextColor(-13421773)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.rightMargin = dpToPx(46f)
            holder.container.layoutParams = params
        }

        // visible
        holder.icon.visibility =
            if (model.type != GeneralCommentModel.GeneralCommentType.COMMENT_GROUP_CALL) View.VISIBLE else View.GONE
        holder.actionIcon.visibility =
            if (!model.isActionShow) View.GONE else View.VISIBLE

        holder.container.setOnClickListener(
            CommentClickListener(
                this,
                model
            )
        )

        return convertView
    }

    /**
     * Builds the whole poke line by itself: the name span, the poke text padded with spaces, then
     * the poke icon. Any badges gathered by the caller are not included.
     */
    private fun buildPokeText(
        comment: LiveCommentPubnub,
        openId: String?,
        pokeUserText: String?,
        nameTextColor: Int
    ): SpannableString {
        val textSpans = ArrayList<Any?>()
        textSpans.add(
            createOpenIdSpan(
                comment,
                openId,
                getColorNameTextColor(nameTextColor),
                false
            )
        )
        textSpans.add(" $pokeUserText ")
        textSpans.add(Media17ImageSpan(context, R.drawable.ic_poke, 2))
        return toSpannable(textSpans)
    }

    /**
     * The name span comes first, so the caller's spans follow it. Only react 3 ends with the party
     * icon after the action word.
     */
    private fun buildReactText(
        react: Int,
        openId: String?,
        actionText: String?,
        nameTextColor: Int,
        commentSpans: ArrayList<Any?>?,
        comment: LiveCommentPubnub
    ): SpannableString {
        val textSpans = ArrayList<Any?>()
        textSpans.add(
            createOpenIdSpan(
                comment,
                openId,
                nameTextColor,
                false
            )
        )
        if (commentSpans != null) {
            textSpans.addAll(commentSpans)
        }
        textSpans.add(actionText)
        if (react == 3)
            textSpans.add(
                Media17ImageSpan(
                    context,
                    R.drawable.ic_party18,
                    3
                )
            )
        return toSpannable(textSpans)
    }

    /**
     * Nothing loads, and no padding is set, unless both sizes are above 0. The load token stored
     * in the view's tag lets a callback drop its result when the row has since been reset or
     * rebound to another comment.
     */
    private fun loadBorderImage(
        borderView: BorderBackgroundView,
        url: String?,
        borderType: BorderBackgroundView.BorderType,
        imageWidth: Int,
        imageHeight: Int,
        borderPadding: Int,
        border: LiveCommentPubnub.CommentBorder
    ) {
        var width = imageWidth
        var height = imageHeight
        if (width > 0 && height > 0) {
            borderView.setPadding(borderPadding, borderPadding, borderPadding, borderPadding)
            if (borderType == BorderBackgroundView.BorderType.GRADIENT4X4_BORDER) {
                // round the width up to a multiple of 4, grow the height by the same step, then double it
                val remainder = width % 4
                if (remainder != 0) {
                    val step = 4 - remainder
                    width += step
                    height += step
                }
                height *= 2
            }
            val radius = cornerRadius
            val loadToken = Any()
            borderView.setTag(R.id.border, loadToken)
            LoadImageExt.loadBitmapResized(context, url, width, height, object : OnLoadBitmapListener() {
                override fun onSuccess(bitmap: Bitmap) {
                    if (borderView.getTag(R.id.border) !== loadToken) return
                    if (borderType == BorderBackgroundView.BorderType.REPEAT_BORDER) {
                        // cornerRadius is read when the load starts, not when the bitmap arrives.
                        borderView.setBorderWithSize(bitmap, borderType, radius, lineGap)
                    } else if (borderType == BorderBackgroundView.BorderType.RECT4X4_BORDER) {
                        borderView.setBorder(bitmap, borderType)
                    } else if (borderType == BorderBackgroundView.BorderType.GRADIENT4X4_BORDER) {
                        borderView.setCommentBorder(bitmap, borderType, border)
                    }
                }

                override fun onError(e: Exception) {
                    if (borderView.getTag(R.id.border) !== loadToken) return
                    borderView.reset()
                }
            })
        }
    }

    /**
     * The span shows a placeholder resource until the image arrives. It then calls
     * invalidateOutline on the TextView, so the finished image is drawn. An empty or null URL
     * returns null, and callers skip that result.
     */
    private fun createBadgeSpan(url: String?, size: Int, view: TextView): Media17ImageSpan? {
        val span: Media17ImageSpan?
        if (!TextUtils.isEmpty(url)) {
            span = Media17ImageSpan(context, 2131232553, 3)
            span.setHeight(size)
            span.setListener(object : Media17ImageSpan.OnImageLoadedListener {
                override fun onImageLoaded() {
                    view.invalidateOutline()
                }
            })
            LoadImageExt.loadIntoSpan(context, url, span)
        } else {
            span = null
        }
        return span
    }

    /**
     * Level badges use the shared 18 dp badge size.
     */
    private fun createLevelBadgeSpan(url: String?, view: TextView): Media17ImageSpan? {
        return createBadgeSpan(url, badgeSize, view)
    }

    /**
     * A producer or program user gets a fixed icon, which is replaced by the badge URL image when
     * one exists. Any other user gets a span only when a badge URL exists. The guardian, VIP and
     * 12 dp check-in badges then follow in that order.
     */
    private fun buildUserBadges(displayUser: DisplayUserPubnub, view: TextView): ArrayList<Any?> {
        val spans = ArrayList<Any?>()
        val isProducer = displayUser.producer == DisplayUserPubnub.ProducerType.PRODUCER
        val isProgram = displayUser.program == DisplayUserPubnub.ProgramType.PROGRAM
        val badgeURL = displayUser.badgeURL
        if (!isProducer && !isProgram) {
            if (!TextUtils.isEmpty(badgeURL)) {
                val span = Media17ImageSpan(context, 2131232553, 3)
                span.setHeight(badgeSize)
                span.setListener(object : Media17ImageSpan.OnImageLoadedListener {
                    override fun onImageLoaded() {
                        view.invalidateOutline()
                    }
                })
                LoadImageExt.loadIntoSpan(context, badgeURL, span)
                spans.add(span)
            }
        } else {
            val span = Media17ImageSpan(context, if (isProducer) 2131232547 else 2131232550, 3)
            if (!TextUtils.isEmpty(badgeURL)) {
                span.setListener(object : Media17ImageSpan.OnImageLoadedListener {
                    override fun onImageLoaded() {
                        view.invalidateOutline()
                    }
                })
                LoadImageExt.loadIntoSpan(context, badgeURL, span)
            }
            spans.add(span)
        }
        if (displayUser.isGuardian) {
            spans.add(Media17ImageSpan(context, 2131233024, 3))
        }
        if (displayUser.isVIP) {
            spans.add(Media17ImageSpan(context, 2131232597, 3))
        }
        if (!TextUtils.isEmpty(displayUser.checkinCmtURL)) {
            val span = Media17ImageSpan(context, 2131235225, 3)
            span.setHeight(CalculationUtil.dpToPx(12f, context))
            span.setListener(object : Media17ImageSpan.OnImageLoadedListener {
                override fun onImageLoaded() {
                    view.invalidateOutline()
                }
            })
            LoadImageExt.loadIntoSpan(context, displayUser.checkinCmtURL, span)
            spans.add(span)
        }
        return spans
    }

    /**
     * -1 means there is no level colour and gives white. A resource id that cannot be resolved
     * throws inside, is logged, and also gives white.
     */
    private fun getColorNameTextColor(colorRes: Int): Int {
        try {
            if (colorRes == -1) {
                return Color.parseColor("#ffffff")
            }
            return context.resources.getColor(colorRes)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            return Color.parseColor("#ffffff")
        }
    }

    /**
     * Returns a lifecycle owner only when the view's context is an AppCompatActivity. The avatar
     * and top-right span builders apply !! to this result, so those rows require such a context.
     */
    private fun getLifecycleOwner(view: TextView): LifecycleOwner? {
        if (view.context is AppCompatActivity) {
            return view.context as AppCompatActivity
        }
        return null
    }

    /**
     * On a tap, the span first sends a log tag carrying the display user's id, read with !!, and
     * then forwards the tapped id to the listener.
     */
    private fun createOpenIdSpan(
        comment: LiveCommentPubnub,
        openId: String?,
        nameTextColor: Int,
        appendContent: Boolean
    ): Media17OpenIdClickSpan {
        return Media17OpenIdClickSpan(
            openId,
            nameTextColor,
            appendContent,
            object : Media17OpenIdClickSpan.OpenIdClickerInterface {
                @DeprecatedGenericLogEvent
                override fun onOpenIdClick(clickedOpenId: String?) {
                    GenericLogEventUtils.sendTag(
                        GenericLogEventTag.TagBuilder("comment_user_info")
                            .prefix("current")
                            .traceApiName("sendGift_v2")
                            .component(ComponentType.USER.value, comment.displayUser!!.userID)
                            .build()
                    )
                    listener?.onOpenIdClick2(comment, clickedOpenId)
                }
            }
        )
    }

    /**
     * A non-empty URL always gives an animated span at badge size. Without one, a default avatar
     * bitmap is used only when showAvatar is true and the listener returns a bitmap; otherwise the
     * result is null.
     */
    private fun createAvatarSpan(url: String?, showAvatar: Boolean, view: TextView, convertView: View?): Any? {
        var span: DynamicDrawableSpan? = null
        if (!url.isNullOrEmpty()) {
            span = AnimationImageSpan(context, 2131232553, url, badgeSize, getLifecycleOwner(view)!!.lifecycle, view)
        } else if (showAvatar) {
            val bitmap: Bitmap? = listener?.getDefaultAvatar()
            if (bitmap != null) {
                span = Media17ImageSpan(context, bitmap, 3)
            }
        }
        return span
    }

    private fun buildTaggedText(
        openId: String?,
        nameTextColor: Int,
        comment: LiveCommentPubnub,
        ms: List<Any?>
    ): SpannableString {
        // starts with the given list's items
        val textSpans = ArrayList<Any?>(ms)
        textSpans.add(
            createOpenIdSpan(
                comment,
                openId,
                nameTextColor,
                false
            )
        )
        // The content is appended raw after a single space, without the trailing space the other
        // builders add.
        textSpans.add(" ")
        textSpans.add(comment.content)
        return toSpannable(textSpans)
    }

    /**
     * With an empty name, the receiver group picks a fixed text. Groups other than the three
     * listed use the server's poke-all text, or a resource when that text is empty. With a name,
     * the name fills the server's streamer-poke template, or a resource template when the server
     * text is empty.
     */
    private fun pokeActionText(name: String?, receiverGroup: Int): String? {
        return if (TextUtils.isEmpty(name)) {
            if (receiverGroup == RockAreaContract.RockAreaType.ALL.value) context.getString(2131892930)
            else if (receiverGroup == RockAreaContract.RockAreaType.NEWBIE.value) context.getString(2131892937)
            else if (receiverGroup == RockAreaContract.RockAreaType.SUPERFAN.value) context.getString(2131892939)
            else if (TextUtils.isEmpty(pokeAllText)) context.getString(2131893155)
            else pokeAllText
        } else {
            StringCompact.format2(
                if (TextUtils.isEmpty(streamerPokeUserText)) context.getString(2131891424) else streamerPokeUserText!!,
                name!!
            )
        }
    }

    /**
     * The list is empty when an avatar shows or the URL is empty, so the top-right text is then
     * cleared.
     */
    private fun createTopRightBadgeList(
        url: String?,
        showAvatar: Boolean,
        view: TextView,
        convertView: View?
    ): ArrayList<Any?> {
        val spans = ArrayList<Any?>()
        if (!showAvatar && !url.isNullOrEmpty()) {
            spans.add(AnimationImageSpan(context, 2131232553, url, badgeSize, getLifecycleOwner(view)!!.lifecycle, view))
        }
        return spans
    }

    /**
     * Called once from init. When getPokeKeyInfo returns null, all four texts stay null and every
     * poke builder uses its resource fallback.
     */
    private fun loadPokeTexts() {
        val model: PokeKeyInfoModel? = AppLogic.getInstance().getPokeKeyInfo()
        if (model != null) {
            pokeAllText = I18nTokenUtils.translate(model.streamerPokeAll)
            streamerPokeUserText = I18nTokenUtils.translate(model.streamerPokeUser)
            freePokeBackText = I18nTokenUtils.translate(model.userFreePokeBack)
            pokeBackText = I18nTokenUtils.translate(model.userPokeBack)
        }
    }

    /**
     * The cast requires the TextView to hold Spannable text, which the spannable builders provide.
     * Each URL span is removed and replaced over the same range by one without an underline. The
     * text is then assigned back so that the view redraws it.
     */
    private fun underlineLinks(view: FeedTagTextView) {
        val text = view.text as Spannable
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val spanStart = text.getSpanStart(span)
            val spanEnd = text.getSpanEnd(span)
            text.removeSpan(span)
            val noUnderlineSpan = URLSpanNoUnderline(span.url)
            SpanUtils.setSpan(text, noUnderlineSpan, spanStart, spanEnd, 0)
        }
        view.text = text
    }

    /**
     * Reads cornerRadius when called, so a radius set earlier in the same row by a METAL or
     * GRADIENT border applies here.
     */
    private fun setBubbleBackground(layout: LinearLayout, type: Int) {
        LiveRoomCommentViewHolder.applyBackground(layout, type, null, cornerRadius.toFloat())
    }

    private fun setBubbleBackgroundColor(layout: LinearLayout, color: Int) {
        // Type -1 together with an explicit colour tells applyBackground to use the given colour
        // instead of a preset bubble type.
        LiveRoomCommentViewHolder.applyBackground(layout, -1, color, cornerRadius.toFloat())
    }

    @SuppressLint
    private inner class URLSpanNoUnderline(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    /**
     * The lateinit fields are filled right after inflation, before the holder is stored in the
     * row's tag, so any holder read back from a tag has them set.
     */
    private class PromoteViewHolder {
        lateinit var container: View
        lateinit var message: TextView
        lateinit var icon: ImageView
        lateinit var tag: TextView
        lateinit var armyIcon: ImageView
    }

    private class GeneralViewHolder {
        lateinit var container: View
        lateinit var message: TextView
        lateinit var icon: ImageView
        lateinit var actionIcon: ImageView
    }

    private class EventViewHolder {
        lateinit var text: TextView
        lateinit var background: View
        lateinit var image: ImageView
    }

    private class StickerViewHolder {
        lateinit var layout: LinearLayout
        lateinit var name: TextView
        lateinit var level: TextView
        lateinit var stamp: ImageView
        lateinit var gloryIcon: ImageView

    }

    /**
     * gloryIcon is replaced on every bind with the view returned by loadBadgeIcon.
     */
    private class CommentViewHolder {
        lateinit var layout: LinearLayout
        lateinit var level: TextView
        lateinit var message: FeedTagTextView
        lateinit var topRightText: FeedTagTextView
        lateinit var border: BorderBackgroundView
        lateinit var gloryIcon: ImageView

    }

    private class RedEnvelopeViewHolder {
        lateinit var container: View
        lateinit var text: TextView
    }

    companion object {
        private const val TYPE_STICKER = 4

        private val viewTypes =
            intArrayOf(0, 1, TYPE_RED_ENVELOPE, TYPE_FRESH_USER_ENTER, TYPE_STICKER, TYPE_EVENT_COMMENT, TYPE_GENERAL_COMMENT, TYPE_ARMY_GIFT)

        private const val TYPE_LIVE_PROMOTE = 1
        private const val TYPE_RED_ENVELOPE = 2
        private const val TYPE_FRESH_USER_ENTER = 3
        private const val TYPE_EVENT_COMMENT = 5
        private const val TYPE_GENERAL_COMMENT = 6
        private const val TYPE_ARMY_GIFT = 7

        /**
         * Every builder in the adapter joins its ordered list through this one call, which
         * delegates to LiveRoomCommentViewHolder.buildSpannableFiltered.
         */
        internal fun toSpannable(list: ArrayList<Any?>): SpannableString {
            return LiveRoomCommentViewHolder.buildSpannableFiltered(list)
        }
    }
}
