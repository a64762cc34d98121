/*
 * Shows a centered, dimmed dialog that lists five explanation strings as a two-column table of
 * colored bullets and text, plus a tappable view that opens MLevelInstructionActivity and closes
 * the dialog. onCreateView inflates the layout and binds the table and link views. onStart then
 * sizes the window and fills the table, so both views must be bound by then. One string has a
 * permission level from MLevelPermissionManager inserted into it.
 */
package com.ixberel.media17.modules.leaderboard.fragment

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.modules.mlevel.activity.MLevelInstructionActivity
import com.ixberel.media17.modules.mlevel.utils.MLevelPermissionManager
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

@GenericLogEventPage(page = "Profile_InvisibleSetting.Info")
class LeaderBoardInvisibleExplanationDialogFragment : BaseDialogFragment() {
    /**
     * Bound in onCreateView; reading either field before then throws because it is lateinit.
     */
    private lateinit var explanationTable: TableLayout
    private lateinit var learnMoreView: TextView

    companion object {
        @JvmStatic
        fun newInstance() = LeaderBoardInvisibleExplanationDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, com.ixberel.media17.R.style.CustomDialogFragmentTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_explainer_leaderboard_invisible_mode, container, false)
        explanationTable = root.findViewById(R.id.table_explain_content)
        learnMoreView = root.findViewById(R.id.text_learn_more)
        return root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the window size and the table are reapplied each time the dialog
        // becomes visible.
        configureDialogWindow()
        setupContent()
    }

    private fun configureDialogWindow() {
        dialog?.window?.apply {
            // Width is 80% of the screen, so a 1080 px wide display gives an 864 px dialog; height
            // follows the content.
            setLayout((resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setDimAmount(0.5f)
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setGravity(Gravity.CENTER)
        }
    }

    private fun setupContent() {
        learnMoreView.setOnClickListener {
            // The fragment may already be detached when the click arrives, so it does nothing
            // without an activity.
            val activity = activity ?: return@setOnClickListener
            val intent = Intent().apply {
                setClass(activity, MLevelInstructionActivity::class.java)
            }
            startActivity(intent)
            // Skips dismiss when the fragment is no longer attached.
            if (isAdded) {
                dismiss()
            }
        }
        fillExplanationTable(explanationTable, buildExplanationItems())
    }

    private fun buildExplanationItems(): List<String> {
        // The level is turned into a string and fills the placeholder of the third item.
        val permissionLevel = MLevelPermissionManager.getInstance().getPermissionLevel("STEALTH_LB_BASIC")
        val items = mutableListOf<String>()
        items.add(getString(R.string.invisible_mode_explain_header))
        items.add(getString(R.string.invisible_mode_explain_line_1))
        items.add(getString(R.string.invisible_mode_explain_line_2, permissionLevel.toString()))
        items.add(getString(R.string.invisible_mode_explain_line_3))
        items.add(getString(R.string.invisible_mode_explain_line_4))
        return items
    }

    private fun fillExplanationTable(table: TableLayout, items: List<String>) {
        // Returns early on an empty list or a missing context, leaving the table as inflated.
        if (ArrayUtils.isCollectionEmpty(items) || context == null) {
            return
        }

        // Clears rows from an earlier onStart so repeated starts do not stack duplicate rows.
        table.removeAllViews()

        for (index in items.indices) {
            val row = TableRow(context)
            row.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
            for (col in 0..1) {
                val textView = TextView(context)
                if (col == 0) {
                    // Bullet colors alternate by row, so rows 0, 2 and 4 get the first color and
                    // rows 1 and 3 the second.
                    val colorId = if (index % 2 == 0) R.color.elemental_rare3_default else R.color.google_blue
                    textView.setTextColor(ContextCompat.getColor(context!!, colorId))
                    textView.text = "•"
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                } else {
                    textView.text = items[index]
                    // Padding values are raw pixels, not density-scaled.
                    textView.setPadding(20, 0, 10, 10)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    textView.setTextColor(ContextCompat.getColor(context!!, R.color.gray_240))
                }
                textView.includeFontPadding = false
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT)
                row.addView(textView)
            }
            table.addView(row)
        }
    }
}
