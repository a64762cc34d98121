/*
 * Handles a tap on a review-list row by telling the server to pass that row's feed post and, when
 * the call succeeds, dropping the post from the activity's feed list and refreshing the list. Each
 * tap first creates an AspectJ join point from the companion's static part and the tapped view,
 * and feeds it to ClickCheckerAspect to choose a page name and send a click event. Annotations on
 * the signature's method can change the route: one kind sends the pass request and returns at
 * once, and another reads the page from the manager's path. If the logging throws, the catch block
 * still sends the pass request.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logExtra
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logLabel
import com.fenvolor.core.logevent.generic.extensions.logPosition
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.FeedModel

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Through the adapter the listener reaches the review activity's feed list, progress bar and list
 * adapter. Position is used only at tap time, so it must still point at the row's feed then.
 */
class PassExplorePictureClickListener(private val adapter: ReviewPicturesActivity.FriendAdapter, private val position: Int) : View.OnClickListener {

    /**
     * The order is fixed: start marker, annotation checks, view id, page name, click event, pass
     * request, end marker. The return statements inside the when stop the flow after the request.
     */
    override fun onClick(view: View) {
        // This listener serves as both this and target, and the tapped view is the single
        // argument. The view is read back as args[0] below.
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        val aspectOf = ClickCheckerAspect.getInstance()
        val proceedingJoinPoint = joinPoint as ProceedingJoinPoint
        ClickCheckerAspect.log(aspectOf, "target start==============================")
        try {
            // A null signature or a null method gives a null page. The page is then chosen later
            // from the target and the view.
            val methodSignature = proceedingJoinPoint.signature as MethodSignature?
            val target = proceedingJoinPoint.args[0] as View
            val currentPage = if (methodSignature != null) {
                val method = methodSignature.method
                if (method != null) {
                    when {
                        // This annotation skips the click event entirely. The pass request is sent
                        // and onClick returns, so no later step runs.
                        method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java) -> {
                            // The bar is visible while the request is in flight. Every outcome of
                            // the callback sets it back to GONE.
                            adapter.reviewActivity!!.progressBar.visibility = View.VISIBLE
                            // The feed is captured before the call. The callback removes that
                            // object by equals, not whatever sits at the position when the reply
                            // arrives.
                            val feed = adapter.getReviewActivity()!!.feeds[position]
                            // The post id is read from the same index as the captured feed, at the
                            // same moment, so both refer to one item. A non-FeedModel item throws
                            // here, and inside the try that moves control to the catch block.
                            ApiManager.passExplorePicture(adapter.reviewActivity!!.activity, (adapter.getReviewActivity()!!.feeds[position] as FeedModel).postID, object : ApiManager.RequestCallback {
                                override fun onResult(isSuccess: Boolean) {
                                    adapter.getReviewActivity()!!.progressBar.visibility = View.GONE
                                    if (isSuccess) {
                                        try {
                                            // Toast failures are caught and ignored, so the feed
                                            // removal below still happens.
                                            ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.ok), Toast.LENGTH_SHORT).show()
                                        } catch (ignored: Exception) {
                                        }

                                        adapter.getReviewActivity()!!.feeds.remove(feed)
                                        // Refreshing the whole list takes the passed post off the
                                        // screen.
                                        adapter.getReviewActivity()!!.friendAdapter!!.notifyDataSetChanged()
                                    } else {
                                        try {
                                            ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.connection_error), Toast.LENGTH_SHORT).show()
                                        } catch (ignored: Exception) {
                                        }

                                    }
                                }
                            })
                            // The method name is logged so that this early exit is visible in the
                            // log.
                            ClickCheckerAspect.log(aspectOf, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.log(aspectOf, "target end==============================")
                            return
                        }
                        // The page is the last path entry. For example, [Feed, Review] gives
                        // "Review", and an empty path gives null.
                        method.isAnnotationPresent(GenericLogEventCurrentPage::class.java) -> {
                            val path = GenericLogEventManager.getInstance().path
                            if (!path.isEmpty()) {
                                path[path.size - 1]
                            } else null
                        }
                        method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) -> {
                            val declaredAnnotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // This branch acts only when the view has an id (the id is not -1) and
                            // the annotation's resIds contain it. For example, with resIds [5], id
                            // 5 sends the request and returns, while id 7 falls through with a
                            // null page.
                            if (target.id != -1 && declaredAnnotation.resIds.contains(target.id)) {
                                adapter.reviewActivity!!.progressBar.visibility = View.VISIBLE
                                val feed = adapter.getReviewActivity()!!.feeds[position]
                                ApiManager.passExplorePicture(adapter.reviewActivity!!.activity, (adapter.getReviewActivity()!!.feeds[position] as FeedModel).postID, object : ApiManager.RequestCallback {
                                    override fun onResult(isSuccess: Boolean) {
                                        adapter.getReviewActivity()!!.progressBar.visibility = View.GONE
                                        if (isSuccess) {
                                            try {
                                                ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.ok), Toast.LENGTH_SHORT).show()
                                            } catch (ignored: Exception) {
                                            }

                                            adapter.getReviewActivity()!!.feeds.remove(feed)
                                            adapter.getReviewActivity()!!.friendAdapter!!.notifyDataSetChanged()
                                        } else {
                                            try {
                                                ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.connection_error), Toast.LENGTH_SHORT).show()
                                            } catch (ignored: Exception) {
                                            }

                                        }
                                    }
                                })
                                ClickCheckerAspect.log(aspectOf, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                            // A null here lets the normal page resolution below decide the page.
                            null
                        }
                        else -> null
                    }
                } else {
                    null
                }
            } else {
                null
            }
            // The view's id is turned into its resource entry name. An id that is not a known
            // resource makes getResourceEntryName throw, and the catch block then still sends the
            // pass request.
            val viewId: String?
            if (target.id != -1) {
                viewId = target.resources.getResourceEntryName(target.id)
                ClickCheckerAspect.log(aspectOf, "viewId=$viewId")
            } else {
                viewId = null
                ClickCheckerAspect.log(aspectOf, "viewId=" + null)
            }
            // The page from the annotation takes priority. resolvePageName is asked only when that
            // page is null.
            var pageName = currentPage ?: GenericLogEventManager.getInstance().resolvePageName(proceedingJoinPoint.target, target)
            val keyword = logKeyword(target)
            // With a non-empty keyword and a null or empty page, the aspect's current page name is
            // used instead. For example, keyword "k" with page null takes currentPageName().
            if (keyword != null && keyword.length != 0 && (pageName == null || pageName.length == 0)) {
                pageName = ClickCheckerAspect.getLogEventFrom(aspectOf).currentPageName()
            }
            if (pageName != null) {
                // A page redirect replaces the name when one exists, and the switch is logged.
                val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                if (pageRedirect != null) {
                    ClickCheckerAspect.log(aspectOf, "switch event key from page name=$pageName to page name=$pageRedirect")
                    pageName = pageRedirect
                }
            }
            // A non-null display name replaces the page no matter what was chosen above.
            val eventKeyDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
            if (eventKeyDisplayName != null) {
                ClickCheckerAspect.log(aspectOf, "custom event key display page name=$eventKeyDisplayName")
                pageName = eventKeyDisplayName
            }
            val eventPage = pageName
            // A click event needs both a non-empty page and a view entry name. Without a view id,
            // only the page is logged.
            if (eventPage != null && !TextUtils.isEmpty(eventPage)) {
                if (viewId != null) {
                    ClickCheckerAspect.sendClickEvent(aspectOf, eventPage, viewId, logLabel(target), logPosition(target), logExtra(target), keyword)
                }
                ClickCheckerAspect.log(aspectOf, "custom event key display page name=$pageName")
            }
            ClickCheckerAspect.log(aspectOf, "keyword=$keyword")
            // The pass request comes last on the normal path, once logging is done.
            adapter.reviewActivity!!.progressBar.visibility = View.VISIBLE
            val feed = adapter.getReviewActivity()!!.feeds[position]
            ApiManager.passExplorePicture(adapter.reviewActivity!!.activity, (adapter.getReviewActivity()!!.feeds[position] as FeedModel).postID, object : ApiManager.RequestCallback {
                override fun onResult(isSuccess: Boolean) {
                    adapter.getReviewActivity()!!.progressBar.visibility = View.GONE
                    if (isSuccess) {
                        try {
                            ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.ok), Toast.LENGTH_SHORT).show()
                        } catch (ignored: Exception) {
                        }

                        adapter.getReviewActivity()!!.feeds.remove(feed)
                        adapter.getReviewActivity()!!.friendAdapter!!.notifyDataSetChanged()
                    } else {
                        try {
                            ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.connection_error), Toast.LENGTH_SHORT).show()
                        } catch (ignored: Exception) {
                        }

                    }
                }
            })
        } catch (e: Exception) {
            // After the exception message is logged, the same pass request is sent, so the action
            // still happens.
            ClickCheckerAspect.log(aspectOf, "Exception=" + e.message)
            adapter.reviewActivity!!.progressBar.visibility = View.VISIBLE
            val feed = adapter.getReviewActivity()!!.feeds[position]
            ApiManager.passExplorePicture(adapter.reviewActivity!!.activity, (adapter.getReviewActivity()!!.feeds[position] as FeedModel).postID, object : ApiManager.RequestCallback {
                override fun onResult(isSuccess: Boolean) {
                    adapter.getReviewActivity()!!.progressBar.visibility = View.GONE
                    if (isSuccess) {
                        try {
                            ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.ok), Toast.LENGTH_SHORT).show()
                        } catch (ignored: Exception) {
                        }

                        adapter.getReviewActivity()!!.feeds.remove(feed)
                        adapter.getReviewActivity()!!.friendAdapter!!.notifyDataSetChanged()
                    } else {
                        try {
                            ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.connection_error), Toast.LENGTH_SHORT).show()
                        } catch (ignored: Exception) {
                        }

                    }
                }
            })
        }

        // Reached from both the try path and the catch path, but not from the early returns.
        ClickCheckerAspect.log(aspectOf, "target end==============================")
    }

    companion object {
        /**
         * The static part is built once in init and shared by every tap on every instance.
         */
        private var clickStaticPart: JoinPoint.StaticPart

        init {
            var factory = Factory("ReviewPicturesActivity.java", PassExplorePictureClickListener::class.java)
            // The static part describes a method-execution of a public onClick(View v) returning
            // void, declared on the named nested adapter class. The annotation checks read the
            // method resolved from this signature.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewPicturesActivity\$FriendAdapter\$7", "android.view.View", "v", "", "void"), 502)
        }
    }
}
