/*
 * Handles a click on one row of ProfileMoreListAdapter: it records an analytics click event
 * through ClickCheckerAspect and GenericLogEventManager, then passes the row's item to the
 * adapter's listener. onClick builds an AspectJ join point from a static part made once in the
 * companion object and passes it to onClickAround. onClickAround works out a page name from method
 * annotations, the logging path, a redirect and a display-name override before logging.
 * dispatchItemClick does the delivery and is reached on each path through the try block, even when
 * logging fails. The delivered flag keeps a listener exception from causing a second delivery.
 */
package com.ixberel.media17.adapter

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getCategory
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.extensions.getLabel
import com.fenvolor.core.logevent.generic.extensions.getSection
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Both fields are read again on every click, so a position that no longer fits the item list is
 * caught only by the bounds check in dispatchItemClick.
 */
internal class ProfileMoreListAdapter22(
    private val adapter: ProfileMoreListAdapter,
    private val position: Int
) : View.OnClickListener {

    companion object {
        private val onClickStaticPart: JoinPoint.StaticPart = createStaticPart()

        private fun createStaticPart(): JoinPoint.StaticPart {
            val factory = Factory("ProfileMoreListAdapter.java", ProfileMoreListAdapter22::class.java)
            return factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1", "onClick", "com.ixberel.media17.adapter.ProfileMoreListAdapter\$22",
                    "android.view.View", "view", "", "void"
                ),
                624
            )
        }

        // Original click body: forwards the clicked item to the adapter's listener.
        private fun dispatchItemClick(owner: ProfileMoreListAdapter22, view: View, point: JoinPoint) {
            if (owner.adapter.listener != null) {
                val position = owner.position
                // Example: with 3 items, positions 0 to 2 are delivered, while -1 or 3 drop the
                // click without calling the listener.
                if (position > -1 && position < owner.adapter.items.size) {
                    // An element of another type throws ClassCastException here, which
                    // onClickAround rethrows because delivery had already begun.
                    owner.adapter.listener.onItemClick(
                        owner.adapter.items[owner.position] as ProfileMoreListAdapter.MoreItem
                    )
                }
            }
        }

        // Woven click-checker advice: logs the click event, then runs the original click body.
        private fun onClickAround(
            owner: ProfileMoreListAdapter22,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Becomes true just before dispatchItemClick runs, so the catch block can tell a
            // logging failure, which still needs delivery, from a listener failure, which must not
            // be delivered twice.
            var delivered = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var pageName: String? = null
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {
                        // A method marked DeprecatedGenericLogEvent gets its item delivered with
                        // no click event logged, then returns early.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            delivered = true
                            dispatchItemClick(owner, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(
                                aspect,
                                "DeprecatedGenericLogEvent method=" + method.name + " is return"
                            )
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        // An empty logging path leaves pageName null, so buildPageKey supplies it
                        // below.
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val path = GenericLogEventManager.getInstance().path
                            if (!path.isEmpty()) {
                                pageName = path.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Only a view whose id appears in resIds skips logging; any other view
                            // falls through to the ordinary logging path.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                delivered = true
                                dispatchItemClick(owner, view, joinPoint)
                                ClickCheckerAspect.logFromAspect(
                                    aspect,
                                    "DeprecatedGenericLogEventField method=" + method.name + " is return"
                                )
                                return
                            }
                        }
                    }
                }

                // An id of -1 means the view has none, so no click event can be logged;
                // getResourceEntryName throws for an id missing from the resources, and the catch
                // still delivers the item.
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$resourceEntryName")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                    resourceEntryName = null
                }

                // Only null triggers this; an empty name taken from the logging path is kept.
                if (pageName == null) {
                    pageName = GenericLogEventManager.getInstance().buildPageKey(joinPoint.target, clickedView)
                }

                val keyword = clickedView.getKeyword()
                // When a keyword is present, an empty or missing page name falls back to the
                // aspect's current page name.
                if (!keyword.isNullOrEmpty()) {
                    if (pageName.isNullOrEmpty()) {
                        pageName = ClickCheckerAspect.pageNameProvider(aspect).currentPageName()
                    }
                }

                val currentPageName = pageName
                if (currentPageName != null) {
                    // Example: if getPageRedirect returns B for page A, the event is keyed on B; a
                    // null result keeps A.
                    val redirectedPageName = GenericLogEventManager.getInstance().getPageRedirect(currentPageName)
                    if (redirectedPageName != null) {
                        ClickCheckerAspect.logFromAspect(
                            aspect,
                            "switch event key from page name=$currentPageName to page name=$redirectedPageName"
                        )
                        pageName = redirectedPageName
                    }
                }

                val displayPageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                // A non-null display name overrides every name chosen above, including a
                // redirected one.
                if (displayPageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$displayPageName")
                    pageName = displayPageName
                }

                var eventPageName = pageName
                if (eventPageName != null) {
                    if (TextUtils.isEmpty(eventPageName)) {
                        eventPageName = null
                    }
                    if (eventPageName != null) {
                        // The event needs both a non-empty page name and a resource entry name; a
                        // view without an id appears only in the aspect's log lines.
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.logClickEvent(
                                aspect, eventPageName, resourceEntryName, clickedView.getCategory(),
                                clickedView.getSection(), clickedView.getLabel(), keyword
                            )
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                    }
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                delivered = true
                dispatchItemClick(owner, view, joinPoint)
            } catch (error: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + error.message)
                // Listener failures reach the caller, while a failure in the logging steps still
                // ends with the item delivered exactly once.
                if (delivered) {
                    throw error
                }
                dispatchItemClick(owner, view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    override fun onClick(view: View) {
        // The join point carries this listener as both this and target and the clicked view as its
        // only argument, which onClickAround reads back as args[0].
        val point = Factory.makeJP(onClickStaticPart, this, this, view)
        onClickAround(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }
}
