/*
 * Shows a menu of five policy rows. Tapping a row opens HtmlActivity on a policy link whose
 * fragment depends on which row was tapped, and the header back button closes the screen. onCreate
 * must set the layout, bind the header and rows, and only then fill pageNames, because that map is
 * keyed by the ids of the bound row views. Each click goes through onClick, which wraps the view
 * in an AspectJ join point built from a static part prepared in the companion init. It then hands
 * the join point to a tracking method that resolves a page name, may send a generic log event, and
 * ends by running the real action. The back button takes the same route through BackClickListener
 * and its own companion.
 */
package com.ixberel.media17

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.getLogComponent
import com.fenvolor.core.logevent.generic.extensions.getLogComponentValue
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogPrefix
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The five row fields are lateinit and are assigned only in bindTermsViews, so reading any of them
 * before onCreate has called it throws.
 */
@GenericLogEventPage(page = "Policy.menu")
class SettingTermsOfUseActivity : BaseActivity(), View.OnClickListener {
    lateinit var termsOfServiceView: View
    lateinit var privacyPolicyView: View
    lateinit var paymentServicesView: View
    lateinit var communityView: View
    lateinit var commercialTransactionsView: View
    /**
     * Maps each row's view id to the component value sent by openTermsLink's tag. onCreate fills
     * it with five entries; if two rows shared an id, the later put would win.
     */
    private val pageNames: MutableMap<Int, String> = HashMap<Int, String>(5)

    /**
     * Runs a row's actual click action. It picks a fragment by comparing the clicked view by
     * identity with the five row fields; for example, a tap on privacyPolicyView appends
     * privacy-policy after the '#', and any other view leaves the link ending in '#'. HtmlActivity
     * is started before the page-name lookup, so the screen opens even when no tag is sent.
     */
    private fun openTermsLink(activity: SettingTermsOfUseActivity, view: View, point: JoinPoint) {
        val intent = Intent()
        val linkUrl: String = "https://app.example/policies/terms?lang=JA#".plus(if (view === activity.termsOfServiceView) {
            "terms-of-service"
        } else if (view === activity.privacyPolicyView) {
            "privacy-policy"
        } else if (view === activity.paymentServicesView) {
            "payment-services"
        } else if (view === activity.communityView) {
            "community"
        } else if (view === activity.commercialTransactionsView) {
            "specified-commercial-transactions-law"
        } else {
            ""
        })
        intent.setClass(activity, HtmlActivity::class.java)
        intent.putExtra("linkUrl", linkUrl)
        // The title extra uses the same string resource that initHeader sets as the header title.
        intent.putExtra("linkTitle", activity.getString(2131889909))
        activity.startActivity(intent)
        // A view id with no entry in pageNames ends the method here, after the activity has
        // started, with no tag sent.
        val pageName: String = activity.pageNames.get(view.getId()) ?: return
        // Keyword and prefix are fixed; the mapped name (for example, Community for communityView)
        // goes in as the POLICY component value.
        GenericLogEventUtils.sendTag(
            GenericLogEventTag.TagBuilder("setting_terms_of_use")
                .keyword("button_policy.jp")
                .prefix("current")
                .component(ComponentType.POLICY.componentName, pageName)
                .build()
        )
    }

    // Click-tracking advice woven around onClick; always ends by running openTermsLink.
    private fun logClickAround(activity: SettingTermsOfUseActivity, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
        // Start and end markers bracket each click in the aspect's log.
        ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
        try {
            // The join point's only argument is the clicked view, because onClick built it with
            // that view as its single argument, so clickedView and view are the same object.
            val signature = joinPoint.getSignature() as MethodSignature?
            val clickedView = joinPoint.args[0] as View
            var pageName: String? = null
            if (signature != null) {
                val method: Method? = signature.getMethod()
                if (method != null) {
                    // A DeprecatedGenericLogEvent annotation skips all tracking: the row action
                    // runs, both markers are logged, and the method returns.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        openTermsLink(activity, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.getName()} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // The top of the manager's page stack is its last element. An empty stack
                    // leaves pageName null for the fallback below.
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val pageStack: List<String> = GenericLogEventManager.getInstance().getPageStack()
                        if (!pageStack.isEmpty()) {
                            pageName = pageStack.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // An id of -1 (View.NO_ID) never matches. A listed id runs the row action
                        // and returns without sending any event.
                        if (clickedView.getId() != -1 && annotation.resIds.contains(clickedView.getId())) {
                            openTermsLink(activity, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.getName()} is return")
                            return
                        }
                    }
                }
            }

            // The resource entry name is looked up only for views that have an id. Without one it
            // stays null, so no generic event is sent further down, although the row action still
            // runs.
            val resourceEntryName: String?
            if (clickedView.getId() != -1) {
                resourceEntryName = clickedView.getResources().getResourceEntryName(clickedView.getId())
                ClickCheckerAspect.logFromAspect(aspect, "viewId=${resourceEntryName}")
            } else {
                resourceEntryName = null
                ClickCheckerAspect.logFromAspect(aspect, "viewId=${resourceEntryName}")
            }

            // When no annotation supplied a name, the manager resolves one from the join point's
            // target and the clicked view.
            if (pageName == null) {
                pageName = GenericLogEventManager.getInstance().getPageName(joinPoint.getTarget(), clickedView)
            }

            // A non-empty log keyword on the view lets the aspect's current page name fill a
            // pageName that is still null or empty. Without a keyword, an empty name stays empty.
            val keyword: String? = clickedView.getLogKeyword()
            if (keyword != null && keyword.length != 0) {
                if (pageName == null || pageName.length == 0) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).getCurrentPageName()
                }
            }

            // If the manager returns a switch mapping, it replaces the resolved name; for example,
            // a resolved A mapped to B logs the switch and continues with B.
            val originalPageName: String? = pageName
            if (originalPageName != null) {
                val switchedPageName: String? = GenericLogEventManager.getInstance().getSwitchedPageName(originalPageName)
                if (switchedPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=${originalPageName} to page name=${switchedPageName}")
                    pageName = switchedPageName
                }
            }

            // A custom display page name overrides whatever was resolved above, including a
            // switched name.
            val customPageName: String? = GenericLogEventManager.getInstance().getCustomDisplayPageName()
            if (customPageName != null) {
                ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=${customPageName}")
                pageName = customPageName
            }

            if (pageName != null) {
                // An empty name is turned into null here, so it sends nothing.
                val eventPageName: String? = if (TextUtils.isEmpty(pageName)) null else pageName

                if (eventPageName != null) {
                    if (resourceEntryName != null) {
                        // The event carries the page name, the view's resource entry name, and the
                        // view's log prefix, component, component value and keyword.
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, eventPageName, resourceEntryName, clickedView.getLogPrefix(), clickedView.getLogComponent(), clickedView.getLogComponentValue(), keyword)
                    }

                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=${pageName}")
                }
            }

            ClickCheckerAspect.logFromAspect(aspect, "keyword=${keyword}")
            // On the normal path, tracking finishes before the row action starts HtmlActivity.
            openTermsLink(activity, view, joinPoint)
        } catch (e: Exception) {
            // Any Exception raised during tracking is logged, and the row action still runs.
            ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
            openTermsLink(activity, view, joinPoint)
        }

        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
    }

    /**
     * Every row holds a child TextView under one shared id, so the same lookup inside each row
     * finds its label. All five rows share this activity as listener, and openTermsLink tells them
     * apart only by identity with these fields.
     */
    private fun bindTermsViews() {
        termsOfServiceView = findViewById(2131301820)
        (termsOfServiceView.findViewById<View>(2131301315) as TextView).setText(getString(2131889912))
        privacyPolicyView = findViewById(2131300639)
        (privacyPolicyView.findViewById<View>(2131301315) as TextView).setText(getString(2131889911))
        paymentServicesView = findViewById(2131298174)
        (paymentServicesView.findViewById<View>(2131301315) as TextView).setText(getString(2131889910))
        communityView = findViewById(2131297407)
        (communityView.findViewById<View>(2131301315) as TextView).setText(getString(2131889908))
        commercialTransactionsView = findViewById(2131299456)
        (commercialTransactionsView.findViewById<View>(2131301315) as TextView).setText(getString(2131889913))
        termsOfServiceView.setOnClickListener(this)
        privacyPolicyView.setOnClickListener(this)
        paymentServicesView.setOnClickListener(this)
        communityView.setOnClickListener(this)
        commercialTransactionsView.setOnClickListener(this)
    }

    private fun initHeader() {
        (findViewById<View>(2131302059) as TextView).setText(getString(2131889909))
        // Visibility 0 is View.VISIBLE, so the back image is shown and its clicks go to
        // BackClickListener.
        val backButton = findViewById<View>(2131298779) as ImageView
        backButton.setImageResource(2131231673)
        backButton.setVisibility(0)
        backButton.setOnClickListener(BackClickListener(this))
    }

    override fun onClick(view: View) {
        // The join point has this activity as both this and target and the view as its sole
        // argument. clickStaticPart is set by the companion init, which runs before any instance
        // exists.
        val point: JoinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        logClickAround(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

    protected override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The layout must be set before initHeader and bindTermsViews look up their views.
        this.setContentView(2131492971)
        this.initHeader()
        this.bindTermsViews()
        // These ids are read only after bindTermsViews has assigned the row fields. The names are
        // tag values, not URL fragments; for example, paymentServicesView sends FundSettlement but
        // opens payment-services.
        pageNames.put(this.termsOfServiceView.getId(), "TermsOfService")
        pageNames.put(this.privacyPolicyView.getId(), "PrivatePolicy")
        pageNames.put(this.paymentServicesView.getId(), "FundSettlement")
        pageNames.put(this.communityView.getId(), "Community")
        pageNames.put(this.commercialTransactionsView.getId(), "Txnact")
    }

    // Header back button: closes the activity, with the same click tracking.
    private class BackClickListener(val activity: SettingTermsOfUseActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            // Same wrapping as the activity's onClick, but built from finishClickStaticPart with
            // this listener as both this and target.
            val point: JoinPoint = Factory.makeJP(finishClickStaticPart, this, this, view)
            logFinishClickAround(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
        }

        companion object {
            private lateinit var finishClickStaticPart: JoinPoint.StaticPart

            init {
                // Runs once when the companion is initialised, so finishClickStaticPart is set
                // before any back click builds a join point.
                initFinishJoinPoints()
            }

            private fun initFinishJoinPoints() {
                val factory = Factory("SettingTermsOfUseActivity.java", BackClickListener::class.java)
                // The signature names an onClick with one View parameter, v, on the declaring type
                // given here as a string, so tracking reflects on that method rather than on the
                // activity's onClick.
                finishClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingTermsOfUseActivity\$1", "android.view.View", "v", "", "void"), 75)
            }

            private fun finishActivity(listener: BackClickListener, view: View, point: JoinPoint) {
                // This is the back action; it finishes the owning activity, and the view and join
                // point are not read.
                listener.activity.finish()
            }

            // Click-tracking advice woven around onClick; always ends by running finishActivity.
            private fun logFinishClickAround(listener: BackClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
                // Uses the same page-name resolution and event sending as logClickAround, with
                // finishActivity as the action on each exit path, so the screen closes whether
                // tracking sends an event, returns early or fails.
                ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
                try {
                    val signature = joinPoint.getSignature() as MethodSignature?
                    val clickedView = joinPoint.args[0] as View
                    var pageName: String? = null
                    if (signature != null) {
                        val method: Method? = signature.getMethod()
                        if (method != null) {
                            if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                                finishActivity(listener, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.getName()} is return")
                                ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                                return
                            }
                            if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                                val pageStack: List<String> = GenericLogEventManager.getInstance().getPageStack()
                                if (!pageStack.isEmpty()) {
                                    pageName = pageStack.last()
                                }
                            } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                                val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // An id of -1 never matches. A listed id closes the screen and
                                // returns without sending an event.
                                if (clickedView.getId() != -1 && annotation.resIds.contains(clickedView.getId())) {
                                    finishActivity(listener, view, joinPoint)
                                    ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.getName()} is return")
                                    return
                                }
                            }
                        }
                    }

                    // If the back view has no id, the name stays null and no event is sent, but
                    // the activity still finishes.
                    val resourceEntryName: String?
                    if (clickedView.getId() != -1) {
                        resourceEntryName = clickedView.getResources().getResourceEntryName(clickedView.getId())
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=${resourceEntryName}")
                    } else {
                        resourceEntryName = null
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=${resourceEntryName}")
                    }

                    if (pageName == null) {
                        pageName = GenericLogEventManager.getInstance().getPageName(joinPoint.getTarget(), clickedView)
                    }

                    val keyword: String? = clickedView.getLogKeyword()
                    if (keyword != null && keyword.length != 0) {
                        if (pageName == null || pageName.length == 0) {
                            pageName = ClickCheckerAspect.getLogEventFrom(aspect).getCurrentPageName()
                        }
                    }

                    val originalPageName: String? = pageName
                    if (originalPageName != null) {
                        val switchedPageName: String? = GenericLogEventManager.getInstance().getSwitchedPageName(originalPageName)
                        if (switchedPageName != null) {
                            ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=${originalPageName} to page name=${switchedPageName}")
                            pageName = switchedPageName
                        }
                    }

                    // Here too, a custom display page name overrides the resolved or switched
                    // name.
                    val customPageName: String? = GenericLogEventManager.getInstance().getCustomDisplayPageName()
                    if (customPageName != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=${customPageName}")
                        pageName = customPageName
                    }

                    if (pageName != null) {
                        val eventPageName: String? = if (TextUtils.isEmpty(pageName)) null else pageName

                        if (eventPageName != null) {
                            if (resourceEntryName != null) {
                                ClickCheckerAspect.sendGenericLogEventFrom(aspect, eventPageName, resourceEntryName, clickedView.getLogPrefix(), clickedView.getLogComponent(), clickedView.getLogComponentValue(), keyword)
                            }

                            ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=${pageName}")
                        }
                    }

                    ClickCheckerAspect.logFromAspect(aspect, "keyword=${keyword}")
                    // On the normal path, the activity finishes only after tracking has completed.
                    finishActivity(listener, view, joinPoint)
                } catch (e: Exception) {
                    ClickCheckerAspect.logFromAspect(aspect, "Exception=${e.message}")
                    finishActivity(listener, view, joinPoint)
                }

                ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
            }
        }
    }

    companion object {
        /**
         * Assigned only by initJoinPoints from the companion init; onClick reads it for every row
         * tap.
         */
        private lateinit var clickStaticPart: JoinPoint.StaticPart

        private fun initJoinPoints() {
            val factory = Factory("SettingTermsOfUseActivity.java", SettingTermsOfUseActivity::class.java)
            // The static part describes the activity's onClick with one View parameter, view. The
            // reflected method is what the tracking method checks for annotations.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.SettingTermsOfUseActivity", "android.view.View", "view", "", "void"), 40)
        }

        init {
            initJoinPoints()
        }
    }
}
