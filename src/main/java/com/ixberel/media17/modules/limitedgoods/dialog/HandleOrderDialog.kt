/*
 * Shows a dialog anchored to the bottom of the screen with actions for one goods order record:
 * view details, close and, for active records only, cancel the order. onCreate inflates the
 * layout, looks up the buttons and wires this dialog as their click handler. Each click goes
 * through traceClick, which reports it to the generic click log and then calls handleClick.
 * handleClick tells the ButtonClickListener which action was chosen, with the stored model, and
 * dismisses the dialog.
 */
package com.ixberel.media17.modules.limitedgoods.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logDisplayText
import com.fenvolor.core.logevent.generic.extensions.logExtras
import com.fenvolor.core.logevent.generic.extensions.logIndex
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.ixberel.media17.R
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsRecordFragment
import com.ixberel.media17.modules.limitedgoods.model.GoodRecordModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class HandleOrderDialog protected constructor(context: Context) : Dialog(context), View.OnClickListener {
    private lateinit var context: Context
    /**
     * model, recordType and buttonListener are nullable: with no listener a button click only
     * dismisses, and a null model is passed to the listener as is.
     */
    private var model: GoodRecordModel? = null
    private var recordType: LimitedGoodsRecordFragment.RecordType? = null

    private var cancelButton: TextView? = null
    private var detailButton: TextView? = null
    private var closeButton: TextView? = null
    private var divider: View? = null

    private var buttonListener: ButtonClickListener? = null

    /**
     * One static join point for this class's onClick, created when the class loads and reused for
     * every click on every dialog instance.
     */
    companion object {
        @JvmStatic
        private var joinPoint: JoinPoint.StaticPart? = null

        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("HandleOrderDialog.java", HandleOrderDialog::class.java)
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.limitedgoods.dialog.HandleOrderDialog", "android.view.View", "view", "", "void"), 97)
        }
    }

    /**
     * Actions reported to the listener; the close button reports none.
     */
    enum class ButtonType {
        DETAIL, CANCEL_ORDER
    }

    /**
     * Must run after setContentView, because the ids are looked up in the dialog's inflated
     * layout.
     */
    private fun bindViews() {
        cancelButton = findViewById(R.id.handle_order_cancel_text)
        detailButton = findViewById(R.id.handle_order_order_detail_text)
        closeButton = findViewById(R.id.handle_order_close_text)
        divider = findViewById(R.id.horizontal_divider)
    }

    /**
     * Detail and close are always clickable; this dialog is the single click handler for every
     * button.
     */
    private fun setupListeners() {
        detailButton?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)

        // For active type, we need cancel button.
        if (LimitedGoodsRecordFragment.RecordType.ACTIVE == recordType) {
            // For other record types the cancel button and divider keep the visibility set in the
            // layout, and the cancel button has no click listener.
            cancelButton?.setOnClickListener(this)
            cancelButton?.visibility = View.VISIBLE
            divider?.visibility = View.VISIBLE
        }
    }

    /**
     * Matches the clicked view by identity against the bound buttons; the close button matches
     * neither, so it only dismisses. Every path dismisses after any listener call.
     */
    private fun handleClick(view: View) {
        if (cancelButton === view) {
            buttonListener?.onButtonClick(ButtonType.CANCEL_ORDER, model)
        } else if (detailButton === view) {
            buttonListener?.onButtonClick(ButtonType.DETAIL, model)
        }
        dismiss()
    }

    // Reports the click to the generic log before running the click action.
    private fun traceClick(view: View, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
        ClickCheckerAspect.log(aspect, "target start==============================")
        // Set just before each handleClick call, so the catch block calls handleClick only when it
        // has not started yet; an exception thrown by handleClick itself is logged and swallowed.
        var clickHandled = false
        try {
            val signature = joinPoint.signature as MethodSignature?
            val clickedView = joinPoint.args[0] as View
            var pageName: String? = null
            val method = signature?.method
            if (method != null) {
                // DeprecatedGenericLogEvent runs the action with no event.
                // GenericLogEventCurrentPage takes the last entry of the page name stack.
                // DeprecatedGenericLogEventField runs the action with no event only when the
                // clicked view's id is listed in resIds.
                if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    clickHandled = true
                    handleClick(view)
                    ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                    ClickCheckerAspect.log(aspect, "target end==============================")
                    return
                }
                if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val pageNames = GenericLogEventManager.getInstance().pageNameStack()
                    if (pageNames.isNotEmpty()) {
                        pageName = pageNames.last()
                    }
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    if (clickedView.id != View.NO_ID && annotation.resIds.contains(clickedView.id)) {
                        clickHandled = true
                        handleClick(view)
                        ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                        return
                    }
                }
            }
            // A view with NO_ID has no entry name and so sends no click event, although its page
            // name is still resolved and logged.
            val resourceEntryName: String?
            if (clickedView.id != View.NO_ID) {
                resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                ClickCheckerAspect.log(aspect, "viewId=$resourceEntryName")
            } else {
                ClickCheckerAspect.log(aspect, "viewId=null")
                resourceEntryName = null
            }
            // The annotation page comes first, then findPageName, then the recorder's current page
            // for a view with a keyword; a switched name and then a custom display name can each
            // replace the result.
            if (pageName == null) {
                pageName = GenericLogEventManager.getInstance().findPageName(joinPoint.target, clickedView)
            }
            val keyword = clickedView.logKeyword()
            if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                pageName = ClickCheckerAspect.pageRecorder(aspect).currentPageName()
            }
            val originalPageName = pageName
            if (originalPageName != null) {
                val switchedPageName = GenericLogEventManager.getInstance().switchedPageName(originalPageName)
                if (switchedPageName != null) {
                    ClickCheckerAspect.log(aspect, "switch event key from page name=$originalPageName to page name=$switchedPageName")
                    pageName = switchedPageName
                }
            }
            val customPageName = GenericLogEventManager.getInstance().customDisplayPageName()
            if (customPageName != null) {
                ClickCheckerAspect.log(aspect, "custom event key display page name=$customPageName")
                pageName = customPageName
            }
            // An event needs both a non-empty page name and an entry name, e.g. page "home" and
            // the detail button's id send one event with entry name
            // handle_order_order_detail_text.
            if (pageName != null && !TextUtils.isEmpty(pageName)) {
                if (resourceEntryName != null) {
                    ClickCheckerAspect.sendClickEvent(aspect, pageName, resourceEntryName, clickedView.logDisplayText(),
                            clickedView.logIndex(), clickedView.logExtras(), keyword)
                }
                ClickCheckerAspect.log(aspect, "custom event key display page name=$pageName")
            }
            ClickCheckerAspect.log(aspect, "keyword=$keyword")
            clickHandled = true
            handleClick(view)
        } catch (e: Exception) {
            ClickCheckerAspect.log(aspect, "Exception=" + e.message)
            if (!clickHandled) {
                handleClick(view)
            }
        }
        ClickCheckerAspect.log(aspect, "target end==============================")
    }

    /**
     * Every button click enters here; the join point carries the dialog as this and target and the
     * view as its single argument, which traceClick reads back as args[0].
     */
    override fun onClick(view: View) {
        val point = Factory.makeJP(joinPoint, this, this, view)
        traceClick(view, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    /**
     * The layout is set, views are looked up and listeners are wired once, when the dialog is
     * first created, so recordType is read at that moment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_handle_order)
        bindViews()
        setupListeners()
    }

    /**
     * Runs on every start: pins the window to the bottom edge and lifts it off that edge by
     * item_margin_half pixels through the window's y offset.
     */
    override fun onStart() {
        super.onStart()
        window?.run {
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply {
                // The offset comes from item_margin_half, read through the Dialog's own
                // getContext().
                y = this@HandleOrderDialog.getContext().resources.getDimensionPixelOffset(R.dimen.item_margin_half)
            }
        }
    }

    /**
     * Receives the chosen action and the dialog's stored model; it is called before the dialog
     * dismisses itself.
     */
    interface ButtonClickListener {
        fun onButtonClick(buttonType: ButtonType, orderModel: GoodRecordModel?)
    }

}
