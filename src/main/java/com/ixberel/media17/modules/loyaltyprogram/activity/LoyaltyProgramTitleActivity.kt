/*
 * Shows a loyalty-program badge screen in one of two modes, chosen once in onCreate from the badge
 * that the intent's badge id finds in the self data store. Type 6 badges get a single-badge view
 * from setupEventBadge. Any other type loads a list of stage badges, and setupBadgeLevels binds
 * four level layouts to that list by index. selectLevel then fills the shared name, description,
 * frame, icon and progress views for one index and animates the progress bar. The click listeners
 * and selectLevel share selectedLevel and badgeList, and bindViews must run before either setup
 * method because both write to the views it binds.
 */
package com.ixberel.media17.modules.loyaltyprogram.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.fenvolor.core.extension.setVisible
import com.fenvolor.core.logevent.generic.extensions.sendLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.event.activity.EventDetailActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.loyaltyprogram.customview.LoyaltyProgramBadgeLayout
import com.ixberel.media17.modules.loyaltyprogram.datastore.LoyaltyProgramDataStore
import com.ixberel.media17.modules.loyaltyprogram.datastore.SelfLoyaltyProgramDataStore
import com.ixberel.media17.modules.loyaltyprogram.model.BadgeViewModel
import com.ixberel.media17.modules.loyaltyprogram.utils.LogKeyMapping
import com.ixberel.media17.modules.loyaltyprogram.utils.LoyaltyProgramUtils
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt

class LoyaltyProgramTitleActivity : BaseActivity() {
    private lateinit var progressBar: ProgressBar
    private lateinit var lpLv1Layout: LoyaltyProgramBadgeLayout
    private lateinit var lpLv2Layout: LoyaltyProgramBadgeLayout
    private lateinit var lpLv3Layout: LoyaltyProgramBadgeLayout
    private lateinit var lpLv4Layout: LoyaltyProgramBadgeLayout
    private lateinit var badgeNameView: TextView
    private lateinit var badgeDescriptionView: TextView
    private lateinit var progressInfoView: TextView
    private lateinit var lpFrameView: ImageView
    private lateinit var lpLvIconView: ImageView
    /**
     * The badge found for badgeId; only setupEventBadge reads it.
     */
    private var badgeModel: BadgeViewModel? = null
    private lateinit var backButton: ImageView
    private lateinit var loyaltyTitleView: TextView
    private lateinit var eventTitleView: TextView
    /**
     * Stage badges indexed by level, 0 to 3; it may be null or shorter than four, so every read
     * goes through getOrNull.
     */
    private var badgeList: List<BadgeViewModel>? = null

    /**
     * Zero-based index into both lpLayouts and badgeList of the level now shown; the listeners
     * compare against it to skip re-selecting the same level.
     */
    private var selectedLevel = 0
    /**
     * Null when the intent has no badge id; onCreate then sets nothing up, and both page logs are
     * skipped.
     */
    private var badgeId: String? = ""
    /**
     * Its order defines the level index used by selectLevel and badgeList.
     */
    private val lpLayouts: ArrayList<LoyaltyProgramBadgeLayout> = ArrayList()

    companion object

    /**
     * Drives the bar linearly between two values; for example, start 0 and end 60 at
     * interpolatedTime 0.5 set progress to 30.
     */
    class ProgressBarAnimation(
        private val progressBar: ProgressBar,
        private val startProgress: Float,
        private val endProgress: Float
    ) : android.view.animation.Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: android.view.animation.Transformation) {
            super.applyTransformation(interpolatedTime, t)
            // Truncated by toInt, so 29.9 shows as 29.
            val progress = startProgress + (endProgress - startProgress) * interpolatedTime
            progressBar.progress = progress.toInt()
        }
    }

    /**
     * Expects bindViews to have run and badgeList to be set, since it writes to loyaltyTitleView
     * and the shared detail views through selectLevel.
     */
    private fun setupBadgeLevels() {
        loyaltyTitleView.setText(R.string.loyaltyprogram_StageTitleBox_label_achievementTitle)
        lpLv1Layout = findViewById<LoyaltyProgramBadgeLayout>(R.id.lpLv1Layout).apply {
            setVisibility(View.VISIBLE)
            setListener {
                val tag = GenericLogEventTag.TagBuilder("title_lv1_clicked")
                    .prefix("Profile_Achievement.Root")
                    .build()
                tag.sendLogEvent(context)

                // selectLevel runs only when the level changes, so tapping the shown level logs
                // but does not reload the icon or restart the animation.
                if (selectedLevel != 0) {
                    selectLevel(0)
                }
                selectedLevel = 0
            }
        }
        lpLv2Layout = findViewById<LoyaltyProgramBadgeLayout>(R.id.lpLv2Layout).apply {
            setVisibility(View.VISIBLE)
            setListener {
                val tag = GenericLogEventTag.TagBuilder("title_lv2_clicked")
                    .prefix("Profile_Achievement.Root")
                    .build()
                tag.sendLogEvent(context)

                if (selectedLevel != 1) {
                    selectLevel(1)
                }
                selectedLevel = 1
            }
        }
        lpLv3Layout = findViewById<LoyaltyProgramBadgeLayout>(R.id.lpLv3Layout).apply {
            setVisibility(View.VISIBLE)
            setListener {
                val tag = GenericLogEventTag.TagBuilder("title_lv3_clicked")
                    .prefix("Profile_Achievement.Root")
                    .build()
                tag.sendLogEvent(context)

                if (selectedLevel != 2) {
                    selectLevel(2)
                }
                selectedLevel = 2
            }
        }
        lpLv4Layout = findViewById<LoyaltyProgramBadgeLayout>(R.id.lpLv4Layout).apply {
            setVisibility(View.VISIBLE)
            setListener {
                val tag = GenericLogEventTag.TagBuilder("title_lv4_clicked")
                    .prefix("Profile_Achievement.Root")
                    .build()
                tag.sendLogEvent(context)

                if (selectedLevel != 3) {
                    selectLevel(3)
                }
                selectedLevel = 3
            }
        }
        // Cleared first so a repeated call does not append the four layouts twice.
        lpLayouts.clear()
        lpLayouts.add(lpLv1Layout)
        lpLayouts.add(lpLv2Layout)
        lpLayouts.add(lpLv3Layout)
        lpLayouts.add(lpLv4Layout)
        // A done level gets its enabled icon and its own level frame; a level that is not done, or
        // has no data, gets the disabled icon (null when missing) and frame 0.
        lpLayouts.forEachIndexed { index, lpLayout ->
            val level = index + 1
            val data = badgeList?.getOrNull(index)
            val isDone = data?.isDone ?: false
            lpLayout.setLvIcon(if (isDone) data?.enableIconUrl else data?.disableIconUrl)
            lpLayout.setLvFrame(LoyaltyProgramUtils.getLevelBadgeDrawable(if (isDone) level else 0))
            // The last layout has no arrow after it; each other arrow shows only when its own
            // level is done.
            if (level == lpLayouts.size) {
                lpLayout.hideArrow()
            } else {
                lpLayout.setLpArrowVisible(isDone)
            }
        }
        // Start on the first level that is not done yet, or the last one
        selectedLevel = lpLayouts.size - 1
        // For example, isDone of true, true, false, false selects index 2; if all are done, the
        // search finds nothing and index 3 stays.
        for (i in lpLayouts.indices) {
            // getOrNull: a shorter badgeList leaves the missing levels out of this search.
            val model = badgeList?.getOrNull(i)
            if (model != null && !model.isDone) {
                selectedLevel = i
                break
            }
        }
        // Renders the starting level without a click; selectedLevel already matches, so tapping
        // that layout later does not re-run it.
        selectLevel(selectedLevel)
    }

    /**
     * Ownership here comes from isOwning, not isDone, and it picks the icon, the frame and the
     * progress-bar background; progressInfoView stays hidden.
     */
    private fun setupEventBadge() {
        progressInfoView.setVisible(false)
        loyaltyTitleView.setText(R.string.mediauser_ProfileTab_badgeDetail_title)
        badgeModel?.let {
            var lvIcon = if (it.isOwning) it.enableIconUrl else it.disableIconUrl
            // A null or blank URL skips the load, and the view keeps whatever image the layout
            // gave it.
            lvIcon?.takeIf { url -> url.isNotBlank() }?.let { safeUrl ->
                LoadImageExt.loadUrlWithPlaceholderOnly(lpLvIconView, safeUrl, R.drawable.default_background_uploadpost_photo)
            }
            var frameIcon = if (it.isOwning) it.frameIconURL else it.frameLayoutIconURL
            frameIcon?.takeIf { url -> url.isNotBlank() }?.let { safeUrl ->
                LoadImageExt.loadUrlWithPlaceholderOnly(lpFrameView, safeUrl, R.drawable.location_photo_frame)
            }
            badgeNameView.text = I18nTokenUtils.toSpanned(it.badgeName)
            badgeDescriptionView.text = I18nTokenUtils.toSpanned(it.description)
            if (it.isOwning) {
                // Only the bar's background changes in this mode; its progress value is never set
                // or animated here.
                progressBar.background = AppCompatResources.getDrawable(this, R.drawable.details_progress_completed)
            } else {
                progressBar.background = AppCompatResources.getDrawable(this, R.drawable.details_progress_pending)
            }

            val eventButton = findViewById<TextView>(R.id.eventTitleView)
            // Shown only for a positive event id; otherwise the button keeps its layout visibility
            // and has no listener.
            if (it.CTAEventID > 0) {
                eventButton.setVisible(true)
                eventButton.setOnClickListener { _ ->
                    val tag = GenericLogEventTag.TagBuilder("event_check")
                        .prefix("Profile_Achievement.EventTitle")
                        .keyword("button_event.check")
                        .component(ComponentType.ACHIEVEMENT.value, it.CTAEventID.toString())
                        .build()
                    tag.sendLogEvent(eventButton.context)

                    val intent = Intent()
                    intent.setClass(this, EventDetailActivity::class.java)
                    // The captured badge's event id is passed under the key that
                    // EventDetailActivity is opened with here.
                    intent.putExtra("BUNDLE_EVENT_DETAIL_EVENT_ID", it.CTAEventID)
                    startActivity(intent)
                }
            }
            // Assigned only when badgeModel is non-null.
            eventTitleView = eventButton
        }
    }

    /**
     * Must run first in onCreate; the setup methods and selectLevel use these lateinit views.
     */
    private fun bindViews() {
        progressBar = findViewById(R.id.loyalty_program_progress)
        badgeNameView = findViewById(R.id.badge_name)
        badgeDescriptionView = findViewById(R.id.badge_description)
        progressInfoView = findViewById(R.id.progress_info)
        lpFrameView = findViewById(R.id.lp_frame)
        lpLvIconView = findViewById(R.id.lp_lv_icon)
        loyaltyTitleView = findViewById(R.id.loyalty_title)

        backButton = findViewById(R.id.backButton)
        backButton.setOnClickListener {
            val tag = GenericLogEventTag.TagBuilder("back_btn_clicked")
                .prefix("Profile_Achievement.Root")
                .build()
            tag.sendLogEvent(backButton.context)

            finish()
        }
    }

    /**
     * Moves the select point to the given index, then fills the detail views from that level's
     * badge. When no badge exists at that index, it returns after moving the point, leaving the
     * previous texts.
     */
    @SuppressLint
    private fun selectLevel(level: Int) {
        // Uses getOrNull, so a level beyond the end of badgeList counts as not done.
        val isDone = badgeList?.getOrNull(level)?.isDone ?: false
        for (i in lpLayouts.indices) {
            lpLayouts[i].setSelectPointVisible(i == level)
        }
        val model = badgeList?.getOrNull(level) ?: return
        badgeNameView.text = I18nTokenUtils.toSpanned(model.badgeName)
        badgeDescriptionView.text = I18nTokenUtils.toSpanned(model.description)
        if (isDone) {
            // Hidden for a finished level, except that the last-level branch below shows it again.
            progressInfoView.visibility = View.INVISIBLE
            lpFrameView.setImageResource(LoyaltyProgramUtils.getLevelBadgeDrawable(level + 1))
        } else {
            progressInfoView.visibility = View.VISIBLE
            lpFrameView.setImageResource(LoyaltyProgramUtils.getLevelBadgeDrawable(0))
            if (model.progress == 0) {
                progressInfoView.setBackgroundResource(R.drawable.progressbar_drawable)
            } else {
                progressInfoView.setBackgroundResource(R.drawable.progressbar_drawable_2)
            }
        }
        // For the finished last level (index 3 of 4), only currProgress is shown; every other case
        // shows progress over goal, for example "3/5".
        if (level + 1 == lpLayouts.size && isDone) {
            progressInfoView.text = model.currProgress.toString()
            progressInfoView.setBackgroundResource(R.drawable.progressbar_drawable_2)
            progressInfoView.visibility = View.VISIBLE
        } else {
            progressInfoView.text = model.progress.toString() + "/" + model.goal
        }
        var iconURL = if (isDone) model.enableIconUrl else model.disableIconUrl
        // An empty icon URL skips only the image load; the layout frame and the progress
        // animation still run.
        if (!TextUtils.isEmpty(iconURL)) {
            LoadImageExt.loadUrlWithPlaceholderOnly(lpLvIconView, iconURL, R.drawable.default_background_uploadpost_photo)
        }
        val selectedLayout = lpLayouts.getOrNull(level)
        // Brings the selected layout's frame in line with the same done state as the large frame
        // above.
        selectedLayout?.setLvFrame(LoyaltyProgramUtils.getLevelBadgeDrawable(if (isDone) level + 1 else 0))

        // For example, progress 3 and goal 5 give 3 / 5 * 100 = 60 percent.
        val percent = (model.progress.toFloat() / model.goal.toFloat() * 100f).toInt()
        animateProgress(0, percent)
    }

    /**
     * Always called with 0 as the start, so every selection replays the fill from empty.
     */
    private fun animateProgress(from: Int, to: Int) {
        val progressAnim = ProgressBarAnimation(progressBar, from.toFloat(), to.toFloat())
        progressAnim.duration = 800 // 设置动画持续时间，单位毫秒
        progressBar.startAnimation(progressAnim)
        // The animation then overwrites progress on each frame until it ends at the same value.
        progressBar.progress = to // 确保结束时进度为目标值
    }

    /**
     * Logs a page view under the page name mapped from the badge id, falling back to
     * Profile_Achievement.EventTitle when the mapping has no entry.
     */
    override fun setVisibility2(visible: Boolean) {
        super.setVisibility2(visible)
        badgeId?.let { id ->
            val titleLogEvent = LogKeyMapping.getTitle(id)
            val pageName = titleLogEvent?.page ?: "Profile_Achievement.EventTitle"
            GenericLogEventUtils.logWithKey(this, pageName)
        }
    }

    /**
     * Derives the page name the same way as setVisibility2, so the leave event pairs with the view
     * event.
     */
    override fun prepareDestroy() {
        super.prepareDestroy()
        badgeId?.let { id ->
            val titleLogEvent = LogKeyMapping.getTitle(id)
            val pageName = titleLogEvent?.page ?: "Profile_Achievement.EventTitle"
            GenericLogEventUtils.onPageLeave(this, pageName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loyaltyprogram_title_activity)
        bindViews()
        // Read after bindViews so that either setup path can write to the bound views.
        badgeId = intent.getStringExtra("bundle_key_badge_id")
        badgeId?.let { id ->
            val store: LoyaltyProgramDataStore = SelfLoyaltyProgramDataStore.getInstance()
            // When no badge matches, neither setup runs and the views keep their layout defaults.
            store.findBadgeById(id)?.let {
                badgeModel = it
                if (it.type == 6) {
                    setupEventBadge()
                } else {
                    // Stage badges are looked up by the found badge's own badgeId, not by the id
                    // from the intent.
                    badgeList = store.getStageBadgesById(it.badgeId)
                    setupBadgeLevels()
                }
            }
        }
    }

}
