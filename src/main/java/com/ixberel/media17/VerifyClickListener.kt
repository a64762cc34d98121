/*
 * Handles a tap on a row's verification label by logging the click and then sending a verify or
 * unverify request chosen by the label's current text. onClick builds a join point from a
 * companion static part that is created once and shared by every instance. It hands that join
 * point to logClickEvent, which mirrors ClickCheckerAspect's click logging. Each return path
 * there, including the exception handler, ends in toggleVerification. After a successful request
 * the label text and the row's isVerified flag are updated, which decides the branch taken on the
 * next tap.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewDescription
import com.fenvolor.core.logevent.generic.extensions.getViewTag
import com.fenvolor.core.logevent.generic.extensions.getViewType
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.LiveModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class VerifyClickListener(private val adapter: ReviewLiveStreamsActivity.FriendAdapter, private val textView: TextView, private val position: Int) : View.OnClickListener {

    companion object {

        /**
         * The label text doubles as state. "Verified" selects the verify request, and any other
         * text selects the remove request.
         */
        const val STRING_VERIFIED = "Verified"
        private const val STRING_UNVERIFIED = "unVerified"

        /**
         * Null only until the companion's init block runs, before any onClick reads it.
         */
        private var onClickStaticPart: JoinPoint.StaticPart? = null

        init {
            initStaticPart()
        }

        private fun initStaticPart() {
            val factory = Factory("ReviewLiveStreamsActivity.java", VerifyClickListener::class.java)
            // Describes the intercepted call as an execution of onClick taking one View and
            // returning void, which logClickEvent reads back through point2.signature.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewLiveStreamsActivity\$FriendAdapter\$6", "android.view.View", "v", "", "void"), 453)
        }

        /**
         * v and point are accepted but not read; only the label, position and adapter are used.
         */
        private fun toggleVerification(linkClickListener: VerifyClickListener, v: View, point: JoinPoint) {
            // compareTo returning 0 means an exact, case-sensitive match. "verified", an empty
            // label or STRING_UNVERIFIED all take the removeVerifiedUser branch.
            if (linkClickListener.textView.text.toString().compareTo(STRING_VERIFIED) == 0) {
                //                    verify
                linkClickListener.adapter.activity.progressBar.visibility = View.VISIBLE
                // The row is read by position at tap time; it must be a LiveModel with non-null
                // userInfo, or the cast or !! throws before the request is sent.
                ApiManager.verifyUser(linkClickListener.adapter.activity.self, (linkClickListener.adapter.activity.liveStreams[linkClickListener.position] as LiveModel).userInfo!!.userID, object : ApiManager.RequestCallback {
                    override fun onResult(success: Boolean) {
                        // Hidden first so the progress bar clears whether the request succeeded or
                        // not.
                        linkClickListener.adapter.activity.progressBar.visibility = View.GONE
                        if (success) {
                            try {
                                ToastCompat.makeFromText(linkClickListener.adapter.activity, linkClickListener.adapter.activity.getString(R.string.follow_success), Toast.LENGTH_SHORT).show()
                            } catch (ex: Exception) {
                            }

                            // After a successful verify, the label shows STRING_UNVERIFIED and
                            // isVerified becomes 1, so the next tap sends removeVerifiedUser.
                            linkClickListener.textView.text = STRING_UNVERIFIED
                            (linkClickListener.adapter.activity.liveStreams[linkClickListener.position] as LiveModel).userInfo!!.isVerified = 1
                            // Redraws the list so other rows reflect the changed model.
                            linkClickListener.adapter.activity.friendAdapter.notifyDataSetChanged()
                        } else {
                            try {
                                ToastCompat.makeFromText(linkClickListener.adapter.activity, linkClickListener.adapter.activity.getString(R.string.follow_fail), Toast.LENGTH_SHORT).show()
                            } catch (ex: Exception) {
                            }

                        }
                    }
                })
            } else {
                //                    unverify
                linkClickListener.adapter.activity.progressBar.visibility = View.VISIBLE
                ApiManager.removeVerifiedUser(linkClickListener.adapter.activity.self, (linkClickListener.adapter.activity.liveStreams[linkClickListener.position] as LiveModel).userInfo!!.userID, object : ApiManager.RequestCallback {
                    override fun onResult(success: Boolean) {
                        linkClickListener.adapter.activity.progressBar.visibility = View.GONE
                        if (success) {
                            try {
                                ToastCompat.makeFromText(linkClickListener.adapter.activity, linkClickListener.adapter.activity.getString(R.string.follow_success), Toast.LENGTH_SHORT).show()
                            } catch (ex: Exception) {
                            }

                            // The reverse of the verify branch: the label returns to
                            // STRING_VERIFIED and isVerified becomes 0, so the next tap verifies
                            // again.
                            linkClickListener.textView.text = STRING_VERIFIED
                            (linkClickListener.adapter.activity.liveStreams[linkClickListener.position] as LiveModel).userInfo!!.isVerified = 0
                            linkClickListener.adapter.activity.friendAdapter.notifyDataSetChanged()
                        } else {
                            try {
                                // A failed request leaves the label and model untouched; only a
                                // toast is shown, and toast errors are swallowed.
                                ToastCompat.makeFromText(linkClickListener.adapter.activity, linkClickListener.adapter.activity.getString(R.string.follow_fail), Toast.LENGTH_SHORT).show()
                            } catch (ex: Exception) {
                            }

                        }
                    }
                })
            }
        }

        /**
         * Picks the event key for this click, sends the log event when possible, then performs the
         * toggle. The key starts from the current page path or the page name, and falls back to
         * the default key only when a keyword exists. A redirect can replace it, and the
         * display-name override replaces it last. For example, a page name "review" with no
         * redirect and no override is sent as "review".
         */
        private fun logClickEvent(linkClickListener: VerifyClickListener, v: View, point: JoinPoint, clickCheckerAspect: ClickCheckerAspect, point2: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target start==============================")
            try {
                val signature = point2.signature as MethodSignature?
                val args = point2.args
                // args[0] is the View given to makeJP; a failed cast is caught and the toggle
                // still runs.
                val view = args[0] as View
                var eventKey: String? = null
                val method = signature?.method
                if (method != null) {
                    // A deprecated event method skips all logging but still toggles before
                    // returning.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        toggleVerification(linkClickListener, v, point2)
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.instance.path
                        // An empty path leaves the key null for the page-name lookup below.
                        eventKey = if (path.isNotEmpty()) path.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Only views whose id is in resIds return early; this return skips the end
                        // marker. Other views continue to normal logging.
                        if (view.id != View.NO_ID && annotation.resIds.contains(view.id)) {
                            toggleVerification(linkClickListener, v, point2)
                            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }
                var viewName: String? = null
                if (view.id != View.NO_ID) {
                    // Yields the name part of the id, e.g. "verify" for @+id/verify.
                    viewName = view.resources.getResourceEntryName(view.id)
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=$viewName")
                } else {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "viewId=null")
                }
                if (eventKey == null) {
                    eventKey = GenericLogEventManager.instance.getPageName(point2.target, view)
                }


                val keyword: String? = getKeyword(view)
                // The default key is used only with a non-empty keyword and a null or empty key.
                if (!TextUtils.isEmpty(keyword) && (eventKey == null || eventKey.isEmpty())) {
                    eventKey = ClickCheckerAspect.getLogEventFrom(clickCheckerAspect).defaultKey
                }

                if (eventKey != null) {
                    val from = GenericLogEventManager.instance.getPageRedirect(eventKey)
                    if (from != null) {
                        ClickCheckerAspect.logFromAspect(clickCheckerAspect, "switch event key from page name=$eventKey to page name=$from")
                        eventKey = from
                    }
                }
                // Applied after any redirect, so an override always wins.
                val fromPage = GenericLogEventManager.instance.getEventKeyDisplayName()
                if (fromPage != null) {
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$fromPage")
                    eventKey = fromPage
                }

                // Nothing is sent for a view without an id, though this log line is still written
                // for a non-empty key.
                if (eventKey?.isNotEmpty() == true) {
                    if (viewName != null) {
                        val viewType = view.getViewType()
                        val viewDescription = view.getViewDescription()
                        val viewTag = view.getViewTag()
                        ClickCheckerAspect.sendGenericLogEventFrom(clickCheckerAspect, eventKey, viewName, viewType, viewDescription, viewTag, keyword)
                    }
                    ClickCheckerAspect.logFromAspect(clickCheckerAspect, "custom event key display page name=$eventKey")
                }
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "keyword=$keyword")


                // The toggle follows logging so the click is recorded before the request starts.
                toggleVerification(linkClickListener, v, point2)
            } catch (exception: Exception) {
                ClickCheckerAspect.logFromAspect(clickCheckerAspect, "Exception=" + exception.message)
                // A logging failure still toggles, so the user's tap always takes effect.
                toggleVerification(linkClickListener, v, point2)
            }

            ClickCheckerAspect.logFromAspect(clickCheckerAspect, "target end==============================")
        }

    }

    override fun onClick(view: View) {
        // this is both the executing object and the target, with view as the only argument.
        val point = Factory.makeJP(onClickStaticPart, this, this, view)
        logClickEvent(this, view, point, ClickCheckerAspect.getInstance(), point as ProceedingJoinPoint)
    }

}
