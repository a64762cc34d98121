/*
 * Tracks a tap on a friend entry's unfollow control, then asks the user to confirm before
 * unfollowing. onClick creates an AspectJ join point from the shared static part, and traceClick
 * resolves a page key through annotations, the manager path, redirects and a display-name
 * override. It sends a generic log event when it has a key and a view resource name, then calls
 * showConfirmDialog. The dialog's confirm button hands this listener to
 * ReviewPicturesActivityFriendAdapter4Dialog1, which reads adapter and position, so both are
 * public. A failure before the dialog step still shows the dialog; a failure inside it is
 * rethrown.
 */
package com.ixberel.media17

import android.app.AlertDialog
import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogEventExtra
import com.fenvolor.core.logevent.generic.extensions.getLogEventType
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogEventName
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * adapter and position are not private because the dialog's confirm handler reads them after this
 * click returns.
 */
internal class ReviewPicturesActivityFriendAdapter4(val adapter: ReviewPicturesActivity.FriendAdapter, val position: Int) : View.OnClickListener {

    companion object {


        /**
         * Set by the companion init on first use, so it is ready before any onClick builds a join
         * point from it.
         */
        private lateinit var clickStaticPart: JoinPoint.StaticPart

        init {
            initStaticPart()
        }

        private fun initStaticPart() {
            val factory = Factory("ReviewPicturesActivity.java", ReviewPicturesActivityFriendAdapter4::class.java)
            // Describes the execution of onClick(View). traceClick reads its annotations to choose
            // how to track the click.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewPicturesActivity\$FriendAdapter\$4", "android.view.View", "v", "", "void"), 380)
        }


        /**
         * Builds an AlertDialog with the activity as its context and the unfollow question as its
         * message. Confirm is wired to a handler holding this listener, and cancel has a null
         * listener, so it only closes the dialog. Nothing is unfollowed until the user confirms.
         */
        private fun showConfirmDialog(o: ReviewPicturesActivityFriendAdapter4, view: View, point: JoinPoint) {

                val ad = AlertDialog.Builder(o.adapter.activity.activity)
                ad.setMessage(o.adapter.activity.getString(R.string.if_unfollow))
                ad.setPositiveButton(R.string.confirm, ReviewPicturesActivityFriendAdapter4Dialog1(o))
                ad.setNeutralButton(R.string.cancel, null)
                ad.create().show()

        }


        private fun traceClick(_this: ReviewPicturesActivityFriendAdapter4, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Becomes true just before the dialog step, so the catch block can tell whether to
            // show the dialog as a fallback or rethrow.
            var handlerRan = false
            try {
                var tagLine: String? = null
                var pageKey: String?
                val signature = joinPoint.signature as MethodSignature?
                val v = joinPoint.args[0] as View
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        // DeprecatedGenericLogEvent bypasses tracking: the dialog is shown and the
                        // method returns.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            handlerRan = true
                            showConfirmDialog(_this, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val paths = GenericLogEventManager.getInstance().path
                            // The key is the last entry of the manager's path, or null for an
                            // empty path.
                            pageKey = if (paths.isNotEmpty()) paths.last() else null
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val event = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Listed resource ids skip tracking and go straight to the dialog. An
                            // id of -1 never matches.
                            if (v.id != -1 && event.resIds.contains(v.id)) {
                                handlerRan = true
                                showConfirmDialog(_this, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                            pageKey = null
                        } else
                            pageKey = null
                    } else
                        pageKey = null
                } else
                    pageKey = null

                var viewId: String?
                if (v.id != -1) {
                    // Can throw for an id that is not a resource. The catch block then shows the
                    // dialog because the dialog step had not started.
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + viewId)
                } else {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + viewId)
                }

                if (pageKey == null)
                    // Only used when no annotation provided a key.
                    pageKey = GenericLogEventManager.getInstance().resolvePageKey(joinPoint.target, v)
                tagLine = v.getLogKeyword()
                // A non-empty keyword with no usable key takes the aspect's current page name.
                if (tagLine != null && tagLine.isNotEmpty() && (pageKey == null || pageKey!!.isEmpty())) {
                    pageKey = ClickCheckerAspect.getLogEventFrom(aspect).getCurrentPageName()

                }

                if (pageKey != null) {
                    // A redirect, if one is configured for the key, replaces it.
                    val redir = GenericLogEventManager.getInstance().getPageRedirect(pageKey!!)
                    if (redir != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + pageKey + " to page name=" + redir)
                        pageKey = redir
                    }
                }
                val displayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                // A non-null display name replaces whatever key was resolved above.
                if (displayName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + displayName)
                    pageKey = displayName
                }
                if (pageKey != null) {
                    // An empty key is turned into null, so nothing is sent for it.
                    if (TextUtils.isEmpty(pageKey)) pageKey = null
                    if (pageKey != null) {
                        if (viewId != null) {
                            // No event is sent for views without an id, even when a key exists.
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageKey!!, viewId, v.getLogEventName(), v.getLogEventType(), v.getLogEventExtra(), tagLine)
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=" + pageKey!!)
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=" + tagLine)

                // run the original click handler
                handlerRan = true
                showConfirmDialog(_this, view, joinPoint)


            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)

                // An exception from showConfirmDialog itself propagates, so the dialog is never
                // attempted twice.
                if (handlerRan) throw e
                showConfirmDialog(_this, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

    }



    /**
     * Each click gets its own join point holding this listener and the clicked view.
     */
    override fun onClick(view: View) {
        val point = Factory.makeJP(clickStaticPart, this, this, view)
        traceClick(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }
}
