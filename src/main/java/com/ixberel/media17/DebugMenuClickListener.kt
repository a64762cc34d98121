/*
 * Logs clicks on the settings screen's debug entry and then runs that entry's action. onClick
 * builds an AspectJ join point for itself and passes it, with the ClickCheckerAspect singleton, to
 * handleClick. handleClick works out a page name for the clicked view and may send a generic log
 * event through the aspect. It then calls openDebugDialog, which holds the real click behaviour.
 * The companion fills staticPart once when it is initialised, so it is set before any onClick can
 * read it.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.viewGroup
import com.fenvolor.core.logevent.generic.extensions.viewKeyword
import com.fenvolor.core.logevent.generic.extensions.viewSection
import com.fenvolor.core.logevent.generic.extensions.viewTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * settingActivity is the only state this listener holds; the click body uses it as the dialog host
 * and as the toast context.
 */
internal class DebugMenuClickListener(private val settingActivity: SettingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The listener is both this and target, and v is the only argument, so joinPoint.args[0]
        // in handleClick is always v.
        val point = Factory.makeJP(staticPart, this, this, v)
        // The cast holds because Factory.makeJP in the AspectJ runtime returns a JoinPointImpl,
        // which also implements ProceedingJoinPoint.
        handleClick(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Set by the companion init block below, so every onClick sees it already initialised.
         */
        private lateinit var staticPart: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        private fun initStaticPart() {
            val factory = Factory("SettingActivity.java", DebugMenuClickListener::class.java)
            // handleClick reads the method and its annotations back from this method-execution
            // signature, so any change to these strings changes which annotations are found.
            staticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1", "onClick", "com.ixberel.media17.SettingActivity\$17", "android.view.View", "v", "",
                    "void"
                ), 671
            )
        }

        /**
         * This is the click body. In builds where BuildConfig.DEBUG_VERSION is true, it asks
         * DialogLogic to show the server list dialog over the settings activity. In any other
         * build it shows only a short toast.
         */
        private fun openDebugDialog(listener: DebugMenuClickListener, view: View, point: JoinPoint) {
            if (BuildConfig.DEBUG_VERSION) {
                DialogLogic.getInstance().showServerListDialog(listener.settingActivity)
            } else {
                ToastCompat.makeFromText(listener.settingActivity, "Fail! It's not debug model.", Toast.LENGTH_SHORT).show()
            }
        }

        // Click-logging advice woven around onClick; always runs the original click body.
        private fun handleClick(
            listener: DebugMenuClickListener,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            try {
                // If the signature has no method, pageName stays null, all annotation checks are
                // skipped, and the converter below picks the key.
                val methodSignature = joinPoint.signature as MethodSignature?
                val clickedView = joinPoint.args[0] as View
                var pageName: String? = null
                val method = methodSignature?.method
                if (method != null) {
                    // DeprecatedGenericLogEvent opts the method out of logging: the click body
                    // runs and the advice returns before any event is built.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        openDebugDialog(listener, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "DeprecatedGenericLogEvent method=" + method.name + " is return"
                        )
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // The top of the page stack wins. For a stack of ["Home", "Setting"],
                        // pageName becomes "Setting". An empty stack leaves it null for the
                        // fallbacks below.
                        val pageNames: List<String> = GenericLogEventManager.Companion.instance.getPageNameStack()
                        if (pageNames.isNotEmpty()) {
                            pageName = pageNames.last()
                        }
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // -1 is View.NO_ID, so a view with no id never matches resIds. A listed id
                        // runs the click body and sends no event.
                        if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                            openDebugDialog(listener, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "DeprecatedGenericLogEventField method=" + method.name + " is return"
                            )
                            return
                        }
                    }
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // getResourceEntryName throws Resources.NotFoundException for an id with no
                    // resource entry, such as one from View.generateViewId. The catch below then
                    // logs the exception and still runs the click body, and no event is sent.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    resourceEntryName = null
                }
                if (pageName == null) {
                    // The fallback order for the key is: the annotated page stack, then
                    // eventKeyConverter on the target and view, then the aspect's current page
                    // name, but only when the view has a non-empty keyword.
                    pageName = GenericLogEventManager.Companion.instance.eventKeyConverter(joinPoint.target, clickedView)
                }
                val keyword: String? = clickedView.viewKeyword
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }
                // Copying the value into a val lets the null check smart-cast it for
                // getPageRedirect.
                val currentPageName = pageName
                if (currentPageName != null) {
                    val replacePageName: String? = GenericLogEventManager.Companion.instance.getPageRedirect(currentPageName)
                    if (replacePageName != null) {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "switch event key from page name=" + currentPageName + " to page name=" + replacePageName
                        )
                        pageName = replacePageName
                    }
                }
                // A non-null display name overrides even a redirect. With page "B" redirected to
                // "C" and a display name of "D", the event key is "D".
                val eventKeyDisplayName: String? = GenericLogEventManager.Companion.instance.getEventKeyDisplayName()
                if (eventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + eventKeyDisplayName)
                    pageName = eventKeyDisplayName
                }
                val eventKey = pageName
                // An event is sent only when the key is non-empty and the view has a resource
                // entry name. A view with id -1 reaches this point but is never sent.
                if (eventKey != null && !TextUtils.isEmpty(eventKey)) {
                    if (resourceEntryName != null) {
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            aspect,
                            eventKey,
                            resourceEntryName,
                            clickedView.viewSection,
                            clickedView.viewGroup,
                            clickedView.viewTag,
                            keyword
                        )
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageName)
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // The dialog or toast appears only after any event has been sent.
                openDebugDialog(listener, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // An exception from the cast, the resource lookup or the manager calls is reduced
                // to a log line, and the click still reaches openDebugDialog.
                openDebugDialog(listener, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
