/*
 * Shows a frameless notice dialog that cannot be cancelled, centred at 90% of the screen width,
 * with a label and a title filled from caller-supplied text or from three string resources.
 * Callers pass text through setMainText and setSubText. bindTexts reads that text only once, in
 * onViewCreated, so the setters must be called before the view is created to have any effect. The
 * dialog closes only through its close button.
 */
package com.ixberel.media17.modules.changethumbnail

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogStreamerSettingThumbnailNoticeBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class StreamerSettingThumbnailNoticeDialog : BaseDialogFragment() {

    private lateinit var viewBinding: DialogStreamerSettingThumbnailNoticeBinding

    private var subText: String = ""
    private var mainText: String = ""

    // Guards against dismissing twice on repeated close clicks
    private var dismissRequested = false

    private lateinit var displayMetrics: DisplayMetrics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style has to be set in onCreate, before the dialog is built, for it to apply to the
        // window.
        setStyle(
            STYLE_NO_FRAME,
            2131952887
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DialogStreamerSettingThumbnailNoticeBinding
            .inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so setLayout takes effect here. For example, a 1080
        // px wide screen gives (1080 * 0.9).toInt() = 972 px.
        displayMetrics = resources!!.displayMetrics
        val width = (displayMetrics.widthPixels * 0.9).toInt()
        dialog?.window?.setLayout(
            width,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside touches no longer dismiss the dialog, which leaves the close
        // button as the only way out.
        this.isCancelable = false

        bindTexts()

        initAction()
    }

    private fun bindTexts() {
        // The default description is the three notice strings joined with newlines, so it spans
        // three lines.
        val defaultText =
            "${resources!!.getString(R.string.streamer_setting_thumbnail_notice_description_1)}\n${resources!!.getString(R.string.streamer_setting_thumbnail_notice_description_2)}\n${resources!!.getString(
                R.string.streamer_setting_thumbnail_notice_description_3)}"
        viewBinding.title.text = defaultText
        // A custom main text also replaces the default description with the custom sub text
        if (mainText.isNotEmpty()) {
            viewBinding.title.text = subText
        }
        // The label always shows mainText, so it stays blank when no main text was set.
        viewBinding.label.text = mainText
    }

    private fun initAction() {
        viewBinding.closeBtn.clicks {
            if (!dismissRequested) {
                dismissRequested = true
                dismiss()
            }
        }
    }

    fun setSubText(stringBuilder: StringBuilder) {
        // A copy is taken now, so later edits to the builder do not reach the dialog.
        this.subText = stringBuilder.toString()
    }

    fun setMainText(textStr: String) {
        this.mainText = textStr
    }

    companion object {
        /**
         * Takes no arguments. All text comes in through the setters after construction.
         */
        fun newInstance() = StreamerSettingThumbnailNoticeDialog()
    }
}
