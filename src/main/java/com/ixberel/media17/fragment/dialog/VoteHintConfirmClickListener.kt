/*
 * Handles taps on the vote hint dialog's confirm control. Each click builds an AspectJ join point
 * from one shared static part, and passes it to a tracking method that may send a generic log
 * event through ClickCheckerAspect. The click body then runs: it notifies the fragment's listener
 * and dismisses the dialog. On every path that leaves the tracking method normally, including
 * annotation opt-outs and caught exceptions, the click body runs exactly once before return, so
 * logging never stops the confirm from taking effect.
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
 * Keeps the fragment so the static click body can reach its listener and its dismissIfAdded
 * through the listener instance.
 */
internal class VoteHintConfirmClickListener(private val fragment: VoteHintDialogFragment) : View.OnClickListener {

    companion object {
        /**
         * Describes the onClick method-execution join point that every click reuses; it is
         * lateinit because the companion init block assigns it before onClick can first read it.
         */
        private lateinit var staticPart: JoinPoint.StaticPart
        @JvmStatic
        private fun initJoinPoint(): JoinPoint.StaticPart {
            val factory = Factory("VoteHintDialogFragment.java", VoteHintConfirmClickListener::class.java)
            // The signature names a public (modifier "1") void onClick(View v) on the type given
            // here. If signature.method later resolves to null, the ?.let in the tracking method
            // skips all annotation checks and goes straight to normal logging.
            return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.VoteHintDialogFragment\$1", "android.view.View", "v", "", "void"), 66)
        }

        // this is function without aop
        private fun voteHintConfirmOnClick(listener: VoteHintConfirmClickListener, v: View, aj: JoinPoint) {
            listener.fragment.listener?.onConfirm()
            listener.fragment.dismissIfAdded()
        }

        // logs the click as a generic log event, then runs the click body
        @Suppress("NewApi")
        @JvmStatic
        private fun voteHintConfirmOnClickTrack(listener: VoteHintConfirmClickListener, v: View, aj: JoinPoint, aspectlog: ClickCheckerAspect, ajcClickLog: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspectlog, "target start==============================")
            var key: String?
            var pageName: String? = null
            var viewName: String? = null
            try {
                val signature = ajcClickLog.signature as MethodSignature?
                var view = ajcClickLog.args[0] as View
                signature?.method?.let {
                    // A method marked DeprecatedGenericLogEvent opts out of logging entirely: the
                    // click body runs and nothing is sent.
                    if (it.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        voteHintConfirmOnClick(listener, v, aj)
                        ClickCheckerAspect.logFromAspect(aspectlog, "DeprecatedGenericLogEvent method=" + it.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspectlog, "target end==============================")
                        return
                    } else if (it.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        pageName = GenericLogEventManager.getInstance().getPath().let {
                            if (it.isNotEmpty()) it.last() else null
                        }
                    } else if (it.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = it.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Only views with a real id listed in the annotation's resIds skip
                        // logging; any other view falls through and is logged normally.
                        if (view.id != View.NO_ID && annotation.resIds.contains(view.id)) {
                            voteHintConfirmOnClick(listener, v, aj)
                            ClickCheckerAspect.logFromAspect(aspectlog, "DeprecatedGenericLogEventField method=" + it.name + " is return")
                            return
                        }
                    }
                }
                val isId = view.id != View.NO_ID
                // A view without an id gets a null viewName, so no event is sent further down,
                // though the click still runs.
                viewName = if (isId) view.resources.getResourceEntryName(view.id) else null
                ClickCheckerAspect.logFromAspect(aspectlog, "viewId=$viewName")
                // resolvePageName runs only when no annotation supplied a page; an empty string
                // from the path still counts as supplied and skips it.
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().resolvePageName(ajcClickLog.target, view)
                }
                key = view.genericLogKeyword()
                // The aspect's page name provider is asked only when the view carries a keyword
                // but no page name has been found yet.
                if (!key.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.pageNameProvider(aspectlog).getPageName()
                }
                pageName?.let {
                    GenericLogEventManager.getInstance().getPageRedirect(it)?.let { redirect ->
                        ClickCheckerAspect.logFromAspect(aspectlog, "switch event key from page name=" + it + " to page name=" + redirect)
                        pageName = redirect
                    }
                }
                // A non-null display name overrides every earlier source, including a redirect.
                val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                eventKeyDisplayName?.let {
                    ClickCheckerAspect.logFromAspect(aspectlog, "custom event key display page name=" + it)
                    pageName = it
                }
                // Trace: resolvePageName gives "", the keyword is "k", the provider gives "A", a
                // redirect maps "A" to "B", and the display name is null; the event is sent with
                // page "B", provided viewName is non-null.
                val pageNameNotEmpty: String? = if (TextUtils.isEmpty(pageName)) null else pageName
                if (pageNameNotEmpty != null) {
                    if (viewName != null) {
                        val indexNumber = view.genericLogIndex()
                        val indexString = view.genericLogIndexName()
                        val extra = view.genericLogExtra()
                        // An event needs both a non-empty page name and a view resource name;
                        // index, index name, extra and keyword are passed as they come from the
                        // view.
                        ClickCheckerAspect.sendGenericLogEventFrom(aspectlog, pageNameNotEmpty, viewName, indexNumber, indexString, extra, key)
                    }
                    ClickCheckerAspect.logFromAspect(aspectlog, "custom event key display page name=$pageName")
                }
                ClickCheckerAspect.logFromAspect(aspectlog, "keyword=$key")
                voteHintConfirmOnClick(listener, v, aj)
            } catch (ex: Exception) {
                ClickCheckerAspect.logFromAspect(aspectlog, "Exception=" + ex.message)
                voteHintConfirmOnClick(listener, v, aj)
            }
            ClickCheckerAspect.logFromAspect(aspectlog, "target end==============================")
        }

        init {
            staticPart = initJoinPoint()
        }
    }

    /**
     * A new join point is made for each click, with this listener as both this and target and v as
     * its argument, then handed to the tracking method together with the aspect instance.
     */
    override fun onClick(v: View) {
        val joinPoint = Factory.makeJP(staticPart, this, this, v)
        voteHintConfirmOnClickTrack(this, v, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

}
