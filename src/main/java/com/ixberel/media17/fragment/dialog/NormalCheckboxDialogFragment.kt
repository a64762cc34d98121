/*
 * Shows a framed dialog with an optional title, icon and scrolling message, a checkbox with its
 * label, and confirm and cancel buttons, all configured through setters before it is shown. Each
 * start, and each change between portrait and landscape, runs rebuild, which attaches one of two
 * separately inflated copies of the checkbox layout, binds its views, applies the stored texts and
 * check state, and resizes the window. Tapping the checkbox or its label flips the shared checked
 * flag and reports it to the listener. The confirm and cancel buttons pass the current flag to the
 * listener and may dismiss the dialog.
 */
package com.ixberel.media17.fragment.dialog

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * Open so subclasses can reach rootView and displayMetrics, which are set in onCreateView and
 * bindViews.
 */
open class NormalCheckboxDialogFragment : BaseDialogFragment() {
    private var listener: NormalCheckboxListener? = null
    protected lateinit var rootView: ViewGroup
    protected lateinit var displayMetrics: DisplayMetrics
    /**
     * When true, init leaves the message view's height as the layout sets it instead of forcing
     * the portrait or landscape dp height.
     */
    private var fixedHeight = false
    private var portraitHeightDp = 255
    private var landscapeHeightDp = 100
    private var landscape = false
    private lateinit var portraitContent: View
    private lateinit var landscapeContent: View
    private lateinit var titleView: TextView
    private lateinit var messageView: TextView
    private lateinit var checkboxLabelView: TextView
    private lateinit var checkboxView: ImageView
    private lateinit var iconView: ImageView
    private lateinit var confirmButton: Button
    private lateinit var cancelButton: Button
    private var titleText: String? = ""
    private var messageText: String? = ""
    private var checkboxText: String? = ""
    private var confirmText: String? = ""
    private var cancelText: String? = null
    private var checked = false
    private var confirmTintEnabled = false
    private var iconResId: Int = 0
    /**
     * Hex strings read with Color.parseColor whenever the confirm tint is applied, so they must
     * stay in a format that parser accepts.
     */
    private var checkedTextColor = "#28232d"
    private var uncheckedTextColor = "#a9a4b0"
    private lateinit var contentContainer: ViewGroup
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.NormalCheckboxDialogTheme)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The same layout is inflated twice so each orientation keeps its own view instance, and
        // bindViews can swap them in the container without inflating again.
        portraitContent = inflater.inflate(R.layout.dialog_checkbox, container, false)
        landscapeContent = inflater.inflate(R.layout.dialog_checkbox, container, false)
        rootView = inflater.inflate(R.layout.fragment_dialog, container, false) as ViewGroup
        return rootView
    }
    override fun onStart() {
        super.onStart()
        // Runs on every start, so values given to the setters before the dialog is shown are
        // applied here.
        rebuild()
    }
    private fun bindViews() {
        displayMetrics = resources.displayMetrics
        contentContainer = requireView().findViewById(R.id.sectionRoot)
        // Clearing first keeps only one content copy in the container; the lookups below then find
        // the views of whichever copy is attached.
        contentContainer.removeAllViews()
        if (landscape) {
            contentContainer.addView(landscapeContent)
        } else {
            contentContainer.addView(portraitContent)
        }
        titleView = rootView.findViewById(R.id.fd_title_textview)
        messageView = rootView.findViewById(R.id.fd_message_textview)
        checkboxLabelView = rootView.findViewById(R.id.fd_checkbox_label)
        checkboxView = rootView.findViewById(R.id.fd_checkbox_image)
        confirmButton = rootView.findViewById(R.id.fd_confirm_button)
        cancelButton = rootView.findViewById(R.id.fd_cancel_button)
        iconView = rootView.findViewById(R.id.fd_icon_imageview)
    }
    /**
     * Flips the flag, swaps the checkbox image, retints the confirm text only when the tint is
     * enabled, and then reports the new state.
     */
    private fun toggleChecked() {
        if (checked) {
            checked = false
            checkboxView.setImageDrawable(resources.getDrawable(R.drawable.icons_32_checkbox))
            if (confirmTintEnabled) {
                confirmButton.setTextColor(Color.parseColor(uncheckedTextColor))
            }
        } else {
            checked = true
            checkboxView.setImageDrawable(resources.getDrawable(R.drawable.icons_32_checkbox_selected))
            if (confirmTintEnabled) {
                confirmButton.setTextColor(Color.parseColor(checkedTextColor))
            }
        }
        listener?.onCheckChanged(checked)
    }
    // Sizes the dialog window as a fraction of the screen, depending on orientation
    private fun updateWindowSize() {
        dialog?.let { dialog ->
            val height: Int
            val width: Int
            if (landscape) {
                // For example, on a 1080 by 1920 landscape screen this gives a 756 pixel wide,
                // 1152 pixel high window; in portrait both sides use 0.8, giving 864 by 1536.
                height = (displayMetrics.heightPixels * 0.6).toInt()
                width = (displayMetrics.widthPixels * 0.7).toInt()
            } else {
                height = (displayMetrics.heightPixels * 0.8).toInt()
                width = (displayMetrics.widthPixels * 0.8).toInt()
            }
            dialog.window!!.setGravity(Gravity.CENTER)
            // WRAP_CONTENT is -2, so any computed height of zero or more takes this branch and
            // gets a fixed height.
            if (height > LinearLayout.LayoutParams.WRAP_CONTENT) {
                dialog.window!!.setLayout(width, height)
            } else {
                dialog.window!!.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // Rebuilds only when the landscape flag actually changes; other orientation values are
            // ignored, and any exception is logged rather than thrown.
            when (newConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    if (!landscape) {
                        landscape = true
                        rebuild()
                    }
                }
                Configuration.ORIENTATION_PORTRAIT -> {
                    if (landscape) {
                        landscape = false
                        rebuild()
                    }
                }
            }
        } catch (e: Exception) {
            LogDog.instance.logThrowable(e)
        }
    }
    private fun rebuild() {
        bindViews()
        init()
    }
    private fun init() {
        // Landscape comes from the current configuration orientation. This overwrites the flag,
        // but only after bindViews has already used the previous value.
        landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Click listeners are set again on every rebuild because the bound views may belong to the
        // other content copy.
        checkboxView.setOnClickListener(CheckboxClickListener(this))
        checkboxLabelView.setOnClickListener(CheckboxLabelClickListener(this))
        cancelButton.setOnClickListener(CancelClickListener(this))
        confirmButton.setOnClickListener(ConfirmClickListener(this))
        if (!fixedHeight) {
            if (landscape) {
                // Converts the dp value to pixels, for example 100 dp in landscape or 255 dp in
                // portrait, so the message scrolls inside that height.
                messageView.height = landscapeHeightDp.intDpToPixels()
            } else {
                messageView.height = portraitHeightDp.intDpToPixels()
            }
        }
        messageView.movementMethod = ScrollingMovementMethod()
        // Only the exact empty string hides the message; a null message is not equal to "" and
        // takes the visible branch, whereas the title and cancel checks below treat null as empty
        // too.
        if (messageText == "") {
            messageView.visibility = View.GONE
        } else {
            messageView.text = messageText
            messageView.visibility = View.VISIBLE
        }


        if (TextUtils.isEmpty(titleText)) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = titleText
            titleView.visibility = View.VISIBLE
            }
        confirmButton.text = confirmText
        checkboxLabelView.text = checkboxText
        // A zero or negative id sets nothing here, and the icon keeps the visibility the layout
        // gives it.
        if (iconResId > 0) {
            iconView.setImageResource(iconResId)
            iconView.visibility = View.VISIBLE
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.visibility = View.GONE
        } else {
            cancelButton.text = cancelText
            cancelButton.visibility = View.VISIBLE
            // Showing a cancel button gives the confirm text the dialog title color; the checked
            // tint below runs later and overrides it.
            confirmButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.dl_dialog_title))
        }
        // Only the checked state is reapplied, so a dialog checked before an orientation change
        // shows the selected image and tint again.
        if (checked) {
            checkboxView.setImageDrawable(resources.getDrawable(R.drawable.icons_32_checkbox_selected))
            if (confirmTintEnabled) {
                confirmButton.setTextColor(Color.parseColor(checkedTextColor))
            }
        }
        // Runs last, after the content is filled in and the landscape flag has been refreshed from
        // the configuration.
        updateWindowSize()
    }
    /**
     * These setters only store values; they reach the views on the next rebuild, at start or on an
     * orientation change.
     */
    fun setConfirmText(confirmText: String?) {
        this.confirmText = confirmText
    }
    fun setCancelText(cancelText: String?) {
        this.cancelText = cancelText
    }
    fun setCheckboxText(checkboxText: String?) {
        this.checkboxText = checkboxText
    }
    fun setMessageText(messageText: String?) {
        this.messageText = messageText
    }
    fun setIconResId(iconResourceId: Int) {
        this.iconResId = iconResourceId
    }
    fun setListener(listener: NormalCheckboxListener?) {
        this.listener = listener
    }
    fun setConfirmTintEnabled(confirmTintEnabled: Boolean) {
        this.confirmTintEnabled = confirmTintEnabled
    }
    fun setTitleText(text: String?) {
        this.titleText = text
    }
    fun setFixedHeight(fixedHeight: Boolean) {
        this.fixedHeight = fixedHeight
    }
    /**
     * onCheckChanged receives the new state after a toggle, while onConfirm and onCancel receive
     * the state at the moment the button is tapped.
     */
    interface NormalCheckboxListener {
        fun onCheckChanged(isCheck: Boolean)
        fun onConfirm(isCheck: Boolean)
        fun onCancel(isCheck: Boolean)
    }
    /**
     * The checkbox image and its label share the same toggle, so tapping either changes the state.
     */
    private class CheckboxClickListener(private val fragment: NormalCheckboxDialogFragment) :
        View.OnClickListener {
        override fun onClick(view: View) {
            fragment.toggleChecked()
        }
    }
    private class CheckboxLabelClickListener(private val fragment: NormalCheckboxDialogFragment) :
        View.OnClickListener {
        override fun onClick(view: View) {
            fragment.toggleChecked()
        }
    }
    private class CancelClickListener(private val fragment: NormalCheckboxDialogFragment) :
        View.OnClickListener {
        @DeprecatedGenericLogEvent
        override fun onClick(v: View) {
            // Dismissal sits inside the let, so with no listener set, tapping cancel leaves the
            // dialog open.
            fragment.listener?.let {
                it.onCancel(fragment.checked)
                fragment.dismiss()
            }
        }
    }
    private class ConfirmClickListener(private val fragment: NormalCheckboxDialogFragment) :
        View.OnClickListener {
        @DeprecatedGenericLogEvent
        override fun onClick(view: View) {
            // The listener is called before the dismiss check, so it also hears confirm taps that
            // leave the dialog open.
            fragment.listener?.onConfirm(fragment.checked)
            // With the tint enabled, the dialog stays open until the box is checked
            if (fragment.checked) {
                fragment.dismiss()
            } else if (!fragment.confirmTintEnabled) {
                fragment.dismiss()
            }
        }
    }
}
