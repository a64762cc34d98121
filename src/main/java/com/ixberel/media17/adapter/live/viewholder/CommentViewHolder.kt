/*
 * Turns one live-chat comment into a styled row whose main content is a single spannable text.
 * bind first resets everything a previous comment may have set on the reused row. It then works
 * out whether the row takes the "me" styling, gathers leading image spans (level, account and
 * prefix-name badges), and takes exactly one branch by comment kind (me, reaction, poke, archive
 * snack poke, gift, voice or plain) that picks the background, colors and remaining parts. The
 * fields cornerRadius, fanBadgeColor, fanBadgeBgColor and textColorRes are reset on each bind,
 * filled by updateLevelBadges or the border code, and read later by getTextColor and the
 * background helpers. After the text is set, startAnimation keeps both text views redrawing every
 * 100 ms on the row's lifecycle scope.
 */
package com.ixberel.media17.adapter.live.viewholder

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.coroutineScope
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.live.LiveCommentAdapter
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.NewLiveCommentRowBinding
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.DisplayUserPubnub.ProducerType
import com.ixberel.media17.model.pubnub.DisplayUserPubnub.ProgramType
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub.CommentBorder
import com.ixberel.media17.model.pubnub.LiveCommentPubnub.CommentImageType
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.incentive.superfan.view.FanLevelBadgeView
import com.ixberel.media17.modules.liveroom.ui.adapter.CommentViewHolder as LiveRoomCommentViewHolder
import com.ixberel.media17.modules.liveroom.ui.comment.span.AnimationImageSpan
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.loyaltyprogram.utils.LoyaltyProgramUtils
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import com.ixberel.media17.util.BitmapUtil
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.utils.FeedTagActionHandler
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.view.FeedTagTextView
import com.ixberel.media17.view.border.BorderBackgroundView
import com.ixberel.media17.view.border.BorderBackgroundView.BorderType
import com.ixberel.media17.view.text.Media17DrawableSpan
import com.ixberel.media17.view.text.Media17ImageSpan
import com.ixberel.media17.view.text.Media17OpenIdClickSpan
import com.ixberel.media17.view.text.Media17StyleSpan
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The shadow is black, with a 0.5 px radius and a 1 px offset right and down. It has a separate
 * JVM name because the top-level applyTextShadow(TextView) below would otherwise share its JVM
 * signature.
 */
@JvmName("applyTextShadowLayer")
fun TextView.applyTextShadow() =
    setShadowLayer(0.5f, 1f, 1f, Color.BLACK)

/**
 * centered switches the row between a horizontally centered layout and a start-aligned one.
 * listener, when present, supplies the streamer and user ids, the default avatar and the click
 * callbacks, and every use of it tolerates null.
 */
class CommentViewHolder(
    private val binding: NewLiveCommentRowBinding,
    private val listener: LiveCommentAdapter.LiveCommentAdapterListener?,
    private val centered: Boolean
) : CommentBaseViewHolder(binding.root) {
    // The four poke templates are filled once from AppLogic's poke key info in init and stay null
    // when it has none. Each place that reads them falls back to a string resource when the value
    // is null or empty.
    private var streamerPokeAllText: String? = null
    private var streamerPokeUserText: String? = null
    private var userFreePokeBackText: String? = null
    private var userPokeBackText: String? = null
    // Sizes are in pixels, converted once per holder from the dp values shown.
    private val avatarSize = 22.intDpToPixels() // 22dp
    private val badgeSize = 18.intDpToPixels()
    private val borderSpacing = 4.intDpToPixels()
    // A var because METAL and GRADIENT borders replace it with the border's own radius. bind
    // restores 8 dp at the start of every comment, and both background helpers read the current
    // value.
    private var cornerRadius = 8.intDpToPixels()
    private val context = binding.root.context
    // Fan badge colors come from a styleId 1 level badge and, when set, take precedence over
    // textColorRes in getTextColor. resolveColor treats all three as color resource ids. The value
    // -1 in textColorRes means none was found, and resolveColor passes it through unchanged.
    private var fanBadgeColor: Int? = null
    private var fanBadgeBgColor: Int? = null
    private var textColorRes = -1
    // The redraw loop started by startAnimation. A null or completed job lets the next call launch
    // a new one.
    private var animationJob: Job? = null

    // The poke texts are read only here, so this holder keeps the values present when it was
    // created.
    init {
        loadPokeTexts()
    }

    companion object {
        /**
         * attachToParent is false so that the RecyclerView adds the row itself.
         */
        fun create(
            parent: ViewGroup,
            listener: LiveCommentAdapter.LiveCommentAdapterListener?,
            centered: Boolean
        ): CommentViewHolder {
            val binding = NewLiveCommentRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return CommentViewHolder(binding, listener, centered)
        }

        /**
         * Lives in the companion and so receives the holder explicitly. It logs a click tag
         * carrying the commenter's user id, then forwards the comment and the clicked open id to
         * the listener. The !! relies on displayUser being non-null, and bind only builds open-id
         * spans after its displayUser check.
         */
        private fun onOpenIdClicked(
            comment: LiveCommentPubnub,
            holder: CommentViewHolder,
            openId: String
        ) {
            val clickTag = GenericLogEventTag.TagBuilder("comment_user_info")
                .prefix("current")
                .traceApiName("sendGift_v2")
                .component(ComponentType.USER.value, comment.displayUser!!.userID).build()
            GenericLogEventUtils.sendTagEvent(clickTag)
            holder.listener?.onOpenIdClick2(comment, openId)
        }
    }

    // Replaces every URLSpan in the text with an URLSpanline_none over the same range, keeping the
    // URL but drawing it without an underline. The spans are copied to a list first, so removing
    // them from the text does not disturb the loop. The cast requires the view's text to be a
    // Spannable.
    private fun replaceUrlSpans(textView: FeedTagTextView) {
        val ss = textView.text as Spannable
        val urlSpans = ss.getSpans(0, ss.length, URLSpan::class.java).toMutableList()

        // 🔁 遍歷並替換丟棄底線
        for (i in urlSpans.indices) {
            val span = urlSpans[i]
            val start = ss.getSpanStart(span)
            val end = ss.getSpanEnd(span)

            ss.removeSpan(span)
            urlSpans[i] = URLSpanline_none(span.url)

            ss.setSpanSafely(urlSpans[i], start, end, 0)
        }

        textView.text = ss
    }

    // Both helpers hand LiveRoomCommentViewHolder.applyBackground the current cornerRadius. This
    // one passes a background key and a null color, while applyLayoutColor passes -1 as the key
    // along with an explicit color.
    private fun applyLayoutBackground(view: LinearLayout, resId: Int) {
        LiveRoomCommentViewHolder.applyBackground(view, resId, null, cornerRadius.toFloat())
    }

    private fun applyLayoutColor(view: LinearLayout, color: Int) {
        LiveRoomCommentViewHolder.applyBackground(view, -1, color, cornerRadius.toFloat())
    }

    // Reads styleId 2 badges as the level text and styleId 1 badges as the fan level badge, and
    // skips other style ids. A styleId 2 badge shows the level text even when its level is null,
    // while a styleId 1 badge shows only when it has a level. A null or empty badge list shows the
    // plain user level instead. Example: a single badge with styleId 1 and level 5 shows the fan
    // badge at 5, hides the level text and sets both fan colors for getTextColor.
    private fun updateLevelBadges(displayUser: DisplayUserPubnub?) {
        if (displayUser == null) return

        var showLevel = false
        var showFan = false
        val levelBadges = displayUser.levelBadges
        if (levelBadges != null && levelBadges.any()) {
            for (badge in levelBadges) {
                // styleId 1: fan level badge, 2: level text
                when (badge.styleId) {
                    2 -> {
                        badge.level?.let {
                            bindLevelText(it)
                        }
                        showLevel = true
                    }
                    1 -> {
                        badge.level?.let {
                            binding.fanLevelBadge.bindLevel(it)
                            fanBadgeColor = FanLevelBadgeView.getAltTextColorRes(it)
                            fanBadgeBgColor = FanLevelBadgeView.getColorRes(it)
                            showFan = true
                        }
                    }
                }
            }
        } else {
            bindLevelText(level = displayUser.level)
            showLevel = true
        }

        binding.levelTxtV.setVisible(showLevel)
        binding.fanLevelBadge.setVisible(showFan)
    }

    // Looks up the level's resource info. When it exists, sets the level background and records
    // its text color resource for getTextColor. Otherwise textColorRes keeps its current value,
    // which is -1 after bind's reset.
    private fun bindLevelText(level: Int) {
        val resourceInfo = AppLogic.getInstance().getLevelResourceInfo(level)
        binding.levelTxtV.text = level.toString()
        resourceInfo?.let {
            binding.levelTxtV.setBackgroundResource(resourceInfo.txtCommentBgResId)
            textColorRes = resourceInfo.txtColorResId
        }
        if (textColorRes == -1) {
            textColorRes = -1
        }
    }

    // Centered rows hide the filling view and center the body horizontally. Other rows keep the
    // filling view visible and align to the top start.
    private fun updateFillingView(binding: NewLiveCommentRowBinding, centered: Boolean) {
        binding.fillingView.setVisible(!centered)
        binding.body.gravity = if (centered) Gravity.CENTER_HORIZONTAL else Gravity.START or Gravity.TOP
    }

    // Returns without loading when either size is not positive. The border image is requested at
    // the computed size and applied on success according to the border type. Types other than the
    // three handled are ignored.
    private fun drawBorderBackground(
        borderView: BorderBackgroundView,
        borderUrl: String,
        borderType: BorderType,
        width: Int,
        height: Int,
        padding: Int,
        commentBorder: CommentBorder
    ) {
        if (width <= 0 || height <= 0) return
        borderView.setPadding(padding, padding, padding, padding)
        var newWidth = width
        var newHeight = height
        /**
         * Fix :width cannot be divided by 4.
         * e.g. 450 -> 452
         */
        if (borderType == BorderType.GRADIENT4X4_BORDER) {
            if (width % 4 != 0) {
                newWidth += (4 - width % 4)
                newHeight += (4 - width % 4)
            }
            // The height grows by the same amount as the width and is then doubled. For example,
            // 450 by 100 becomes 452 by 102, then 452 by 204, while 448 by 100 becomes 448 by 200.
            newHeight *= 2
        }
        val loadBitmapListener = OnLoadBitmapListener()
        loadBitmapListener.setOnSuccessListener { bitmap ->
            when (borderType) {
                BorderType.REPEAT_BORDER -> borderView.setBorderWithSize(
                    bitmap,
                    borderType,
                    cornerRadius,
                    borderSpacing
                )

                BorderType.RECT4X4_BORDER -> borderView.setBorder(
                    bitmap,
                    borderType
                )
                BorderType.GRADIENT4X4_BORDER -> borderView.setCommentBorder(
                    bitmap,
                    borderType,
                    commentBorder
                )
                else -> {}
            }
        }
        LoadImageExt.loadBitmapResized(
            context,
            borderUrl,
            newWidth,
            newHeight,
            loadBitmapListener
        )
    }

    private fun buildSpannable(sequence: ArrayList<Any>): SpannableString {
        return LiveRoomCommentViewHolder.buildSpannable(sequence)
    }

    // The text color is a resource id or -1 and is resolved here. The parts are the clickable
    // name, the message padded with a space on each side, and a hand icon. Poke rows built this
    // way leave out bind's leading badge parts.
    private fun buildPokeSpannable(
        comment: LiveCommentPubnub,
        openId: String,
        message: String,
        textColor: Int
    ): SpannableString {
        val sequence = ArrayList<Any>()
        val nameColor = resolveColor(textColor)
        val pokeSpan = buildOpenIdSpan(comment, openId, nameColor, false)

        val handSpan = Media17ImageSpan(context, R.drawable.icon_hand_2x, 2)
        sequence.add(pokeSpan)
        sequence.add(" $message ")
        sequence.add(handSpan)

        return buildSpannable(sequence)
    }

    // Prepends bind's leading badge parts, then adds the clickable name and the reaction text.
    // Only reaction 3 ends with a hand icon. nameColor is already a color int here.
    private fun buildReactSpannable(
        react: Int, openId: String,
        reactText: String, nameColor: Int,
        infoSequence: ArrayList<Any>?, comment: LiveCommentPubnub
    ): SpannableString {
        val sequence = ArrayList<Any>()
        infoSequence?.let {
            sequence.addAll(it)
        }
        sequence.add(buildOpenIdSpan(comment, openId, nameColor, false))
        sequence.add(reactText)

        if (react == 3) {
            val handSpan = Media17ImageSpan(context, R.drawable.icon_hand, 3)
            sequence.add(handSpan)
        }

        return buildSpannable(sequence)
    }

    // Archive IP gifts show a formatted received-gift string, and other gifts show the comment
    // content. A null content leaves only the badges, the name and a space.
    private fun buildGiftSpannable(
        openId: String, nameColor: Int,
        comment: LiveCommentPubnub,
        infoSequence: ArrayList<Any>?
    ): SpannableString {
        val sequence = ArrayList<Any>()
        infoSequence?.let { sequence.addAll(it) }
        sequence.add(buildOpenIdSpan(comment, openId, nameColor, false))
        sequence.add(" ")
        if (comment.isArchiveIpGift) {
            val pattern = context.getString(R.string.gift_recevied_comment)
            val text = context.getString(R.string.BattleHistoryReport)
            sequence.add(StringCompact.format(pattern, text))
        } else {
            comment.content?.let {
                sequence.add(it)
            }
        }
        return buildSpannable(sequence)
    }

    // Splits the message after its first full-width "（", ASCII "(" or "|" and inserts a level icon
    // there; inside a character class the pipe is a literal. A match at index 0, or no match,
    // gives just the name and the message. Example: "Snack(x3)" matches at 5, so the parts are the
    // name, " Snack(", the icon and "x3)".
    private fun buildBracketSpannable(
        comment: LiveCommentPubnub,
        openId: String, message: String, textColor: Int
    ): SpannableString {
        var first = -1
        val result = Regex("[（|(]").find(message, 0)
        result?.let {
            first = it.range.first
        }
        val pivot = first + 1
        val sequence = ArrayList<Any>()
        val nameColor = resolveColor(textColor)
        val nameSpan = buildOpenIdSpan(comment, openId, nameColor, false)
        if (first > 0) {
            val message1 = message.substring(0, pivot)
            val message2 = message.substring(pivot, message.length)
            val levelIcon = Media17ImageSpan(context, R.drawable.new_live_level_icon, 2)

            sequence.add(nameSpan)
            sequence.add(" $message1")
            sequence.add(levelIcon)
            sequence.add(message2)
        } else {
            sequence.add(nameSpan)
            sequence.add(" $message")
        }

        return buildSpannable(sequence)
    }

    // With an empty user id, the text depends on the rock area type, and other types use the
    // streamer's poke-all template or its resource. With an id, the poke-user template or its
    // resource is formatted with that id. bind passes the commenter's display name here, so a
    // non-empty name always takes the formatted path.
    private fun getPokeText(currentUserId: String?, rockAreaType: Int): String {
        val message = if (TextUtils.isEmpty(currentUserId)) {
            when (rockAreaType) {
                RockAreaContract.RockAreaType.ALL.value -> context.getString(R.string.PeckAllMembers)
                RockAreaContract.RockAreaType.NEWBIE.value -> context.getString(R.string.PeckNewMembers)
                RockAreaContract.RockAreaType.SUPERFAN.value -> context.getString(R.string.PeckSuperFans)
                else -> {
                    if (TextUtils.isEmpty(streamerPokeAllText)) {
                        context.getString(R.string.ServiceProviderPeckAll)
                    } else {
                        streamerPokeAllText!!
                    }
                }
            }
        } else {
            val streamText = if (TextUtils.isEmpty(streamerPokeUserText)) {
                context.getString(R.string.PeckInputPurezhu)
            } else {
                streamerPokeUserText
            }
            if (streamText != null) StringCompact.format(streamText, currentUserId) else ""
        }
        return message
    }

    // Treats textColor as a color resource id. -1 is returned unchanged, and a failed lookup is
    // logged and also gives -1.
    private fun resolveColor(textColor: Int): Int {
        val nameColor = if (textColor == -1) {
            -1
        } else {
            try {
                context.resources.getColor(textColor, null)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
                -1
            }
        }
        return nameColor
    }

    // An empty URL gives no span. Otherwise the span shows a placeholder drawable at the given
    // height, and its listener invalidates the text view. The image is loaded circle-cropped only
    // when circleCrop is true; null counts as false.
    private fun createImageSpan(
        url: String,
        height: Int,
        text: TextView,
        circleCrop: Boolean?
    ): Media17ImageSpan? {
        return if (url.isNotEmpty()) {
            Media17ImageSpan(context, R.drawable.border_round_corner, 3).apply {
                setHeight(height)
                setListener {
                    text.invalidate()
                }
                if (circleCrop == true) {
                    LoadImageExt.loadBitmapWithTransform(
                        this@CommentViewHolder.context,
                        url,
                        2131234723,
                        2131234723,
                        this
                    )
                } else {
                    LoadImageExt.loadBitmapWithCorners(
                        this@CommentViewHolder.context,
                        url,
                        2131234723,
                        2131234723,
                        this,
                    )
                }
            }
        } else {
            null
        }
    }

    // Same as createImageSpan, at the standard badge height.
    private fun createDefaultImageSpan(
        url: String,
        text: TextView,
        circleCrop: Boolean?
    ) = createImageSpan(url, badgeSize, text, circleCrop)

    // 帳號角標
    private fun buildBadgeSpan(
        badgeUrl: String?,
        hasAvatarImage: Boolean,
        text: TextView,
        comment: LiveCommentPubnub?
    ): Any? {
        // A non-empty badge URL gives an animated span at badge size, tied to the lifecycle
        // current at this bind. Without a URL, a span is built only when hasAvatarImage is true.
        // An archive streamer poke first gets a circle-cropped thumbnail of the user's picture,
        // and a default avatar from the listener, if any, replaces it. bind passes isMe as
        // hasAvatarImage, so prefix badges without a URL yield null.
        var result: Any? = null
        if (!badgeUrl.isNullOrEmpty()) {
            result = AnimationImageSpan(
                text.context, R.drawable.border_round_corner, badgeUrl, badgeSize,
                lifecycle, text
            )
        } else if (hasAvatarImage) {
            var userBadge = if (comment != null && comment.displayUser?.isArchiveStreamerPoke == true) {
                val path = Singleton.getInstance().getImageUrl("THUMBNAIL_${comment.displayUser?.picture}")
                createDefaultImageSpan(path, binding.message, true)
            } else {
                null
            }

            val defaultAvatar = listener?.getDefaultAvatar()

            if (defaultAvatar != null) {
                val resource = BitmapUtil.prepareBitmap(defaultAvatar)
                val span = Media17ImageSpan(context, resource, 3)
                comment?.let { span.setComment(it) }
                userBadge = span
            }

            result = userBadge
        }

        return result
    }

    // 右上角
    private fun buildTopRightSpan(topRightUrl: String, isArchiveStreamerPoke: Boolean, text: TextView): Any? {
        // bind passes isMe as isArchiveStreamerPoke, so "me" rows never show a top-right stamp.
        return if (!isArchiveStreamerPoke &&  topRightUrl.isNotEmpty()) {
            AnimationImageSpan(
                text.context, R.drawable.border_round_corner, topRightUrl, badgeSize,
                lifecycle, text
            )
        } else {
            null
        }
    }

    // An animated middle badge at badge size, or null for an empty URL.
    private fun buildMiddleBadgeSpan(middleBadgeUrl: String, text: TextView): Any? =
        if (middleBadgeUrl.isNotEmpty()) {
            AnimationImageSpan(text.context, R.drawable.border_round_corner, middleBadgeUrl, badgeSize, lifecycle, text)
        } else {
            null
        }

    // Used only when the comment carries none of the middle, role and attendance badges. Producers
    // take precedence over programs, and either gets a fixed placeholder span that the badge URL,
    // if present, is loaded into. Other users get a badge span only when a URL exists. Guardian,
    // VIP and check-in spans follow in that order, the check-in one at 12 dp.
    private fun buildBadgeList(displayUser: DisplayUserPubnub, text: TextView): ArrayList<Any> {
        val result = ArrayList<Any>()
        val isProducer = displayUser.producer == ProducerType.PRODUCER
        val isProgram = displayUser.program == ProgramType.PROGRAM
        val badgeUrl = displayUser.getBadgeURL()
        if (isProducer || isProgram) {
            val span = if (isProducer) {
                Media17ImageSpan(context, 2131232547, 3)
            } else {
                Media17ImageSpan(context, 2131232550, 3)
            }
            if (!TextUtils.isEmpty(badgeUrl)) {
                // redraw once the image has loaded
                span.setListener {
                    text.invalidate()
                }
                LoadImageExt.loadBitmapWithCorners(
                    context,
                    badgeUrl,
                    null, null, span,
                )
            }
            result.add(span)
        } else if (!TextUtils.isEmpty(badgeUrl)) {
            val badgeSpan = Media17ImageSpan(context, R.drawable.border_round_corner, 3)
            badgeSpan.setHeight(badgeSize)
            badgeSpan.setListener {
                text.invalidate()
            }
            LoadImageExt.loadBitmapWithCorners(
                context,
                badgeUrl,
                null, null, badgeSpan,
            )
            result.add(badgeSpan)
        }
        if (displayUser.isGuardian) {
            val guardianSpan = Media17ImageSpan(context, R.drawable.guardian_badge_icon, 3)
            result.add(guardianSpan)
        }
        if (displayUser.isVIP) {
            val vipSpan = Media17ImageSpan(context, R.drawable.eventtype_vip_badge_icon, 3)
            result.add(vipSpan)
        }
        if (!TextUtils.isEmpty(displayUser.checkinCmtURL)) {
            val checkinSpan = Media17ImageSpan(context, 2131235225, 3)
            checkinSpan.setHeight(CalculationUtil.dpToPx(12f, context))
            checkinSpan.setListener {
                text.invalidate()
            }
            LoadImageExt.loadBitmapWithCorners(
                context,
                displayUser.checkinCmtURL,
                null, null, checkinSpan,
            )
            result.add(checkinSpan)
        }
        return result
    }
    // Clicking the name calls onOpenIdClicked with the comment, this holder and the string the
    // span hands to the lambda.
    private fun buildOpenIdSpan(
        comment: LiveCommentPubnub,
        openId: String,
        nameColor: Int, isTopAnimation: Boolean
    ) =
        Media17OpenIdClickSpan(
            openId, nameColor, isTopAnimation
        ) { onOpenIdClicked(comment, this, it) }

    // Any parse failure, including a null string, gives the fallback.
    private fun parseColorOr(colorText: String?, fallback: Int): Int =
        try {
            Color.parseColor(colorText)
        } catch (e: Exception) {
            fallback
        }

    // parse name color
    private fun parseNameColor(colorText: String?, isStreamer: Boolean): Int =
        if (TextUtils.isEmpty(colorText)) resolveColor(getTextColor(isStreamer)) else Color.parseColor(colorText)

    // Returns a color resource id or -1 for resolveColor. Streamers prefer the fan badge's
    // alternate text color and others its background color, both falling back to textColorRes.
    // parseNameColor uses this when no explicit name color is given.
    private fun getTextColor(isStreamer: Boolean): Int = if (isStreamer) {
        fanBadgeColor ?: textColorRes
    } else {
        fanBadgeBgColor ?: textColorRes
    }

    // When AppLogic has no poke key info, the four fields stay null.
    private fun loadPokeTexts() {
        val pokeKeyInfo = AppLogic.getInstance().pokeKeyInfo
        pokeKeyInfo?.let {
            streamerPokeAllText = I18nTokenUtils.translate(pokeKeyInfo.streamerPokeAll)
            streamerPokeUserText = I18nTokenUtils.translate(pokeKeyInfo.streamerPokeUser)
            userFreePokeBackText = I18nTokenUtils.translate(pokeKeyInfo.userFreePokeBack)
            userPokeBackText = I18nTokenUtils.translate(pokeKeyInfo.userPokeBack)
        }
    }

    // Only LiveCommentPubnub models are drawn; anything else leaves the row as it was.
    override fun bind(data: Any) {
        if (data is LiveCommentPubnub) {
            val comment = data
            updateFillingView(binding, centered)

            // The row is reused, so every property a branch below may change is put back to its
            // default before the new comment is read.
            binding.message.text = comment.content
            binding.message.setOnClickListener(null)
            // Removes a shadow that applyTextShadow left from an earlier comment.
            binding.message.setShadowLayer(0f, 0f, 0f, 0)
            // clear padding
            binding.backgroundV.setPadding(0, 0, 0, 0)
            binding.backgroundV.reset()
            binding.backgroundV.requestLayout()
            binding.message.textSize = 14f
            binding.message.text = ""

            binding.topRightMessage.text = ""

            binding.message.minHeight = avatarSize
            binding.message.setTextColor(ContextCompat.getColor(context, R.color.white))

            binding.layout.setBackgroundResource(R.drawable.mask__d_png)

            binding.topRightMessage.minHeight = avatarSize
            binding.topRightMessage.textSize = 14f

            // Per-comment state read by getTextColor and the background helpers. It must be
            // cleared before updateLevelBadges refills it.
            cornerRadius = 8.intDpToPixels()
            fanBadgeColor = null
            fanBadgeBgColor = null
            textColorRes = -1

            val isGroupLive = comment.isGroupStream
            // Without a display user, the row stays blank after the reset, and no links, animation
            // or URL-span replacement are applied.
            val commentUser = comment.displayUser ?: return
            val username = commentUser.displayName
            var avatarUrl = ""
            var isMe = false
            val avatar = comment.avatar
            // isMe is true for a comment with its own avatar URL, and that URL then becomes the
            // badge. Otherwise, with a listener, it is true when a solo stream's commenter is the
            // streamer. In a group stream it is true when the member list has an entry whose first
            // component equals the streamer id, ignoring case. Archive streamer pokes always
            // count.
            if (avatar != null && !TextUtils.isEmpty(avatar.url)) {
                avatarUrl = avatar.url
                isMe = true
            } else if (listener != null) {
                isMe = !isGroupLive && commentUser.userID == listener.getStreamerUserId()
                if (isGroupLive) {
                    val groupCallMemberList = commentUser.groupCallMemberList
                    if (1 <= groupCallMemberList.size) {
                        val streamerUserId = listener.getStreamerUserId()
                        if (groupCallMemberList.any { it.component1().equals(streamerUserId, ignoreCase = true) }) {
                            isMe = true
                        }
                    }
                }
            }
            if (commentUser.isArchiveStreamerPoke) isMe = true

            val prefixBadges = comment.prefixBadges
            val textBadge = comment.middleBadge
            val iconBadge = comment.roleBadge
            val attendanceBadge = comment.attendanceBadge
            val topRightBadge = comment.topRightBadge
            val border = comment.border
            val avatarBadge = comment.name
            val messageInfo = comment.comment
            // Defaults for comments without a message style. When comment.comment exists, its
            // text, colors and size replace these, even when the text or colors are null.
            var message: String? = ""
            var avatarTextColor: String? = "#ffffff"
            var avatarBgColor: String? = "#a9a4b0"
            var textSize = 14
            messageInfo?.let {
                message = it.text
                avatarBgColor = it.tagColor
                avatarTextColor = it.textColor
                textSize = it.textSize
            } ?: run {
                message = comment.content
            }
            // A var because the streamer case of the plain branch forces it to white.
            var avatarTextColor1 = avatarBadge?.textColor
            val backgroundColor = comment.backgroundColor

            val react = comment.react
            // Reaction and gift codes outside 1..4 and 1..5 become 0, which means none. For
            // example, react 7 is treated as no reaction.
            val reactType = if (react in 1..4) react else 0

            val type = comment.type
            val giftType = if (type in 1..5) type else 0

            val isSurpriseBag = comment.isSurpriseBag
            val isSlot = comment.isSlot
            val isPoke = comment.isPoke
            val isArchiveSnackPoke = comment.isNewSnackType
            // Guardians always count as streamer here. Otherwise the commenter must be the current
            // user, and without a listener nobody is.
            val isStreamer = if (commentUser.isGuardian)
                true
            else
                listener != null && commentUser.userID == listener.getCurrentUserId()

            val isVoiceMessage = comment.isVoiceMessageListen
            val isSendingIntentMessage = comment.isVoiceMessageSend

            // Must run before the glory road calls, which combine the visibility it just set with
            // the user's glory road mode.
            updateLevelBadges(comment.displayUser)
            GloryRoadModeUtils.getInstance().loadBadgeIcon(binding.avatar, commentUser.gloryroadInfo)
            binding.avatar.setVisibility(GloryRoadModeUtils.getInstance().visibilityOfFlag(commentUser.gloryRoadMode))
            binding.levelTxtV.setVisibility(GloryRoadModeUtils.getInstance().visibilityOfPair(binding.levelTxtV.visibility, commentUser.gloryRoadMode))
            binding.fanLevelBadge.setVisibility(GloryRoadModeUtils.getInstance().visibilityOfPair(binding.fanLevelBadge.visibility, commentUser.gloryRoadMode))

            // 右上
            val topRightStampUrl = topRightBadge?.url ?: ""
            // Without a span, the top-right text stays empty from the reset.
            buildTopRightSpan(topRightStampUrl, isMe, binding.topRightMessage)?.let { span ->
                binding.topRightMessage.text = buildSpannable(arrayListOf(span))
            }

            // Leading parts collected for the branches below. Branches that build through
            // buildPokeSpannable or buildBracketSpannable do not use them.
            val sequence = ArrayList<Any>()
            // 榮耀等
            val levelBadge = comment.mLevelBadge
            if (levelBadge != null) {
                // Skipped when the URL is null or empty.
                val levelUrl = levelBadge.getmLevelBadgeUrl().takeIf { !it.isNullOrEmpty() }
                if (levelUrl != null) {
                    createDefaultImageSpan(levelUrl, binding.message, false)?.let { span ->
                        sequence.add(span)
                        sequence.add(" ")
                    }
                }
            }
            // 帳號角標
            var hasAvatarImage = false
            // hasAvatarImage is set when more than two prefix badges produce spans. In that case
            // no space follows them, and the plain branch puts a line break before the name.
            // Example: three prefix badges with URLs give three spans, no space and the name on a
            // new line. A non-empty list with two or fewer spans gets a trailing space.
            if (isMe) {
                buildBadgeSpan(avatarUrl, isMe, binding.message, comment)?.let {
                    sequence.add(it)
                    sequence.add(" ")
                }
            } else {
                val newSequence = ArrayList<Any>()
                if (!ArrayUtils.isCollectionEmpty(prefixBadges)) {
                    for (prefixBadge in prefixBadges) {
                        val urlString = prefixBadge.url
                        buildBadgeSpan(urlString, isMe, binding.message, null)?.let {
                            newSequence.add(it)
                            sequence.add(it)
                        }
                    }
                    if (newSequence.size > 2) {
                        hasAvatarImage = true
                    } else {
                        sequence.add(" ")
                    }
                }
            }

            val prefixNameText = comment.prefixNameText
            if (null != prefixNameText) {
                // The prefix name text is shown as a drawable span over a background chosen by its
                // type.
                val nickName = I18nTokenUtils.toSpanned(prefixNameText.token).toString()
                val span = Media17DrawableSpan(
                    context,
                    ContextCompat.getDrawable(
                        context,
                        LoyaltyProgramUtils.getStatusDrawable(prefixNameText.backgroundType)
                    )!!, nickName, 3
                )
                sequence.add(span)
                sequence.add(" ")
            }

            // Set before the branches; the "me" branch clears it again.
            if (!TextUtils.isEmpty(avatarTextColor1)) {
                binding.message.setOpenIDColor(avatarTextColor1)
            } else {
                binding.message.setOpenIDColor(resolveColor(getTextColor(false)))
            }

            // Only the voice and plain branches append these. As soon as any middle, role (14 dp)
            // or attendance (12 dp) badge is present, those replace the user-derived list, in that
            // order.
            val badgeSpans = if (textBadge == null && iconBadge == null && attendanceBadge == null) {
                buildBadgeList(commentUser, binding.message)
            } else {
                val textSpan: Any? = if (textBadge != null) {
                    buildMiddleBadgeSpan(textBadge.url, binding.message)
                } else {
                    null
                }
                val iconSpan: Media17ImageSpan? = if (iconBadge != null) {
                    val iconHeightSize = 14.intDpToPixels()
                    createImageSpan(
                        iconBadge.url,
                        iconHeightSize,
                        binding.message,
                        false
                    )
                } else {
                    null
                }
                val attendanceSpan: Media17ImageSpan? = if (attendanceBadge != null) {
                    val attendanceHeightSize = 12.intDpToPixels()
                    createImageSpan(
                        attendanceBadge.url,
                        attendanceHeightSize,
                        binding.message,
                        false,
                    )
                } else {
                    null
                }
                val otherBadgeSpans = ArrayList<Any>()
                textSpan?.let { otherBadgeSpans.add(it) }
                iconSpan?.let { otherBadgeSpans.add(it) }
                attendanceSpan?.let { otherBadgeSpans.add(it) }
                otherBadgeSpans
            }

            // "Me" rows in a group stream without a poke counterpart name get the clickable name
            // after the leading parts. Every "me" row gets a shadow, white text, and either the
            // comment's background color or background key 13.
            if (isMe) {
                if (isGroupLive && TextUtils.isEmpty(commentUser.pokeSenderOrPokeBackReceiverName)) {
                    // display hyperlink username
                    sequence.add(" ")
                    sequence.add(
                        buildOpenIdSpan(
                            comment, username,
                            parseNameColor(avatarTextColor1, false), false
                        )
                    )
                }
                applyTextShadow(binding.message)
                if (!TextUtils.isEmpty(backgroundColor)) {
                    applyLayoutColor(binding.layout, Color.parseColor(backgroundColor))
                } else {
                    applyLayoutBackground(binding.layout, 13)
                }
                binding.message.setLinkTextColor(-7796)
                binding.message.setTextColor(-1)
                binding.message.clearOpenIdColor()

                // A poke back sets text only in group streams. It uses the counterpart's name in
                // the formatted template, or the replied string when formatting gives nothing.
                // Other pokes append the poke text to the leading parts.
                if (isPoke) {
                    if (comment.isPokeBack) {
                        if (isGroupLive) {
                            val name = commentUser.pokeSenderOrPokeBackReceiverName
                            var msg = StringCompact.format(context.getString(2131891401), name)
                            if (TextUtils.isEmpty(msg)) {
                                msg = context.getString(R.string.InboxMessageHasReplied)
                            }
                            val spannableMessage = buildPokeSpannable(comment, username, msg, getTextColor(false))
                            binding.message.setText(spannableMessage)
                        }
                    } else {
                        sequence.add(" ${getPokeText(username, commentUser.receiverGroup)}")
                        binding.message.setText(buildSpannable(sequence))
                    }
                } else if (reactType != 0) {
                    // Only reactions 1 and 2 add text in this branch.
                    when (reactType) {
                        1 -> {
                            sequence.add(context.getString(R.string.YouGotALUCKymarkBrightEyes))
                            binding.message.setText(buildSpannable(sequence))
                        }
                        2 -> {
                            sequence.add(context.getString(R.string.BattleSystemTitle))
                            binding.message.setText(buildSpannable(sequence))
                        }
                    }
                } else {
                    sequence.add(" $message")
                    binding.message.setText(buildSpannable(sequence))
                }
            } else if (reactType != 0) {
                applyLayoutBackground(binding.layout, reactType)
                when (reactType) {
                    1 -> {
                        binding.message.setTextColor(-14146771)
                        binding.message.setLinkTextColor(resolveColor(getTextColor(false)))
                        binding.message.text = buildReactSpannable(
                            reactType,
                            username,
                            " ${context.getString(R.string.YouGotALUCKymarkBrightEyes)}",
                            parseNameColor(avatarTextColor1, false),
                            sequence,
                            comment
                        )
                    }
                    2 -> {
                        binding.message.setTextColor(-14146771)
                        binding.message.setLinkTextColor(resolveColor(getTextColor(false)))
                        binding.message.text = buildReactSpannable(
                            reactType,
                            username,
                            " ${context.getString(R.string.BattleSystemTitle)}",
                            parseNameColor(avatarTextColor1, false),
                            sequence,
                            comment
                        )
                    }
                    3 -> {
                        applyTextShadow(binding.message)
                        binding.message.setTextColor(-1)
                        binding.message.setLinkTextColor(resolveColor(textColorRes))
                        binding.message.text = buildReactSpannable(
                            reactType,
                            username,
                            " ${context.getString(R.string.live17SpecialEffectsForThoseWhoCan)}",
                            parseNameColor(avatarTextColor1, true),
                            sequence,
                            comment
                        )
                    }
                    4 -> {
                        binding.message.setTextColor(-14146771)
                        binding.message.setLinkTextColor(resolveColor(getTextColor(false)))
                        binding.message.text = buildReactSpannable(
                            reactType,
                            username,
                            " ${context.getString(2131890928)}",
                            parseNameColor(avatarTextColor1, false),
                            sequence,
                            comment
                        )
                    }
                }
            } else if (isPoke) {
                // 拍裸
                binding.apply {
                    // Pokes from others use background key 16 and white links.
                    binding.message.setLinkTextColor(Color.WHITE)
                    binding.message.setTextColor(-14146771)
                    applyLayoutBackground(binding.layout, 16)

                    // There are five cases. A group poke back formats the counterpart's name, and
                    // a solo poke back uses the free poke-back template or the replied string. A
                    // group poke with points formats the counterpart's name and the point count. A
                    // group poke without points sets the text from the leading parts right away
                    // and leaves pokeSpannable null. A solo poke formats the poke-back template
                    // with the points.
                    val pokeSpannable: SpannableString?
                    if (comment.isPokeBack) {
                        if (isGroupLive) {
                            val name = commentUser.pokeSenderOrPokeBackReceiverName
                            val tokenInfo = context.getString(2131891401)
                            var msg = StringCompact.format(tokenInfo, name)
                            if (TextUtils.isEmpty(msg)) {
                                msg = context.getString(R.string.InboxMessageHasReplied)
                            }
                            pokeSpannable =
                                buildPokeSpannable(comment, username, msg, getTextColor(false))
                        } else {
                            val msg = if (TextUtils.isEmpty(userFreePokeBackText)) {
                                context.getString(R.string.InboxMessageHasReplied)
                            } else {
                                userFreePokeBackText
                            }
                            pokeSpannable =
                                buildPokeSpannable(comment, username, msg ?: "", getTextColor(false))
                        }
                    } else {
                        if (isGroupLive) {
                            if (comment.isPokeBackWithPoint) {
                                val name = commentUser.pokeSenderOrPokeBackReceiverName
                                val pokeString = context.getString(2131891404)
                                // Prefixing "" turns the point value into a string for the format
                                // call.
                                var message = StringCompact.format(pokeString, name, "" + comment.pokePoint)
                                if (TextUtils.isEmpty(message)) {
                                    message =
                                        context.getString(R.string.InboxMessage)
                                }
                                pokeSpannable = buildPokeSpannable(
                                    comment,
                                    username,
                                    message,
                                    getTextColor(false)
                                )
                            } else {
                                val message = context.getString(2131892942)
                                sequence.add(
                                    StringCompact.format(
                                        message,
                                        commentUser.pokeSenderOrPokeBackReceiverName, username
                                    )
                                )
                                binding.message.text = buildSpannable(sequence)
                                pokeSpannable = null
                            }
                        } else {
                            val msg =
                                if (TextUtils.isEmpty(userPokeBackText)) {
                                    context.getString(R.string.InboxMessage)
                                } else {
                                    userPokeBackText
                                }
                            pokeSpannable =
                                buildPokeSpannable(
                                    comment, username,
                                    if (msg != null) StringCompact.format(msg, comment.pokePoint) else "",
                                    getTextColor(false)
                                )
                        }
                    }
                    // Null only for a group poke without points, whose text is already set.
                    if (pokeSpannable != null) {
                        binding.message.text = pokeSpannable
                    }
                }
            } else if (isArchiveSnackPoke) {
                // A null message ends bind here, before links and animation.
                val snackMessage = message ?: return
                binding.message.setTextColor(-1)
                // The bracket split gives the snack text a level icon, and -1 as the color passes
                // through resolveColor unchanged.
                val spannableMessage = buildBracketSpannable(
                    comment,
                    username, snackMessage, -1
                )
                binding.message.text = spannableMessage
                applyLayoutBackground(binding.layout, 21)
            } else if (giftType != 0) {
                binding.message.setTextColor(-1)
                binding.message.setLinkTextColor(-7796)
                val spannableMessage = buildGiftSpannable(
                    username,
                    -1,
                    comment,
                    sequence
                )
                if (isSlot) {
                    applyLayoutBackground(binding.layout, 15)
                } else if (isSurpriseBag) {
                    applyLayoutBackground(binding.layout, 14)
                } else {
                    if (giftType == 1) {
                        applyLayoutBackground(binding.layout, 7)
                    } else {
                        if (giftType == 2) {
                            applyLayoutBackground(binding.layout, 8)
                        } else {
                            if (giftType == 3) {
                                applyLayoutBackground(binding.layout, 9)
                            } else {
                                if (giftType == 4) {
                                    applyLayoutBackground(binding.layout, 10)
                                } else {
                                    if (giftType == 5) {
                                        applyLayoutBackground(
                                            binding.layout, 11
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                binding.message.text = spannableMessage
            } else if (isSendingIntentMessage || isVoiceMessage) {
                binding.message.setTextColor(-14146771)
                applyLayoutBackground(binding.layout, 19)
                sequence.add(
                    buildOpenIdSpan(
                        comment, username,
                        parseNameColor(avatarTextColor1, false), false
                    )
                )
                sequence.addAll(badgeSpans)
                sequence.add(" ${comment.content} ")
                sequence.add(Media17ImageSpan(context, R.drawable.live_comment_voice, 2))
                binding.message.text = buildSpannable(sequence)
            } else {
                // Only candy cane, metal and gradient borders draw anything. Candy cane uses a
                // fixed 36 dp square as a repeat border. Metal and gradient take their size and
                // padding from the border and replace cornerRadius first, so the layout background
                // applied below uses the same radius.
                if (border != null) {
                    if (border.type == CommentImageType.CANDY_CANE) {
                        drawBorderBackground(
                            binding.backgroundV, border.url,
                            BorderType.REPEAT_BORDER,
                            36.intDpToPixels(), 36.intDpToPixels(), borderSpacing, border
                        )
                    } else if (border.type == CommentImageType.METAL) {
                        val padding = border.borderWidth.intDpToPixels()
                        cornerRadius = border.commentCornerRadius.intDpToPixels()
                        drawBorderBackground(
                            binding.backgroundV, border.url,
                            BorderType.RECT4X4_BORDER, border.imageWidth.intDpToPixels(),
                            border.imageHeight.intDpToPixels(), padding, border
                        )
                    } else if (border.type == CommentImageType.GRADIENT) {
                        val padding = border.borderWidth.intDpToPixels()
                        cornerRadius = border.commentCornerRadius.intDpToPixels()
                        drawBorderBackground(
                            binding.backgroundV, border.url,
                            BorderType.GRADIENT4X4_BORDER, border.imageWidth.intDpToPixels(),
                            border.imageHeight.intDpToPixels(), padding, border
                        )
                    }
                }
                // A comment background color wins and adds a shadow. Without one, a comment
                // lacking a message style uses key 5 with a shadow and a white name for streamers,
                // and key 12 for others. A styled message uses key 12 with a shadow.
                if (!TextUtils.isEmpty(backgroundColor)) {
                    applyLayoutColor(binding.layout, Color.parseColor(backgroundColor))
                    applyTextShadow(binding.message)
                } else {
                    if (messageInfo == null) {
                        if (isStreamer) {
                            applyLayoutBackground(binding.layout, 5)
                            applyTextShadow(binding.message)
                            // Set before the name span is built, so parseNameColor picks white.
                            avatarTextColor1 = "#ffffff"
                        } else {
                            applyLayoutBackground(binding.layout, 12)
                        }
                    } else {
                        applyLayoutBackground(binding.layout, 12)
                        applyTextShadow(binding.message)
                    }
                }

                // Puts the name on its own line after more than two prefix badges.
                if (hasAvatarImage) {
                    sequence.add("\n")
                }

                // display hyperlink username
                sequence.add(
                    buildOpenIdSpan(
                        comment, username,
                        parseNameColor(avatarTextColor1, false), false
                    )
                )

                // The suffix token is resolved to a localized string and styled with the name
                // color.
                val suffixToken = comment.suffixNameText?.token
                if (suffixToken != null) {
                    val str = AppLogic.getInstance().getI18nString(suffixToken.key, suffixToken.params)
                    sequence.add(Media17StyleSpan(" $str ", avatarTextColor1, 2))
                }

                sequence.addAll(badgeSpans)
                sequence.add(" $message ")
                // 14 unless the message style sets another size.
                binding.message.textSize = textSize.toFloat()
                // avatarTextColor and avatarBgColor come from the message style when present. A
                // null or malformed color falls back to the white and grey defaults.
                binding.message.setTextColor(parseColorOr(avatarTextColor, Color.WHITE))
                binding.message.text = buildSpannable(sequence)
                // Links take the message style's tag color, falling back to grey.
                binding.message.setLinkTextColor(parseColorOr(avatarBgColor, Color.parseColor("#a9a4b0")))
            }

            // Mentions in the text open the mentioned user through the listener, while hashtags,
            // links and emails do nothing.
            binding.message.applyLinks(object : FeedTagActionHandler {

                override fun onMentionClick(text: String) {
                    listener?.onOpenIdClick2(comment, text)
                }

                override fun onHashtagClick(text: String) {}

                override fun onLinkClick(url: String) {}

                override fun onEmailClick(email: String) {
                }
            }, true)
            // replaceUrlSpans runs last, after applyLinks, so it acts on the final text.
            startAnimation()
            replaceUrlSpans(binding.message)
        }
    }

    // Lets callers replace or clear the tracked job; clearing it lets startAnimation launch again.
    fun setAnimationJob(job: Job?) {
        animationJob = job
    }

    // startAnimation itself keeps at most one redraw loop per holder, so rebinding does not stack
    // loops. The loop invalidates both text views every 100 ms until the lifecycle scope is
    // cancelled, which happens when the registry reaches DESTROYED. Cancellation arrives as a
    // CancellationException, so the catch clears the job and rethrows to keep the cancellation. A
    // later call then launches on the scope of the fresh registry.
    fun startAnimation() {
        if (animationJob == null || animationJob?.isCompleted == true) {
            animationJob = lifecycle.coroutineScope.launch {
                try {
                    var frameNum = 0
                    delay(100L)
                    while (true) {
                        binding.message.postInvalidate()
                        binding.topRightMessage.postInvalidate()
                        frameNum = if (frameNum > 20) {
                            0
                        } else {
                            frameNum + 1
                        }
                        delay(100L)
                    }
                } catch (e: Exception) {
                    setAnimationJob(null)
                    throw e
                }
            }
        }
    }

    // Behaves as a URLSpan but is drawn without an underline. The lint suppression covers the
    // Parcelable CREATOR this subclass does not declare.
    @SuppressLint("ParcelCreator")
    private class URLSpanline_none(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Applied after the base styling, so it overrides the underline that URLSpan sets.
            ds.isUnderlineText = false
        }
    }
}

/**
 * Applies the text shadow and turns off clipping on the parent so that drawing outside the view's
 * bounds and padding stays visible. The cast requires the parent to be a ViewGroup.
 */
fun applyTextShadow(textView: TextView) {
    textView.applyTextShadow()
    val viewGroup = textView.parent as ViewGroup
    viewGroup.clipChildren = false
    viewGroup.clipToPadding = false
}
