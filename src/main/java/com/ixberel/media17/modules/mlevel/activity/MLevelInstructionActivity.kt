/*
 * Shows a user's level screen: level and rank text, a progress bar, a four-column privileges grid,
 * a weekly rules list and a bulleted instruction table. onCreate inflates the layout, reads the
 * exit mode from the intent, binds every view, then creates the presenter and asks it to load data
 * for the current user id. The MLevelInstructionView methods here are how loaded results reach the
 * screen, so all views must be bound before loadInstructions runs. The exit mode chooses which
 * close button is visible and which animation finish plays.
 */
package com.ixberel.media17.modules.mlevel.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.mlevel.MLevelInstructionPresenterImpl
import com.ixberel.media17.modules.mlevel.adapter.MLevelPrivilegeAdapter
import com.ixberel.media17.modules.mlevel.adapter.MLevelRuleAdapter
import com.ixberel.media17.modules.mlevel.interfaces.MLevelContract
import com.ixberel.media17.modules.mlevel.model.LevelRule
import com.ixberel.media17.modules.mlevel.model.MLevelPrivilege
import com.ixberel.media17.modules.mlevel.utils.MLevelUtils
import com.ixberel.media17.modules.newusertask.activity.NewUserTaskActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils

@GenericLogEventPage(page = "Vlevel")
class MLevelInstructionActivity : BaseActivity(), MLevelContract.MLevelInstructionView {
    private lateinit var slideBackButton : ImageButton
    private lateinit var modalCloseButton: ImageButton
    private lateinit var levelTitle: TextView
    private lateinit var levelDescription: TextView
    private lateinit var levelIcon: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var titleText: TextView
    private lateinit var subtitleText: TextView
    private lateinit var footerText: TextView
    private lateinit var privilegeRecycler: RecyclerView
    private lateinit var instructionTable: TableLayout
    private lateinit var ruleRecycler: RecyclerView
    private lateinit var loadingView: ProgressBar

    private lateinit var presenter: MLevelContract.MLevelInstructionPresenter
    private lateinit var privilegeAdapter: MLevelPrivilegeAdapter
    private lateinit var ruleAdapter: MLevelRuleAdapter

    /**
     * Defaults to the slide mode and is replaced only by a non-empty intent extra. An unrecognised
     * value shows the modal close button but still gets the slide-out animation in finish, which
     * checks only for the modal value.
     */
    @NewUserTaskActivity.ExitMode
    private var exitMode: String? = "exit_mode_slide"

    /**
     * Shared by both close buttons so every close goes through onBackPressed and logs the cancel
     * tag first.
     */
    private val clickListener = View.OnClickListener { onBackPressed() }

    /**
     * Rebuilds the table with one two-cell row per rule. An empty list returns before
     * removeAllViews, so any rows already in the table stay.
     */
    private fun fillRuleTable(ruleTable: TableLayout, ruleList: List<String>) {
        if (ArrayUtils.isCollectionEmpty(ruleList)) {
            return
        }
        ruleTable.removeAllViews()
        for (i in ruleList.indices) {
            val tableRow = TableRow(this)
            // The row is given MATCH_PARENT width, and each cell is added with WRAP_CONTENT.
            tableRow.layoutParams = TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT
            )
            // First cell is a bullet whose colour alternates per row, second cell holds the text
            for (j in 0..1) {
                val textView = TextView(this)
                if (j == 0) {
                    // Bullet colour alternates by row index: for three rules the bullets go blue,
                    // orange, blue.
                    textView.setTextColor(ContextCompat.getColor(this, if (i % 2 == 0) R.color.chart_blue else R.color.chart_orange))
                    textView.text = "\u2022"
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                } else {
                    textView.text = ruleList[i]
                    // setPadding takes raw pixels, so this spacing is not scaled by screen
                    // density.
                    textView.setPadding(20, 0, 10, 10)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    textView.setTextColor(ContextCompat.getColor(this, R.color.text_content))
                }
                // Drops extra font padding, and with CENTER_VERTICAL this keeps the larger 18sp
                // bullet in line with the 14sp text.
                textView.includeFontPadding = false
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.layoutParams = TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                tableRow.addView(textView)
            }
            ruleTable.addView(tableRow)
        }
    }

    /**
     * A null or empty title or subtitle leaves whatever text that view already holds.
     */
    override fun setTitles(weeklyRuleTitle: String?, weeklyRuleSubTitle: String?) {
        if (!TextUtils.isEmpty(weeklyRuleTitle)) {
            titleText.text = weeklyRuleTitle
        }
        if (!TextUtils.isEmpty(weeklyRuleSubTitle)) {
            subtitleText.text = weeklyRuleSubTitle
        }
    }

    /**
     * A new adapter and a four-column GridLayoutManager are made on every call, replacing any
     * earlier list.
     */
    override fun showPrivileges(privileges: List<MLevelPrivilege>) {
        privilegeAdapter = MLevelPrivilegeAdapter(privileges)
        val layoutManager = GridLayoutManager(this, 4)
        privilegeRecycler.layoutManager = layoutManager
        privilegeRecycler.adapter = privilegeAdapter
    }

    /**
     * The parameter shadows the field, hence this.footerText for the view.
     */
    override fun showFooter(footerText: String?) {
        if (!TextUtils.isEmpty(footerText)) {
            this.footerText.text = footerText
        }
    }

    override fun showInstructions(points: List<String>) {
        fillRuleTable(instructionTable, points)
    }

    /**
     * Overwrites the level and rank texts with failure and retry messages, leaving the other
     * sections as they are.
     */
    override fun showEmptyState() {
        levelTitle.setText(R.string.m_level_failed_load_level)
        levelDescription.setText(R.string.m_level_plz_try_again_later)
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /**
     * Expects a fraction: 0.37 becomes 37. toInt truncates, so 0.999 becomes 99, not 100.
     */
    override fun setProgress(next: Double) {
        progressBar.progress = (next * 100).toInt()
    }

    /**
     * Rule models are built through MLevelUtils before being handed to a fresh adapter.
     */
    override fun showRules(rules: List<LevelRule>) {
        ruleAdapter = MLevelRuleAdapter(MLevelUtils.buildRuleViewModels(rules))
        val dividerDrawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.weekly_rule_divider)
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The double-bang throws if the divider drawable can't be loaded. Each call adds one more
        // decoration, so calling this twice draws two dividers per item.
        itemDecoration.setDrawable(dividerDrawable!!)
        ruleRecycler.addItemDecoration(itemDecoration)
        ruleRecycler.layoutManager = LinearLayoutManager(this)
        ruleRecycler.adapter = ruleAdapter
    }

    /**
     * The transition override follows super.finish, giving no enter animation and a fade-out for
     * modal mode or a slide to the right otherwise.
     */
    override fun finish() {
        super.finish()
        if ("exit_mode_modal" == exitMode) {
            overridePendingTransition(R.anim.no_drawable_anim, R.anim.activity_fade_out)
        } else {
            overridePendingTransition(R.anim.no_drawable_anim, R.anim.slide_right_out)
        }
    }

    override fun showLevel(currentLevel: Int, currentRank: String?) {
        // The level number is turned into a string to fill the format argument.
        levelTitle.text = getString(R.string.m_level_your_level, currentLevel.toString())
        levelDescription.text = getString(R.string.m_level_your_rank, currentRank)
    }

    override fun setLevelImage(imageRes: Int) {
        levelIcon.setImageResource(imageRes)
    }

    override fun onBackPressed() {
        // The cancel tag is sent before super.onBackPressed finishes the screen.
        GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("vLevel_cancel").prefix("current").build())
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mlevel_instruction)
        // The extra is read only when present and non-empty, so a missing one keeps the slide
        // default.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("bundle_key_exit_mode"))) {
            exitMode = intent.getStringExtra("bundle_key_exit_mode")
        }
        slideBackButton = findViewById(R.id.back_slide)
        modalCloseButton = findViewById(R.id.back_modal)
        levelTitle = findViewById(R.id.levelText)
        levelDescription = findViewById(R.id.xpGuideText)
        levelIcon = findViewById(R.id.userLevelImageInstructionView)
        progressBar = findViewById(R.id.xpProgressInstructionView)
        titleText = findViewById(R.id.weeklyRuleTitle)
        subtitleText = findViewById(R.id.weeklyRuleSubTitle)
        footerText = findViewById(R.id.weeklyRuleFooter)
        privilegeRecycler = findViewById(R.id.privilegesView)
        instructionTable = findViewById(R.id.xpRuleTable)
        ruleRecycler = findViewById(R.id.weeklyRuleView)
        loadingView = findViewById(R.id.loadingView)
        // The activity is passed twice, seemingly as the view callback and as the context; the
        // presenter is created only after all views are bound.
        presenter = MLevelInstructionPresenterImpl(this, this)
        val userId = Setting.getUserSetting().getUserId()
        presenter.loadInstructions(userId)
        // Only the exact slide value shows the slide back button; any other mode shows the modal
        // close button.
        if (exitMode == "exit_mode_slide") {
            slideBackButton.visibility = View.VISIBLE
            modalCloseButton.visibility = View.GONE
        } else {
            slideBackButton.visibility = View.GONE
            modalCloseButton.visibility = View.VISIBLE
        }
        slideBackButton.setOnClickListener(clickListener)
        modalCloseButton.setOnClickListener(clickListener)
    }
}
