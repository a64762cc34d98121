/*
 * Base for confirm dialogs that show a title, content text, an optional image, an optional view
 * from the subclass, and zero, one or two buttons. Texts, type, image and flags are stored through
 * setters before the view is created, because bindViews reads them once from onCreateView to pick
 * the button row and hide empty views. Button clicks go to NormalConfirmListener, and
 * dismissAfterListener and dismissAlways decide whether the dialog then closes. onStart sizes the
 * window to three quarters of the screen width.
 */
package com.ixberel.media17.fragment.dialog

import android.os.Bundle
import android.text.Spannable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.databinding.DialogNormalConfirmBinding
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * Subclasses supply createCustomView, and may override bindViews to bind more views after calling
 * this one.
 */
@Deprecated("")
abstract class BaseNormalConfirmDialogFragment: BaseDialogFragment(), View.OnClickListener {

    /**
     * bindViews gives the two-button row to any value other than NO_BUTTON and ONE_BUTTON,
     * including null when no type was set.
     */
    enum class DialogType {
        // 無按鍵
        NO_BUTTON,
        // 單一按鍵
        ONE_BUTTON,
        // 雙按鍵
        TWO_BUTTON,
    }

    /**
     * Only ONE_IMAGE shows imageView and loads imageResId. Null or NO_IMAGE hides the image.
     */
    enum class DialogImageType {
        // 沒有圖片
        NO_IMAGE,
        // 單一圖片
        ONE_IMAGE,
    }

    /**
     * Each callback belongs to one button. Which ones can fire depends on the DialogType, since
     * only the buttons in the shown row get a click listener.
     */
    interface NormalConfirmListener {

        fun onPositiveClick()

        fun onNegativeClick()

        fun onSingleClick()
    }

    @JvmField protected var displayMetrics: DisplayMetrics? = null
    protected lateinit var rootView: ViewGroup

    @JvmField protected var dialogType: DialogType? = null
    /**
     * When true, a click that reaches a listener dismisses the dialog right after the callback.
     */
    @JvmField protected var dismissAfterListener: Boolean = true

    @JvmField protected var positiveButton: Button? = null
    @JvmField protected var negativeButton: Button? = null
    @JvmField protected var singleButton: Button? = null

    @JvmField protected var titleView: TextView? = null
    @JvmField protected var titleText: String? = null
    /**
     * Applies to the title only, passed to TextView.setTextSize(Float), which reads it as scaled
     * pixels.
     */
    @JvmField protected var textSize: Float = 16f

    @JvmField protected var contentView: TextView? = null
    @JvmField protected var contentText: String? = null
    /**
     * When this is non-null and non-empty, it replaces the title text after setTextOrHide. It does
     * not make a title hidden for a missing titleText visible again.
     */
    @JvmField protected var spannableText: Spannable? = null

    @JvmField protected var positiveText: String? = null
    @JvmField protected var negativeText: String? = null
    @JvmField protected var singleText: String? = null

    /**
     * Zero counts as unset. A non-zero color goes to the negative button only, and only in
     * two-button mode.
     */
    @JvmField protected var buttonTextColor: Int = 0

    @JvmField protected var imageType: DialogImageType? = null
    @JvmField protected var imageView: ImageView? = null
    @JvmField protected var imageResId: Int = 0

    /**
     * bindViews copies this to the title view's gravity. setGravity2 also applies it at once when
     * the view already exists.
     */
    @JvmField protected var gravity: Int = Gravity.CENTER

    @JvmField protected var scrollView: View? = null
    @JvmField protected var contentFrame: FrameLayout? = null
    @JvmField protected var buttonLayout: LinearLayout? = null

    @JvmField protected var dividerView: View? = null
    @JvmField protected var listener: NormalConfirmListener? = null

    @JvmField protected var customView: View? = null
    @JvmField protected var dismissAlways: Boolean = false

    /**
     * Called once from bindViews. A non-null result is added to buttonLayout and hides the title.
     */
    protected abstract fun createCustomView(): View?

    private fun setTextOrHide(textView: TextView?, text: String?) {
        // Null and empty text both hide the view with GONE, so it takes no space. Any other text
        // is set and shown.
        if (text == null || "" == text) {
            textView?.text = ""
            textView?.visibility = View.GONE
        } else {
            textView?.text = text
            textView?.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131952146)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Kept for onStart, which reads the screen width through a non-null assertion. This relies
        // on onCreateView running before onStart.
        displayMetrics = resources.displayMetrics
        rootView = DialogNormalConfirmBinding.inflate(inflater, container, false).root
        bindViews()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Example: a screen 1080 pixels wide gives a dialog 810 pixels wide. The height wraps
            // its content.
            val width = (displayMetrics!!.widthPixels * 0.75).toInt()
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
    }

    protected open fun bindViews() {

        titleView = rootView.findViewById(R.id.dialog_normal_confirm_title)
        val buttonNormalContainer = rootView.findViewById<LinearLayout>(R.id.dialog_normal_confirm_button_2_layout)
        val buttonSingleContainer = rootView.findViewById<LinearLayout>(R.id.dialog_normal_confirm_button_1_layout)

        positiveButton = rootView.findViewById(R.id.btn_dialog_normal_confirm_positive)
        negativeButton = rootView.findViewById(R.id.btn_dialog_normal_confirm_negative)
        singleButton = rootView.findViewById(R.id.btn_dialog_normal_confirm_single)

        buttonLayout = rootView.findViewById(R.id.layout_dialog_normal_confirm_button)

        contentView = rootView.findViewById(R.id.tv_dialog_normal_confirm_content)

        scrollView = rootView.findViewById(com.ixberel.media17.R.id.scrollView)
        contentFrame = rootView.findViewById(R.id.dialog_normal_confirm_content_layout)

        dividerView = rootView.findViewById(R.id.dialog_divider)

        imageView = rootView.findViewById(R.id.ivHead)

        // The title is set up before the button branch. textSize stays at its default of 16 unless
        // setTextSize was called.
        this.setTextOrHide(titleView, titleText)
        setTextSize(textSize)

        if (dialogType == DialogType.NO_BUTTON) {
            buttonNormalContainer.visibility = View.GONE
            buttonSingleContainer.visibility = View.GONE
            // INVISIBLE, unlike GONE, keeps the divider's space in the layout.
            dividerView?.visibility = View.INVISIBLE
            this.setTextOrHide(contentView, contentText)

        } else if (dialogType == DialogType.ONE_BUTTON) {
            buttonNormalContainer.visibility = View.GONE
            buttonSingleContainer.visibility = View.VISIBLE

            this.setTextOrHide(singleButton, singleText)
            this.setTextOrHide(contentView, contentText)
            // Only the buttons in the shown row get this fragment as click listener, so onClick
            // never sees a hidden button.
            singleButton?.setOnClickListener(this)

        } else {
            buttonNormalContainer.visibility = View.VISIBLE
            buttonSingleContainer.visibility = View.GONE

            this.setTextOrHide(positiveButton, positiveText)
            this.setTextOrHide(negativeButton, negativeText)
            this.setTextOrHide(contentView, contentText)

            if (buttonTextColor != 0) {
                negativeButton?.setTextColor(buttonTextColor)
            }
            positiveButton?.setOnClickListener(this)
            negativeButton?.setOnClickListener(this)
        }

        if (contentText == null || "" == contentText) {
            contentView?.visibility = View.GONE
        }

        titleView?.gravity = gravity

        if (spannableText != null && !"".equals(spannableText)) {
            titleView?.text = spannableText
        }

        // The custom view goes into buttonLayout, and the title is hidden even if titleText or
        // spannableText was set.
        customView = createCustomView()
        if (customView != null) {
            buttonLayout?.addView(customView)
            titleView?.visibility = View.GONE
        }

        imageView?.visibility = if (imageType == DialogImageType.ONE_IMAGE) { View.VISIBLE } else { View.GONE }

        if (imageType == DialogImageType.ONE_IMAGE) {
            imageView?.setImageResource(imageResId)
        }
    }

    open fun getNegativeButton(): Button? = negativeButton

    open fun setListener(listener: NormalConfirmListener?) {
        this.listener = listener
    }

    open fun setDialogType(dialogType: DialogType?) {
        this.dialogType = dialogType
    }

    open fun setSingleText(singleText: String?) {
        this.singleText = singleText
    }

    open fun setNegativeText(negativeText: String?) {
        this.negativeText = negativeText
    }

    open fun setPositiveText(positiveText: String?) {
        this.positiveText = positiveText
    }

    open fun setTitleText(titleText: String?) {
        this.titleText = titleText
    }

    open fun setContentText(contentText: String?) {
        this.contentText = contentText
    }

    open fun setButtonTextColor(buttonTextColor: Int) {
        this.buttonTextColor = buttonTextColor
    }

    /**
     * Stores the value for bindViews and, if the title is already bound, updates it at once.
     */
    open fun setGravity2(gravity: Int) {
        this.gravity = gravity
        titleView?.gravity = gravity
    }

    open fun setDismissAfterListener(dismissAfterListener: Boolean) {
        this.dismissAfterListener = dismissAfterListener
    }

    /**
     * @param dismissAlways dismiss after any button click, even without a listener
     */
    open fun setDismissAlways(dismissAlways: Boolean) {
        this.dismissAlways = dismissAlways
    }

    /**
     * Like setGravity2, this changes a title that is already bound right away; before binding it
     * only stores the size.
     */
    open fun setTextSize(size: Float) {
        this.textSize = size
        titleView?.setTextSize(size)
    }

    /**
     * Dismisses only while the fragment is added to a host. dismissAllowingStateLoss lets it run
     * after state has been saved, and any exception is logged, not thrown.
     */
    open fun dismissSafely() {
        try {
            if (this.isAdded) dismissAllowingStateLoss()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // Each branch runs the matching callback when a listener is set, and dismissAfterListener
        // decides whether that dismisses. dismissAlways then dismisses whether or not there is a
        // listener. Example: with a listener and both flags true, dismissSafely is called twice.
        // With no listener and dismissAlways false, a tap does nothing visible.
        if (view == positiveButton) {
            listener?.run {
                onPositiveClick()
                if (dismissAfterListener) dismissSafely()
            }
            if (dismissAlways) {
                dismissSafely()
            }
        } else if (view == negativeButton) {
            listener?.run {
                onNegativeClick()
                if (dismissAfterListener) dismissSafely()
            }
            if (dismissAlways) {
                dismissSafely()
            }
        } else if (view == singleButton) {
            listener?.run {
                onSingleClick()
                if (dismissAfterListener) dismissSafely()
            }
            if (dismissAlways) {
                dismissSafely()
            }
        }
    }
}
