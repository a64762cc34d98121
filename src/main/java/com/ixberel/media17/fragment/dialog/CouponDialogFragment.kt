/*
 * Shows a full-screen coupon result dialog whose title, description and help text depend on the
 * coupon type, point and retry count passed in the arguments bundle. onCreate sets the style and
 * reads the arguments. onActivityCreated fills the views and hooks up the action button. A click
 * on that button goes through runClickLogging, which sends a generic click log event and then
 * dismisses the dialog. readArguments must run before bindCouponViews, because the bind step reads
 * couponType, which only readArguments sets. The companion fills the shared join point static part
 * when the class is initialized.
 */
package com.ixberel.media17.fragment.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.genericLogEventExtra
import com.fenvolor.core.logevent.generic.extensions.genericLogEventValue
import com.fenvolor.core.logevent.generic.extensions.genericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.genericLogEventField
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

class CouponDialogFragment : BaseDialogFragment() {

    /**
     * Stored in the bundle by ordinal, so the order of these constants is the mapping
     * readArguments uses.
     */
    enum class CouponType {
        SUCCESS, OVERTIME, FAILED, MAX_ATTEMPT, USED
    }

    private var couponType: CouponType? = null
    /**
     * Points formatted into the SUCCESS description; 0 when the bundle has no value.
     */
    private var point: Int = 0

    /**
     * Count formatted into the FAILED help text; 0 when absent.
     */
    private var retryCount: Int = 0

    /**
     * Dismisses only while the fragment is added; otherwise the click changes nothing.
     */
    private fun dismissIfAdded() {
        if (isAdded) {
            dismiss()
        }
    }

    private fun readArguments() {
        // Without arguments all three fields keep their defaults and couponType stays null.
        val args = arguments ?: return
        // The stored int is an index into values(): 0 gives SUCCESS, 2 gives FAILED, and a missing
        // key gives 0; an index outside 0..4 throws.
        couponType = CouponType.values()[args.getInt("bundle_coupon_type", 0)]
        point = args.getInt("bundle_coupon_point", 0)
        retryCount = args.getInt("bundle_coupon_retry_count", 0)
    }

    private fun bindCouponViews() {
        val title = requireView().findViewById<TextView>(R.id.title)
        val desc = requireView().findViewById<TextView>(R.id.description)
        val helpUrl = requireView().findViewById<TextView>(R.id.help_url)

        // When the fragment has no activity, the method returns and the views keep their layout
        // text.
        val context: Context = activity ?: return

        // Example: SUCCESS with point 50 puts "50" into the coupon_reward_desc template and hides
        // helpUrl.
        if (couponType!! == CouponType.SUCCESS) {
            title.text = context.getString(R.string.coupon_reward_title)
            desc.text = StringCompact.format2(context.getString(R.string.coupon_reward_desc), "$point")
            helpUrl.visibility = View.GONE
        } else {
            title.text = context.getString(R.string.coupon_failed_title)

            // FAILED is the only branch that fills helpUrl instead of hiding it.
            if (couponType == CouponType.FAILED) {
                desc.text = context.getString(R.string.coupon_failed_desc)
                // Two-step build: retryCount, for example 3, is formatted into the desc2 template;
                // that result is wrapped in a font color tag and formatted into desc3, and
                // Html.fromHtml renders the tag as colored text.
                var desc2 = StringCompact.format2(context.getString(R.string.coupon_failed_desc2),  "$retryCount")
                desc2 = StringCompact.format2(context.getString(R.string.coupon_failed_desc3), "<font color=\"#f5487d\">$desc2</font>")
                helpUrl.text = Html.fromHtml(desc2)
            } else if (couponType == CouponType.OVERTIME) {
                desc.text = context.getString(R.string.coupon_failed_desc_overtime)
                helpUrl.visibility = View.GONE
            } else if (couponType == CouponType.MAX_ATTEMPT) {
                desc.text = context.getString(R.string.coupon_failed_desc_max_attempt)
                helpUrl.visibility = View.GONE
            } else if (couponType == CouponType.USED) {
                desc.text = context.getString(R.string.coupon_failed_desc_used)
                helpUrl.visibility = View.GONE
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are bound here, after onCreate has read the arguments, and requireView works
        // because onCreateView has returned the inflated layout.
        bindCouponViews()

        // The lambda forwards to onButtonClick, which builds the join point so this click is
        // logged before the dialog closes.
        requireView().findViewById<View>(R.id.coupon_action).setOnClickListener { onButtonClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen style with no frame, set in onCreate before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_FullScreenDialog)

        // Fills couponType, point and retryCount before onActivityCreated binds the views.
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dialog_coupon, container, false)
    }

    private fun onButtonClick(view: View)  {
        // The view is passed as the join point's only argument, which runClickLogging reads back
        // as args[0].
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        runClickLogging(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    companion object {

        private var clickStaticPart: JoinPoint.StaticPart? = null

        private fun initStaticParts() {
            val factory = Factory("CouponDialogFragment.java", CouponDialogFragment::class.java)
            // The signature names the lambda registered in onActivityCreated, which takes one View
            // named v and returns void; runClickLogging checks this method's annotations.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda\$onActivityCreated\$0", "com.ixberel.media17.fragment.dialog.CouponDialogFragment", "android.view.View", "v", "", "void"), 53)
        }

        /**
         * The click action: calls dismissIfAdded, whatever view was clicked.
         */
        private fun dismissFromClick(fragment: CouponDialogFragment, view: View, p: JoinPoint) = fragment.dismissIfAdded()

        // Sends the generic click log for the clicked view, then runs the click action
        private fun runClickLogging(fragment: CouponDialogFragment, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Tracks whether dismissFromClick has been reached, so the catch block rethrows its
            // failures but still dismisses after a logging failure.
            var bodyStarted = false
            try {
                val signature = joinPoint.signature as org.aspectj.lang.reflect.MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var genericLogEvent: Any? = null
                val method = signature?.method
                if (method != null) {
                    // With DeprecatedGenericLogEvent the dialog is dismissed without sending an
                    // event.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyStarted = true
                        dismissFromClick(fragment, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=".plus(method.name).plus(" is return"))
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // The last path entry stands for the current page; an empty path leaves
                        // the key for getPageKey to supply.
                        val paths = GenericLogEventManager.getInstance().path
                        if (paths.isNotEmpty()) {
                            genericLogEvent = paths.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        if (clickedView.id != View.NO_ID) {
                            // Only ids listed in resIds dismiss at once without logging; the
                            // coupon_action button reaches this only if its id is in that list.
                            if (annotation.resIds.contains(clickedView.id)) {
                                bodyStarted = true
                                dismissFromClick(fragment, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=".plus(method.name).plus(" is return"))
                                return
                            }
                        }
                    }
                }

                val viewId: String?
                if (clickedView.id != View.NO_ID) {
                    // The resource entry name of the clicked view, for example coupon_action,
                    // becomes the field name of the sent event.
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                // getPageKey receives this fragment as target, because the join point was built
                // with it as target.
                if (genericLogEvent == null) genericLogEvent = GenericLogEventManager.getInstance().getPageKey(joinPoint.target, clickedView)
                val keyword = clickedView.genericLogKeyword()
                if (!keyword.isNullOrEmpty() && (genericLogEvent as CharSequence?).isNullOrEmpty()) {
                    // Keyworded views that still have no page key take the aspect's current
                    // pageName.
                    genericLogEvent = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }

                if (genericLogEvent != null) {
                    // A registered redirect replaces the key; the log line records both names.
                    val redirectPageKey = GenericLogEventManager.getInstance().getPageRedirect(genericLogEvent as String)
                    if (redirectPageKey != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$genericLogEvent to page name=$redirectPageKey")
                        genericLogEvent = redirectPageKey
                    }
                }

                val displayPage = GenericLogEventManager.getInstance().eventKeyDisplayName
                // A non-null display name from the manager overrides any key found above.
                if (displayPage != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPage")
                    genericLogEvent = displayPage
                }

                if (genericLogEvent != null) {
                    // A key that TextUtils reports empty becomes null, so no event is sent.
                    genericLogEvent = if (TextUtils.isEmpty(genericLogEvent as String)) null
                    else genericLogEvent
                    if (genericLogEvent != null) {
                        if (viewId != null) {
                            // Sent only when both the key and the view's resource name exist;
                            // field, value, extra and keyword come from the view's generic log
                            // extensions.
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, (genericLogEvent as String?)!!, viewId, clickedView.genericLogEventField(),
                                clickedView.genericLogEventValue(), clickedView.genericLogEventExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$genericLogEvent")
                    }
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                bodyStarted = true
                // Set just before dismissing, so an exception thrown while dismissing is rethrown
                // rather than triggering a second dismiss.
                dismissFromClick(fragment, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=".plus(e.message))
                if (bodyStarted) throw e
                // A failure during logging still closes the dialog; the end marker is then logged
                // below.
                dismissFromClick(fragment, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        init {
            initStaticParts()
        }
    }
}
