/*
 * Shows a bottom-anchored dialog with one tappable text row per report item taken from its bundle
 * arguments, with thin dividers between the rows. onCreateView inflates the binding and fills its
 * linear layout, and onStart then stretches the window to full width at the bottom of the screen.
 * Each row gets its own click listener that holds the item, the fragment, the row view and the
 * resolved text. A click logs events, then either hands the item's event code and text to the
 * registered listener and dismisses, or, for a row showing the post_block string, logs a report
 * event and opens the report-issues screen while the dialog stays open.
 */
package com.ixberel.media17.modules.clip.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.DialogClipReportDialogBinding
import com.ixberel.media17.modules.clip.args.ReportDialogArgs
import com.ixberel.media17.modules.clip.args.ReportDialogText
import com.ixberel.media17.modules.clip.args.ReportDialogTextString
import com.ixberel.media17.modules.clip.args.ReportItem
import com.ixberel.media17.modules.generic.extensions.logViewKeyword
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class ReportDialogFragment : BaseDialogFragment() {
    val args: ReportDialogArgs by BundleArgsCreator(ReportDialogArgs::class.java)
    /**
     * A null listener still lets rows dismiss the dialog; the event is simply not delivered.
     */
    private var listener: OnReportDialogEventListener? = null

    /**
     * Assigned in onCreateView; addTextView and addDivider add views to it, so they must run after
     * inflation.
     */
    lateinit var binding: DialogClipReportDialogBinding

    fun setOnReportDialogEventListener(listener: OnReportDialogEventListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the default dialog frame, so only the inflated layout and the given
        // theme shape the window.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FitSystemWindowDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogClipReportDialogBinding.inflate(inflater, container, false)

        addReportItems()

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog is null when the fragment is not shown as a dialog, and then there is no
        // window to size.
        val dialog = dialog ?: return
        dialog.window?.run {
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            // Reassigning the attributes object hands the changed width and height back to the
            // window so they take effect.
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }

    private fun addReportItems() {
        args.textList.forEachIndexed { index, item ->
            addTextView(item)
            // With three items this adds text, divider, text, divider, text, because lastIndex is
            // 2; an empty list adds nothing.
            if (index != args.textList.lastIndex) {
                addDivider()
            }
        }
    }

    private fun addTextView(item: ReportItem) {
        TextView(requireContext()).run {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                50.intDpToPixels()
            )
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            gravity = Gravity.CENTER
            // Items of any other ReportItem type show an empty row, and that empty string is also
            // what the listener receives.
            val text = when (item) {
                is ReportDialogText -> getString(item.textResource)
                is ReportDialogTextString -> item.text
                else -> ""
            }
            this.text = text
            setTextColor(resources.getColor(item.colorResource))
            // The resolved text is captured here so the listener reports exactly the string the
            // row displays.
            setOnClickListener(ReportItemClickListener(item, this@ReportDialogFragment, this, text))

            binding.linearLayout.addView(this)
        }
    }

    private fun addDivider() {
        View(requireContext()).run {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.intDpToPixels()
            )
            setBackgroundColor(resources.getColor(R.color.white_twenty_percent))
            binding.linearLayout.addView(this)
        }
    }

    private class ReportItemClickListener(
        private val capturedItem: ReportItem,
        private val capturedFragment: ReportDialogFragment,
        private val capturedView: TextView,
        private val capturedText: String
    ) : View.OnClickListener {
        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            // Items without a matomoKey skip the keyword log.
            capturedItem.matomoKey?.run {
                view.logViewKeyword(this)
            }

            // Event 0 logs a "report" tag traced to reportPostAction, 1 logs "delete" and 7 logs
            // "cancel"; any other code logs nothing here.
            when (capturedItem.event) {
                0 -> {
                    GenericLogEventUtils.logEvent(
                        GenericLogEventTag.TagBuilder("report").prefix(capturedFragment.page)
                            .traceApiName("reportPostAction")
                            .build()
                    )
                }

                1 -> {
                    GenericLogEventUtils.logEvent(
                        GenericLogEventTag.TagBuilder("delete").prefix(capturedFragment.page).build()
                    )
                }

                7 -> {
                    GenericLogEventUtils.logEvent(
                        GenericLogEventTag.TagBuilder("cancel").prefix(capturedFragment.page).build()
                    )
                }
            }

            // This is a substring test on the row's current text, so any row whose text contains
            // the post_block string takes the else branch.
            if (!capturedView.text.contains(capturedFragment.getString(R.string.post_block))) {
                capturedFragment.listener?.onReportDialogEvent(
                    capturedItem.event,
                    capturedText
                )
                capturedFragment.dismiss()
            } else {
                GenericLogEventUtils.logEvent(
                    GenericLogEventTag.TagBuilder("report").prefix(capturedFragment.page)
                        .traceApiName("reportPostAction")
                        .build()
                )
                AppLogic.getInstance().openReportIssues(capturedFragment.activity)
            }
        }
    }

    companion object {
        /**
         * SOURCE retention keeps these markers out of compiled classes, so nothing checks event
         * values at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class ReportDialogEventType

        @Retention(AnnotationRetention.SOURCE)
        annotation class ReportDialogParentType
    }

    /**
     * Declared as a fun interface so callers can pass a lambda to setOnReportDialogEventListener.
     */
    fun interface OnReportDialogEventListener {
        fun onReportDialogEvent(@ReportDialogEventType event: Int, text: String)
    }
}
