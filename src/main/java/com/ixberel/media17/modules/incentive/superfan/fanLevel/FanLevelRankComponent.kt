/*
 * Extension functions drive a superfan level panel through its view binding. A click toggle
 * rotates the expand arrow and animates the detail area, a reset shows level-0 colors with empty
 * placeholders, and a bind call fills the panel from a FanLevelRank. Expanded state is not stored
 * anywhere: it is read from levelDetailAnimRoot's visibility, which expanding sets before
 * animating and which is cleared only when the collapse animation ends.
 */
package com.ixberel.media17.modules.incentive.superfan.fanLevel

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.fenvolor.core.extension.isVisible
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewLevelPanelSuperfanBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.incentive.superfan.model.FanLevelRank
import com.ixberel.media17.modules.incentive.superfan.util.FanLevelResMap
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadResourceWithCorners
import com.ixberel.media17.utils.I18nTokenUtils

/**
 * Collapse path: levelDetailAnimRoot stays visible here so the collapse animation can play, and
 * the listener in initExpandCollapse hides it afterwards.
 */
private fun ViewLevelPanelSuperfanBinding.startAnimations(
    animation: Animation,
    animator: ObjectAnimator
) {
    progressContainer.startAnimation(animation)
    animator.start()
}

/**
 * Expand path: the detail area is shown and the background redrawn with
 * setBottomCornerAndRedraw(false) before the animation starts, so the content is visible while it
 * expands.
 */
private fun ViewLevelPanelSuperfanBinding.startAnimationsWithDetail(
    animation: Animation,
    animator: ObjectAnimator
) {
    levelDetailAnimRoot.setVisible(true)
    background.setBottomCornerAndRedraw(false)
    progressContainer.startAnimation(animation)
    animator.start()
}


fun ViewLevelPanelSuperfanBinding.initExpandCollapse(
    onToggle: (() -> Unit)? = null
) {
    val context = root.context ?: return

    val expandAnimation = AnimationUtils.loadAnimation(context, com.ixberel.media17.R.anim.rotate_view_normal)
    val collapseAnimation = AnimationUtils.loadAnimation(context, com.ixberel.media17.R.anim.rotate_view_cover)

    // These two rotators run in opposite directions: expand uses rotateUpAnimator, which ends at 0
    // degrees, and collapse uses rotateDownAnimator, which ends at 180.
    val rotateUpAnimator = ObjectAnimator.ofFloat(
        expand,
        "rotation",
        180f,
        0f
    )

    val rotateDownAnimator = ObjectAnimator.ofFloat(
        expand,
        "rotation",
        0f,
        180f
    )

    // 設定動畫時間
    rotateUpAnimator.duration = 500
    rotateDownAnimator.duration = 500

    background.clicks {
        // onToggle fires on every click, even when the click is then ignored because a rotation is
        // still running.
        onToggle?.invoke()

        // 檢查是否正在動畫中，如果是則忽略點擊事件
        if (rotateUpAnimator.isRunning || rotateDownAnimator.isRunning) {
            return@clicks
        }
        // Visibility becomes true when expanding starts and false only after the collapse
        // animation ends.
        val isExpanded = levelDetailAnimRoot.isVisible
        if (isExpanded) {
            startAnimations(collapseAnimation, rotateDownAnimator)
        } else {
            startAnimationsWithDetail(expandAnimation, rotateUpAnimator)
        }
    }

    // 兩個動畫共用的結束監聽器，收合動畫結束後隱藏詳細區塊
    val animationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // Both animations share this listener, so the identity check tells them apart; the
            // expand animation needs no end work.
            if (animation == collapseAnimation) {
                levelDetailAnimRoot.setVisible(false)
                background.setBottomCornerAndRedraw(true)
            }
        }
    }

    expandAnimation.setAnimationListener(animationListener)
    collapseAnimation.setAnimationListener(animationListener)
}

fun ViewLevelPanelSuperfanBinding.clearLevelPanel() {
    val context = root.context ?: return
    // Text fields get placeholder strings formatted with empty arguments rather than being
    // blanked, so the fixed template text remains visible.
    background.setGradientColors(
        FanLevelResMap.getLevelColors(0),
        FanLevelResMap.getLevelBorderColor(0)
    )
    levelImg.setVisible(false)
    levelUpString.text = context.getString(R.string.superfan_percent_placeholder, "")
    levelUpPointsDetail.text = context.getString(R.string.superfan_exp_value_placeholder, "", "")
    timeText.text = context.getString(R.string.superfan_decay_speed_tips, "")
    levelIcon.loadResourceWithCorners(R.drawable.icon_crown_grey, R.drawable.icon_crown_grey)
    secondValueIcon.loadResourceWithCorners(R.drawable.icon_crown_grey, R.drawable.icon_crown_grey)
}

private fun ViewLevelPanelSuperfanBinding.applyDecayFrozen(frozen: Boolean) {
    // When frozen, the check icon and its description show and the decay views dim to 30% alpha;
    // otherwise both reset, so an earlier bind leaves no stale dimming.
    this.fanExpCheck.visibility = if (frozen) View.VISIBLE else View.GONE
    this.fanExpCheckDesc.visibility = if (frozen) View.VISIBLE else View.GONE

    if (frozen) {
        val t = 0.30f
        this.tipText.alpha = t
        this.descriptionText.alpha = t
        this.timeText.alpha = t
        this.secondValueIcon.alpha = t
    } else {
        this.tipText.alpha = 1f
        this.descriptionText.alpha = 1f
        this.timeText.alpha = 1f
        this.secondValueIcon.alpha = 1f
    }
}

/**
 * The non-max branch of bindFanLevelRank reverses each visibility set here, so the two sets must
 * stay matched.
 */
private fun ViewLevelPanelSuperfanBinding.showMaxLevel(messageRes: Int) {
    levelProgressBar.setVisible(false)
    levelIcon.setVisible(false)
    levelUpPoints.setVisible(false)
    levelUpString.setVisible(false)
    levelUpPointsDetail.setVisible(false)
    maxLevelTxt.setVisible(true)
    maxLevelTxt.text = maxLevelTxt.context.getString(messageRes)
}

fun ViewLevelPanelSuperfanBinding.bindFanLevelRank(
    info: FanLevelRank
) {
    val context = root.context ?: return

    val currentLevel = info.level
    // Null and -1 both mean there is no next level; for example, nextLevel = -1 shows the
    // max-level message instead of the progress bar.
    val isMaxLevel = info.nextLevel == null || info.nextLevel == -1

    background.setGradientColors(
        FanLevelResMap.getLevelColors(currentLevel),
        FanLevelResMap.getLevelBorderColor(currentLevel)
    )

    // The label and the number are joined with no separator; for example, level 5 gives the
    // fan-level string immediately followed by 5.
    rewardText.text = context.getString(R.string.superfan_fan_level) + currentLevel.toString()
    val starRes = FanLevelResMap.getLevelBadgeRes(currentLevel)
    if (starRes != null) {
        levelImg.setVisible(true)
        levelImg.loadResourceWithCorners(starRes, starRes)
    } else {
        levelImg.setVisible(false)
    }
    if (isMaxLevel) {
        showMaxLevel(R.string.superfan_levels_max)
    } else {
        levelProgressBar.setVisible(true)
        levelIcon.setVisible(true)
        levelUpPoints.setVisible(true)
        levelUpString.setVisible(true)
        levelUpPointsDetail.setVisible(true)
        maxLevelTxt.setVisible(false)
        levelUpPoints.text = info.requiredToLevelUpExp.toString()
        // Max is set before progress so the new threshold is in place. For example, currentExp 30
        // with a threshold of 120 shows a quarter-full bar.
        levelProgressBar.max = info.levelUpThreshold
        levelProgressBar.progress = info.currentExp
        levelUpPointsDetail.text = context.getString(
            R.string.superfan_exp_value_placeholder,
            info.currentExp.toString(),
            info.levelUpThreshold.toString()
        )
    }
    titleSubText.text = info.fullSnackEnergy.toString()
    footerText.text = info.fullSnackFanExp.toString()

    // When fullSnackEnergyIncrDesc is null the hint is hidden and its old text is left as it was.
    hintText.setVisible(info.fullSnackEnergyIncrDesc != null)
    info.fullSnackEnergyIncrDesc?.let {
        hintText.text = I18nTokenUtils.toSpannedWithHtmlFlag(it, true)
    }

    timeText.text = context.getString(
        R.string.superfan_decay_speed_tips,
        info.decayPerMinute.toString()
    )
    applyDecayFrozen(info.isDecayFrozen)
}
