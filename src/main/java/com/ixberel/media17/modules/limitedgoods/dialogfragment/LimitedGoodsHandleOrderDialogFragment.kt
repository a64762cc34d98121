/*
 * Shows a dialog anchored to the bottom of the screen for one goods record, with detail and close
 * actions and, for active records, a cancel action, and reports the chosen action to a registered
 * listener. The caller sets the record, the record type and the listener before the dialog is
 * shown. onActivityCreated then binds the views and wires their clicks, and onStart sizes and
 * places the window. Each click enters onClick, which wraps it in an AspectJ join point and passes
 * it to handleClickWithLog. That routine resolves a page name, may send a generic log event for
 * the clicked view, and then calls handleButtonClick, which notifies the listener and dismisses
 * the dialog.
 */
package com.ixberel.media17.modules.limitedgoods.dialogfragment

import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogCode
import com.fenvolor.core.logevent.generic.extensions.getLogData
import com.fenvolor.core.logevent.generic.extensions.getLogId
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.ixberel.media17.R
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.limitedgoods.dialog.HandleOrderDialog
import com.ixberel.media17.modules.limitedgoods.fragment.LimitedGoodsRecordFragment
import com.ixberel.media17.modules.limitedgoods.model.GoodRecordModel
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class LimitedGoodsHandleOrderDialogFragment : BaseDialogFragment(),
    View.OnClickListener {
    /**
     * These four views are assigned only in bindViews, so reading them before onActivityCreated
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var detailView: TextView
    private lateinit var cancelView: TextView
    private lateinit var closeView: TextView
    private lateinit var cancelContainer:View
    /**
     * Held only to be passed back to the listener unchanged; it may be null.
     */
    private var goodRecord:GoodRecordModel?=null
    private var recordType: LimitedGoodsRecordFragment.RecordType? =
        null
    private var buttonClickListener: ButtonClickListener? = null
    /**
     * Filled in onActivityCreated and read in onStart to compute the window width.
     */
    private lateinit var displayMetrics:DisplayMetrics

    fun setButtonClickListener(buttonClickListener: ButtonClickListener?) {
        this.buttonClickListener = buttonClickListener
    }

    fun setGoodRecord(goodRecord: GoodRecordModel?) {
        this.goodRecord = goodRecord
    }

    /**
     * recordType is read only by init during onActivityCreated, so it must be set before then; a
     * later change does not show the cancel action.
     */
    fun setRecordType(type: LimitedGoodsRecordFragment.RecordType?) {
        recordType = type
    }


    /**
     * Uses view!!, so it must run after onCreateView has returned the inflated layout;
     * onActivityCreated meets that.
     */
    private fun bindViews() {
        cancelView = view!!.findViewById(R.id.cancelView)
        detailView = view!!.findViewById(R.id.detailView)
        closeView = view!!.findViewById(R.id.closeView)
        cancelContainer = view!!.findViewById(R.id.cancelContainer)
    }

    /**
     * Detail and close are always clickable, while cancel gets a listener and is shown, with its
     * container, only for ACTIVE records. With the constant on the left of ==, a null recordType
     * takes the false branch, where cancel keeps its layout visibility and gets no listener.
     */
    private fun init() {
        detailView.setOnClickListener(this)
        closeView.setOnClickListener(this)
        if (LimitedGoodsRecordFragment.RecordType.ACTIVE == recordType) {
            cancelView.setOnClickListener(this)
            cancelView.visibility=View.VISIBLE
            cancelContainer.visibility=View.VISIBLE
        }
    }

    /**
     * Metrics are captured here so that onStart, which runs later, can compute the width.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        displayMetrics = resources.displayMetrics
        bindViews()
        init()
    }

    /**
     * Builds a join point from the shared static part, with this as both caller and target and v
     * as the only argument; handleClickWithLog later reads args[0] and the signature from it.
     */
    override fun onClick(v: View) {
        val joinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        handleClickWithLog(this, v, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    /**
     * setStyle has to run in onCreate, before the dialog is created, for the frameless style to
     * take effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_FRAME,
            R.style.FullWidthDialog_White_AllowTouch
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_limited_goods_handle_order, container, false)
    }

    /**
     * Example: on a screen 1080 pixels wide the window becomes 756 pixels wide and wraps its
     * content in height. It sits at the bottom, and y lifts it by dialog_common_margin from that
     * edge. The attributes are assigned back so the window applies the change.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val width = (displayMetrics!!.widthPixels * 0.7).toInt()
            dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setGravity(Gravity.BOTTOM)
            val attributes = dialog.window!!.attributes
            attributes.y = activity!!.resources.getDimensionPixelOffset(R.dimen.dialog_common_margin)
            dialog.window!!.attributes = attributes
        }
    }


    /**
     * The callback takes HandleOrderDialog.ButtonType, not the ButtonType declared in this class.
     */
    interface ButtonClickListener {
        fun onButtonClick(
            buttonType: HandleOrderDialog.ButtonType,
            goodRecord: GoodRecordModel?
        )
    }

    enum class ButtonType {
        DETAIL, CANCEL_ORDER
    }

    companion object {
        /**
         * Built once when the companion is initialised and shared by every instance; it describes
         * the execution of onClick(View).
         */
        private val clickJoinPoint = initJoinPoints()

        private fun initJoinPoints(): JoinPoint.StaticPart {
            val factory = Factory("LimitedGoodsHandleOrderDialogFragment.java", LimitedGoodsHandleOrderDialogFragment::class.java)
            return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.limitedgoods.dialogfragment.LimitedGoodsHandleOrderDialogFragment", "android.view.View", "v", "", "void"), 73)
        }

        /**
         * Views are matched by identity. Cancel reports CANCEL_ORDER only if a listener is set,
         * detail reports DETAIL, and any other view, such as close, reports nothing. The dialog is
         * dismissed after every click.
         */
        private fun handleButtonClick(fragment: LimitedGoodsHandleOrderDialogFragment, v: View, point: JoinPoint) {
            if (fragment.cancelView === v) {
                if (fragment.buttonClickListener != null) {
                    fragment.buttonClickListener!!.onButtonClick(
                        HandleOrderDialog.ButtonType.CANCEL_ORDER,
                        fragment.goodRecord
                    )
                }
            } else if (fragment.detailView === v) {
                fragment.buttonClickListener!!.onButtonClick(
                    HandleOrderDialog.ButtonType.DETAIL,
                    fragment.goodRecord
                )
            }
            fragment.dismiss()
        }

        // Click logging around the original click handling
        private fun handleClickWithLog(fragment: LimitedGoodsHandleOrderDialogFragment, v: View, point: JoinPoint,
                                       clickLogAspect: ClickCheckerAspect,
                                       proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(clickLogAspect, "target start==============================")
            var clickHandled = false
            // clickHandled records that handleButtonClick has run, so an exception thrown later in
            // this block does not make the catch run it a second time.
            try {
                var currentPageResolvable: String? = null
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                val clickView: View = args[0] as View
                // When the signature yields no method, the annotation checks are skipped and
                // resolution goes straight to the view id.
                val method = methodSignature?.method
                if (method != null) {
                    // When onClick carries the deprecated-event annotation, the click is handled
                    // and no log event is sent.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        clickHandled = true
                        handleButtonClick(fragment, v, point)
                        ClickCheckerAspect.logFromAspect(clickLogAspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(clickLogAspect, "target end==============================")
                        return
                    }

                    // The last entry of the manager's path becomes the page name; an empty path
                    // leaves it null for the fallback below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path: List<String> = GenericLogEventManager.getInstance().getPath()
                        if (path.isNotEmpty()) {
                            currentPageResolvable = path.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Logging is skipped only for a clicked view whose id is listed in the
                        // annotation's resIds; a view without an id never matches.
                        if (clickView.id != View.NO_ID && annotation.resIds.contains(clickView.id)) {
                            clickHandled = true
                            handleButtonClick(fragment, v, point)
                            ClickCheckerAspect.logFromAspect(clickLogAspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                val viewId = clickView.id
                var viewName: String? = null
                // viewName stays null for a view without an id, and then no event is sent,
                // although the click is still handled.
                if (viewId != View.NO_ID) {
                    viewName = clickView.resources.getResourceEntryName(viewId)
                    ClickCheckerAspect.logFromAspect(clickLogAspect, "viewId=$viewName")
                } else {
                    ClickCheckerAspect.logFromAspect(clickLogAspect, "viewId=$viewName")
                }
                // As a fallback, the manager resolves the page name from the join point's target
                // and the clicked view.
                if (currentPageResolvable == null) {
                    currentPageResolvable = GenericLogEventManager.getInstance()
                        .getCurrentPageName(proceedingJoinPoint.target, clickView)
                }
                val pageKey = clickView.getLogKeyword()
                // A non-empty log keyword lets the aspect's own page name fill in a page name that
                // is still null or empty.
                if (pageKey != null && pageKey.isNotEmpty()) {
                    if (currentPageResolvable == null || currentPageResolvable.isEmpty()) currentPageResolvable = ClickCheckerAspect.getLogEventFrom(clickLogAspect).getPageName()
                }

                if (currentPageResolvable != null) {
                    // A redirect registered for the page replaces its name; with none, the name is
                    // kept.
                    val redirect: String? = GenericLogEventManager.getInstance().getPageRedirect(currentPageResolvable)
                    if (redirect != null) {
                        ClickCheckerAspect.logFromAspect(clickLogAspect, "switch event key from page name=$currentPageResolvable to page name=$redirect")
                        currentPageResolvable = redirect
                    }
                }

                val displayEventKey: String? = GenericLogEventManager.getInstance().eventKeyDisplayName
                // A display name, when set, overrides every name resolved above, redirects
                // included.
                if (displayEventKey != null) {
                    ClickCheckerAspect.logFromAspect(clickLogAspect, "custom event key display page name=$displayEventKey")
                    currentPageResolvable = displayEventKey
                }

                // Null and empty page names both yield no event key, so no event is sent for them.
                val eventKey: String? = if (currentPageResolvable == null) null else if (TextUtils.isEmpty(currentPageResolvable)) null else currentPageResolvable
                if (eventKey != null) {
                    if (viewName != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(clickLogAspect, eventKey, viewName,
                            clickView.getLogCode(), clickView.getLogData(), clickView.getLogId(), pageKey)
                    }
                    ClickCheckerAspect.logFromAspect(clickLogAspect, "custom event key display page name=$currentPageResolvable")
                }
                ClickCheckerAspect.logFromAspect(clickLogAspect, "keyword=$pageKey")
                // On the normal path, the click is handled only after any event has been sent.
                clickHandled = true
                handleButtonClick(fragment, v, point)
            } catch (e: Exception) {
                // Errors are only logged, and the click still runs exactly once, either here or
                // before the failure.
                ClickCheckerAspect.logFromAspect(clickLogAspect, "Exception=" + e.message)
                if (!clickHandled) handleButtonClick(fragment, v, point)
            }
            ClickCheckerAspect.logFromAspect(clickLogAspect, "target end==============================")
        }
    }

}
