/*
 * Binds one live-room chat row from a LiveCommentPubnubWrapper. onBindData first resets every view
 * property a previous bind may have changed. It then picks one layout branch (streamer, reaction,
 * poke, typed message, plain comment or voice message) and collects the message as a list of
 * strings and span objects. The companion's buildSpannable walks that list, joins the text and
 * writes each span's range onto the span itself, and applySpans then attaches the spans at those
 * ranges. Badge and border images load asynchronously: badge spans report arrival through
 * ImageLoadedEvent, and border callbacks are dropped once bindGeneration shows the holder was
 * bound again.
 */
package com.ixberel.media17.modules.liveroom.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.coroutineScope
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.live.viewholder.applyTextShadow
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.NewLiveCommentRowBinding
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.model.PokeKeyInfoModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnubWrapper
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.liveroom.ui.comment.span.AnimationImageSpan
import com.ixberel.media17.modules.loadimage.LoadImageExt
import com.ixberel.media17.modules.loadimage.OnLoadBitmapListener
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.loyaltyprogram.utils.GloryRoadModeUtils
import com.ixberel.media17.modules.loyaltyprogram.utils.LoyaltyProgramUtils
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import com.ixberel.media17.utils.CalculationUtil
import com.ixberel.media17.utils.FeedTagActionHandler
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.view.border.BorderBackgroundView
import com.ixberel.media17.view.text.Media17DrawableSpan
import com.ixberel.media17.view.text.Media17ForegroundColorSpan
import com.ixberel.media17.view.text.Media17ImageSpan
import com.ixberel.media17.view.text.Media17OpenIdClickSpan
import com.ixberel.media17.view.text.Media17StyleSpan
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * onBindData is an override that can run many times on the same instance, so each bind undoes the
 * previous one's view changes before styling the new comment. Per-bind state is held in
 * bindGeneration, cornerRadius and animationJob.
 */
class CommentViewHolder(
    private val binding: NewLiveCommentRowBinding
) : BaseAdapter.AdapterDataViewHolder<LiveCommentPubnubWrapper>(binding.root) {

    /**
     * Dispatched from every badge image listener once a bitmap reaches its span. Listeners on the
     * adapter learn that the row's image content changed after the text was already set.
     */
    class ImageLoadedEvent : BaseAdapter.AdapterEvent()

    private val context: Context = binding.root.context

    /**
     * All sizes are converted from dp to pixels once, when the holder is created, and reused on
     * every bind.
     */
    private val minRowHeight = intDpToPixels(22)
    private val smallBadgeSize = intDpToPixels(18)
    /**
     * Mutable because drawBorder overwrites it with a metal or gradient border's own radius.
     * onBindData puts it back to 8 dp at the start of each bind, and setBackgroundStyle reads
     * whatever value it holds at call time.
     */
    private var cornerRadius = intDpToPixels(8)
    private val borderPadding = intDpToPixels(4)
    private val roleBadgeSize = intDpToPixels(14)
    private val attendanceBadgeSize = intDpToPixels(12)

    /**
     * The redraw coroutine. Null or inactive means the next startAnimation call launches a new
     * one.
     */
    private var animationJob: Job? = null

    /**
     * Counts binds. drawBorder captures the value before requesting a border image, and the
     * callback applies the bitmap only if no later bind has incremented it. A slow load therefore
     * cannot paint one comment's border onto another.
     */
    private var bindGeneration = 0

    /**
     * Poke settings are read from AppLogic at most once per holder, on the first access to any of
     * the poke texts below.
     */
    private val pokeKeyInfoLazy = lazy {
        AppLogic.getInstance().pokeKeyInfo
    }
    private val pokeKeyInfo: PokeKeyInfoModel? by pokeKeyInfoLazy
    /**
     * Each translated text may be null, and every caller then falls back to a string resource.
     * Example: a missing streamerPokeAll makes buildPokeLabel use system_poke_all_user_name.
     */
    private val streamerPokeAllTxtLazy = lazy {
        I18nTokenUtils.translate(pokeKeyInfo?.streamerPokeAll)
    }
    private val getPokeAllText by streamerPokeAllTxtLazy

    private val streamerPokeUserTxtLazy = lazy {
        I18nTokenUtils.translate(pokeKeyInfo?.streamerPokeUser)
    }
    private val getPokeUserText by streamerPokeUserTxtLazy

    private val userFreePokeBackTxtLazy = lazy {
        I18nTokenUtils.translate(pokeKeyInfo?.userFreePokeBack)
    }

    private val getPokeBackText by userFreePokeBackTxtLazy

    private val userPokeBackTxtLazy = lazy {
        I18nTokenUtils.translate(pokeKeyInfo?.userPokeBack)
    }

    private val getPokeBackWithPointText by userPokeBackTxtLazy

    /**
     * Picks exactly one styling branch per comment, in priority order: streamer, reaction, viewer
     * poke, typed message, plain comment, then voice message. Each branch sets colours and
     * background and assigns the built text. Links, underline removal and the redraw loop follow
     * for every comment that has a display user.
     */
    override fun onBindData(data: LiveCommentPubnubWrapper) {
        // Reset everything a previous bind may have set: text, size, minimum heights, corner
        // radius, shadow, border padding and border drawing.
        with(binding.message) {
            textSize = 14F
            text = ""
        }
        binding.topRightMessage.text = ""
        binding.message.minHeight = minRowHeight
        binding.topRightMessage.minHeight = minRowHeight
        cornerRadius = intDpToPixels(8)
        binding.message.setShadowLayer(0f, 0f, 0f, 0)
        binding.backgroundV.setPadding(0, 0, 0, 0)
        binding.backgroundV.reset()
        // Incrementing after the reset makes any border image still loading for the previous
        // comment stale, since its callback compares against the new value.
        bindGeneration++


        val liveCommentPubnub = data.liveCommentPubnub
        // A comment without a display user returns here. The row keeps the cleared texts and gets
        // no badges, background or colours, and startAnimation is not called.
        val displayUser = liveCommentPubnub.displayUser ?: return

        val displayName = displayUser.displayName
        val topRightBadge = liveCommentPubnub.topRightBadge
        val border = liveCommentPubnub.border
        val name = liveCommentPubnub.name
        val comment = liveCommentPubnub.comment

        val backgroundColor = liveCommentPubnub.backgroundColor

        // link and url are later parsed as the link colour and the text colour. With a comment
        // object they come from its tagColor and textColor plus its text and size. Otherwise the
        // plain content is used with fixed colours and size 14.
        val contentText: String?
        val link: String?
        val url: String?
        val textSize: Int
        var contentTextColor: String?
        if (comment != null) {
            contentText = comment.text
            link = comment.tagColor
            url = comment.textColor
            textSize = comment.textSize
        } else {
            contentText = liveCommentPubnub.content
            link = "#a9a4b0"
            url = "#ffffff"
            textSize = 14
        }

        // -1 means no level colour, which resolveTextColor turns into white. A level with resource
        // info replaces it with that level's colour resource id.
        var color = -1
        contentTextColor = name?.textColor

        // Only reactions 1 to 4 are kept. Any other value, for example 5 or a negative one,
        // becomes 0, which means no reaction.
        val react =
            if (liveCommentPubnub.react in 1 until 5) {
                liveCommentPubnub.react
            } else {
                0
            }
        // The message type is likewise kept only for 1 to 5. In the typed-message branch it
        // selects background types 7 to 11.
        val spannable
                = if (liveCommentPubnub.type in 1 until 6) {
            liveCommentPubnub.type
        } else {
            0
        }
        val level = displayUser.level
        // Levels of 0 or below hide the label. Higher levels show the number and, when resource
        // info exists, its background and colour.
        if (level > 0) {
            binding.label.visibility = View.VISIBLE
            binding.label.text = displayUser.level.toString()

            val levelinfo = AppLogic.getInstance().getLevelResourceInfo(displayUser.level)
            if (levelinfo != null) {
                binding.label.setBackgroundResource(levelinfo.txtCommentBgResId)
                color = levelinfo.txtColorResId
            }

            if (color == -1)
                color = -1
        } else {
            binding.label.visibility = View.GONE
        }

        // These calls run after the level check, so visibilityOfPair can override the label
        // visibility that was just chosen.
        GloryRoadModeUtils.getInstance()
            .loadBadgeIcon(binding.avatar, displayUser.gloryroadInfo)
        binding.avatar.visibility =
            GloryRoadModeUtils.getInstance().visibilityOfFlag(displayUser.gloryRoadMode)
        binding.label.visibility =
            GloryRoadModeUtils.getInstance()
                .visibilityOfPair(binding.label.visibility, displayUser.gloryRoadMode)

        // An empty URL or a streamer row yields no animated span, and the top-right text stays
        // empty from the reset.
        val topRightBadgeUrl = topRightBadge?.url ?: ""
        val isStreamer = data.isStreamer

        with(binding.topRightMessage) {
            createAnimatedBadgeSpan(topRightBadgeUrl, isStreamer, this)
        }?.let { span ->
            binding.topRightMessage.text = buildSpannable(
                arrayListOf(span)
            )
        }

        // Collects strings and span objects in display order. Badges come first, then the optional
        // prefix label; the chosen branch appends the rest and hands the list to buildSpannable.
        val content = ArrayList<Any>()

        val LevelBadgeURL =
            liveCommentPubnub.mLevelBadge?.getmLevelBadgeUrl()

        // Null and empty level badge URLs both become null, so no placeholder span is created for
        // them.
        val badgeUrl =
            if (LevelBadgeURL.isNullOrEmpty()) {
                null
            } else {
                LevelBadgeURL
            }
        // Set only from the prefix badges of non-streamer rows. Example: three loaded badge spans
        // give true, two give false. When true, the plain-comment branch puts the name on a new
        // line.
        var isMultipleBadges = false
        if (badgeUrl != null) {
            createBadgeSpan(badgeUrl, smallBadgeSize)?.let {
                content.add(it)
            }
        }
        // A streamer row shows one avatar badge instead of prefix badges. It prefers the comment's
        // own avatar and falls back to the wrapper's streamer picture, loaded through the
        // transform path so it is scaled to a square.
        if (isStreamer) {
            val profileImageUrl: String?
            val avatarUrl: String? = (liveCommentPubnub.avatar)?.url
            profileImageUrl = if (avatarUrl.isNullOrEmpty()) {
                //頭像
                data.streamerPictureUrl
            } else {
                //頭像
                data.liveCommentPubnub.avatar?.url
            }
            with(binding.message) {
                createPrefixBadge(profileImageUrl, true, this)
            }?.let {
                content.add(it)
            }
        } else {
            // Each non-empty prefix badge URL becomes a span in list order. Empty URLs give null,
            // are skipped, and do not count towards isMultipleBadges.
            liveCommentPubnub.prefixBadges?.let { prefixImageList ->
                val badgeList = arrayListOf<Any>()
                prefixImageList.forEach { image ->
                    val prefixBadgeUrl = image.getUrl()
                    with(binding.message) {
                        createPrefixBadge(prefixBadgeUrl, false, this)
                    }?.let {
                        badgeList.add(it)
                        content.add(it)
                    }
                }
                isMultipleBadges = badgeList.size > 2
            }
        }

        // The prefix label's token is reduced to plain text, drawn on a status drawable chosen by
        // backgroundType, and followed by a space.
        liveCommentPubnub.prefixNameText?.let { prefixText ->
            val text = I18nTokenUtils.toSpanned(prefixText.token).toString()
            content.add(
                Media17DrawableSpan(
                    context,
                    ContextCompat.getDrawable(
                        context,
                        LoyaltyProgramUtils.getStatusDrawable(prefixText.backgroundType)
                    )!!,
                    text,
                    3
                )
            )
            content.add(" ")
        }

        // The name colour comes from the comment's name colour string when set, else from the
        // level colour.
        if (!contentTextColor.isNullOrEmpty()) {
            binding.message.setOpenIDColor(contentTextColor)
        } else {
            binding.message.setOpenIDColor(resolveTextColor(color))
        }
        // Streamer rows are checked first, so a streamer's reaction or poke never reaches the
        // viewer branches below. Their colour comes from backgroundColor when given, else
        // background type 13.
        if (isStreamer) {
            binding.message.applyTextShadow()
            if (!backgroundColor.isNullOrEmpty()) {
                setBackgroundStyleWithColor(
                    binding.layout,
                    Color.parseColor(backgroundColor)
                )
            } else {
                setBackgroundStyle(binding.layout, 13)
            }
            binding.message.setLinkTextColor(Color.parseColor("#ffe18c"))
            binding.message.setTextColor(Color.WHITE)
            // Streamer rows drop the name colour set a few lines above.
            binding.message.clearOpenIdColor()
            // A streamer poke shows a label naming the target or receiver group instead of the
            // comment text.
            if (liveCommentPubnub.isPoke) {
                content.add(buildPokeLabel(displayName, displayUser.receiverGroup))
                binding.message.text = buildSpannable(content)
            } else if (react != 0) {
                // Only reactions 1 and 2 set text in the streamer branch. For 3 and 4 the message
                // keeps the empty text from the reset.
                when (react) {
                    1 -> {
                        content.add(context.getString(R.string.txtHeart))
                        binding.message.text = buildSpannable(content)
                    }

                    2 -> {
                        content.add(context.getString(R.string.txtWantCome))
                        binding.message.text = buildSpannable(content)
                    }
                }
            } else {
                content.add(" $contentText")
                binding.message.text = buildSpannable(content)
            }
        } else if (react != 0) {
            // Reaction values map directly onto applyBackground types 1 to 4.
            setBackgroundStyle(binding.layout, react)
            when (react) {
                1 -> {
                    binding.message.setTextColor(Color.parseColor("#28232d"))
                    binding.message.setLinkTextColor(resolveTextColor(color))
                    binding.message.text = run {
                        // Each reaction text is the collected badges, then the name span in the
                        // name colour, then the localised reaction word with a leading space.
                        buildReactText(
                            react,
                            displayName,
                            " ${context.getString(R.string.txtHeart)}",
                            if (contentTextColor.isNullOrEmpty()) resolveTextColor(color) else Color.parseColor(
                                contentTextColor
                            ),
                            content,
                            liveCommentPubnub
                        )
                    }
                }

                2 -> {
                    binding.message.setTextColor(Color.parseColor("#28232d"))
                    binding.message.setLinkTextColor(resolveTextColor(color))
                    binding.message.text = run {
                        buildReactText(
                            react,
                            displayName,
                            " ${context.getString(R.string.txtWantCome)}",
                            if (contentTextColor.isNullOrEmpty()) resolveTextColor(color) else Color.parseColor(
                                contentTextColor
                            ),
                            content,
                            liveCommentPubnub
                        )
                    }
                }

                // Reaction 3 is the only one drawn in white with a shadow. The others use the same
                // fixed text colour.
                3 -> {
                    binding.message.applyTextShadow()
                    binding.message.setTextColor(Color.WHITE)
                    binding.message.setLinkTextColor(resolveTextColor(color))
                    binding.message.text = run {
                        buildReactText(
                            react,
                            displayName,
                            " ${context.getString(R.string.txtKiss)}",
                            if (contentTextColor.isNullOrEmpty()) resolveTextColor(color) else Color.parseColor(
                                contentTextColor
                            ),
                            content,
                            liveCommentPubnub
                        )
                    }
                }

                4 -> {
                    binding.message.setTextColor(Color.parseColor("#28232d"))
                    binding.message.setLinkTextColor(resolveTextColor(color))
                    binding.message.text = run {
                        buildReactText(
                            react,
                            displayName,
                            " ${context.getString(R.string.txtBeer)}",
                            if (contentTextColor.isNullOrEmpty()) resolveTextColor(color) else Color.parseColor(
                                contentTextColor
                            ),
                            content,
                            liveCommentPubnub
                        )
                    }
                }
            }
        } else if (liveCommentPubnub.isPoke) {
            // Viewer poke uses fixed colours and background 16. buildPokeText does not take
            // content, so the badges collected so far are not shown.
            binding.message.setLinkTextColor(Color.WHITE)
            binding.message.setTextColor(Color.parseColor("#28232d"))
            setBackgroundStyle(binding.layout, 16)

            // A poke back uses the free poke-back text. Otherwise the paid template is formatted
            // with pokePoint as a string, e.g. a point value of 10 is passed to format2 as "10".
            val pokeBackText = if (liveCommentPubnub.isPokeBack) {
                getPokeBackText ?: context.getString(R.string.poke_back_streamer)
            } else {
                val str = getPokeBackWithPointText ?: context.getString(R.string.poke_back_streamer_with_point)
                StringCompact.format2(str, liveCommentPubnub.pokePoint.toString())
            }

            binding.message.setText(
                buildPokeText(
                    liveCommentPubnub,
                    displayName,
                    pokeBackText,
                    color
                )
            )
        } else if (spannable != 0) {
            binding.message.setTextColor(Color.parseColor("#FFFFFF"))
            binding.message.setLinkTextColor(Color.parseColor("#ffe18c"))
            // Slot and surprise-bag flags take priority over the type number. Otherwise types 1 to
            // 5 map to backgrounds 7 to 11.
            if (liveCommentPubnub.isSlot) {
                setBackgroundStyle(binding.layout, 15)
            } else {
                if (liveCommentPubnub.isSurpriseBag) {
                    setBackgroundStyle(binding.layout, 14)
                } else if (spannable == 1) {
                    setBackgroundStyle(binding.layout, 7)
                } else if (spannable == 2) {
                    setBackgroundStyle(binding.layout, 8)
                } else if (spannable == 3) {
                    setBackgroundStyle(binding.layout, 9)
                } else if (spannable == 4) {
                    setBackgroundStyle(binding.layout, 10)
                } else if (spannable == 5) {
                    setBackgroundStyle(binding.layout, 11)
                }
            }
            // Typed messages draw the name in white, followed by a space and the raw content.
            binding.message.text =
                buildContentText(
                    displayName,
                    Color.parseColor("#FFFFFF"),
                    liveCommentPubnub,
                    content
                )
        } else if (!liveCommentPubnub.isVoiceMessageSend && !liveCommentPubnub.isVoiceMessageListen) {
            // Called before the background calls, so a metal or gradient border's radius is
            // already in cornerRadius when setBackgroundStyle reads it.
            drawBorder(binding.backgroundV, border)

            // An explicit background colour wins. Without one, a guardian row with no comment
            // object gets background 5 and white name text. Other rows get background 12, with a
            // shadow only when a comment object exists.
            if (!backgroundColor.isNullOrEmpty()) {
                setBackgroundStyleWithColor(
                    binding.layout,
                    Color.parseColor(backgroundColor)
                )
                binding.message.applyTextShadow()
            } else if (comment == null) {
                if (data.isGuardian) {
                    setBackgroundStyle(binding.layout, 5)
                    binding.message.applyTextShadow()
                    contentTextColor = "#ffffff"
                } else {
                    setBackgroundStyle(binding.layout, 12)
                }
            } else {
                setBackgroundStyle(binding.layout, 12)
                binding.message.applyTextShadow()
            }

            // Three or more prefix badges push the name onto its own line.
            if (isMultipleBadges) {
                content.add("\n")
            }

            // Re-evaluated here because the guardian case above may have just set
            // contentTextColor.
            val colorInt = if (contentTextColor.isNullOrEmpty()) {
                resolveTextColor(color)
            } else {
                Color.parseColor(contentTextColor)
            }

            content.add(
                createOpenIdSpan(liveCommentPubnub, displayName, colorInt, false)
            )

            // The suffix is looked up by token key and params and padded with spaces.
            // buildSpannable starts a style span one character in, so the leading space stays
            // unstyled.
            liveCommentPubnub.suffixNameText?.token?.let { token ->
                val suffix = AppLogic.getInstance()
                    .getI18nString(token.key, token.params)
                content.add(
                    Media17StyleSpan(
                        " $suffix ",
                        contentTextColor,
                        2
                    )
                )
            }

            // Badges follow the name and suffix. The comment text comes last, padded with a space
            // on each side.
            content.addAll(buildBadgeSpans(liveCommentPubnub, displayUser))
            content.add(" $contentText ")
            // Uses the size from the comment object, or 14 when there is none.
            binding.message.textSize = textSize.toFloat()
            // Both the text colour and the link colour are parsed; a null or malformed colour in
            // the comment, or no comment, gives the fixed defaults.
            binding.message.setTextColor(runCatching { Color.parseColor(url) }.getOrDefault(Color.WHITE))
            // The spannable is built after the text colour is set, and the link colour is applied
            // after the text.
            binding.message.text = buildSpannable(content)
            binding.message.setLinkTextColor(runCatching { Color.parseColor(link) }.getOrDefault(Color.parseColor("#a9a4b0")))
        } else {
            // Voice messages: name, badges, the raw content and a trailing voice icon, on
            // background 19 with a fixed text colour.
            binding.message.setTextColor(Color.parseColor("#28232d"))
            setBackgroundStyle(binding.layout, 19)
            content.add(
                createOpenIdSpan(
                    liveCommentPubnub, displayName,
                    if (contentTextColor.isNullOrEmpty()) resolveTextColor(color) else Color.parseColor(
                        contentTextColor
                    ),
                    false
                )
            )
            content.addAll(buildBadgeSpans(liveCommentPubnub, displayUser))
            content.add(" ${liveCommentPubnub.content} ")
            content.add(Media17ImageSpan(context, R.drawable.btn_m17livescreen_voice, 2))
            binding.message.setText(buildSpannable(content))
        }

        // Only mention clicks are handled; they dispatch a MentionEvent for this comment. Email,
        // hashtag and link clicks do nothing here.
        binding.message.applyLinks(object : FeedTagActionHandler {
            override fun onEmailClick(email: String) {
            }

            override fun onHashtagClick(hashtag: String) {
            }

            override fun onLinkClick(url: String) {
            }

            override fun onMentionClick(mention: String) {
                val mentionEvent = LiveCommentAdapter.MentionEvent(liveCommentPubnub, mention)
                dispatchEvent(mentionEvent)

            }
        }, true)
        // Runs after applyLinks, so it sees every URLSpan present once links are applied.
        binding.message.applyUrlSpanNoUnderline()
        // Called on every bind. It launches nothing while the previous redraw job is still active.
        startAnimation()
    }

    /**
     * Clears whatever border the background view is drawing. onBindData does the same at the start
     * of each bind.
     */
    fun stopBorderAnimation() {
        binding.backgroundV.reset()
    }

    /**
     * Lets outside code install or clear the redraw job. A null or inactive job makes the next
     * startAnimation call launch a new loop.
     */
    fun setAnimationJob(job: Job?) {
        animationJob = job
    }

    /**
     * Launches in the holder's lifecycle coroutine scope, so the loop stops when that scope is
     * cancelled. After an initial 100 ms it posts an invalidate to both text views every 100 ms so
     * animated spans redraw. Cancellation arrives as an exception: the catch clears animationJob
     * so a later call relaunches, then rethrows so the coroutine ends normally.
     */
    fun startAnimation() {
        if (animationJob?.isActive != true) {
            animationJob = lifecycle.coroutineScope.launch {
                try {
                    var i = 0
                    delay(100L)
                    while (true) {
                        with(binding) {
                            message.postInvalidate()
                            topRightMessage.postInvalidate()
                        }
                        if (i++ > 20) {
                            i = 0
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

    /**
     * Chooses image size and drawing mode from the border type, sets equal padding, then loads the
     * bitmap resized to that size. A null border or any other type returns before padding or
     * loading, leaving the reset from onBindData.
     */
    private fun drawBorder(commentBorder: BorderBackgroundView, border: LiveCommentPubnub.CommentBorder?) {
        border?.let {
            var imageW: Int
            var imageH: Int
            val type: BorderBackgroundView.BorderType

            // A local copy shadows the field, so a border's own width never changes the default
            // used by later binds.
            var borderPadding = borderPadding

            when (it.type) {
                // Candy cane uses a fixed 36 dp image drawn in repeat mode with the default
                // padding.
                LiveCommentPubnub.CommentImageType.CANDY_CANE -> {
                    //糖果箱
                    imageW = intDpToPixels(36)
                    imageH = intDpToPixels(36)
                    type = BorderBackgroundView.BorderType.REPEAT_BORDER
                }

                // Metal and gradient borders take size, width and corner radius from the border
                // data. The radius is written to the field so the background drawn later in the
                // bind uses it too.
                LiveCommentPubnub.CommentImageType.METAL -> {
                    //金屬框
                    imageW = intDpToPixels(border.imageWidth)
                    imageH = intDpToPixels(border.imageHeight)
                    type = BorderBackgroundView.BorderType.RECT4X4_BORDER
                    borderPadding = intDpToPixels(border.borderWidth)
                    cornerRadius = intDpToPixels(border.commentCornerRadius)
                }

                LiveCommentPubnub.CommentImageType.GRADIENT -> {
                    //漸層外框
                    imageW = intDpToPixels(border.imageWidth)
                    imageH = intDpToPixels(border.imageHeight)
                    // Rounds the width up to a multiple of 4 and adds the same amount to the
                    // height, then doubles the height. Example: 30 x 20 px becomes 32 x 22, then
                    // 32 x 44. The rounding works on pixels, after the dp conversion.
                    if (imageW % 4 != 0) {
                        val add = 4 - imageW % 4
                        imageW += add
                        imageH += add
                    }
                    imageH *= 2
                    type = BorderBackgroundView.BorderType.GRADIENT4X4_BORDER
                    borderPadding = intDpToPixels(border.borderWidth)
                    cornerRadius = intDpToPixels(border.commentCornerRadius)
                }

                else -> return
            }

            // A zero or negative size skips both the padding and the load.
            if (imageW > 0 && imageH > 0) {
                commentBorder.setPadding(borderPadding, borderPadding, borderPadding, borderPadding)
                // Captured now so the callback can tell whether this holder was bound again while
                // the image loaded.
                val generation = bindGeneration

                LoadImageExt.loadBitmapResized(
                    context,
                    border.url,
                    imageW,
                    imageH,
                    loadBitmapCallback = OnLoadBitmapListener().apply {
                        setOnSuccessListener { bitmap ->
                            if (generation == bindGeneration) when (type) {
                                BorderBackgroundView.BorderType.REPEAT_BORDER -> {
                                    // The repeat mode reads cornerRadius when the bitmap arrives,
                                    // not when the request was made.
                                    commentBorder.setBorderWithSize(
                                        bitmap,
                                        type,
                                        cornerRadius,
                                        borderPadding
                                    )
                                }

                                BorderBackgroundView.BorderType.RECT4X4_BORDER -> {
                                    commentBorder.setBorder(bitmap, type)
                                }

                                BorderBackgroundView.BorderType.GRADIENT4X4_BORDER -> {
                                    commentBorder.setCommentBorder(
                                        bitmap,
                                        type,
                                        border
                                    )
                                }

                                else -> Unit
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * URLSpan that keeps the normal link drawing but switches the underline off. The lint
     * suppression covers a Parcelable subclass declared without a CREATOR.
     */
    @SuppressLint("ParcelCreator")
    private class URLSpanLineNone constructor(url: String?) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    /**
     * Swaps each URLSpan for a URLSpanLineNone with the same URL and range. It casts text to
     * Spannable, so it relies on the text set during the bind being a SpannableString.
     */
    private fun TextView.applyUrlSpanNoUnderline() {
        val spanned = text as Spannable
        val urls = spanned.getSpans(0, spanned.length, URLSpan::class.java)
        urls.forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            spanned.removeSpan(span)
            spanned.setSpanSafely(URLSpanLineNone(span.url), start, end, 0)
        }
        // Assigning the text again makes the view use the swapped spans.
        text = spanned
    }

    /**
     * Uses the current cornerRadius, so a call after drawBorder picks up a metal or gradient
     * border's radius.
     */
    private fun setBackgroundStyle(layout: LinearLayout, type: Int) {
        applyBackground(layout, type, null, cornerRadius.toFloat())
    }

    /**
     * Type -1 matches no case in applyBackground, so the given colour alone decides the fill and
     * alpha.
     */
    private fun setBackgroundStyleWithColor(layout: LinearLayout, @ColorInt color: Int) {
        applyBackground(layout, -1, color, cornerRadius.toFloat())
    }

    /**
     * Returns a placeholder span of the given height that fills in once the image loads. A null or
     * empty URL returns null, so callers can add the result with ?.let.
     */
    private fun createBadgeSpan(badgeUrl: String?, size: Int): Media17ImageSpan? {
        return if (!badgeUrl.isNullOrEmpty()) {
            val span = Media17ImageSpan(context, R.drawable.bg_m17image_default_small, 3)
            span.setHeight(size)
            span.setListener(object : Media17ImageSpan.OnImageLoadedListener {
                override fun onImageLoaded() {
                    dispatchEvent(ImageLoadedEvent())
                }
            })
            LoadImageExt.loadBitmapWithCorners(context, badgeUrl, null, null, span)
            span
        } else null
    }

    /**
     * Builds a placeholder badge at the small badge height and returns null for a null or empty
     * URL. Both load paths dispatch ImageLoadedEvent through the span listener.
     */
    private fun createPrefixBadge(
        url: String?,
        transform: Boolean,
        view: TextView
    ): Media17ImageSpan? {
        if (url.isNullOrEmpty()) {
            return null
        }

        return Media17ImageSpan(
            context,
            R.drawable.bg_m17image_default_small,
            3
        ).apply span@{

            setListener(object : Media17ImageSpan.OnImageLoadedListener {
                override fun onImageLoaded() {
                    dispatchEvent(ImageLoadedEvent())
                }
            })

            setHeight(smallBadgeSize)

            // The transform path scales the loaded bitmap to a 21 dp square and invalidates the
            // given view when loading completes, whether it succeeded or failed. The other path
            // loads straight into the span.
            if (transform) {
                val bitmapSize = intDpToPixels(21)
                LoadImageExt.loadBitmapWithTransform(
                    context,
                    url,
                    null, null, loadBitmapCallback = OnLoadBitmapListener().apply {
                        setOnSuccessListener { bitmap ->
                            this@span.onSuccess(
                                Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, true)
                            )
                        }
                        setOnErrorListener { e ->
                            this@span.onError(e)
                        }
                        setOnCompleteListener {
                            view.invalidate()
                        }
                    }
                )
            } else {
                LoadImageExt.loadBitmapWithCorners(context, url, null, null, this)
            }
        }
    }

    /**
     * Streamer rows and empty URLs get no top-right badge. The animated span receives the
     * lifecycle and view so it can drive and redraw its own frames.
     */
    private fun createAnimatedBadgeSpan(
        topRightBadgeUrl: String?,
        isStreamer: Boolean,
        view: TextView
    ): AnimationImageSpan? {
        return if (!isStreamer && !topRightBadgeUrl.isNullOrEmpty()) {
            AnimationImageSpan(
                view.context,
                R.drawable.bg_m17image_default_small,
                topRightBadgeUrl,
                smallBadgeSize,
                lifecycle,
                view
            )
        } else null
    }

    /**
     * Per-comment badges replace the user's own badges entirely. If any of the middle, role or
     * attendance badges is non-null, only those with non-empty URLs are shown, in that order and
     * at their own sizes. Example: a role badge with an empty URL still suppresses the user badges
     * but adds nothing.
     */
    private fun buildBadgeSpans(
        liveCommentPubnub: LiveCommentPubnub,
        displayUser: DisplayUserPubnub
    ): List<Media17ImageSpan> {
        return if (liveCommentPubnub.middleBadge == null && liveCommentPubnub.roleBadge == null && liveCommentPubnub.attendanceBadge == null) {
            buildUserBadges(displayUser)
        } else {
            buildList {
                createBadgeSpan(liveCommentPubnub.middleBadge?.url, smallBadgeSize)?.let(::add)
                createBadgeSpan(liveCommentPubnub.roleBadge?.url, roleBadgeSize)?.let(::add)
                createBadgeSpan(liveCommentPubnub.attendanceBadge?.url, attendanceBadgeSize)
                    ?.let(::add)
            }
        }
    }

    /**
     * Result order: the producer or program badge (else the plain badge), then guardian, VIP and
     * check-in icons. Each is added only when its condition holds, so the list may be empty.
     */
    private fun buildUserBadges(displayUser: DisplayUserPubnub): ArrayList<Media17ImageSpan> {
        return with(displayUser) {
            val result = arrayListOf<Media17ImageSpan>()
            val isProducer = this.producer == DisplayUserPubnub.ProducerType.PRODUCER
            val isProgram = this.program == DisplayUserPubnub.ProgramType.PROGRAM

            val badgeURL = this.badgeURL

            // Producer takes precedence over program in choosing the placeholder icon. When
            // present, badgeURL is loaded over that icon; without it the fixed icon stays and no
            // listener is set.
            if (isProducer || isProgram) {
                val resId = if (isProducer) {
                    R.drawable.btn_m17livescreen_producerblue
                } else {
                    R.drawable.btn_m17livescreen_producer
                }

                Media17ImageSpan(context, resId, 3).apply {
                    if (!badgeURL.isNullOrEmpty()) {
                        setListener(object : Media17ImageSpan.OnImageLoadedListener {
                            override fun onImageLoaded() {
                                dispatchEvent(ImageLoadedEvent())
                            }

                        })
                        LoadImageExt.loadBitmapWithCorners(context, badgeURL, null, null, this)
                    }
                }.let(result::add)

            } else if (!badgeURL.isNullOrEmpty()) {
                Media17ImageSpan(context, R.drawable.bg_m17image_default_small, 3).apply {
                    setHeight(smallBadgeSize)
                    setListener(object : Media17ImageSpan.OnImageLoadedListener {
                        override fun onImageLoaded() {
                            dispatchEvent(ImageLoadedEvent())
                        }
                    })
                    LoadImageExt.loadBitmapWithCorners(context, badgeURL, null, null, this)
                }.let(result::add)
            }

            if (isGuardian) {
                Media17ImageSpan(context, R.drawable.ic_badge_guardian, 3).let(result::add)
            }
            if (isVIP) {
                Media17ImageSpan(context, R.drawable.ic_vip_business, 3).let(result::add)
            }
            // The check-in badge starts from a fixed icon at 12 dp and is replaced by the image at
            // checkinCmtURL once that loads.
            if (!checkinCmtURL.isNullOrEmpty()) {
                Media17ImageSpan(context, R.drawable.ic_checkin_badge, 3).apply {
                    setHeight(CalculationUtil.dpToPx(12f, context))
                    setListener(object : Media17ImageSpan.OnImageLoadedListener {
                        override fun onImageLoaded() {
                            dispatchEvent(ImageLoadedEvent())
                        }
                    })
                    LoadImageExt.loadBitmapWithCorners(context, checkinCmtURL, null, null, this)
                }.let(result::add)
            }
            result
        }
    }

    /**
     * -1 means no colour resource and gives white. An id that fails to resolve is logged and also
     * gives white, so binding never fails on a bad level colour.
     */
    private fun resolveTextColor(@ColorRes colorRes: Int): Int {
        return if (colorRes == -1) {
            Color.parseColor("#ffffff")
        } else {
            try {
                ContextCompat.getColor(context, colorRes)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
                Color.parseColor("#ffffff")
            }
        }
    }

    /**
     * Name span in the resolved colour, the poke text padded with spaces, then the poke-back icon.
     * No badges are included.
     */
    private fun buildPokeText(
        liveCommentPubnub: LiveCommentPubnub,
        displayName: String,
        pokeText: String,
        @ColorRes color: Int
    ): SpannableString {
        return buildSpannable(
            arrayListOf(
                createOpenIdSpan(
                    liveCommentPubnub = liveCommentPubnub,
                    displayName = displayName,
                    colorInt = resolveTextColor(color),
                    shouldHideFocusEntrance = false
                ),
                " $pokeText ",
                Media17ImageSpan(context, R.drawable.icons_liveroom_pokeback, 2)
            )
        )
    }

    /**
     * Prepends the given badge and image spans (when not null), then the clickable name and the
     * reaction text.
     */
    private fun buildReactText(
        react: Int,
        displayName: String,
        text: String,
        color: Int,
        badgeAndImageSpanList: ArrayList<Any>?,
        liveCommentPubnub: LiveCommentPubnub
    ): SpannableString {
        return buildSpannable(
            buildList {
                badgeAndImageSpanList?.let(::addAll)
                add(createOpenIdSpan(liveCommentPubnub, displayName, colorInt = color, shouldHideFocusEntrance = false))
                add(text)
                // Only react 4 adds a trailing image span.
                if (react == 4) {
                    add(Media17ImageSpan(context, R.drawable.icon_beer_stamp, 3))
                }
            }
        )
    }

    /**
     * With no target name, the label names the receiver group, and unknown groups use the
     * translated poke-all text or its string fallback. With a name, the poke-user template is
     * formatted with it. The leading placeholder space separates the label from the preceding
     * badge.
     */
    private fun buildPokeLabel(displayName: String, receiverGroup: Int): String {
        val placeHolder = ' '
        val text = if (TextUtils.isEmpty(displayName)) {
            when (receiverGroup) {
                RockAreaContract.RockAreaType.ALL.value -> {
                    context.getString(R.string.text_message_type_title_allAudience)
                }

                RockAreaContract.RockAreaType.NEWBIE.value -> {
                    context.getString(R.string.text_message_type_title_allNewbie)
                }

                RockAreaContract.RockAreaType.SUPERFAN.value -> {
                    context.getString(R.string.text_message_type_title_allSuperFan)
                }

                else -> {
                    getPokeAllText ?: context.getString(R.string.system_poke_all_user_name)
                }
            }
        } else {
            val pokeUser = getPokeUserText ?: context.getString(R.string.poke_viewer)
            StringCompact.format2(pokeUser, displayName)
        }
        return "$placeHolder$text"
    }

    /**
     * Badges first, then the clickable name, a space and the content. Null content is left out
     * rather than added.
     */
    private fun buildContentText(
        displayName: String,
        contentColor: Int,
        liveCommentPubnub: LiveCommentPubnub,
        badgeAndImageSpanList: ArrayList<Any>?
    ): SpannableString {
        return buildSpannable(
            buildList {
                badgeAndImageSpanList?.let(::addAll)
                add(createOpenIdSpan(liveCommentPubnub, displayName, colorInt = contentColor, shouldHideFocusEntrance = false))
                add(" ")
                liveCommentPubnub.content?.let(::add)
            }
        )
    }

    /**
     * The click first logs a comment user info event carrying the sender's user ID, then
     * dispatches a MentionEvent with the open ID the span reports.
     */
    private fun createOpenIdSpan(
        liveCommentPubnub: LiveCommentPubnub,
        displayName: String,
        @ColorInt colorInt: Int,
        shouldHideFocusEntrance: Boolean
    ): Media17OpenIdClickSpan {
        return Media17OpenIdClickSpan(
            displayName,
            colorInt,
            shouldHideFocusEntrance
        ) { openId ->
            GenericLogEventTag.TagBuilder("comment_user_info")
                .prefix("current")
                .traceApiName("sendGift_v2")
                .component(ComponentType.USER.value, liveCommentPubnub.displayUser?.userID)
                .build()
                .logGenericEvent()
            val mentionEvent = LiveCommentAdapter.MentionEvent(liveCommentPubnub, openId)
            dispatchEvent(mentionEvent)
        }
    }

    companion object {

        /**
         * Works in two passes. The first joins the text and writes each span's range onto the span
         * object; applySpans then attaches the spans at those ranges. Items of any other type,
         * null included, add neither text nor span. Because ranges live on the span objects, a
         * span reused in another call takes that call's ranges.
         */
        fun buildSpannable(contents: List<Any>): SpannableString {
            var plainText = ""
            val spanned: SpannableString

            if (contents.isEmpty()) {
                spanned = SpannableString("")
            } else {

                // A single nested list is unwrapped into its elements
                val builder: List<Any?> = if (contents.size == 1 && contents[0] is ArrayList<*>) {
                    val source = contents[0] as ArrayList<*>
                    ArrayList<Any?>(source.size).apply {
                        for (i in 0 until source.size) {
                            add(source[i])
                        }
                    }
                } else {
                    contents
                }
                builder.forEach { content ->
                    when (content) {
                        is String -> {
                            plainText += content
                        }

                        is Media17ForegroundColorSpan -> {
                            // Colour, style and drawable spans start one character after the
                            // current end, so their first character, usually a space, is left
                            // unstyled. Example: after "ab", the style text " VIP " gives "ab VIP
                            // " with a range of 3 to 7.
                            val start = plainText.length + 1
                            plainText += content.text
                            content.setOffset(start, plainText.length)
                        }

                        is Media17ImageSpan -> {
                            // An image span covers exactly the spacing characters it adds, from
                            // the current end onwards.
                            val start = plainText.length
                            plainText += content.buildSpacing()
                            content.setOffset(start, plainText.length)
                        }

                        is Media17StyleSpan -> {
                            val start = plainText.length + 1
                            plainText += content.firstText
                            content.setOffset(start, plainText.length)
                        }

                        is Media17DrawableSpan -> {
                            val start = plainText.length + 1
                            plainText += content.buildSpacing()
                            content.setOffset(start, plainText.length)
                        }

                        is Media17OpenIdClickSpan -> {
                            // The name span covers its full display text with no offset.
                            val start = plainText.length
                            plainText += content.displayText
                            content.setOffset(start, plainText.length)
                        }

                        is AnimationImageSpan -> {
                            // AnimationImageSpan stores its range through setTextHeight and
                            // setTextWidth. It always covers three characters, a space and two
                            // no-break spaces; at the start of the text that is 0 to 3.
                            content.setTextHeight(plainText.length)
                            plainText += " \u00A0\u00A0"
                            content.setTextWidth(plainText.length)
                        }
                    }
                }

                spanned = applySpans(plainText, builder)
            }

            return spanned
        }

        /**
         * A null list gives an empty string, and null items are removed before building.
         */
        fun buildSpannableFiltered(contents: ArrayList<Any?>?): SpannableString {
            return contents?.run {
                buildSpannable(filterNotNull())
            } ?: SpannableString("")
        }

        /**
         * Reads back the ranges written by buildSpannable, so it must receive the same list in the
         * same state. Image and drawable spans use flag 0; the others use
         * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at their edges is not covered.
         */
        private fun applySpans(text: String, spans: List<Any?>): SpannableString {
            return SpannableString(text).apply {
                spans.forEach { span ->
                    when (span) {
                        is Media17ImageSpan -> {
                            val (start, end) = span.getOffset()
                            setSpanSafely(span, start, end, 0)
                        }

                        is AnimationImageSpan -> {
                            val start = span.getTextHeight()
                            val end = span.getTextWidth()
                            setSpanSafely(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        is Media17ForegroundColorSpan -> {
                            val (start, end) = span.getOffset()
                            setSpanSafely(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        is Media17StyleSpan -> {
                            val (start, end) = span.getOffset()
                            setSpanSafely(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // A non-empty secondText is parsed as a colour and added as an extra
                            // foreground colour over the same range. Color.parseColor throws on a
                            // string it cannot parse.
                            if (!span.secondText.isNullOrEmpty()) {
                                val colorSpan = ForegroundColorSpan(Color.parseColor(span.secondText))
                                setSpanSafely(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }

                        is Media17DrawableSpan -> {
                            val (start, end) = span.getOffset()
                            setSpanSafely(span, start, end, 0)
                        }

                        is Media17OpenIdClickSpan -> {
                            val (start, end) = span.getOffset()
                            setSpanSafely(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
            }
        }

        /**
         * Sets fixed padding, then picks a fill colour and alpha by type. The alpha is 180 unless
         * a case overrides it, and the last case covers unknown types. A non-null color replaces
         * both: its alpha byte becomes the drawable alpha, and its opaque RGB is painted over the
         * shape through a SRC_ATOP filter. Example: 0x80FF0000 gives alpha 128 and filter
         * 0xFFFF0000.
         */
        fun applyBackground(
            layout: View,
            type: Int,
            @ColorInt color: Int?,
            radius: Float
        ) {
            layout.setPadding(
                intDpToPixels(8),
                intDpToPixels(2),
                intDpToPixels(6),
                intDpToPixels(2)
            )
            // Every case assigns a parsed colour int to backgroundRes, which becomes the shape's
            // fill.
            var backgroundRes: Int
            var alpha = 180
            when (type) {
                1 -> backgroundRes = Color.parseColor("#ffffff")
                    .also { alpha = 204 }

                2 -> backgroundRes = Color.parseColor("#ffffff")
                    .also { alpha = 204 }

                3 -> backgroundRes = Color.parseColor("#28232d")
                    .also { alpha = 89 }

                4 -> backgroundRes = Color.parseColor("#ffffff")
                    .also { alpha = 204 }

                5 -> backgroundRes = Color.parseColor("#1dcbe4")
                6 -> backgroundRes = Color.parseColor("#ff14d3")
                7 -> backgroundRes = Color.parseColor("#c44e4e")
                8 -> backgroundRes = Color.parseColor("#ff9b51")
                9 -> backgroundRes = Color.parseColor("#4e975c")
                10 -> backgroundRes = Color.parseColor("#4c7ca6")
                11 -> backgroundRes = Color.parseColor("#28232d")
                // An eight-digit string carries its own alpha byte, which the drawable alpha of
                // 180 scales further.
                12 -> backgroundRes = Color.parseColor("#5928232d")
                13 -> backgroundRes = Color.parseColor("#00a38e")
                14 -> backgroundRes = Color.parseColor("#d11c5c")
                15 -> backgroundRes = Color.parseColor("#fabb00")
                16 -> backgroundRes = Color.parseColor("#ffffff")
                    .also { alpha = 204 }

                17 -> backgroundRes = Color.parseColor("#e9a200")
                18 -> backgroundRes = Color.parseColor("#7483d6")
                    .also { alpha = 255 }

                19 -> backgroundRes = Color.parseColor("#ffffff")
                    .also { alpha = 204 }

                21 -> backgroundRes = Color.parseColor("#FF8878")
                    .also { alpha = 178 }

                else -> {
                    backgroundRes = Color.parseColor("#28232d")
                }
            }

            // The rounded corners use the radius passed in, which callers take from cornerRadius.
            val shape = GradientDrawable()
                .apply {
                    this.shape = GradientDrawable.RECTANGLE
                    setColor(backgroundRes)
                    cornerRadius = radius
                }

            if (color != null) {
                alpha = Color.alpha(color)

                val alphaColor = Color.argb(
                    255,
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color)
                )
                // Clears any earlier filter on the new shape before tinting it with the opaque
                // colour.
                shape.clearColorFilter()
                shape.setColorFilter(alphaColor, PorterDuff.Mode.SRC_ATOP)
            }

            // Alpha runs from 0 to 255 and scales the whole drawable, including any tint applied
            // above.
            shape.alpha = alpha
            layout.background = shape
        }

    }
}
