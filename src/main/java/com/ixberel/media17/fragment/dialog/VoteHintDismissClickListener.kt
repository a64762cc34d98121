/*
 * Handles taps on the vote hint dialog's cancel control, using the same click-logging flow as the
 * confirm listener. A join point is built from a static part created once per class load, and
 * passed with the ClickCheckerAspect instance to the tracking method. The tracking method resolves
 * a page name and view name, may send one generic log event, and then runs the click body. Here
 * the click body only dismisses the fragment and never touches its listener.
 */
package com.ixberel.media17.fragment.dialog

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.genericLogExtra
import com.fenvolor.core.logevent.generic.extensions.genericLogIndex
import com.fenvolor.core.logevent.generic.extensions.genericLogIndexName
import com.fenvolor.core.logevent.generic.extensions.genericLogKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds the fragment whose dismissal the cancel click triggers.
 */
internal class VoteHintDismissClickListener(private val fragment: VoteHintDialogFragment) : View.OnClickListener {
    companion object {
        /**
         * Assigned in the companion init block, so the companion is initialized before onClick
         * reads it on the first click.
         */
        private lateinit var staticPart: JoinPoint.StaticPart
        @JvmStatic
        private fun initJoinPoint(): JoinPoint.StaticPart {
            val factory = Factory("VoteHintDialogFragment.java", VoteHintDismissClickListener::class.java)
            // Describes a public void onClick(View v) on the named type; the annotation checks
            // below read whatever method this signature resolves to.
            return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.VoteHintDialogFragment\$2", "android.view.View", "v", "", "void"), 75)
        }

        private fun voteHintDismissOnClick(listener: VoteHintDismissClickListener, v: View, aj: JoinPoint) {
            // Cancel never calls the dialog listener; it only closes the dialog if the fragment is
            // still added.
            listener.fragment.dismissIfAdded()
        }

        // logs the click as a generic log event, then runs the click body
        @Suppress("NewApi")
        @JvmStatic
        private fun voteHintDismissOnClickTrack(listener: VoteHintDismissClickListener, v: View, aj: JoinPoint, aspectlog: ClickCheckerAspect, ajcClickLog: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspectlog, "target start==============================")
            var key: String?
            var pageName: String? = null
            var viewName: String? = null
            try {
                val signature = ajcClickLog.signature as MethodSignature?
                var view = ajcClickLog.args[0] as View
                signature?.method?.let {
                    // With DeprecatedGenericLogEvent, the dialog is dismissed and the method
                    // returns before any event is built.
                    if (it.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        voteHintDismissOnClick(listener, v, aj)
                        ClickCheckerAspect.logFromAspect(aspectlog, "DeprecatedGenericLogEvent method=" + it.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspectlog, "target end==============================")
                        return
                    } else if (it.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        // The current page is taken as the last path entry; an empty path leaves
                        // the page null, so resolvePageName runs.
                        pageName = GenericLogEventManager.getInstance().getPath().let {
                            if (it.isNotEmpty()) it.last() else null
                        }
                    } else if (it.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = it.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // The opt-out applies only when the clicked view has an id and the
                        // annotation lists that id.
                        if (view.id != View.NO_ID && annotation.resIds.contains(view.id)) {
                            voteHintDismissOnClick(listener, v, aj)
                            ClickCheckerAspect.logFromAspect(aspectlog, "DeprecatedGenericLogEventField method=" + it.name + " is return")
                            return
                        }
                    }
                }
                val isId = view.id != View.NO_ID
                // getResourceEntryName is called only for views with an id; NO_ID yields null,
                // which later suppresses sending.
                viewName = if (isId) view.resources.getResourceEntryName(view.id) else null
                ClickCheckerAspect.logFromAspect(aspectlog, "viewId=$viewName")
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().resolvePageName(ajcClickLog.target, view)
                }
                key = view.genericLogKeyword()
                // Fallback order: annotation path, then resolvePageName, then the aspect's
                // provider, and the provider is used only if a keyword exists.
                if (!key.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.pageNameProvider(aspectlog).getPageName()
                }
                // A redirect registered for the current page replaces it before the display-name
                // check.
                pageName?.let {
                    GenericLogEventManager.getInstance().getPageRedirect(it)?.let { redirect ->
                        ClickCheckerAspect.logFromAspect(aspectlog, "switch event key from page name=" + it + " to page name=" + redirect)
                        pageName = redirect
                    }
                }
                val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // Whenever the manager returns a display name, it replaces the page name, whatever
                // was resolved before.
                eventKeyDisplayName?.let {
                    ClickCheckerAspect.logFromAspect(aspectlog, "custom event key display page name=" + it)
                    pageName = it
                }
                // TextUtils.isEmpty covers both null and "", so an empty page name sends nothing.
                val pageNameNotEmpty: String? = if (TextUtils.isEmpty(pageName)) null else pageName
                if (pageNameNotEmpty != null) {
                    if (viewName != null) {
                        val indexNumber = view.genericLogIndex()
                        val indexString = view.genericLogIndexName()
                        val extra = view.genericLogExtra()
                        // Sent only when the page name is non-empty and the view has an entry
                        // name.
                        ClickCheckerAspect.sendGenericLogEventFrom(aspectlog, pageNameNotEmpty, viewName, indexNumber, indexString, extra, key)
                    }
                    ClickCheckerAspect.logFromAspect(aspectlog, "custom event key display page name=$pageName")
                }
                ClickCheckerAspect.logFromAspect(aspectlog, "keyword=$key")
                voteHintDismissOnClick(listener, v, aj)
            } catch (ex: Exception) {
                ClickCheckerAspect.logFromAspect(aspectlog, "Exception=" + ex.message)
                voteHintDismissOnClick(listener, v, aj)
            }
            ClickCheckerAspect.logFromAspect(aspectlog, "target end==============================")
        }

        init {
            staticPart = initJoinPoint()
        }
    }

    /**
     * Builds a per-click join point with this listener as this and target, and the clicked view as
     * its only argument.
     */
    override fun onClick(v: View) {
        val joinPoint = Factory.makeJP(staticPart, this, this, v)
        voteHintDismissOnClickTrack(this, v, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

}
