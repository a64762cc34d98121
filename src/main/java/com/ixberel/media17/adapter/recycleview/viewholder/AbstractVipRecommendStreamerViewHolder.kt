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

/**
 * Base for streamer cards whose subclasses supply the views. showViewerCount, showReminder,
 * showPremium, showLive, showLabel and showSuperStar each set the same six status views, so only
 * the latest call's view stays visible.
 */
abstract class AbstractVipRecommendStreamerViewHolder(view: View): AbstractViewHolder(view) {
    abstract fun getCoverFrame(): FrameLayout
    abstract fun getCoverImage(): ImageView
    abstract fun getHeaderContainer(): LinearLayout
    abstract fun getHeaderText(): TextView
    abstract fun getAvatarView(): ImageView
    abstract fun getBadgeImage(): ImageView
    abstract fun getNameView(): TextView
    abstract fun getTagView(): TextView
    abstract fun getItemRoot(): View
    abstract fun getSuperStarBadge(): View
    abstract fun getSuperStarText(): TextView
    abstract fun getLiveContainer(): View
    abstract fun getLabelContainer(): View
    abstract fun getLabelText(): TextView
    abstract fun getViewerContainer(): View
    abstract fun getViewerCountText(): TextView
    abstract fun getViewerAnimationView(): LottieAnimationView
    abstract fun getPremiumText(): TextView
    abstract fun getTimeText(): TextView
    abstract fun getStatusText(): TextView
    abstract fun getReminderTimeText(): TextView
    abstract fun getReminderLabel(): TextView
    abstract fun getReminderContainer(): LinearLayout
    abstract fun getHashtagView(): DynamicHashtagView
    abstract fun getPkIcon(): ImageView
    abstract fun getPkAvatar(): ImageView


    fun getContext(): Context? {
        return getItemRoot().getContext()
    }

    /**
     * Cover and tag clicks go through the same helper with the same key.
     */
    fun setItemClickListener(listener: View.OnClickListener) {
        ViewHolderTagEventUtil.bindClickListener(
                getCoverImage(), this, listener, 2131303126
        )
    }

    fun setTagClickListener(listener: View.OnClickListener) {
        ViewHolderTagEventUtil.bindClickListener(
                getTagView(), this, listener, 2131303126
        )
    }

    /**
     * Grouped digits: 1234567 becomes "1,234,567" in a locale that groups with commas.
     */
    fun showViewerCount(count: Long) {
        getLiveContainer().visibility = View.GONE
        getLabelContainer().visibility = View.GONE
        getPremiumText().visibility = View.GONE
        getSuperStarBadge().visibility = View.GONE
        getReminderContainer().visibility = View.GONE
        getViewerContainer().visibility = View.VISIBLE

        // The looping animation is restarted on every call.
        playLoadingAnimation(getViewerAnimationView())
        getViewerCountText().setText(countFormat.format(count))
    }

    fun showHashtags(subTags: ArrayList<HashtagModel>?) {
        getHashtagView().visibility = View.VISIBLE
        getHashtagView().setHashtags(subTags)
    }

    fun showReminder(nextReminder: LiveModel.Reminder) {
        getLiveContainer().visibility = View.GONE
        getLabelContainer().visibility = View.GONE
        getPremiumText().visibility = View.GONE
        getSuperStarBadge().visibility = View.GONE
        getReminderContainer().visibility = View.VISIBLE
        getViewerContainer().visibility = View.GONE

        // The timestamp is in seconds; 90 becomes 90000 ms.
        val dateMillis: Long = nextReminder.timestamp * 1000
        // Without a context the prefix is empty.
        var nextOnAir = getContext()?.getString(R.string.creator_push_next_on_air) ?: ""

        var timeString = DateUtils.formatRelativeTime(nextOnAir, dateMillis)

        // An empty formatted time hides the reminder container that was just shown.
        if (!TextUtils.isEmpty(timeString)) {
            // The trailing space separates the label from the time text.
            getReminderLabel().text = "${getContext()?.getString(R.string.show_schedule_function_enabled) ?: ""} "
            getReminderTimeText().text = timeString
        } else {
            getReminderContainer().visibility = View.GONE
        }
    }

    /**
     * userUid must not be null. If no other player is found, the avatar is left untouched.
     */
    fun showPkOpponent(pkModel: PKModel, userUid: String?) {
        getPkIcon().visibility = View.VISIBLE
        getPkAvatar().visibility = View.VISIBLE

        // The hosting icon is used only when the configured display type equals the default mode.
        getPkIcon().setImageResource(
            if (PKConfiguration.getInstance().pkConfig.displayIconType ==
                PKConfiguration.getInstance().defaultMode
            ) R.drawable.pk_info_hosting_button else R.drawable.pk_info_host_button
        )
        val opponentInfo = pkModel.findOtherPlayer(userUid!!)
        opponentInfo?.let {
            var imageUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_"+ it.picture)
            loadCircleUrl(getPkAvatar(), imageUrl, R.drawable.default_avatar2)
        }
    }

    fun showPremium(content: PremiumContentModel) {
        getLiveContainer().visibility = View.GONE
        getLabelContainer().visibility = View.GONE
        getPremiumText().visibility = View.VISIBLE
        getSuperStarBadge().visibility = View.GONE
        getReminderContainer().visibility = View.GONE
        getViewerContainer().visibility = View.GONE

        // Only types 1 and 2 set text; other values keep the previous text while visible.
        if (1 == content.premiumType) {
            getPremiumText().setText(R.string.vip_figure_title)
        } else if (2 == content.premiumType) {
            getPremiumText().setText(R.string.labels_aw3)
        }
    }

    fun showLive() {
        getLiveContainer().visibility = View.VISIBLE
        getLabelContainer().visibility = View.GONE
        getPremiumText().visibility = View.GONE
        getSuperStarBadge().visibility = View.GONE
        getReminderContainer().visibility = View.GONE
        getViewerContainer().visibility = View.GONE
    }

    fun showLabel(labelInfo: LabelInfoModel) {
        getLiveContainer().visibility = View.GONE
        getLabelContainer().visibility = View.VISIBLE
        getPremiumText().visibility = View.GONE
        getSuperStarBadge().visibility = View.GONE
        getReminderContainer().visibility = View.GONE
        getViewerContainer().visibility = View.GONE

        // An empty icon URL skips loading, so the avatar keeps its previous image.
        if (!TextUtils.isEmpty(labelInfo.iconURL)) {
            var imageUrl = Singleton.getInstance().getCdnUrl("THUMBNAIL_"+ labelInfo.iconURL)
            loadUrlOnly(getAvatarView(), imageUrl)
        }

        // Type 2 and 3 get their own backgrounds; any other type gets the default tag background.
        if (labelInfo.type == 2) {
            getLabelText().setBackgroundResource(R.drawable.guild_tag_bg)
        } else if (labelInfo.type == 3) {
            getLabelText().setBackgroundResource(R.drawable.custom_event_tag_bg)
        } else {
            getLabelText().setBackgroundResource(R.drawable.custom_tag_bg)
        }

        // displaylabel wins when not empty; otherwise label goes through I18nTokenUtils.
        getLabelText().setText( if (TextUtils.isEmpty(labelInfo.displaylabel))
            I18nTokenUtils.toSpanned(labelInfo.label) else
            labelInfo.displaylabel)
    }

    fun showSuperStar(superStarInfoModel: SuperStarInfoModel) {
        getLiveContainer().visibility = View.GONE
        getLabelContainer().visibility = View.GONE
        getPremiumText().visibility = View.GONE
        getSuperStarBadge().visibility = View.VISIBLE
        getReminderContainer().visibility = View.GONE
        getViewerContainer().visibility = View.GONE

        val ranking = superStarInfoModel.rank
        val unLeveling = superStarInfoModel.type

        // Rank 0 picks the smile text, any other rank the top text; other star types leave
        // background and text unchanged.
        if (unLeveling == SuperStarInfoModel.StarType.SUPER_STAR) {
            getSuperStarBadge().setBackgroundResource(R.drawable.super_star_tag_bg)
            getSuperStarText()?.setText(if (ranking == 0) R.string.super_star_card_tag_smile_text else R.string.super_star_card_tag_top_text)
        } else if (unLeveling == SuperStarInfoModel.StarType.NEW_STAR) {
            getSuperStarBadge().setBackgroundResource(R.drawable.super_star_tag_bg_x2)
            getSuperStarText()?.setText(if (ranking == 0) R.string.super_star_card_x2_tag_smile_text else R.string.super_star_card_x2_tag_top_text)
        }
    }

    private fun playLoadingAnimation(animView: LottieAnimationView) {
        playAnimation(animView, R.raw.lottie_loading)
    }

    /**
     * Failures are only logged so a broken animation does not stop binding.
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
         * One formatter shared by every holder; DecimalFormat is not synchronized, so calls should
         * stay on one thread.
         */
        private val countFormat = DecimalFormat("###,###,###")
    }
}
