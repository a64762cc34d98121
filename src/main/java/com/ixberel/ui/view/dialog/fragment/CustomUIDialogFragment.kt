/*
 * Builds a configurable alert dialog: callers store the title, message, button texts and layout
 * flags, and bindViews applies them once when onCreateView inflates the layout. Buttons show
 * either as a stacked top/bottom pair or as a side-by-side left/right pair, and only the visible
 * pair gets click listeners. The close icon appears only when enabled. onStart sizes the window to
 * 90% of the screen width and centers it. Every click goes through handleClickAspect, which
 * collects a page name and view id to send a generic log event, then calls dispatchClick, which
 * maps the view to a CustomUIDialogOnClickType, notifies the listener and dismisses the dialog.
 */
package com.ixberel.ui.view.dialog.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogLabel
import com.fenvolor.core.logevent.generic.extensions.getLogValue
import com.ixberel.media17.R
import com.ixberel.media17.databinding.FragmentDialogViewBinding
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

open class CustomUIDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Receives the button that was pressed; dispatchClick calls it just before dismissing the
     * dialog.
     */
    interface CustomUIDialogListener {
        fun onButtonClick(actionType: CustomUIDialogOnClickType)
    }

    /**
     * dispatchClick reports one value for each of the five views it recognises; CANCEL_BUTTON is
     * the close icon.
     */
    enum class CustomUIDialogOnClickType {
        LEFT_BUTTON, RIGHT_BUTTON, TOP_BUTTON, BOTTOM_BUTTON, CANCEL_BUTTON
    }

    /**
     * These texts are read only in bindViews, where null or empty hides the matching view; the
     * fields are exposed as plain fields to Java subclasses.
     */
    @JvmField
    protected var titleText: String? = null
    @JvmField
    protected var messageText: String? = null
    @JvmField
    protected var leftButtonText: String? = null
    @JvmField
    protected var rightButtonText: String? = null
    @JvmField
    protected var topButtonText: String? = null
    @JvmField
    protected var bottomButtonText: String? = null
    /**
     * Optional; with null, a click still dismisses the dialog without notifying anyone.
     */
    @JvmField
    protected var listener: CustomUIDialogListener? = null

    /**
     * Assigned in onCreateView and bindViews; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var rootView: ViewGroup
    protected lateinit var cancelButton: ImageView
    protected lateinit var leftButton: Button
    protected lateinit var rightButton: Button
    protected lateinit var topButton: Button
    protected lateinit var bottomButton: Button
    /**
     * Read only in bindViews; the defaults give stacked buttons, no close icon and the layout's
     * own button backgrounds.
     */
    protected var buttonBackgroundEnabled = false
    protected var cancelButtonVisible = false
    protected var stackedButtons = true

    /**
     * The setters only store values, so they must run before the view is created for bindViews to
     * apply them.
     */
    fun setTitleText(text: String?) {
        this.titleText = text
    }

    fun setMessageText(text: String?) {
        this.messageText = text
    }

    fun setLeftButtonText(text: String?) {
        this.leftButtonText = text
    }

    fun setRightButtonText(text: String?) {
        this.rightButtonText = text
    }

    fun setTopButtonText(text: String?) {
        this.topButtonText = text
    }

    fun setBottomButtonText(text: String?) {
        this.bottomButtonText = text
    }

    fun showCancelButton() {
        this.cancelButtonVisible = true
    }

    fun enableButtonBackground() {
        this.buttonBackgroundEnabled = true
    }

    /**
     * Switches to the left/right pair; the stacked top/bottom pair is the default.
     */
    fun showSideButtons() {
        this.stackedButtons = false
    }

    fun showStackedButtons() {
        this.stackedButtons = true
    }

    fun setListener(listener: CustomUIDialogListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the standard dialog frame, so the custom style and layout draw
        // the whole dialog.
        setStyle(STYLE_NO_FRAME, R.style.CustomUIDialogFragmentStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the returned root becomes the dialog's content.
        val binding = FragmentDialogViewBinding.inflate(inflater, container, false)
        rootView = binding.root
        // Must follow the rootView assignment, because bindViews finds every child view through
        // it.
        bindViews()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // No sizing is done when the fragment has no dialog.
        if (dialog != null) {
            val width = resources.displayMetrics.widthPixels
            // Example: a screen 1080 px wide gives (1080 * 0.9F).toInt() = 972 px, while the
            // height wraps the content.
            val dialogWidth = (width * 0.9F).toInt()
            dialog.window!!.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }

    private fun bindViews() {
        // All four buttons are looked up even when their container is hidden, because
        // dispatchClick and the background step refer to every one of them.
        cancelButton = rootView.findViewById(R.id.cancel_btn)
        val title = rootView.findViewById<TextView>(R.id.dialog_title)
        val message = rootView.findViewById<TextView>(R.id.dialog_message)
        val sideButtonsContainer = rootView.findViewById<LinearLayout>(R.id.dialog_side_btns)
        val stackedButtonsContainer = rootView.findViewById<LinearLayout>(R.id.dialog_stacked_btns)
        leftButton = rootView.findViewById(R.id.dialog_left_btn)
        rightButton = rootView.findViewById(R.id.dialog_right_btn)
        topButton = rootView.findViewById(R.id.dialog_top_btn)
        bottomButton = rootView.findViewById(R.id.dialog_bottom_btn)

        // A hidden close icon gets no listener, so it can never produce CANCEL_BUTTON.
        if (cancelButtonVisible) {
            cancelButton.visibility = View.VISIBLE
            cancelButton.setOnClickListener(this)
        } else {
            cancelButton.visibility = View.GONE
        }

        setTextOrHide(title, titleText)
        setTextOrHide(message, messageText)

        // Only the visible pair receives listeners; buttons in the hidden container never report
        // clicks.
        if (stackedButtons) {
            sideButtonsContainer.visibility = View.GONE
            stackedButtonsContainer.visibility = View.VISIBLE

            // A button with null or empty text is hidden but still gets its listener.
            setTextOrHide(topButton, topButtonText)
            setTextOrHide(bottomButton, bottomButtonText)
            topButton.setOnClickListener(this)
            bottomButton.setOnClickListener(this)

        } else {
            sideButtonsContainer.visibility = View.VISIBLE
            stackedButtonsContainer.visibility = View.GONE

            setTextOrHide(leftButton, leftButtonText)
            setTextOrHide(rightButton, rightButtonText)
            leftButton.setOnClickListener(this)
            rightButton.setOnClickListener(this)
        }

        // The background goes on all four buttons, whichever container is showing.
        if (buttonBackgroundEnabled) {
            topButton.setBackgroundResource(R.drawable.common_dialog_button_background)
            bottomButton.setBackgroundResource(R.drawable.common_dialog_button_background)
            leftButton.setBackgroundResource(R.drawable.common_dialog_button_background)
            rightButton.setBackgroundResource(R.drawable.common_dialog_button_background)
        }
    }

    /**
     * Null and an empty string are treated alike: "OK" shows the view with that text, while either
     * one clears the text and sets the view to GONE.
     */
    private fun setTextOrHide(view: TextView, text: String?) {
        if (text != null && "" != text) {
            view.text = text
            view.visibility = View.VISIBLE
        } else {
            view.text = ""
            view.visibility = View.GONE
        }
    }

    /**
     * Packs this call, the fragment and the clicked view into a join point and passes it to
     * handleClickAspect, which calls dispatchClick at most once per click.
     */
    override fun onClick(view: View) {
        val joinPoint = Factory.makeJP(onClickStaticPart, this, this, view)
        handleClickAspect(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    companion object {

        /**
         * A single static description of onClick(View), shared by every click; handleClickAspect
         * reads the method and its annotations from it.
         */
        private val onClickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("CustomUIDialogFragment.java", CustomUIDialogFragment::class.java)
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.ui.view.dialog.fragment.CustomUIDialogFragment", "android.view.View", "view", "", "void"), 131)
        }

        // Notifies the listener of which button was clicked, then closes the dialog
        private fun dispatchClick(fragment: CustomUIDialogFragment, view: View, joinPoint: JoinPoint) {
            var actionType: CustomUIDialogOnClickType
            // Views are matched by identity against the bound fields; an unrecognised view
            // notifies nobody but the dialog still dismisses.
            if (view === fragment.cancelButton) {
                actionType = CustomUIDialogOnClickType.CANCEL_BUTTON
                fragment.listener?.onButtonClick(actionType)
            } else if (view === fragment.leftButton) {
                actionType = CustomUIDialogOnClickType.LEFT_BUTTON
                fragment.listener?.onButtonClick(actionType)
            } else if (view === fragment.rightButton) {
                actionType = CustomUIDialogOnClickType.RIGHT_BUTTON
                fragment.listener?.onButtonClick(actionType)
            } else if (view === fragment.topButton) {
                actionType = CustomUIDialogOnClickType.TOP_BUTTON
                fragment.listener?.onButtonClick(actionType)
            } else if (view === fragment.bottomButton) {
                actionType = CustomUIDialogOnClickType.BOTTOM_BUTTON
                fragment.listener?.onButtonClick(actionType)
            }
            // Dismissal follows the listener call on every path, including unrecognised views.
            fragment.dismiss()
        }

        // Click-logging advice woven around onClick; the click itself is always dispatched
        private fun handleClickAspect(
            fragment: CustomUIDialogFragment,
            view: View,
            joinPoint: JoinPoint,
            logger: ClickCheckerAspect,
            thisJoinPoint: org.aspectj.lang.ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(logger, "target start==============================")
            // Set before each dispatchClick call, so the catch block never runs it a second time,
            // for example when the listener itself throws.
            var dispatched = false
            try {
                // args[0] is the same View that onClick received, so it is used both for the id
                // lookup and for the log extension values.
                val signature = thisJoinPoint.signature as MethodSignature?
                val viewId = thisJoinPoint.args[0] as View
                var pageName: String? = null
                val method = signature?.method
                // Without a method, the annotation checks are skipped and the general logging path
                // below runs.
                if (method != null) {
                    // With DeprecatedGenericLogEvent on onClick, logging is skipped entirely: the
                    // click is dispatched and the method returns.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        dispatched = true
                        dispatchClick(fragment, view, thisJoinPoint)
                        ClickCheckerAspect.logFromAspect(
                            logger,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(logger, "target end==============================")
                        return
                    }
                    // GenericLogEventCurrentPage takes the last entry of the manager's path as the
                    // page name; an empty path leaves it null for the fallback below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        var currentPath = GenericLogEventManager.getInstance().path
                        if (currentPath.isNotEmpty()) {
                            pageName = currentPath.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val viewIdsAnnotation =
                            method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // DeprecatedGenericLogEventField skips logging only for views whose id is
                        // listed in resIds; views without an id, or not listed, fall through to
                        // logging.
                        if (viewId.id != View.NO_ID && viewIdsAnnotation.resIds.contains(viewId.id)) {
                            dispatched = true
                            dispatchClick(fragment, view, thisJoinPoint)
                            ClickCheckerAspect.logFromAspect(
                                logger,
                                "DeprecatedGenericLogEventField method=" + method.name + " is return"
                            )
                            return
                        }
                    }
                }
                var id: String? = null
                // A view without an id keeps id null, which still logs but stops the event from
                // being sent below.
                if (viewId.id != View.NO_ID) {
                    id = viewId.resources.getResourceEntryName(viewId.id)
                    ClickCheckerAspect.logFromAspect(logger, "viewId=$id")
                } else {
                    ClickCheckerAspect.logFromAspect(logger, "viewId=$id")
                }
                // Page name priority: the annotation path first, then the manager's lookup by
                // target object and view.
                var str: String? = pageName ?: GenericLogEventManager.getInstance().getCurrentPageName(
                    thisJoinPoint.target, viewId
                )
                val keyword = viewId.getLogKeyword()
                // When the view has a non-empty keyword but no page name was found, the aspect's
                // current page name is used.
                if (keyword != null && keyword.isNotEmpty() && (str == null || str.isEmpty())) {
                    str = ClickCheckerAspect.getLogEventFrom(logger).currentPageName()
                }
                if (str != null) {
                    // A registered redirect replaces the page name; for example, page A mapped to
                    // B logs the event under B.
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(str)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(
                            logger,
                            "switch event key from page name=$str to page name=$pageRedirect"
                        )
                        str = pageRedirect
                    }
                }
                // A display name set on the manager overrides every earlier choice, redirects
                // included.
                val displayPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (displayPageName != null) {
                    ClickCheckerAspect.logFromAspect(logger, "custom event key display page name=$displayPageName")
                    str = displayPageName
                }
                // The event is sent only with a non-empty page name and a resolved resource entry
                // name; otherwise the click is just traced.
                if (str != null && !TextUtils.isEmpty(str)) {
                    if (id != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            logger,
                            str,
                            id,
                            viewId.getLogLabel(),
                            viewId.getLogValue(),
                            viewId.getLogExtra(),
                            keyword
                        )
                    }
                    ClickCheckerAspect.logFromAspect(logger, "custom event key display page name=$str")
                }
                ClickCheckerAspect.logFromAspect(logger, "keyword=$keyword")
                // Normal path: dispatch happens after the logging attempt, so the log is recorded
                // before the dialog dismisses.
                dispatched = true
                dispatchClick(fragment, view, thisJoinPoint)
            } catch (e: Exception) {
                // Any Exception from logging is only traced; the click is still dispatched unless
                // dispatchClick was already entered.
                ClickCheckerAspect.logFromAspect(logger, "Exception=" + e.message)
                if (!dispatched) dispatchClick(fragment, view, thisJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(logger, "target end==============================")
        }
    }
}
