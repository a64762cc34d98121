/*
 * Binds one live-entrance cell: a referrer label, a top-left decoration label, either hashtags or
 * a PK opponent avatar, the streamer picture, a badge and an optional VIP frame. The public entry
 * point bindEntrance calls the private helpers in a fixed order each time a holder is bound to an
 * item. For this reason, the helpers set visibility both when showing and when hiding a section.
 * The VIP, hashtag and PK sections sit in ViewStubs that are inflated the first time they are
 * needed. Their bindings are cached in nullable fields, and a stub whose parent is null has
 * already been inflated.
 */
package com.ixberel.media17.modules.genrelive.viewholder

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.ItemCellHashTagBinding
import com.ixberel.media17.databinding.ItemCellLeftTopLabelBinding
import com.ixberel.media17.databinding.ItemCellPkLayoutBinding
import com.ixberel.media17.databinding.ItemCellVipLabelBinding
import com.ixberel.media17.databinding.ItemLiveEntranceCellBinding
import com.ixberel.media17.model.isAppRegionInJp
import com.ixberel.media17.modules.genrelive.model.AchievementLabelInfo
import com.ixberel.media17.modules.genrelive.model.ArmyOnlyLabelInfo
import com.ixberel.media17.modules.genrelive.model.CategoryLabelInfo
import com.ixberel.media17.modules.genrelive.model.EntranceDecorationInfo
import com.ixberel.media17.modules.genrelive.model.FrameInfo
import com.ixberel.media17.modules.genrelive.model.GroupCallLabelInfo
import com.ixberel.media17.modules.genrelive.model.NewStarLabelInfo
import com.ixberel.media17.modules.genrelive.model.PaidOnlyLabelInfo
import com.ixberel.media17.modules.genrelive.model.SimpleLiveEntranceInfo
import com.ixberel.media17.modules.genrelive.model.SuperStarLabelInfo
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import java.text.DecimalFormat

class SimpleEntranceCellViewHolder(val binding: ItemLiveEntranceCellBinding) : AbstractViewHolder(binding.root) {
    companion object {
        /**
         * Inflates without attaching to the parent, so the parent can add the item view itself
         * later. The parent may be null.
         */
        fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?): SimpleEntranceCellViewHolder {
            val binding = ItemLiveEntranceCellBinding.inflate(inflater, parent, false)
            return SimpleEntranceCellViewHolder(binding)
        }

        /**
         * Starts only a non-null drawable. It is reached through a posted runnable from bindFrame.
         */
        private fun startFrameAnimation(animationFrame: AnimationDrawable?) {
            if (animationFrame != null) {
                animationFrame.start()
            }
        }
    }

    /**
     * The stub reference stays valid after inflation. From then on, ViewStub.setVisibility is
     * applied to the inflated view, which is why the later visibility calls on the stub still take
     * effect.
     */
    private val vipViewStub = binding.root.findViewById<ViewStub>(R.id.viewStub_vipContainer)
    private val vipViewBottomMargin = binding.vipViewBottomMargin
    private var vipLabelBinding: ItemCellVipLabelBinding? = null

    /**
     * Looks up the top-left label views inside the cell's own root. Unlike the other sections,
     * they need no stub inflation.
     */
    private var labelBinding = ItemCellLeftTopLabelBinding.bind(binding.root)
    private val labelRoot = labelBinding.layout
    private val topLeftText = labelBinding.label
    private val topLeftIcon = labelBinding.icon

    private val hashTagStub = binding.root.findViewById<ViewStub>(R.id.viewStub_hashtagContainer)
    private var hashTagBinding: ItemCellHashTagBinding? = null

    private val pkStub = binding.root.findViewById<ViewStub>(R.id.viewStub_pk)
    private var pkLayoutBinding: ItemCellPkLayoutBinding? = null

    private val streamerImage = binding.streamerImage
    private val openIdText = binding.cellOpenId
    private val badgeImage = binding.badgeImage
    private val animationFrameView = binding.animationFrameView
    private val deviceInfoText = binding.deviceInfo

    /**
     * A null or empty name hides both the stub and the bottom-margin spacer. A non-empty name
     * inflates the stub on first use and then only updates the text.
     */
    private fun bindVipLabel(referrerDisplayName: String?) {
        if (!referrerDisplayName.isNullOrEmpty()) {
            // A non-null parent means the stub is still in the hierarchy. Inflating it a second
            // time would throw, because inflation removes the stub from its parent.
            if (vipViewStub?.parent != null) {
                val view = vipViewStub?.inflate()
                if (view != null) {
                    vipLabelBinding = ItemCellVipLabelBinding.bind(view)
                }
            }
            vipViewStub?.visibility = View.VISIBLE
            vipViewBottomMargin.visibility = View.VISIBLE
            // Stays a no-op if inflation never produced a binding.
            vipLabelBinding?.label?.text = referrerDisplayName
        } else {
            vipViewStub?.visibility = View.GONE
            vipViewBottomMargin.visibility = View.GONE
        }
    }

    private fun bindLabel(labelInfo: EntranceDecorationInfo?) {
        // This value is the label's root view, not a Context. Strings and colors are resolved
        // through its context property.
        val context = labelBinding.root
        // Each branch sets the background, the text and the icon visibility for its concrete label
        // type.
        when (labelInfo) {
            is GroupCallLabelInfo -> {
                labelRoot.setBackgroundResource(R.color.bg_entrance_label_join)
                // The text is the group-call string, a "・" separator, then the member count. For
                // example, a memberCount of 3 gives "<label>・3".
                topLeftText.text = context.context.getString(R.string.group_call_label) + "・" + labelInfo.memberCount

                topLeftIcon.setImageResource(R.drawable.group_ic248)
                topLeftIcon.visibility = View.VISIBLE

                // The tint is applied after setImageResource so that it affects the drawable just
                // loaded.
                topLeftIcon.drawable.setTint(ContextCompat.getColor(context.context, R.color.white))
            }

            is PaidOnlyLabelInfo -> {
                labelRoot.setBackgroundResource(R.color.bg_entrance_label_focus)
                topLeftText.text = context.context.getString(R.string.tag_v9)
                topLeftIcon.visibility = View.GONE
            }

            is ArmyOnlyLabelInfo -> {
                labelRoot.setBackgroundResource(R.color.bg_entrance_label_focus)
                topLeftText.text = context.context.getString(R.string.only_for_army_tip)
                topLeftIcon.visibility = View.GONE
            }

            is CategoryLabelInfo -> {
                labelRoot.setBackgroundResource(R.color.bg_entrance_label_category)
                // The category icon comes from a URL, with default_category as the placeholder.
                loadUrlWithPlaceholderOnly(topLeftIcon, labelInfo.categoryIconUrl, R.drawable.default_category)
                topLeftIcon.visibility = View.VISIBLE
                topLeftText.text = labelInfo.displayName
            }

            is SuperStarLabelInfo -> {
                labelRoot.setBackgroundResource(R.color.bg_entrance_label_category)
                // Rank 0 selects the general super-star string, and any other rank selects the
                // local variant.
                topLeftText.text = context.context.getString(
                    if (labelInfo.rank == 0) R.string.entrance_label_super_star else R.string.entrance_label_super_star_local
                )

                topLeftIcon.visibility = View.VISIBLE
                topLeftIcon.setImageResource(R.drawable.bg_top_fan_right)
            }

            is NewStarLabelInfo -> {
                labelRoot.setBackgroundResource(R.color.bg_entrance_label_category)
                // The rank check works as in the super-star branch, but uses the rising-star
                // strings.
                topLeftText.text = context.context.getString(
                    if (labelInfo.rank == 0) R.string.entrance_label_rising_star else R.string.entrance_label_rising_star_local
                )
                topLeftIcon.visibility = View.VISIBLE
                topLeftIcon.setImageResource(R.drawable.bg_top_fan_right)
            }

            is AchievementLabelInfo -> {
                var label = formatAchievementValue(labelInfo.achievementValue)
                // Only in the JP region with a non-empty subtab name. For example, 1234567 with
                // "Music" becomes "1,234,567  |  Music".
                if (isAppRegionInJp() && labelInfo.subtabDisplayName.isNotEmpty()) {
                    label += "  |  ${labelInfo.subtabDisplayName}"
                }
                topLeftText.text = label
                labelRoot.setBackgroundResource(R.color.bg_entrance_label_category)
                topLeftIcon.visibility = View.VISIBLE
                topLeftIcon.setImageResource(R.drawable.ic_screencast)
                topLeftIcon.drawable.setTint(ContextCompat.getColor(context.context, R.color.primary_color))
            }
        }
    }

    // Values outside the Int range fail to parse and are shown unformatted.
    private fun formatAchievementValue(value: Long): String {
        // The pattern groups digits by thousands, so 1234567 becomes "1,234,567". The Long goes
        // through toInt, so 3000000000 throws NumberFormatException, which is logged and returned
        // as "3000000000".
        return try {
            var format = "###,###,###"
            val num = DecimalFormat(format)
            num.format(value.toString().toInt())
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            value.toString()
        }
    }

    /**
     * Shows the frame view stretched to its bounds. An animated drawable takes precedence and is
     * started in a posted runnable after it is set. Without one, the static image URL is loaded
     * when it is non-empty.
     */
    private fun bindFrame(frameInfo: FrameInfo, animationFrame: AnimationDrawable?) {
        animationFrameView.visibility = View.VISIBLE
        animationFrameView.scaleType = ImageView.ScaleType.FIT_XY

        animationFrame?.let {
            animationFrameView.setImageDrawable(it)
            animationFrameView.post {
                startFrameAnimation(it)
            }
        } ?: run {
            if (!frameInfo.staticImageUrl.isNullOrEmpty()) {
                loadUrlOnly(animationFrameView, frameInfo.staticImageUrl)
            }
        }
    }

    /**
     * True when the configured PK display icon type equals the configuration's default mode.
     */
    private fun isDisplayIconMatched(pkConfig: PKConfiguration): Boolean {
        return (pkConfig.pkConfig.displayIconType == pkConfig.defaultMode)
    }

    /**
     * Inflates the PK stub on first use and makes the left icon visible. The red circle image is
     * used only when the icon type matches the default mode. The opponent avatar is loaded as a
     * circle, with video_nonvc as both placeholder and error image.
     */
    private fun showPkOpponent(opponentImageUrl: String?) {

        if (pkStub?.parent != null) {
            val view = pkStub?.inflate()
            if (view != null) {
                pkLayoutBinding = ItemCellPkLayoutBinding.bind(view)
            }
        }
        pkStub?.visibility = View.VISIBLE
        pkLayoutBinding?.let { pkBinding ->
            pkBinding.leftIcon.visibility = View.VISIBLE

            if (isDisplayIconMatched(PKConfiguration.getInstance())) {
                pkBinding.leftIcon?.setImageResource(R.drawable.bg_red_pk_circle)
            }
            loadCircleUrl(
                pkBinding.pkMatchUserImgv,
                opponentImageUrl,
                placeholderResId = R.drawable.video_nonvc,
                error = R.drawable.video_nonvc,
            )
        }
    }

    /**
     * A null or empty list hides the section. Otherwise the stub is inflated once and the topics
     * are replaced on each bind.
     */
    private fun showHashTags(tags: List<String>?) {
        if (!tags.isNullOrEmpty()) {
            if (hashTagStub?.parent != null) {
                val view = hashTagStub?.inflate()
                if (view != null) {
                    hashTagBinding = ItemCellHashTagBinding.bind(view)
                }
            }
            hashTagStub?.visibility = View.VISIBLE
            hashTagBinding?.hashTagView?.setTopics(tags)
        } else {
            hashTagStub?.visibility = View.GONE
        }
    }


    /**
     * isPortrait defaults to false, which selects the thumbnail instead of the cover photo.
     */
    fun bindEntrance(data: SimpleLiveEntranceInfo, animationFrame: AnimationDrawable?, isPortrait: Boolean = false) {
        bindVipLabel(data.referrerDisplayName)

        bindLabel(data.labelInfo?.data)

        // The PK and hashtag sections are mutually exclusive. A non-empty opponent URL hides the
        // hashtags and shows the PK avatar, and an empty one does the reverse.
        if (data.opponentImageUrl.isNullOrEmpty()) {
            pkStub?.visibility = View.GONE
            showHashTags(data.liveEntranceUserInfo.tags)
        } else {
            hashTagStub?.visibility = View.GONE
            showPkOpponent(data.opponentImageUrl)
        }

        openIdText.text = data.liveEntranceUserInfo.openId
        // The streamer picture uses the cell gradient drawable as both placeholder and error
        // image.
        loadUrlSized(streamerImage,
            if (isPortrait) {
                data?.liveEntranceUserInfo?.streamerPictureInfo?.coverPhoto
            } else {
                data?.liveEntranceUserInfo?.streamerPictureInfo?.thumbnail
            },
            placeholderResId = R.drawable.bg_live_entrance_top_cell_gradient,
            error = R.drawable.bg_live_entrance_top_cell_gradient,
        )

        // The badge is hidden when there is no URL. Otherwise it is loaded and shown.
        if (data.badgeUrl.isNullOrEmpty()) {
            badgeImage.visibility = View.GONE
        } else {
            loadUrlOnly(badgeImage, data.badgeUrl)
            badgeImage.visibility = View.VISIBLE
        }

        // The frame is shown only when vipFrameInfo is present. Otherwise the frame view is hidden
        // so that no earlier frame remains visible.
        if (data.vipFrameInfo != null && !data.vipFrameInfo.isNullOrEmpty()) {
            bindFrame(data.vipFrameInfo, animationFrame)
        } else {
            animationFrameView.visibility = View.GONE
        }
    }
}
