/*
 * Shows a non-cancelable, frameless dialog for the day's login reward, filled from values kept in
 * the user settings. onViewCreated looks up the views, and onActivityCreated then clears the
 * show-reward flag, reads the reward fields and fills the texts, the icons and one of two
 * animations. The special frame animation is built through a post on its container, which uses the
 * container's laid-out size. Any exception while filling is logged, and the dialog stays open with
 * whatever was set before the failure.
 */
package com.ixberel.media17.fragment.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.fenvolor.core.utils.StringCompact
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.fragment.DailyGiftFragment
import com.ixberel.media17.modules.common.ui.animation.M17AnimationTextureView
import com.ixberel.media17.modules.common.ui.animation.listBitmapSources
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class DailyRewardDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private lateinit var titleText: TextView
    private lateinit var expText: TextView
    private lateinit var rewardText: TextView
    private lateinit var dayIcon: ImageView
    private lateinit var animationContainer: FrameLayout
    private lateinit var lottieView: LottieAnimationView
    private lateinit var rewardImage: ImageView
    private lateinit var closeButton: ImageView
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // The flag is cleared before anything that can throw, so it is reset even when filling
            // the views fails later.
            Setting.getUserSetting().setShowDailyReward(false)
            val loginDays = Setting.getUserSetting().getLoginDays()
            val currentPrizeImgUrl = Setting.getUserSetting().getCurrentPrizeImgUrl()
            val currentSpItemIconUrl = Setting.getUserSetting().getCurrentSpItemIconUrl()
            val currentPrizeNum = Setting.getUserSetting().getCurrentPrizeNum()
            val prizeExp = Setting.getUserSetting().getPrizeExp()
            val currentPrizeName = Setting.getUserSetting().getCurrentPrizeName()
            val currentSpItemAnimName = Setting.getUserSetting().getCurrentSpItemAnimName()
            val currentSpItemAnimFps = Setting.getUserSetting().getCurrentSpItemAnimFps()
            val currentSpItemAnimSize = Setting.getUserSetting().getCurrentSpItemAnimSize()
            closeButton.setOnClickListener(this)
            // The login-day count is wrapped in big tags, and Html.fromHtml renders it larger
            // inside the formatted title.
            titleText.setText(Html.fromHtml(StringCompact.format2(resources.getString(R.string.daily_reward_text), "<big>" + loginDays + "</big>")))
            expText.setText(StringCompact.format2("%s exp", prizeExp))
            // When the count is "0", rewardText keeps its layout text; otherwise a name "Rose"
            // with count "3" becomes "Rose  x3", with two spaces.
            if (currentPrizeNum != "0") { // 是否显示礼物x数
                rewardText.setText(StringCompact.format2("%s  x%s", currentPrizeName, currentPrizeNum))
            }
            // 显示礼物图像
            rewardImage.load(currentPrizeImgUrl)
            // Maps the login day onto a seven-slot icon cycle: day "1" gives 0, "7" gives 6 and
            // "8" wraps back to 0. A non-numeric value throws here, even when a special icon URL
            // is set, and the catch below handles it.
            val dayIndex = (Integer.parseInt(loginDays) - 1) % 7
            if (currentSpItemIconUrl != "") {
                // 特殊格式下 礼物图标
                dayIcon.load(currentSpItemIconUrl)
            } else {
                dayIcon.setImageResource(DailyGiftFragment.dayIconIds[dayIndex])
            }
            if (currentSpItemAnimName != "") { // 特殊格式下 礼物动画
                animationContainer.visibility = View.VISIBLE
                // Posting delays the build until after layout, so showAnimation reads the
                // container's real width and height. The fragment is passed in because
                // showAnimation is a companion function.
                animationContainer.post { showAnimation(this@DailyRewardDialogFragment, currentSpItemAnimName, currentSpItemAnimFps, currentSpItemAnimSize) }
            } else {
                animationContainer.visibility = View.GONE
                // With no special animation name, the Lottie view is shown and played instead.
                lottieView.visibility = View.VISIBLE
                lottieView.playAnimation()
            }
        } catch (e: Exception) {
            // Swallows the failure after logging it, so a bad stored value never crashes the host
            // screen.
            LogDog.instance.logThrowable(e)
        }
    }

    override fun onClick(v: View?) {
        // Because isCancelable is false, this button is the only dismissal the shown code
        // provides.
        if (closeButton == v) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_FlashDialog)
        // Back presses and outside touches do not close the dialog.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_daily_gift, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleText = view.findViewById(R.id.title_text)
        expText = view.findViewById(R.id.exp_text)
        rewardText = view.findViewById(R.id.reward_text)
        dayIcon = view.findViewById(R.id.day_icon_img)
        animationContainer = view.findViewById(R.id.sp_animation_container)
        lottieView = view.findViewById(R.id.lottie_animation)
        rewardImage = view.findViewById(R.id.reward_img)
        closeButton = view.findViewById(R.id.close_btn)
    }

    companion object {
        @JvmStatic
        fun newInstance(): DailyRewardDialogFragment {
            return DailyRewardDialogFragment()
        }

        /**
         * Clears the container first so a repeated call does not stack views. If the bundle file
         * is missing, the container stays visible but empty. The frame rate is the stored fps
         * scaled by the size value, so "20" and "1.5" give 30, truncated to an Int.
         */
        private fun showAnimation(fragment: DailyRewardDialogFragment, bundleFileName: String, animFps: String, animSize: String) {
            fragment.animationContainer.removeAllViews()
            if (Singleton.getInstance().hasAnimationFile(bundleFileName)) {
                val path = Singleton.getInstance().getAnimationsDir() + bundleFileName
                val fps: Int = (Integer.parseInt(animFps) * java.lang.Float.parseFloat(animSize)).toInt()
                val animationView = M17AnimationTextureView(fragment.requireContext())
                // The frame size is the container's measured size, and frames are decoded as
                // RGB_565, which has no alpha channel.
                animationView.setupAnimation(fragment.animationContainer.width, fragment.animationContainer.height, path.listBitmapSources(-1, -1), fps, -1, true, Bitmap.Config.RGB_565)
                fragment.animationContainer.addView(animationView)
            }
        }

    }
}
