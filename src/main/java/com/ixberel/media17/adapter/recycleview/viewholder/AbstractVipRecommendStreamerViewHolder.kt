/*
 * Binds a streamer recommendation card whose views are supplied by concrete subclasses as abstract
 * properties. The status area holds the live tag, label, premium text, super-star badge, reminder
 * and viewer count, and each of showLive, showLabel, showPremium, showSuperStar, showReminder and
 * showViewerCount makes its own element visible and hides the other five, so whichever is called
 * last decides what shows. showHashtags and showPkOpponent only turn their own views on and leave
 * the status area alone. Viewer counts use a shared digit-grouping format next to a looping Lottie
 * loading animation.
 */
package com.ixberel.media17.adapter.recycleview.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RawRes

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.adapter.recycleview.base.ViewHolderTagEventUtil
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.common.utils.DateUtils
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import com.ixberel.media17.modules.hashtag.ui.view.DynamicHashtagView
import com.ixberel.media17.modules.leaderboard.model.SuperStarInfoModel
import com.ixberel.media17.modules.pk.model.PKModel
import com.ixberel.media17.modules.pk.utils.PKConfiguration
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel
import com.ixberel.media17.modules.unlockroom.model.PremiumContentModel
import com.ixberel.media17.utils.I18nTokenUtils

import java.text.DecimalFormat

abstract class AbstractVipRecommendStreamerViewHolder(view: View): AbstractViewHolder(view) {
    abstract val coverFrame: FrameLayout
    abstract val coverImage: ImageView
    abstract val headerContainer: LinearLayout
    abstract val headerText: TextView
    abstract val avatarView: ImageView
    abstract val badgeImage: ImageView
    abstract val nameView: TextView
    abstract val tagView: TextView
    abstract val itemRoot: View
    abstract val superStarBadge: View
    abstract val superStarText: TextView
    abstract val liveContainer: View
    abstract val labelContainer: View
    abstract val labelText: TextView
    abstract val viewerContainer: View
    abstract val viewerCountText: TextView
    abstract val viewerAnimationView: LottieAnimationView
    abstract val premiumText: TextView
    abstract val timeText: TextView
    abstract val statusText: TextView
    abstract val reminderTimeText: TextView
    abstract val reminderLabel: TextView
    abstract val reminderContainer: LinearLayout
    abstract val hashtagView: DynamicHashtagView
    abstract val pkIcon: ImageView
    abstract val pkAvatar: ImageView


    /**
     * Read from itemRoot on every access, so it follows whatever view the subclass supplies.
     */
    val context: Context?
        get() = itemRoot.getContext()

    /**
     * The listener is attached to the cover image through ViewHolderTagEventUtil with this holder,
     * using the same constant as setTagClickListener.
     */
    fun setItemClickListener(listener: View.OnClickListener) {
        ViewHolderTagEventUtil.bindClickListener(
                coverImage, this, listener, 2131303126
        )
    }

    fun setTagClickListener(listener: View.OnClickListener) {
        ViewHolderTagEventUtil.bindClickListener(
                tagView, this, listener, 2131303126
        )
    }

    fun showViewerCount(count: Long) {
        liveContainer.visibility = View.GONE
        labelContainer.visibility = View.GONE
        premiumText.visibility = View.GONE
        superStarBadge.visibility = View.GONE
        reminderContainer.visibility = View.GONE
        viewerContainer.visibility = View.VISIBLE

        playLoadingAnimation(viewerAnimationView)
        // Shows the count with thousands grouping, for example 1234567 as "1,234,567" in a locale
        // that uses commas.
        viewerCountText.setText(countFormat.format(count))
    }

    fun showHashtags(subTags: ArrayList<HashtagModel>?) {
        hashtagView.visibility = View.VISIBLE
        hashtagView.setHashtags(subTags)
    }

    fun showReminder(nextReminder: LiveModel.Reminder) {
        liveContainer.visibility = View.GONE
        labelContainer.visibility = View.GONE
        premiumText.visibility = View.GONE
        superStarBadge.visibility = View.GONE
        reminderContainer.visibility = View.VISIBLE
        viewerContainer.visibility = View.GONE

        // The reminder timestamp is in seconds and is turned into milliseconds for the date
        // formatter.
        val dateMillis: Long = nextReminder.timestamp * 1000
        var nextOnAir = context?.getString(R.string.creator_push_next_on_air) ?: ""

        var timeString = DateUtils.formatRelativeTime(nextOnAir, dateMillis)

        // If no relative time comes back, the container that was just made visible is hidden
        // again, so the status area shows nothing.
        if (!TextUtils.isEmpty(timeString)) {
            // The trailing space keeps the label text apart from the time shown next to it.
            reminderLabel.text = "${context?.getString(R.string.show_schedule_function_enabled) ?: ""} "
            reminderTimeText.text = timeString
        } else {
            reminderContainer.visibility = View.GONE
        }
    }

    fun showPkOpponent(pkModel: PKModel, userUid: String?) {
        pkIcon.visibility = View.VISIBLE
        pkAvatar.visibility = View.VISIBLE

        pkIcon.setImageResource(
            if (PKConfiguration.getInstance().pkConfig.displayIconType ==
                PKConfiguration.getInstance().defaultMode
            ) R.drawable.pk_info_hosting_button else R.drawable.pk_info_host_button
        )
        // userUid must not be null or this throws; if no other player is found, the avatar stays
        // visible with whatever image it had before.
        val opponentInfo = pkModel.findOtherPlayer(userUid!!)
        opponentInfo?.let {
            var imageUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_"+ it.picture)
            loadCircleUrl(pkAvatar, imageUrl, R.drawable.default_avatar2)
        }
    }

    fun showPremium(content: PremiumContentModel) {
        liveContainer.visibility = View.GONE
        labelContainer.visibility = View.GONE
        premiumText.visibility = View.VISIBLE
        superStarBadge.visibility = View.GONE
        reminderContainer.visibility = View.GONE
        viewerContainer.visibility = View.GONE

        // Only premium types 1 and 2 set text; any other value leaves the premium text showing
        // whatever it held before.
        if (1 == content.premiumType) {
            premiumText.setText(R.string.vip_figure_title)
        } else if (2 == content.premiumType) {
            premiumText.setText(R.string.labels_aw3)
        }
    }

    fun showLive() {
        liveContainer.visibility = View.VISIBLE
        labelContainer.visibility = View.GONE
        premiumText.visibility = View.GONE
        superStarBadge.visibility = View.GONE
        reminderContainer.visibility = View.GONE
        viewerContainer.visibility = View.GONE
    }

    fun showLabel(labelInfo: LabelInfoModel) {
        liveContainer.visibility = View.GONE
        labelContainer.visibility = View.VISIBLE
        premiumText.visibility = View.GONE
        superStarBadge.visibility = View.GONE
        reminderContainer.visibility = View.GONE
        viewerContainer.visibility = View.GONE

        // An empty icon URL skips loading and clears avatarView, the label icon.
        if (!TextUtils.isEmpty(labelInfo.iconURL)) {
            var imageUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_"+ labelInfo.iconURL)
            loadUrlOnly(avatarView, imageUrl)
        } else {
            avatarView.setImageDrawable(null)
        }

        // Type 2 gets the guild background, type 3 the event background, and every other type the
        // custom tag background.
        if (labelInfo.type == 2) {
            labelText.setBackgroundResource(R.drawable.guild_tag_bg)
        } else if (labelInfo.type == 3) {
            labelText.setBackgroundResource(R.drawable.custom_event_tag_bg)
        } else {
            labelText.setBackgroundResource(R.drawable.custom_tag_bg)
        }

        // A non-empty display label is shown as it is; otherwise the raw label is turned into
        // styled text by I18nTokenUtils.
        labelText.setText( if (TextUtils.isEmpty(labelInfo.displaylabel))
            I18nTokenUtils.toSpanned(labelInfo.label) else
            labelInfo.displaylabel)
    }

    fun showSuperStar(superStarInfoModel: SuperStarInfoModel) {
        liveContainer.visibility = View.GONE
        labelContainer.visibility = View.GONE
        premiumText.visibility = View.GONE
        superStarBadge.visibility = View.VISIBLE
        reminderContainer.visibility = View.GONE
        viewerContainer.visibility = View.GONE

        val ranking = superStarInfoModel.rank
        val unLeveling = superStarInfoModel.type

        // A rank of 0 picks the "smile" text and any other rank the "top" text; a star type that
        // is neither of these two leaves the badge visible with its previous background and text.
        if (unLeveling == SuperStarInfoModel.StarType.SUPER_STAR) {
            superStarBadge.setBackgroundResource(R.drawable.super_star_tag_bg)
            superStarText?.setText(if (ranking == 0) R.string.super_star_card_tag_smile_text else R.string.super_star_card_tag_top_text)
        } else if (unLeveling == SuperStarInfoModel.StarType.NEW_STAR) {
            superStarBadge.setBackgroundResource(R.drawable.super_star_tag_bg_x2)
            superStarText?.setText(if (ranking == 0) R.string.super_star_card_x2_tag_smile_text else R.string.super_star_card_x2_tag_top_text)
        }
    }

    private fun playLoadingAnimation(animView: LottieAnimationView) {
        playAnimation(animView, R.raw.lottie_loading)
    }

    /**
     * Any running animation is cancelled before the new one is set, and it then loops without end;
     * failures are logged rather than thrown, so binding carries on.
     */
    private fun playAnimation(animView: LottieAnimationView, @RawRes id: Int) {
        try {
            animView.cancelAnimation()
            animView.setAnimation(id)
            animView.setRepeatCount(LottieDrawable.INFINITE)
            animView.playAnimation()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    companion object {
        /**
         * Shared by every holder; the pattern groups digits in threes and shows no decimals.
         */
        private val countFormat = DecimalFormat("###,###,###")
    }
}
