/*
 * Shows an options dialog for one live stream row: one choice shares the stream, the other opens a
 * second dialog of report reasons, and the chosen reason is sent to the server. onClick builds an
 * AspectJ join point from a static part made once in the companion init, and passes it with the
 * ClickCheckerAspect singleton to traceClick. traceClick resolves a page name, may send a generic
 * log event for the clicked view, and then calls handleClick to build the dialogs. The stream is
 * read from the activity's latestStreams each time a dialog choice is made, so it reflects the
 * list as it is at that moment.
 */
package com.ixberel.media17

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogExtras
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogLabel
import com.fenvolor.core.logevent.generic.extensions.getLogValue
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import java.lang.reflect.Method

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The position is kept for reading the stream when a dialog item is picked, not when the listener
 * is built.
 */
class LatestListAdapterOptionsClickListener(private val adapter: NowLiveStreamActivity.LatestListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The clicked view is the join point's only argument, which traceClick reads back as
        // args[0].
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        traceClick(this, view, joinPoint, ClickCheckerAspect.aspectOf(), joinPoint as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Set by the companion init on first use of the companion, before onClick reads it.
         */
        private lateinit var clickStaticPart: JoinPoint.StaticPart

        init {
            initJoinPointStaticParts()
        }

        private fun initJoinPointStaticParts() {
            val factory = Factory("NowLiveStreamActivity.java", LatestListAdapterOptionsClickListener::class.java)
            // The modifiers, name, declaring type and parameter given here form the signature
            // whose Method traceClick checks for log annotations.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.NowLiveStreamActivity\$LatestListAdapter\$5", "android.view.View", "view", "", "void"), 892)
        }

        private fun handleClick(listener: LatestListAdapterOptionsClickListener, view: View, joinPoint: JoinPoint) {
            // The dialog passes the chosen row's index to its listener, so index 0 is the first
            // string (share) and index 1 the second (report).
            val options = arrayOfNulls<String>(2)
            options[0] = listener.adapter.activity.getString(2131890346)
            options[1] = listener.adapter.activity.getString(2131891929)
            AlertDialog.Builder(listener.adapter.activity)
                    .setTitle(listener.adapter.activity.getString(2131890826))
                    .setItems(options, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            if (which == 0) {
                                // The model is fetched only when share is picked, using the
                                // position captured at construction.
                                val model = listener.adapter.activity.latestStreams[listener.position]
                                val userID = model.userInfo.userID
                                val openID = model.userInfo.openID
                                val caption = model.caption
                                val picture = model.userInfo.picture
                                val isCustomizedCaption = model.isCustomizedCaption
                                val hashtagTextList = model.hashtagTextList
                                // The stream ID is passed together with the user's IDs and picture
                                // and the caption fields.
                                listener.adapter.activity.shareLive(model.liveStreamID, userID, openID, caption, picture, isCustomizedCaption, hashtagTextList)
                            } else if (which == 1) {
                                // reasonIndex from the reasons dialog indexes this array, so the
                                // reason's text, not its index, is sent with the report.
                                val reasons = arrayOfNulls<String>(4)
                                reasons[0] = listener.adapter.activity.getString(2131890339)
                                reasons[1] = listener.adapter.activity.getString(2131890340)
                                reasons[2] = listener.adapter.activity.getString(2131890341)
                                reasons[3] = listener.adapter.activity.getString(2131890342)

                                AlertDialog.Builder(listener.adapter.activity)
                                        .setTitle(listener.adapter.activity.getString(2131891930))
                                        .setItems(reasons, object : DialogInterface.OnClickListener {
                                            override fun onClick(reasonDialog: DialogInterface, reasonIndex: Int) {
                                                // The stream is looked up again at the moment a
                                                // reason is picked, so a list change between the two
                                                // dialogs affects which stream is reported.
                                                val userID = listener.adapter.activity.latestStreams[listener.position].userInfo.userID
                                                val liveStreamID = listener.adapter.activity.latestStreams[listener.position].liveStreamID
                                                // Only the success flag comes back, and it picks
                                                // which of two toasts to show.
                                                com.ixberel.media17.ApiManager.reportLiveAction(userID, liveStreamID, reasons[reasonIndex], object : ApiManager.RequestCallback {
                                                    override fun onResult(success: Boolean) {
                                                        // Any exception from building or showing the toast
                                                        // is caught and dropped, so the callback always
                                                        // returns normally.
                                                        try {
                                                            if (success) {
                                                                ToastCompat.makeFromText(listener.adapter.activity, listener.adapter.activity.getString(2131888681), 0).show()
                                                            } else {
                                                                ToastCompat.makeFromText(listener.adapter.activity, listener.adapter.activity.getString(2131888856), 0).show()
                                                            }
                                                        } catch (e: Exception) {
                                                        }
                                                    }
                                                })
                                            }
                                        })
                                        .show()
                            }

                        }
                    })
                    .show()
        }

        // Click-tracking advice woven around onClick: logs the event, then runs the click body.
        private fun traceClick(listener: LatestListAdapterOptionsClickListener, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            // The marker lines before and after bracket each tracked click in the aspect's log.
            com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

            try {
                // A null signature gives a null method, which skips every annotation check below.
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var pageName: String? = null
                val method: Method? = signature?.method
                if (method != null) {
                    // This annotation makes the dialog open with no generic event sent.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        handleClick(listener, view, joinPoint)
                        com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.Companion.getInstance().getPath()
                        // The last element of the manager's path is used as the page name; an
                        // empty path leaves it null.
                        pageName = if (path.isEmpty()) null else path.last()
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Only a view whose id is in the annotation's list returns early; a view
                        // with id -1 or an unlisted id goes on to normal logging.
                        if (clickedView.getId() != -1 && annotation.resIds.contains(clickedView.getId())) {
                            handleClick(listener, view, joinPoint)
                            com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }

                val resourceEntryName: String?
                if (clickedView.getId() != -1) {
                    val resources = clickedView.getResources()
                    // If the id has no entry name, this throws into the catch, which logs the
                    // message and still shows the dialog.
                    resourceEntryName = resources.getResourceEntryName(clickedView.getId())
                    com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "viewId=" + resourceEntryName)
                } else {
                    resourceEntryName = null
                    com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                }

                if (pageName == null) {
                    // Runs unless the current-page annotation already set a name.
                    pageName = GenericLogEventManager.Companion.getInstance().resolvePageName(joinPoint.target, clickedView)
                }

                val keyword = clickedView.getLogKeyword()
                if (!keyword.isNullOrEmpty()) {
                    if (pageName.isNullOrEmpty()) {
                        // The page tracker is used only for views that carry a keyword and still
                        // have no page name.
                        pageName = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                    }
                }

                if (pageName != null) {
                    // A redirect, when the manager has one, replaces the page name before the
                    // event is sent.
                    val redirectedPageName = GenericLogEventManager.Companion.getInstance().getPageRedirect(pageName)
                    if (redirectedPageName != null) {
                        com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=" + pageName + " to page name=" + redirectedPageName)
                        pageName = redirectedPageName
                    }
                }

                val displayPageName = GenericLogEventManager.Companion.getInstance().getEventKeyDisplayName()
                // When the manager has a display name, it replaces every page name worked out
                // above.
                if (displayPageName != null) {
                    com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPageName")
                    pageName = displayPageName
                }

                if (pageName != null && !TextUtils.isEmpty(pageName)) {
                    // The event is sent only when both a page name and a view entry name exist.
                    if (resourceEntryName != null) {
                        com.ixberel.media17.generic.aspect.ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName, resourceEntryName, clickedView.getLogLabel(), clickedView.getLogValue(), clickedView.getLogExtras(), keyword)
                    }

                    com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                }

                com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // The dialog is built only after logging is finished, so the log event comes
                // before any user choice.
                handleClick(listener, view, joinPoint)
            } catch (e: Exception) {
                com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // After an exception is logged, the click body still runs, so a tracking failure
                // does not stop the dialog.
                handleClick(listener, view, joinPoint)
            }

            com.ixberel.media17.generic.aspect.ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
