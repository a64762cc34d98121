/*
 * Extension functions that turn a LabelState into visible label views on a LiveViewHolder, plus a
 * helper that decides whether a sub-tab name may be shown. bindLabelState picks one branch per
 * label type, makes that branch's layout visible and fills its text, background or animation.
 * Category labels hand their icon and background to bindLabelInfo. These functions only switch
 * views to VISIBLE and never back to hidden, so a reused holder must be reset elsewhere before
 * binding.
 */
@file:JvmName("LiveViewHolderKt")

package com.ixberel.media17.adapter.recycleview.viewholder

import android.view.View
import com.airbnb.lottie.LottieDrawable
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.adapter.recycleview.base.LabelState
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.common.utils.DateUtils
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel
import java.text.DecimalFormat

/**
 * True only when the name has text and the SHOW_SUBTAB_INCELL feature is on; a null or empty name
 * short-circuits, so the feature flag is never read for it.
 */
fun isSubtabEnabled(subtab: String?): Boolean {
    return !subtab.isNullOrEmpty() && AppLogic.getInstance().isFeatureEnabled(FeatureModel.FeatureType.SHOW_SUBTAB_INCELL)
}

fun LiveViewHolder.bindLabelState(labelState: LabelState) {
    when (labelState) {
        is LabelState.ScheduleReminderLabel -> {
            val dateString: CharSequence = try {
                // reminderTime is multiplied by 1000 to get milliseconds, so 90 becomes 90000. Any
                // exception is logged and turned into an empty string instead of crashing the
                // bind.
                DateUtils.formatRelativeTime("Today", labelState.reminderTime * 1000L)
            } catch (ex: java.lang.Exception) {
                LogDog.logThrowable(ex)
                ""
            }

            // An empty result, including one from a formatting failure, leaves the start-time
            // layout as it was.
            if (dateString.isNotEmpty()) {
                nextStartTimeLayout.visibility = View.VISIBLE
                nextStartTimeDay.text = dateString
            }
        }

        is LabelState.RecapLabel -> {
            recapLayout.visibility = View.VISIBLE
        }
        is LabelState.PremiumLabel.PaidLabel -> {
            premiumLabel.visibility = View.VISIBLE
            premiumLabel.text = context?.getText(R.string.content_product_unlockable)
        }
        is LabelState.PremiumLabel.ArmyOnly-> {
            premiumLabel.visibility = View.VISIBLE
            premiumLabel.text = context?.getText(R.string.content_product_subscriber_only)
        }
        is LabelState.CategoryLabel -> {
            val labelText = labelName
            labelText.text = labelState.labelName
            labelLayout.visibility = View.VISIBLE
            bindLabelInfo(labelState.labelInfo)
        }
        is LabelState.LeaderboardTop10Label.SuperStarLabel -> {
            superStarLayout.visibility = View.VISIBLE
            superStarLayout.setBackgroundResource(R.drawable.super_star_top10_rank_wrd)
            superStarText.text = context?.getString(
                when (labelState.rank){
                    // Only rank 0 gets the top-1 text. Every other rank, including negative or
                    // large values, gets the top 2–5 text.
                    0-> R.string.HOMEP_SS_RANK_top1
                    else -> R.string.HOMEP_SS_RANK_top2_5
                }
            )
        }
        is LabelState.LeaderboardTop10Label.NewStarLabel -> {
            superStarLayout.visibility = View.VISIBLE
            superStarLayout.setBackgroundResource(R.drawable.leadboard_new_income_top10)
            superStarText.text = context?.getString(
                when (labelState.rank){
                    0-> R.string.HOMEP_RANK_top1
                    else -> R.string.HOMEP_RANK_top2_5
                }
            )
        }
        is LabelState.AchievementLabel -> {
            val invitationCount = try {
                // Groups digits in threes with the default locale's separator, so 1234567 becomes
                // "1,234,567" with a comma separator. If formatting throws, the raw number is
                // shown instead.
                DecimalFormat("###,###,###").format(labelState.achievementValue)
            } catch (exception: Exception) {
                LogDog.logThrowable(exception)
                labelState.achievementValue.toString()
            }

            var achievementText = invitationCount

            // With a count of "1,234" and a shown sub-tab name of "Music", the text becomes "1,234
            // | Music".
            if(isSubtabEnabled(labelState.subTabDisplayName)){
                achievementText += " | ${labelState.subTabDisplayName}"
            }
            liveAnimationText.text = achievementText
            liveAnimationLayout.visibility = View.VISIBLE
            // Cancelling first means a reused holder restarts the looping animation from a clean
            // state rather than stacking on a running one.
            liveAnimationImage.cancelAnimation()
            liveAnimationImage.repeatCount = LottieDrawable.INFINITE
            liveAnimationImage.setAnimation(R.raw.moon_with_text_v3)
            liveAnimationImage.playAnimation()

        }
    }
}

fun LiveViewHolder.bindLabelInfo(labelInfo: LabelInfoModel) {
    // A null or blank URL skips loading and clears labelIcon.
    if (!labelInfo.iconURL.isNullOrBlank()) {
        loadUrlCornerType(
            labelIcon,
            labelInfo.iconURL
        )
    } else {
        labelIcon.setImageDrawable(null)
    }

    when (labelInfo.type) {
        // Type 2 and type 3 get the two event backgrounds. Every other value, including unknown
        // types, falls back to the common background.
        2 -> labelName.setBackgroundResource(R.drawable.live_label_event_nrm)
        3 -> labelName.setBackgroundResource(R.drawable.live_label_event)
        else -> labelName.setBackgroundResource(R.drawable.live_label_common)
    }
}
