/*
 * Shows the user's level screen: avatar, level label, experience text and an animated progress bar
 * styled from a LevelResourceInfo. init renders once from user settings, which fragment arguments
 * can override, then requests user info and renders again when a model arrives. Each render goes
 * through loadLevelInfo, which posts showLevelInfo to a handler, so the second pass animates the
 * bar from where the first left it.
 */
package com.ixberel.media17.fragment.level

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.LevelResourceInfo
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.UserInfoUtil

@GenericLogEventPage(page = "Level.Info")
open class LevelFragment : BaseFragment() {

    private lateinit var levelText: TextView
    private lateinit var expText: TextView
    private lateinit var progressBar: ProgressBar

    private lateinit var userBgView: ImageView
    private lateinit var avatarView: ImageView
    private lateinit var iconBgView: ImageView
    private lateinit var iconView: ImageView

    private var arguments: Bundle? = null

    private var userId: String? = null

    private var thumbnailId: String? = null

    private var level = 0

    private var experience: Long = 0L

    /**
     * Created with the no-argument constructor, so posted renders run later on the looper of the
     * thread that constructs the fragment.
     */
    private val handler = Handler()

    private var lastExp: Long = 0L

    private fun initViews() {

        userBgView = requireView().findViewById(R.id.level_user_bg_iv)
        avatarView = requireView().findViewById(R.id.level_user_avatar_iv)
        progressBar = requireView().findViewById(R.id.level_exp_pb)
        iconBgView = requireView().findViewById(R.id.level_icon_bg_iv)
        levelText = requireView().findViewById(R.id.level_text_tv)
        iconView = requireView().findViewById(R.id.level_icon_iv)
        expText = requireView().findViewById(R.id.level_exp_tv)


    }

    private fun readArguments() {
        arguments = this.getArguments()
        if (arguments != null) {
            try {
                // Each value is replaced only when its key is present, so a missing key keeps the
                // value read from settings in init.
                if (arguments!!.containsKey("BUNDLE_USER_LEVEL")) {
                    level = arguments!!.getInt("BUNDLE_USER_LEVEL", 1)
                }
                if (arguments!!.containsKey("BUNDLE_USER_EXP")) {
                    experience = arguments!!.getLong("BUNDLE_USER_EXP", 0L)
                }
            } catch (e: Exception) {
                LogDog.e(e)
            }
        }
    }

    private fun loadLevelInfo(level: Int, exp: Long) {

        // A null result from computeLevelResourceInfo skips rendering, leaving the views as they
        // were.
        val info = AppLogic.getInstance().computeLevelResourceInfo(level, exp) ?: return
        handler.post { showLevelInfo(info, level, exp) }

    }

    private fun setupCloseButton() {
        val title: TextView = requireView().findViewById(R.id.top_bar_title_tv)
        title.setText(R.string.label_currentLevel)
        val close: ImageView = requireView().findViewById(R.id.top_bar_left_btn)
        close.setImageResource(R.drawable.btn_close_gray)
        close.visibility = View.VISIBLE
        close.setOnClickListener {
            activity!!.finish()
        }
    }

    /**
     * Only a non-null model triggers the second render with its level and experience; success and
     * imgUrl are not used.
     */
    private fun onUserInfoLoaded(success: Boolean, imgUrl: String?, model: UserModel?) {
        if (model != null) {
            loadLevelInfo(model.level, model.experience)
        }
    }

    private fun showLevelInfo(info: LevelResourceInfo, level: Int, exp: Long) {
        try {
            userBgView.setImageResource(info.userBgResId)
            progressBar.progressDrawable = resources.getDrawable(info.progressBarResId)
            iconBgView.setImageResource(info.iconBgResId)
            iconView.setImageResource(info.iconResId)
            levelText.text = "LV $level"
            // With minExp 1000, maxExp 2000 and exp 1500, cur is 500 and max 1000, so the text
            // shows 500 / 1000 EXP; with exp 2500, cur 1500 exceeds max and the text shows 1000 /
            // 1000.
            val cur = exp-info.minExp
            val max = info.maxExp-info.minExp
            // Experience beyond the level's range is shown as full
            if(cur>max){
                expText.text =  "${Singleton.formatLongWithCommas(max)} / ${Singleton.formatLongWithCommas(max)} EXP"
            }else{
                expText.text = "${Singleton.formatLongWithCommas(cur)} / ${Singleton.formatLongWithCommas(max)} EXP"
            }
            // The animation starts from the bar's current progress, so the second render moves the
            // bar from the first render's value rather than from zero.
            val startProgress = progressBar.progress.toFloat()
            val endProgress = info.progress.toFloat()
            val anim: Animation = ProgressBarAnimation(progressBar, startProgress, endProgress)
            anim.duration = 800
            progressBar.startAnimation(anim)
            // This sets the final value at once; during the 800 ms animation each frame overwrites
            // it with an interpolated value.
            progressBar.setProgress(info.progress)

        } catch (e:Exception){
            LogDog.e(e)
        }

    }

    private fun init() {
        userId = Setting.getUserSetting().getUserId()
        thumbnailId = Setting.getUserSetting().getThumbnailId()
        level = Setting.getUserSetting().getLevel()
        experience = Setting.getUserSetting().getExperience()
        // Must run after the settings reads, or the settings would overwrite values passed in the
        // arguments.
        readArguments()

        val url: String? = Singleton.getInstance()
            .getCdnUrl("THUMBNAIL_" + thumbnailId)
        avatarView.loadCircle(url, R.drawable.noprofile200_r)
        loadLevelInfo(level, experience)
        UserInfoUtil.getUserInfo(userId!!) { success: Boolean, imgUrl: String?, model: UserModel? ->
            onUserInfoLoaded(
                success,
                imgUrl,
                model
            )
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_level, container, false)
    }

    /**
     * initViews runs first because setupCloseButton and init use the views it assigns; requireView
     * works here since onCreateView has already returned the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        setupCloseButton()
        init()
    }

    /**
     * Moves the bar linearly between two values: for start 20 and end 60, an interpolated time of
     * 0.5 sets progress to 40, with toInt truncating any fraction.
     */
    class ProgressBarAnimation(
        private val progressBar: ProgressBar,
        private val startValue: Float,
        private val endValue: Float
    ) : Animation() {
        override fun applyTransformation(
            interpolatedTime: Float,
            t: Transformation
        ) {
            super.applyTransformation(interpolatedTime, t)
            val value: Float = startValue + (endValue - startValue) * interpolatedTime
            progressBar.setProgress(value.toInt())
        }

    }
}
