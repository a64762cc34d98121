/*
 * Shows a bottom sheet with delete and share entries and reports the chosen one to a
 * ClipFunctionDialogListener before dismissing itself. onCreateDialog inflates the layout and
 * registers the fragment as click listener on both entries. onClick wraps each click in an AspectJ
 * join point and passes it to runClickLogging. runClickLogging resolves a page key for the generic
 * log event and sends it when both a key and a view resource name exist. It then calls
 * handleButtonClick, which picks the callback by view id. The listener comes from setListener and
 * may be null, in which case a click on either entry only dismisses the sheet.
 */
package com.ixberel.media17.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.genericLogEventExtra
import com.fenvolor.core.logevent.generic.extensions.genericLogEventValue
import com.fenvolor.core.logevent.generic.extensions.genericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.genericLogEventField
import com.ixberel.media17.R
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class ClipFuctionDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Receiver of the chosen function; null until setListener is called with a listener.
     */
    private var listener: ClipFunctionDialogListener? = null

    fun setListener(listener: ClipFunctionDialogListener?) {
        this.listener = listener
    }

    override fun onClick(view: View) {
        val point = Factory.makeJP(clickStaticPart, this, this, view)
        // The same view object goes into the join point's args, so clickedView in runClickLogging
        // and view in handleButtonClick are one view.
        runClickLogging(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bsd = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Inflated with no parent; setContentView below attaches it to the bottom sheet dialog.
        val view = View.inflate(context, R.layout.layout_clip_function_dialog, null)
        // Only these two entries get this fragment as click listener, so only their ids reach
        // handleButtonClick's matching branches.
        view.findViewById<View>(R.id.function_delete).setOnClickListener(this)
        view.findViewById<View>(R.id.function_share).setOnClickListener(this)
        bsd.setContentView(view)
        return bsd
    }

    /**
     * Callbacks for the two entries; each receives the ClipFunction that matches it, SHARE for
     * onShare and DELETE for onDelete.
     */
    interface ClipFunctionDialogListener {
        fun onShare(function: ClipFunction);
        fun onDelete(function: ClipFunction);
        enum class ClipFunction { DELETE, SHARE };
    }

    companion object {
        private var clickStaticPart: JoinPoint.StaticPart? = null

        private fun initStaticParts() {
            val factory = Factory("ClipFuctionDialogFragment.java", ClipFuctionDialogFragment::class.java)
            // Describes onClick with one View parameter named v and a void return; runClickLogging
            // checks the resolved method of this signature for the log annotations.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.ClipFuctionDialogFragment", "android.view.View", "v", "", "void"), 41)
        }

        /**
         * Chooses the action by view id: share calls onShare(SHARE) and delete calls
         * onDelete(DELETE), each followed by dismiss; any other id does nothing and the sheet
         * stays open.
         */
        private fun handleButtonClick(fragment: ClipFuctionDialogFragment, view: View, point: JoinPoint) = when (view.id) {
            R.id.function_share -> {
                fragment.listener?.onShare(ClipFunctionDialogListener.ClipFunction.SHARE)
                // Dismiss runs after the callback even when listener is null, so the sheet closes
                // either way.
                fragment.dismiss()
            }
            R.id.function_delete -> {
                fragment.listener?.onDelete(ClipFunctionDialogListener.ClipFunction.DELETE)
                fragment.dismiss()
            }
            else -> {
                Unit
            }
        }

        // Sends the generic click log for the clicked view, then runs the click action
        private fun runClickLogging(fragment: ClipFuctionDialogFragment, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Tracks whether handleButtonClick has been reached: an exception before that point is
            // only logged and the click is still handled, while one after it is rethrown.
            var actionRan = false
            try {
                val signature = joinPoint.signature as org.aspectj.lang.reflect.MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var genericLogEvent: Any? = null
                val method = signature?.method
                if (method != null) {
                    // The annotation checks run in this order and only the first annotation found
                    // on the method applies.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        actionRan = true
                        handleButtonClick(fragment, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=".plus(method.name).plus(" is return"))
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val paths = GenericLogEventManager.getInstance().path
                        if (paths.isNotEmpty()) {
                            // An empty path leaves the key null, so getPageKey below supplies it
                            // instead.
                            genericLogEvent = paths.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        if (clickedView.id != View.NO_ID) {
                            // Only resource ids listed in resIds return here; the end marker is
                            // not logged on this path.
                            if (annotation.resIds.contains(clickedView.id)) {
                                actionRan = true
                                handleButtonClick(fragment, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=".plus(method.name).plus(" is return"))
                                return
                            }
                        }
                    }
                }

                val viewId: String?
                if (clickedView.id != View.NO_ID) {
                    // getResourceEntryName gives the bare entry name, for example function_share
                    // for R.id.function_share; that name is what the event is sent with.
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                if (genericLogEvent == null) genericLogEvent = GenericLogEventManager.getInstance().getPageKey(joinPoint.target, clickedView)
                val keyword = clickedView.genericLogKeyword()
                // A view that has a keyword but no page key falls back to the aspect's current log
                // event pageName.
                if (!keyword.isNullOrEmpty() && (genericLogEvent as CharSequence?).isNullOrEmpty()) {
                    genericLogEvent = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }

                if (genericLogEvent != null) {
                    // A redirect registered for the page key replaces it before the display-name
                    // check below.
                    val redirectPageKey = GenericLogEventManager.getInstance().getPageRedirect(genericLogEvent as String)
                    if (redirectPageKey != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$genericLogEvent to page name=$redirectPageKey")
                        genericLogEvent = redirectPageKey
                    }
                }

                val displayPage = GenericLogEventManager.getInstance().eventKeyDisplayName
                if (displayPage != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPage")
                    genericLogEvent = displayPage
                }

                if (genericLogEvent != null) {
                    // A key that TextUtils reports empty becomes null, so no event is sent and the
                    // second log line is skipped.
                    genericLogEvent = if (TextUtils.isEmpty(genericLogEvent as String)) null
                    else genericLogEvent
                    if (genericLogEvent != null) {
                        // Without a resource name the event is not sent, but the resolved key is
                        // still logged.
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, (genericLogEvent as String?)!!, viewId, clickedView.genericLogEventField(),
                                clickedView.genericLogEventValue(), clickedView.genericLogEventExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$genericLogEvent")
                    }
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                actionRan = true
                // Set just before the action, so an exception from a listener callback or dismiss
                // is rethrown rather than handled twice.
                handleButtonClick(fragment, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=".plus(e.message))
                if (actionRan) throw e
                handleButtonClick(fragment, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        init {
            initStaticParts()
        }
    }
}
