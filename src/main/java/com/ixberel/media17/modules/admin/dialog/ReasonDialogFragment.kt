/*
 * Shows a bottom sheet listing reason strings and reports which one the user tapped. The companion
 * builders pack the title and both lists into the fragment arguments, attach the callback and show
 * the fragment. onCreateView reads those arguments and adds one divider and one text row per
 * reason to contentLayout. Each row's ReasonItemClickListener passes the untranslated reason key
 * to reasonListener and then dismisses the dialog.
 */
package com.ixberel.media17.modules.admin.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.databinding.DialogAdminDeleteReasonDialogBinding
import com.ixberel.media17.modules.admin.args.ViolationReasonArgs
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class ReasonDialogFragment : BaseDialogFragment() {
    /**
     * Decoded from the arguments bundle that showDialog sets.
     */
    private val args by BundleArgsCreator(ViolationReasonArgs::class.java)
    lateinit var binding: DialogAdminDeleteReasonDialogBinding
    /**
     * The setter is private, so this field can only be assigned inside this class, through
     * setOnSelectedReasonListener. ReasonItemClickListener reads it when a row is tapped.
     */
    internal var reasonListener: ((String) -> Unit)? = null
        private set

    companion object {

        /**
         * 顯示Dialog，可以指定兩組原因
         * @param activity activity
         * @param title 標題
         * @param reasonList 原因
         * @param feedbackedReasonList 已回饋過的原因，會以不同顏色顯示
         * @param onSelectedReasonListener 回傳點了哪個原因
         */
        @JvmOverloads
        @JvmStatic
        fun showDialog(activity: FragmentActivity?, title: String, reasonList: List<String>?= emptyList(), feedbackedReasonList: List<String>?=null, onSelectedReasonListener: ((msg: String) -> Unit)) {
            // With no activity, nothing is shown and the callback is never called.
            if (activity == null) return
            ReasonDialogFragment().apply {
                // Arguments are set before show() so that args can read them when onCreateView
                // runs.
                arguments = ViolationReasonArgs(title, reasonList, feedbackedReasonList).toBundle()
                setOnSelectedReasonListener(onSelectedReasonListener)
            }.show(activity.supportFragmentManager, "UIDialogFragment")
        }


        /**
         * 顯示Dialog，只會有一組原因
         * @param activity activity
         * @param title 標題
         * @param reasonList 原因
         * @param onSelectedReasonListener 回傳點了哪個原因
         */
        @JvmStatic
        fun showDialogSimple(activity: FragmentActivity?, title: String, reasonList: List<String>?, onSelectedReasonListener: ((msg: String) -> Unit)) {
            // feedbackedReasonList stays null, so no row gets the highlight colour.
            showDialog(activity, title, reasonList, onSelectedReasonListener = onSelectedReasonListener)
        }
    }

    fun setOnSelectedReasonListener(listener: (String) -> Unit) {
        reasonListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies a frameless style with the action sheet theme. This is set in onCreate, before
        // the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.YubodyActionSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DialogAdminDeleteReasonDialogBinding.inflate(inflater, container, false).also {
            // binding must be assigned before addReasons runs, because addDivider and
            // addReasonView add their views to binding.contentLayout.
            binding = it
        }.apply {
            image.setOnClickListener {
                dismiss()
            }
            titleText.text = args.title
            // Rows are appended in list order, and each row is preceded by its own divider.
            addReasons(args.reasonList, args.feedbackedReasonList)
        }.root
    }

    override fun onStart() {
        super.onStart()
        // If there is no dialog or window, the layout changes are skipped.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning attributes back to itself hands the edited width and height to the window.
            attributes = attributes
        }
    }

    private fun addDivider() {
        val divider = View(requireContext())
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            1.intDpToPixels()
        )

        divider.layoutParams = layoutParams
        divider.setBackgroundColor(ContextCompat.getColor(divider.context, R.color.yb_sub_04))
        binding.contentLayout.addView(divider)
    }

    private fun addReasons(reasonList: List<String>?, feedbackedReasonList: List<String>?) {
        // A null list adds nothing, and an empty list also leaves contentLayout untouched.
        if (reasonList == null) return

        reasonList.forEach {
            addDivider()
            val i18nReason = I18nTokenUtils.translate(it)
            // If the translation is null or empty, the raw key is shown instead.
            val translatedQuestion = if (i18nReason.isNullOrEmpty()) it else i18nReason
            // The match uses the untranslated key. A null feedback list counts as not feedbacked.
            val isFeedBacked = feedbackedReasonList?.contains(it) ?: false

            addReasonView(it, translatedQuestion, isFeedBacked)
        }
    }

    /**
     * reasonKey is the value the callback receives, while reason is only the text that is
     * displayed.
     */
    private fun addReasonView(reasonKey: String, reason: String, isFeedbacked: Boolean) {
        val reasonView = TextView(requireContext())
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        reasonView.layoutParams = layoutParams

        // 8dp of padding on the left and right, and 4dp on the top and bottom.
        val padding = 8.intDpToPixels()
        val verticalPadding = 4.intDpToPixels()

        reasonView.setPadding(padding, verticalPadding, padding, verticalPadding)

        reasonView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        reasonView.gravity = Gravity.CENTER_VERTICAL
        reasonView.textSize = 16f
        reasonView.text = reason

        // Reasons that already have feedback use yb_primary_03, and all others use yb_main_01.
        val color = if (isFeedbacked) R.color.yb_primary_03 else R.color.yb_main_01
        reasonView.setTextColor(ContextCompat.getColor(reasonView.context, color))
        reasonView.setOnClickListener(ReasonItemClickListener(this@ReasonDialogFragment, reasonKey))
        binding.contentLayout.addView(reasonView)
    }
}
