/*
 * Shows a frameless, centered notice dialog with a header image, an optional title and either one
 * bottom button or a left/right button pair. Callers set the text fields, image URL, listener and
 * button mode before the view is created, because setupViews reads them only once, during
 * inflation. Clicks go through onClick to the listener, whose Boolean result decides whether the
 * dialog closes, and every dismissal then reports DISMISS to the same listener. The width computed
 * during view setup is reused in onStart to size the window.
 */
package com.ixberel.ui.view.dialog.fragment

import com.ixberel.media17.R
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.loadimage.CustomScaleType

open class ForceNotifyUIDialogFragment : BaseDialogFragment(), View.OnClickListener {
    protected lateinit var headerImage: ImageView
    protected lateinit var leftButton: Button
    protected lateinit var rightButton: Button
    protected lateinit var bottomButton: Button
    /**
     * Defaults to the single bottom button and is read only in setupViews, so changing it after
     * the view exists has no effect until the view is built again.
     */
    protected var bottomButtonMode = true
    /**
     * Assigned in setupViews and applied to the window in onStart, and it stays 0 until the view
     * has been created.
     */
    private var dialogWidth = 0;
    var title: String? = null
    var leftButtonText: String? = null
    var rightButtonText: String? = null
    var bottomButtonText: String? = null
    var imageUrl: String? = null
    var listener: ForceNotifyUIDialogListener? = null
    protected lateinit var rootView: ViewGroup
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the default dialog frame, so the inflated layout supplies the
        // whole look.
        setStyle(STYLE_NO_FRAME, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast needs the layout root to be a ViewGroup, and rootView must be assigned before
        // setupViews looks up children in it.
        rootView = inflater.inflate(R.layout.live17_dialog_fragment_notify_ui, container, false) as ViewGroup
        setupViews()
        return rootView
    }

    private fun setupViews() {
        headerImage = rootView.findViewById(R.id.noti_header_image_view)
        val titleTextView = rootView.findViewById<TextView>(R.id.noti_title_view)
        val twoButtonLayout = rootView.findViewById<LinearLayout>(R.id.noti_twobutton_layout)
        val bottomButtonLayout = rootView.findViewById<LinearLayout>(R.id.noti_bottombutton_layout)
        leftButton = rootView.findViewById(R.id.noti_left_button)
        rightButton = rootView.findViewById(R.id.noti_right_button)
        bottomButton = rootView.findViewById(R.id.noti_bottom_button)
        bindText(titleTextView, title)
        // The dialog takes 90% of the screen width, truncated to whole pixels; for example, a 1080
        // px wide screen gives 972.
        dialogWidth = (resources.displayMetrics.widthPixels * 0.9f).toInt()
        // Header image keeps a 13:8 aspect ratio relative to the dialog width
        val headerHeight = dialogWidth * 8 / 13
        // Integer division drops the remainder, so a width of 972 gives 972 * 8 / 13 = 598.
        headerImage.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight)
        headerImage.maxHeight = headerHeight
        // Only the visible layout's buttons get text and this click listener, and the other layout
        // is set to GONE.
        if (bottomButtonMode) {
            twoButtonLayout.visibility = View.GONE
            bottomButtonLayout.visibility = View.VISIBLE
            bindText(bottomButton, bottomButtonText)
            bottomButton.setOnClickListener(this)
        } else {
            twoButtonLayout.visibility = View.VISIBLE
            bottomButtonLayout.visibility = View.GONE
            bindText(leftButton, leftButtonText)
            bindText(rightButton, rightButtonText)
            leftButton.setOnClickListener(this)
            rightButton.setOnClickListener(this)
        }
        // A null or empty URL falls back to the bundled default drawable, shown with the
        // CenterInside scale type.
        if (imageUrl == null || "" == imageUrl) {
            headerImage.load(R.drawable.live17_forced_notice_default_big_image, null, null, CustomScaleType.CenterInside)
        } else {
            headerImage.load(imageUrl, R.drawable.live17_bg_common_empty_view)
        }
    }

    override fun onClick(view: View) {
        // With no listener set, every handled click dismisses the dialog, while a listener that
        // returns false keeps it open.
        val isDismiss = if (view === leftButton) {
            listener?.onAction(ForceNotifyUIDialogOnClickType.LEFT_BUTTON) ?: true
        } else if (view === rightButton) {
            listener?.onAction(ForceNotifyUIDialogOnClickType.RIGHT_BUTTON) ?: true
        } else if (view === bottomButton) {
            listener?.onAction(ForceNotifyUIDialogOnClickType.BOTTOM_BUTTON) ?: true
        } else if (view === headerImage) {
            listener?.onAction(ForceNotifyUIDialogOnClickType.HEADER_IMAGE) ?: true
        } else {
            true
        }
        // The dialog is dismissed only while the fragment is attached, and an exception from
        // dismiss is logged instead of being thrown from the click handler.
        try {
            if (isDismiss && isAdded) {
                dismiss()
            }
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    /**
     * Runs for each dismissal, including one caused by a click, so the listener first receives the
     * button type and then DISMISS; the returned Boolean is ignored here.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        listener?.onAction(ForceNotifyUIDialogOnClickType.DISMISS)
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so width and gravity are set here, and WRAP_CONTENT lets
        // the height follow the content.
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window?.setGravity(Gravity.CENTER)
        }
    }

    /**
     * Takes effect only if it is called before onCreateView runs setupViews.
     */
    fun setTwoButtonMode() {
        bottomButtonMode = false
    }

    fun setBottomButtonMode() {
        bottomButtonMode = true
    }

    /**
     * Null or empty text clears the view and hides it with GONE, so no blank gap or stale text
     * remains in the layout.
     */
    private fun bindText(textView: TextView, text: String?) {
        if (null != text && "" != text) {
            textView.text = text
            textView.visibility = View.VISIBLE
        } else {
            textView.text = ""
            textView.visibility = View.GONE
        }
    }

    interface ForceNotifyUIDialogListener {
        // Returns whether the dialog should be dismissed after the click
        fun onAction(type: ForceNotifyUIDialogOnClickType?): Boolean
    }

    enum class ForceNotifyUIDialogOnClickType {
        LEFT_BUTTON, RIGHT_BUTTON, BOTTOM_BUTTON, HEADER_IMAGE, DISMISS
    }
}
