/*
 * Toggles the verified state of the user who owns a review-list row, choosing between a verify
 * request and a remove-verification request from the current text of a TextView. On success, the
 * callback flips that text, stores the new flag in the row's FeedModel user info and redraws the
 * list. As in the other row listeners, each tap first builds an AspectJ join point from the
 * companion's static part and the tapped view, and passes it through ClickCheckerAspect to pick a
 * page name and send a click event. Method annotations can send the request early and return, and
 * an exception in the logging still leads to the same toggle request from the catch block.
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
 * The text view holds the state that decides the action, and it is the view whose text changes
 * after a successful call. Position indexes the adapter's feed list both when the tap happens and
 * again when each callback runs.
 */
class VerifyToggleClickListener(val adapter: ReviewPicturesActivity.FriendAdapter, val textView: TextView, val position: Int) : View.OnClickListener {

    /**
     * The order is fixed: start marker, annotation checks, view id, page name, click event, toggle
     * request, end marker. Both early returns happen after the toggle request has already been
     * sent.
     */
    override fun onClick(view: View) {
        // This listener is both this and target of the join point, and the tapped view is its only
        // argument. That view is read back below as args[0].
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        val aspectOf = ClickCheckerAspect.getInstance()
        val proceedingJoinPoint = joinPoint as ProceedingJoinPoint
        ClickCheckerAspect.log(aspectOf, "target start==============================")
        try {
            // A null signature or a null method makes the page null. The page is then derived from
            // the target and the tapped view.
            val methodSignature = proceedingJoinPoint.signature as MethodSignature?
            val target = proceedingJoinPoint.args[0] as View
            val currentPage = if (methodSignature != null) {
                val method = methodSignature.method
                if (method != null) {
                    when {
                        // With this annotation the toggle runs without any click event, and
                        // onClick then returns.
                        method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java) -> {
                            // compareTo returning 0 means the text is exactly "Verified", matching
                            // case. Any other text, "verified" included, takes the remove branch.
                            if (textView.text.toString().compareTo("Verified") == 0) {
                                // The bar stays visible until the callback hides it, on success or
                                // on failure.
                                adapter.reviewActivity!!.progressBar.visibility = View.VISIBLE
                                // The user id comes from the FeedModel at position. A
                                // non-FeedModel item throws ClassCastException, and inside the try
                                // that moves control to the catch block.
                                ApiManager.verifyUser(adapter.reviewActivity!!.activity, (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.userID, object : ApiManager.RequestCallback {
                                    override fun onResult(isSuccess: Boolean) {
                                        adapter.getReviewActivity()!!.progressBar.visibility = View.GONE
                                        if (isSuccess) {
                                            try {
                                                // A toast that throws is caught and ignored, so the
                                                // text, the flag and the list updates below still
                                                // run.
                                                ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.ok), Toast.LENGTH_SHORT).show()
                                            } catch (ignored: Exception) {
                                            }

                                            // After a successful verify the text becomes "Verify
                                            // User" and the flag becomes 1. The next tap then
                                            // takes the remove branch, because the text is no
                                            // longer "Verified".
                                            textView.setText("Verify User")
                                            (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.setIsVerified(1)
                                            // The feed is looked up again at position when the
                                            // reply arrives, so the flag is set on whichever item
                                            // holds that index at that time. The list refresh then
                                            // shows the new state.
                                            adapter.getReviewActivity()!!.friendAdapter!!.notifyDataSetChanged()
                                        } else {
                                            try {
                                                // On failure the text and the flag stay unchanged,
                                                // so the next tap repeats the same request.
                                                ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.connection_error), Toast.LENGTH_SHORT).show()
                                            } catch (ignored: Exception) {
                                            }

                                        }
                                    }
                                })
                            } else {
                                // Reached for any text other than "Verified", including the
                                // "Verify User" set after a verify.
                                adapter.reviewActivity!!.progressBar.visibility = View.VISIBLE
                                // The same user id lookup as the verify branch, but through the
                                // remove-verification call.
                                ApiManager.removeVerifiedUser(adapter.reviewActivity!!.activity, (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.userID, object : ApiManager.RequestCallback {
                                    override fun onResult(isSuccess: Boolean) {
                                        adapter.getReviewActivity()!!.progressBar.visibility = View.GONE
                                        if (isSuccess) {
                                            try {
                                                ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.ok), Toast.LENGTH_SHORT).show()
                                            } catch (ignored: Exception) {
                                            }

                                            // After a successful removal the text returns to
                                            // "Verified" and the flag becomes 0. For example, taps
                                            // starting from "Verified" that all succeed alternate
                                            // between verify, then remove, then verify again.
                                            textView.setText("Verified")
                                            (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.setIsVerified(0)
                                            // Redrawing the list after the flag change shows the
                                            // row's new state.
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
                            // The method name is logged so that the early exit shows up in the
                            // log.
                            ClickCheckerAspect.log(aspectOf, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.log(aspectOf, "target end==============================")
                            return
                        }
                        // The page is the last entry of the manager's path. For example, [Main,
                        // Review] gives "Review", and an empty path gives null.
                        method.isAnnotationPresent(GenericLogEventCurrentPage::class.java) -> {
                            val path = GenericLogEventManager.getInstance().path
                            if (!path.isEmpty()) {
                                path[path.size - 1]
                            } else null
                        }
                        method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) -> {
                            val declaredAnnotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // This branch acts only when the tapped view has an id (not -1) listed
                            // in the annotation's resIds. For example, with resIds [3, 4], id 4
                            // runs the toggle and returns, while id 9 leaves a null page and
                            // normal logging continues.
                            if (target.id != -1 && declaredAnnotation.resIds.contains(target.id)) {
                                // The same text test as above picks verify for exactly "Verified"
                                // and remove for anything else.
                                if (textView.text.toString().compareTo("Verified") == 0) {
                                    // The bar is visible for the duration of the verify call.
                                    adapter.reviewActivity!!.progressBar.visibility = View.VISIBLE
                                    ApiManager.verifyUser(adapter.reviewActivity!!.activity, (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.userID, object : ApiManager.RequestCallback {
                                        override fun onResult(isSuccess: Boolean) {
                                            adapter.getReviewActivity()!!.progressBar.visibility = View.GONE
                                            if (isSuccess) {
                                                try {
                                                    ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.ok), Toast.LENGTH_SHORT).show()
                                                } catch (ignored: Exception) {
                                                }

                                                // After a successful verify the text becomes "Verify
                                                // User" and the flag becomes 1, so the next tap
                                                // removes verification.
                                                textView.setText("Verify User")
                                                (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.setIsVerified(1)
                                                // The item at position is read again here, at
                                                // callback time, before the list is redrawn.
                                                adapter.getReviewActivity()!!.friendAdapter!!.notifyDataSetChanged()
                                            } else {
                                                try {
                                                    ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.connection_error), Toast.LENGTH_SHORT).show()
                                                } catch (ignored: Exception) {
                                                }

                                            }
                                        }
                                    })
                                } else {
                                    // Any text other than "Verified" leads to the
                                    // remove-verification call.
                                    adapter.reviewActivity!!.progressBar.visibility = View.VISIBLE
                                    ApiManager.removeVerifiedUser(adapter.reviewActivity!!.activity, (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.userID, object : ApiManager.RequestCallback {
                                        override fun onResult(isSuccess: Boolean) {
                                            adapter.getReviewActivity()!!.progressBar.visibility = View.GONE
                                            if (isSuccess) {
                                                try {
                                                    ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.ok), Toast.LENGTH_SHORT).show()
                                                } catch (ignored: Exception) {
                                                }

                                                // After a successful removal the text returns to
                                                // "Verified" and the flag becomes 0, so the next tap
                                                // verifies again.
                                                textView.setText("Verified")
                                                (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.setIsVerified(0)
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
                                // This log line marks the early return that the field annotation
                                // triggered.
                                ClickCheckerAspect.log(aspectOf, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                            // A null page when the id does not match leaves the choice to the page
                            // resolution below.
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
            // The view id becomes its resource entry name. getResourceEntryName throws for an id
            // that is not a known resource, and the catch block then still runs the toggle.
            val viewId: String?
            if (target.id != -1) {
                viewId = target.resources.getResourceEntryName(target.id)
                ClickCheckerAspect.log(aspectOf, "viewId=$viewId")
            } else {
                viewId = null
                ClickCheckerAspect.log(aspectOf, "viewId=" + null)
            }
            // The annotation-derived page is preferred. Only a null page asks resolvePageName,
            // using the join point's target and the tapped view.
            var pageName = currentPage ?: GenericLogEventManager.getInstance().resolvePageName(proceedingJoinPoint.target, target)
            val keyword = logKeyword(target)
            // When the keyword is non-empty and the page is null or empty, the aspect's current
            // page name fills in. For example, keyword "x" with page "" gives currentPageName(),
            // while a null keyword changes nothing.
            if (keyword != null && keyword.length != 0 && (pageName == null || pageName.length == 0)) {
                pageName = ClickCheckerAspect.getLogEventFrom(aspectOf).currentPageName()
            }
            if (pageName != null) {
                // A redirect, when one exists, replaces the page and is logged. Otherwise the page
                // is kept.
                val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                if (pageRedirect != null) {
                    ClickCheckerAspect.log(aspectOf, "switch event key from page name=$pageName to page name=$pageRedirect")
                    pageName = pageRedirect
                }
            }
            // A non-null display name overrides every earlier choice, including a redirect.
            val eventKeyDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
            if (eventKeyDisplayName != null) {
                ClickCheckerAspect.log(aspectOf, "custom event key display page name=$eventKeyDisplayName")
                pageName = eventKeyDisplayName
            }
            val eventPage = pageName
            // The click event needs both a non-empty page and a view entry name. A view without an
            // id logs only the page.
            if (eventPage != null && !TextUtils.isEmpty(eventPage)) {
                if (viewId != null) {
                    ClickCheckerAspect.sendClickEvent(aspectOf, eventPage, viewId, logLabel(target), logPosition(target), logExtra(target), keyword)
                }
                ClickCheckerAspect.log(aspectOf, "custom event key display page name=$pageName")
            }
            ClickCheckerAspect.log(aspectOf, "keyword=$keyword")
            // On the normal path the toggle runs after all logging, using the same text test as
            // the early branches.
            if (textView.text.toString().compareTo("Verified") == 0) {
                adapter.reviewActivity!!.progressBar.visibility = View.VISIBLE
                // The verify call for the current row's user follows the same callback rules as
                // the annotated branches.
                ApiManager.verifyUser(adapter.reviewActivity!!.activity, (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.userID, object : ApiManager.RequestCallback {
                    override fun onResult(isSuccess: Boolean) {
                        adapter.getReviewActivity()!!.progressBar.visibility = View.GONE
                        if (isSuccess) {
                            try {
                                ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.ok), Toast.LENGTH_SHORT).show()
                            } catch (ignored: Exception) {
                            }

                            // After success the text becomes "Verify User" and the flag becomes 1,
                            // so the next tap removes verification.
                            textView.setText("Verify User")
                            (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.setIsVerified(1)
                            // The feed is read again at position when the reply arrives, and the
                            // list is then redrawn.
                            adapter.getReviewActivity()!!.friendAdapter!!.notifyDataSetChanged()
                        } else {
                            try {
                                ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.connection_error), Toast.LENGTH_SHORT).show()
                            } catch (ignored: Exception) {
                            }

                        }
                    }
                })
            } else {
                // Any text other than exactly "Verified" sends the remove-verification request.
                adapter.reviewActivity!!.progressBar.visibility = View.VISIBLE
                ApiManager.removeVerifiedUser(adapter.reviewActivity!!.activity, (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.userID, object : ApiManager.RequestCallback {
                    override fun onResult(isSuccess: Boolean) {
                        adapter.getReviewActivity()!!.progressBar.visibility = View.GONE
                        if (isSuccess) {
                            try {
                                ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.ok), Toast.LENGTH_SHORT).show()
                            } catch (ignored: Exception) {
                            }

                            // After success the text becomes "Verified" and the flag becomes 0,
                            // ready for the next verify.
                            textView.setText("Verified")
                            (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.setIsVerified(0)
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
        } catch (e: Exception) {
            // The exception message is logged, and then the toggle still runs from the same text
            // test. A failure in the feed lookup or the cast inside this block leaves onClick.
            ClickCheckerAspect.log(aspectOf, "Exception=" + e.message)
            if (textView.text.toString().compareTo("Verified") == 0) {
                adapter.reviewActivity!!.progressBar.visibility = View.VISIBLE
                // This is the verify call on the recovery path after an exception.
                ApiManager.verifyUser(adapter.reviewActivity!!.activity, (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.userID, object : ApiManager.RequestCallback {
                    override fun onResult(isSuccess: Boolean) {
                        adapter.getReviewActivity()!!.progressBar.visibility = View.GONE
                        if (isSuccess) {
                            try {
                                ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.ok), Toast.LENGTH_SHORT).show()
                            } catch (ignored: Exception) {
                            }

                            // The text and the flag are updated exactly as on the normal path:
                            // "Verify User" and 1.
                            textView.setText("Verify User")
                            (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.setIsVerified(1)
                            adapter.getReviewActivity()!!.friendAdapter!!.notifyDataSetChanged()
                        } else {
                            try {
                                ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.connection_error), Toast.LENGTH_SHORT).show()
                            } catch (ignored: Exception) {
                            }

                        }
                    }
                })
            } else {
                // This is the remove call on the recovery path, used for any text other than
                // "Verified".
                adapter.reviewActivity!!.progressBar.visibility = View.VISIBLE
                ApiManager.removeVerifiedUser(adapter.reviewActivity!!.activity, (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.userID, object : ApiManager.RequestCallback {
                    override fun onResult(isSuccess: Boolean) {
                        adapter.getReviewActivity()!!.progressBar.visibility = View.GONE
                        if (isSuccess) {
                            try {
                                ToastCompat.makeFromText(adapter.getReviewActivity()!!.activity, adapter.getReviewActivity()!!.getString(R.string.ok), Toast.LENGTH_SHORT).show()
                            } catch (ignored: Exception) {
                            }

                            // On success the text returns to "Verified" and the flag to 0.
                            textView.setText("Verified")
                            (adapter.getReviewActivity()!!.feeds[position] as FeedModel).userInfo.setIsVerified(0)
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
        }

        // The end marker is written after both the try path and the catch path. The early returns
        // do not reach it, although the DeprecatedGenericLogEvent branch writes its own.
        ClickCheckerAspect.log(aspectOf, "target end==============================")
    }

    companion object {
        /**
         * The static part is assigned once in init when the companion loads, and every instance
         * and tap shares it.
         */
        private var clickStaticPart: JoinPoint.StaticPart

        init {
            var factory = Factory("ReviewPicturesActivity.java", VerifyToggleClickListener::class.java)
            // The static part describes a method-execution of a public onClick(View v) returning
            // void, declared on the named nested adapter class. The annotation checks read the
            // method resolved from this signature.
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewPicturesActivity\$FriendAdapter\$5", "android.view.View", "v", "", "void"), 416)
        }
    }
}
