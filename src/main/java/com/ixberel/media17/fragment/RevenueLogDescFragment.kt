/*
 * Shows a frameless dialog, centered in its window and inflated from the revenue log description
 * layout, whose only wired control is a close button. Each tap on that button goes through a join
 * point built by hand in the listener and is handed to aroundOnClick. aroundOnClick works out a
 * page key and a view field for a click log event, sends the event through ClickCheckerAspect when
 * both are available, and then dismisses the dialog. The join point static part is created once
 * per listener instance, while a fresh join point is made for every click.
 */
package com.ixberel.media17.fragment

import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.getEventExtra
import com.fenvolor.core.logevent.generic.extensions.getEventName
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getPageGroup
import com.ixberel.media17.R
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

import java.lang.reflect.Method

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The page annotation names this screen for the generic log event system; the string is used as
 * given.
 */
@GenericLogEventPage(page = "Profile_MyRevenue.IncomeRecord.Info")
class RevenueLogDescFragment : BaseDialogFragment() {

    companion object {
        // Builds the AspectJ static join point for the close button's onClick
        private fun createOnClickStaticPart(listenerClass: Class<*>): JoinPoint.StaticPart {
            // The Factory is tied to the listener class passed in, so the join point reports the
            // anonymous listener as its declaring type.
            val factory = Factory("RevenueLogDescFragment.java", listenerClass)
            return factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.fragment.RevenueLogDescFragment\$1",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                43
            )
        }
    }

    /**
     * Set in onActivityCreated and null until then.
     */
    private var closeButton: ImageView? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onCreateView, so view is the inflated layout here; if the
        // layout has no view with this id, findViewById yields null and the assertion on the next
        // line throws.
        closeButton = view!!.findViewById(R.id.revenue_log_desc_cancel)
        closeButton!!.setOnClickListener(object : View.OnClickListener {
            // Inside the object expression javaClass is the listener's own class, which matches
            // the declaring type named in the method signature.
            private val onClickStaticPart: JoinPoint.StaticPart = createOnClickStaticPart(javaClass)

            override fun onClick(view: View) {
                // The listener is passed as both this and target, and the clicked view as the
                // single argument that aroundOnClick later reads back from args[0].
                val makeJP = Factory.makeJP(onClickStaticPart, this, this, view)
                aroundOnClick(
                    view, makeJP,
                    ClickCheckerAspect.aspectOf(),
                    makeJP as ProceedingJoinPoint
                )
            }
        })
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // STYLE_NO_FRAME drops the default dialog frame so the custom theme controls the look.
        setStyle(
            STYLE_NO_FRAME,
            R.style.RevenueDescDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_revenue_log_desc,
            container,
            false
        )
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is added as a plain fragment rather than shown as a
        // dialog, and the gravity step is skipped then.
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window!!.setGravity(Gravity.CENTER)
        }
    }

    /**
     * Called only from aroundOnClick, on each of its exit paths.
     */
    private fun dismissDialog() {
        dismiss()
    }

    // Click-logging advice woven around the close button's onClick; always dismisses the dialog
    private fun aroundOnClick(
        view: View,
        point: JoinPoint,
        aspect: ClickCheckerAspect,
        joinPoint: ProceedingJoinPoint
    ) {
        ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
        try {
            val signature = joinPoint.signature
            // The nullable cast lets a missing signature skip the annotation checks and fall
            // through to the normal logging path.
            val methodSig = signature as MethodSignature?
            val args = joinPoint.args
            val view = args[0] as View
            var method: Method? = null
            var viewKey: String? = null
            if (methodSig != null) {
                method = methodSig.method
                if (method != null) {
                    // A method marked as a deprecated event skips all logging but still closes the
                    // dialog.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        dismissDialog()
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "DeprecatedGenericLogEvent" + " method=" + method.name + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // With the current-page annotation, the key is the last entry of the
                        // manager's path; an empty path leaves it null for the later fallbacks.
                        val paths = GenericLogEventManager.getInstance().getPath()
                        if (!paths.isEmpty()) {
                            viewKey = paths.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val fieldAnnotation =
                            method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // The double negation means the method returns early only when the view
                        // has an id and that id is listed in the annotation's resIds; otherwise
                        // logging continues. This path returns without writing the "target end"
                        // log.
                        if (!(view.id == -1 || !fieldAnnotation.resIds.contains(view.id))) {
                            dismissDialog()
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "DeprecatedGenericLogEventField" + " method=" + method.name + " is return"
                            )
                            return
                        }
                    }
                }
            }
            val resources: Resources = view.resources//prepare view field
            // -1 is View.NO_ID; without an id there is no entry name, so viewField stays null and
            // no event is sent further down.
            val viewField: String? = if (view.id != -1) {
                val field = resources.getResourceEntryName(view.id)
                ClickCheckerAspect.logFromAspect(aspect, "viewId=$field")
                field
            } else {
                ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                null
            }
            // Keys are tried in this order: the annotation path, then resolvePageKey on the target
            // and view, then the aspect's current page name when the view carries a keyword and
            // the key is still empty.
            if (viewKey == null) {//resolve page key from the click target
                viewKey =
                    GenericLogEventManager.getInstance().resolvePageKey(joinPoint.target, view)
            }
            val keyword = view.getKeyword()
            if (!keyword.isNullOrEmpty() && viewKey.isNullOrEmpty()) {
                //fall back to the aspect's current page when a keyword is set
                viewKey = ClickCheckerAspect.getLogEventFrom(aspect).currentPageName()
            }
            var pageRedirect: String? = null
            // Example: if resolvePageKey gives "A" and getPageRedirect("A") gives "B", the key
            // becomes "B"; a null redirect leaves it as "A".
            if (viewKey != null) {//apply page redirect
                pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(viewKey)
                if (pageRedirect != null) {
                    ClickCheckerAspect.logFromAspect(
                        aspect,
                        "switch event key from page name=$viewKey to page name=$pageRedirect"
                    )
                    viewKey = pageRedirect
                }
            }
            val customEventKeyPage =
                GenericLogEventManager.getInstance().getEventKeyDisplayName()
            // A non-null display name overrides every key chosen above, including a redirected
            // one.
            if (customEventKeyPage != null) {//prepare custom key
                ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$customEventKeyPage")
                viewKey = customEventKeyPage
            }
            // pageRedirect is reused to hold the final key, and an empty string is turned into
            // null so nothing is sent under a blank page name.
            pageRedirect = viewKey
            if (pageRedirect != null) {
                if (TextUtils.isEmpty(pageRedirect)) {
                    pageRedirect = null
                }
                if (pageRedirect != null) {

                    // An event is sent only when there is both a non-empty key and a view entry
                    // name; otherwise the click is only written to the aspect's log.
                    if (viewField != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            aspect,
                            pageRedirect,//send custom key
                            viewField,
                            view.getEventName(),
                            view.getEventExtra(),
                            view.getPageGroup(),
                            keyword
                        )
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$viewKey")
                }
            }
            ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
            dismissDialog()
        } catch (e: Exception) {
            ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
            dismissDialog()
        }
        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
    }
}
