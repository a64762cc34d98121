package com.fenvolor.core.logevent.generic.utils

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract
import com.fenvolor.core.logevent.generic.interfaces.IGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.logevent.matomo.IEventService
import com.fenvolor.core.utils.log.LogDog

/**
 * Generic event log implementation backed by an [IEventService].
 */
internal class GenericLogEventImpl(private val eventService: IEventService) : IGenericLogEvent {

    /**
     * Log debug message (only if debugging is enabled).
     *
     * @param message Message to be logged.
     */
    private fun logDebug(message: String) {
        if (GenericLogEventContract.isEnabled) {
            LogDog.info("Generic Log Utils $message")
        }
    }

    /**
     * This method sends a log event based on the tag and context provided.
     *
     * @param target An object that can be an instance of `GenericLogEventContract.GenericLogEventInterface`.
     * @param context The context in which the event occurred.
     * @param view The view that triggered the event. Can be null.
     * @param tag The tag used to identify the event. Can be null.
     */
    @Suppress("SENSELESS_COMPARISON")
    private fun sendTagLogEvent(
        target: Any?,
        context: Context,
        view: View?,
        tag: GenericLogEventTag?
    ) {
        // Determine the page from the target's interface or annotation
        var page: String? =
            if (target is GenericLogEventContract.GenericLogEventInterface) {
                target.page
            } else {
                null
            }
        // The annotation is read only when the target gives no page through
        // GenericLogEventContract.GenericLogEventInterface, so the interface value wins when both
        // exist.
        if (page == null && target != null && target.javaClass.isAnnotationPresent(
                GenericLogEventPage::class.java
            )
        ) {
            page = target.javaClass.getAnnotation(GenericLogEventPage::class.java)?.page
        }

        // Stays "none" when no view is given.
        var viewName = "none"

        // If a view is provided, get its context and resource name
        if (view != null) {
            // A page name found for the view overrides any page taken from the target.
            val currentPageName = GenericLogEventManager.getInstance().getCurrentPageName(
                view.context,
                view, true
            )
            if (currentPageName != null) {
                page = currentPageName
            }
            // View.NO_ID (-1) has no resource entry, so it maps to "none".
            viewName = if (view.id != -1) {
                try {
                    view.resources.getResourceEntryName(view.id)
                } catch (e: Resources.NotFoundException) {
                    "none"
                }
            } else {
                "none"
            }
        }
        // If page is still null and the view's context is different from the provided context
        if (page == null && view?.context != context) {
            val currentPageName =
                GenericLogEventManager.getInstance().getCurrentPageName(context, view, true)
            if (currentPageName != null) {
                page = currentPageName
            }
        }

        var clientEventKeyByName = false
        val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()

        // If a custom event key display name is provided, use it
        if (eventKeyDisplayName != null) {
            if (GenericLogEventContract.isEnabled) {
                logDebug("custom event key display page name=$eventKeyDisplayName")
            }
            clientEventKeyByName = true
            page = eventKeyDisplayName
        }
        if (page == null) {
            // If page is still null, use "none" as a fallback
            page = "none"
        }
        // Prefix rules. A prefix other than "current" or "none" is used verbatim. "none" gives an
        // empty key. "current" takes the last path entry, falling back to page. A null prefix
        // takes page. Only these last two get the redirect lookup. For example, prefix "current"
        // with path ["home", "live"] gives "live", or whatever getPageRedirect("live") returns if
        // that is non-null.
        val params: Map<Int, String> = if (tag != null) {
            var clientEventKey: String? = null
            // Set the client event key based on the tag's prefix and other conditions
            if (tag.prefix != null && tag.prefix != "current" && tag.prefix != "none") {
                clientEventKey = tag.prefix
            } else if (tag.prefix == "none") {
                clientEventKey = ""
            } else if (!clientEventKeyByName) {
                clientEventKey = if (tag.prefix == "current") {
                    val path = GenericLogEventManager.getInstance().getPath()
                    if (path.isNotEmpty()) path[path.size - 1] else page
                } else {
                    page
                }
                // Get the page redirect, if available
                val pageRedirect: String? =
                    GenericLogEventManager.getInstance().getPageRedirect(clientEventKey)
                if (pageRedirect != null) {
                    if (GenericLogEventContract.isEnabled) {
                        logDebug(
                            "switch event key from page name=$clientEventKey to page name=$pageRedirect"
                        )
                    }
                    clientEventKey = pageRedirect
                }
            } else {
                clientEventKey = page
            }
            // The key is written into the caller's tag object, so the tag carries it after this
            // call returns.
            tag.setClientEventKey(clientEventKey)
            if (GenericLogEventContract.isEnabled) {
                logDebug("sendGenericLogEvent click=" + tag.getParams()[20] + ", tag=" + tag)
            }

            // The tag's own params win. page and viewName only reach the event when the tag has no
            // params.
            tag.getParams() ?: GenericLogEventManager.buildParams(page, viewName, "")
        } else {
            // If no tag is provided, build default parameters
            GenericLogEventManager.buildParams(page, viewName, "")
        }
        // Track the event
        eventService.trackEvent("", "", params)
        // When a tag is present, its debug line was already logged before tracking.
        if (GenericLogEventContract.isEnabled && tag == null) {
            logDebug("sendGenericLogEvent click=$page-$viewName")
        }
    }

    /**
     * Sends a page log event for the changed page path, joined with "/".
     */
    override fun clearLogEvents() {
        // A page event is sent only when the polled path is non-empty.
        val manager = GenericLogEventManager.getInstance()
        val changedPath = manager.pollChangedPath()
        if (changedPath != null && changedPath.isNotEmpty()) {
            val params: Map<Int, String?>? = manager.getContentMap()
            val section3 = params?.get(2)
            val section4 = params?.get(1)
            // For example, a path of ["home", "live"] gives the page "home/live" and the trace
            // "live".
            val inlinePage = changedPath.joinToString(separator = "/")
            val trace = changedPath[changedPath.size - 1]
            // Key 12 is always "auto". Keys 2 and 1 are copied from contentMap under the same
            // keys, and only when they are non-null.
            val map = mutableMapOf<Int, String>(12 to "auto").apply {
                section3?.let { put(2, it) }
                section4?.let { put(1, it) }
            }

            eventService.trackPage(inlinePage, trace, map)
            if (GenericLogEventContract.isEnabled) {
                logDebug("sendGenericLogEvent page=$changedPath")
            }
        }
    }

    /**
     * Passes the given type to the manager.
     *
     * @param type The type to pass on.
     */
    override fun setPageName(type: String) {
        GenericLogEventManager.getInstance().removeContent(type)
    }

    /**
     * Returns the last entry of the manager's page path.
     *
     * @return The last page name, or null if the path is empty.
     */
    override fun getPageName(): String? {
        val path = GenericLogEventManager.getInstance().getPath()

        return if (path.isNotEmpty()) path[path.size - 1] else null
    }

    /**
     * Sends an event with the given parameters.
     *
     * @param params Parameters of the event.
     */
    override fun addParams(params: HashMap<Int, String>) {
        eventService.trackEvent("", "", params)
    }

    /**
     * Passes the flag and the context to the manager.
     *
     * @param isDebug The flag to pass on.
     * @param context The context to pass on.
     */
    override fun setDebugMode(isDebug: Boolean, context: Context) {
        GenericLogEventManager.getInstance().saveExtraPageToDB(isDebug, context)
    }

    /**
     * Passes the activity to the manager.
     *
     * @param activity The activity to pass on.
     */
    override fun bindActivity(activity: FragmentActivity?) {
        GenericLogEventManager.getInstance().onActivityFinish(activity)
    }

    /**
     * Passes the context to the manager.
     *
     * @param context The context to pass on.
     */
    override fun initialize(context: Context) {
        GenericLogEventManager.getInstance().removeExtraPageToDB(context)
    }

    /**
     * Sends the tag as a generic log event with aggregateOnPage set.
     *
     * @param tag The tag to be sent.
     */
    override fun setTag(tag: GenericLogEventTag) {
        // A tag passed here is always sent through trackNoActionEvent.
        sendGenericLogEvent(tag, true)
    }

    /**
     * Registers a page for a non-null target with the manager.
     *
     * @param target The target of this log event.
     * @param page The page name of this log event.
     * @param prefix The prefix of this log event.
     * @param canSwitch Flag passed on to the manager.
     */
    override fun addPageLogEvent(
        target: Any?,
        page: String?,
        prefix: String?,
        canSwitch: Boolean
    ) {
        if (target != null) {
            GenericLogEventManager.getInstance().setPageForTarget(target, page, prefix, canSwitch)
        }
    }

    /**
     * Send a tagged event for the GenericLogEvent.
     *
     * @param tag The tag of this log event.
     * @param target The target of this log event.
     * @param applicationContext The application context of this log event.
     */
    override fun sendTaggedEvent(
        tag: GenericLogEventTag,
        target: Any?,
        applicationContext: Context
    ) {
        sendTagLogEvent(target, applicationContext, null, tag)
    }

    /**
     * Removes the page for a non-null target, then sends the page log event.
     *
     * @param target The target for the trace event.
     * @param trace The trace for the trace event.
     */
    override fun addTraceEvent(target: Any?, trace: String?) {
        if (target != null) {
            // clearLogEvents polls the manager only after this removal.
            GenericLogEventManager.getInstance().removePageForTarget(target, trace)
            clearLogEvents()
        }
    }

    /**
     * Passes the context to the manager.
     *
     * @param context The context to pass on.
     */
    override fun onResume(context: Context) {
        GenericLogEventManager.getInstance().loadExtraPageFromDB(context)
    }

    /**
     * Passes the context to the manager.
     *
     * @param context The context to pass on.
     */
    override fun onPause(context: Context) {
        GenericLogEventManager.getInstance().saveExtraRootPageToDB(context)
    }

    /**
     * Send a click event for the GenericLogEvent when a context is given.
     *
     * @param context The context of this log event.
     * @param tag The tag of this log event.
     * @param menuContext The object the page name is taken from.
     */
    override fun sendClickEvent(
        context: Context?,
        tag: GenericLogEventTag,
        menuContext: Any?
    ) {
        // With a null context the event is dropped without any log.
        context?.let {
            sendTagLogEvent(menuContext, it, null, tag)
        }
    }

    /**
     * Send a generic log event for the GenericLogEvent.
     *
     * @param tag The tag of this log event.
     * @param aggregateOnPage When true the event is sent with [IEventService.trackNoActionEvent],
     * else with [IEventService.trackEvent].
     */
    override fun sendGenericLogEvent(tag: GenericLogEventTag, aggregateOnPage: Boolean) {
        // Unlike sendTagLogEvent, this has no target or view to take a page from. With prefix null
        // or "current" over an empty path, no display name and no redirect, the key stays "".
        // Prefix "none" also leaves it "".
        var clientEventKey: String? = ""
        var eventKeyDisplayName = false
        var pageName: String = ""

        val customName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
        if (customName != null) {
            eventKeyDisplayName = true
            pageName = customName
            if (GenericLogEventContract.isEnabled) {
                logDebug("custom event key display page name=$customName")
            }
        }
        if (tag.prefix != null && tag.prefix != "current" && tag.prefix != "none") {
            clientEventKey = tag.prefix
        } else {
            if (tag.prefix != "none") {
                if (!eventKeyDisplayName) {
                    pageName = if (tag.prefix == "current") {
                        val path = GenericLogEventManager.getInstance().getPath()
                        if (path.isNotEmpty()) path[path.size - 1] else pageName
                    } else {
                        pageName
                    }
                    clientEventKey = pageName
                    // This shadows the outer pageName. Only clientEventKey is changed by a
                    // redirect, never the outer pageName.
                    val pageName = GenericLogEventManager.getInstance().getPageRedirect(clientEventKey)
                    if (pageName != null) {
                        if (GenericLogEventContract.isEnabled) {
                            logDebug(
                                "switch event key from page name=$clientEventKey to page name=$pageName"
                            )
                        }
                        clientEventKey = pageName
                    }
                } else {
                    clientEventKey = pageName
                }
            }
        }
        tag.setClientEventKey(clientEventKey.orEmpty())

        if (GenericLogEventContract.isEnabled) {
            logDebug("sendGenericLogEvent click=" + tag.getParams()[20] + ", tag=" + tag)
        }
        if (aggregateOnPage) {
            // tag.getParams() is sent as is, with no buildParams fallback.
            eventService.trackNoActionEvent("", "", tag.getParams())
        } else {
            eventService.trackEvent("", "", tag.getParams())
        }
        if (GenericLogEventContract.isEnabled) {
            logDebug("sendGenericLogEvent log=$tag")
        }
    }

    /**
     * This method is used to set the content of the log event manager.
     *
     * @param type The key of the content
     * @param value The value of the content
     */
    override fun putParam(type: String, value: String) {
        GenericLogEventManager.getInstance().setContent(type, value)
    }

    /**
     * Sends a log event for the given view.
     *
     * @param view The view the event belongs to.
     * @param tag The tag of the event.
     * @param target The object the page name is taken from.
     */
    override fun bindViewEvent(view: View, tag: GenericLogEventTag?, target: Any?) {
        val context: Context? = view.context
        // The event is sent only when the view reports a context.
        if (context != null) {
            sendTagLogEvent(target, context, view, tag)
        }
    }

    /**
     * Removes the page for a non-null target from the manager.
     *
     * @param target The target for the trace event.
     * @param trace The trace for the trace event.
     */
    override fun addViewEvent(target: Any?, trace: String?) {
        // Same removal as addTraceEvent, but no page event is sent.
        if (target != null) {
            GenericLogEventManager.getInstance().removePageForTarget(target, trace)
        }
    }

    /**
     * Passes the context to the manager.
     *
     * @param context The context to pass on.
     */
    override fun onStop(context: Context) {
        GenericLogEventManager.getInstance().loadExtraRootPageFromDB(context)
    }
}
