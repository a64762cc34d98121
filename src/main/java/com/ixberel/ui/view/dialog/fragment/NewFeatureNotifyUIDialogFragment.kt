/*
 * Shows a frameless, centered dialog with a header image, an optional title and either a single
 * bottom button or a left/right pair. Title, button texts, listener and button mode must be set
 * before the view is inflated, because setupViews reads them once to bind text and choose which
 * button layout is visible. Each click, including a tap on the header image, is passed to the
 * listener, whose Boolean reply decides whether the dialog closes. Dismissal always ends with a
 * DISMISS callback, and onStart sizes the window with the width computed during setup.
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

import com.ixberel.media17.modules.loadimage.CustomScaleType

open class NewFeatureNotifyUIDialogFragment : BaseDialogFragment(), View.OnClickListener {
    protected lateinit var headerImage: ImageView
    protected lateinit var leftButton: Button
    protected lateinit var rightButton: Button
    protected lateinit var bottomButton: Button
    /**
     * Bottom-button layout is the default and is consulted only in setupViews, so switching modes
     * afterward does not change a view that already exists.
     */
    protected var bottomButtonMode = true
    /**
     * Holds 0 until setupViews runs, and onStart then uses it as the window width.
     */
    private var dialogWidth = 0;
    var title: String? = null
    var leftButtonText: String? = null
    var rightButtonText: String? = null
    var bottomButtonText: String? = null
    private var imageUrl: String? = null
    var listener: NewFeatureNotifyUIDialogListener? = null
    protected lateinit var rootView: ViewGroup
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the platform frame so the inflated layout alone defines the
        // dialog's appearance.
        setStyle(STYLE_NO_FRAME, R.style.DialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout root is cast to ViewGroup, and rootView has to be set before setupViews
        // searches it for child views.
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
        // Width is 90% of the screen, truncated; a 1080 px screen yields 972.
        dialogWidth = (resources.displayMetrics.widthPixels * 0.9f).toInt()
        // Header image keeps a 13:8 aspect ratio relative to the dialog width
        val headerHeight = dialogWidth * 8 / 13
        // With 972 as the width, 972 * 8 / 13 truncates to 598, which is used both as the fixed
        // height and as maxHeight.
        headerImage.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight)
        headerImage.maxHeight = headerHeight
        // With this listener registered, a tap on the header image reaches onClick and is reported
        // as HEADER_IMAGE.
        headerImage.setOnClickListener(this)
        // Text and click listeners are bound only to the buttons of the visible layout, while the
        // other layout is hidden with GONE.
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
        // When the URL is null or empty, the bundled new-feature drawable is shown with the
        // CenterInside scale type.
        if (imageUrl == null || "" == imageUrl) {
            headerImage.load(R.drawable.ic_new_feature, null, null, CustomScaleType.CenterInside)
        } else {
            headerImage.load(imageUrl, R.drawable.live17_bg_common_empty_view)
        }
    }

    override fun onClick(view: View) {
        // If no listener is set, every handled click yields true and closes the dialog, whereas a
        // false reply from the listener leaves it showing.
        val isDismiss = if (view === leftButton) {
            listener?.onAction(NewFeatureNotifyUIDialogOnClickType.LEFT_BUTTON) ?: true
        } else if (view === rightButton) {
            listener?.onAction(NewFeatureNotifyUIDialogOnClickType.RIGHT_BUTTON) ?: true
        } else if (view === bottomButton) {
            listener?.onAction(NewFeatureNotifyUIDialogOnClickType.BOTTOM_BUTTON) ?: true
        } else if (view === headerImage) {
            listener?.onAction(NewFeatureNotifyUIDialogOnClickType.HEADER_IMAGE) ?: true
        } else {
            true
        }
        if (isDismiss) {
            dismiss()
        }
    }

    /**
     * Fires after any dismissal, so a click that closes the dialog reports its own type first and
     * then DISMISS, and the listener's return value is not used.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        listener?.onAction(NewFeatureNotifyUIDialogOnClickType.DISMISS)
    }

    override fun onStart() {
        super.onStart()
        // By onStart the dialog window is available, so its width and centered gravity are applied
        // here, with the height wrapping the content.
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window?.setGravity(Gravity.CENTER)
        }
    }

    /**
     * Has an effect only when called before the view is created.
     */
    fun setTwoButtonMode() {
        bottomButtonMode = false
    }

    fun setBottomButtonMode() {
        bottomButtonMode = true
    }

    /**
     * Null or empty text empties the view and sets it to GONE, which removes it from the layout
     * rather than leaving blank space.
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

    enum class NewFeatureNotifyUIDialogOnClickType {
        LEFT_BUTTON, RIGHT_BUTTON, BOTTOM_BUTTON, HEADER_IMAGE, DISMISS
    }

    interface NewFeatureNotifyUIDialogListener {
        // Returns whether the dialog should be dismissed after the click
        fun onAction(type: NewFeatureNotifyUIDialogOnClickType?): Boolean
    }
}
