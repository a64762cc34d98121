/*
 * Drives page logging for one target object. On load it takes a page name from the constructor or
 * from a GenericLogEventPage annotation, logs a page event, and registers the target's display
 * name and page redirect annotations with GenericLogEventManager. On hide it logs a trace event
 * and undoes those registrations. The bound flag stops repeated loads, and pageName,
 * keyDisplayName and switchPrefix record what was registered so that hide can remove it.
 */
package com.fenvolor.core.logevent.generic

import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventKeyDisplayName
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventSwitchPrefix
import com.fenvolor.core.logevent.generic.interfaces.GenericLogEventContract
import com.fenvolor.core.logevent.generic.interfaces.IGenericLogEvent

class GenericLogEventPresenterImpl(
    private var initialPage: String? = null,
    private var source: String? = null,
    private var rootPage: Boolean = false
) : GenericLogEventContract.GenericLogEventPresenter {

    /**
     * Resolved on first use, so LogEvent must be ready before the first call that clears or logs
     * events.
     */
    private val genericLogEvent: IGenericLogEvent by lazy {
        LogEvent.getGenericLogEvent()
    }

    private var pageName: String? = null

    private var keyDisplayName: String? = null

    private var switchPrefix: String? = null

    private var bound: Boolean = false

    override fun initPresenter() {
        genericLogEvent.clearLogEvents()
    }

    override fun onLoadData(target: Any) {
        // A second load while still bound is ignored, which avoids a duplicate page event and
        // duplicate registrations.
        if (bound) {
            return
        }
        bound = true

        // A constructor page takes priority over the annotation and keeps the constructor
        // rootPage. Only the annotation path overwrites rootPage.
        if (initialPage != null) pageName = initialPage
        else if (target::class.java.isAnnotationPresent(GenericLogEventPage::class.java)) {
            target::class.java.getAnnotation(GenericLogEventPage::class.java)?.let {
                pageName = it.page
                rootPage = it.isRootPage
            }
        }
        // With no page from either source, no page event is logged, but the annotation
        // registrations below still run.
        pageName?.let {
            genericLogEvent.addPageLogEvent(target, it, source, rootPage)
        }

        // Registers the key display name first, then the page redirect.
        onRelease(target)
        applySwitchPrefix(target)
    }

    override fun onShowEvent(target: Any) {
        // Unregisters the display name recorded by onRelease, if there is one.
        keyDisplayName?.let {
            GenericLogEventManager.getInstance().removeEventKeyDisplayName(it, target)
        }
    }

    override fun onHideEvent(target: Any) {
        // Clearing pageName logs the trace event at most once per load. A later load restores the
        // name from initialPage.
        pageName?.let {
            genericLogEvent.addTraceEvent(target, it)
            pageName = null
        }
        onShowEvent(target)
        clearSwitchPrefix(target)
        // Clearing bound lets the next onLoadData log the page again.
        bound = false
    }

    override fun logPresenterEvent(page: String, source: String?, rootPage: Boolean, target: Any) {
        // Only the first call has an effect, because it sets initialPage and fixes the page for
        // this presenter. Resetting bound forces the load to run even if the target is already
        // loaded.
        if (initialPage == null) {
            bound = false
            initialPage = page
            this.source = source
            this.rootPage = rootPage
            onLoadData(target)
            initPresenter()
        }
    }

    override fun onRelease(target: Any) {
        if (target::class.java.isAnnotationPresent(GenericLogEventKeyDisplayName::class.java)) {
            target::class.java.getAnnotation(GenericLogEventKeyDisplayName::class.java)?.let {
                GenericLogEventManager.getInstance().addEventKeyDisplayName(it.name, target)
                keyDisplayName = it.name
            }
        }
    }

    /**
     * Removes the redirect that applySwitchPrefix registered, keyed by its pageFrom.
     */
    fun clearSwitchPrefix(target: Any) {
        switchPrefix?.let {
            GenericLogEventManager.getInstance().removePageRedirect(it)
        }
    }

    /**
     * Registers a pageFrom to pageTo redirect and remembers pageFrom so it can be removed on hide.
     */
    fun applySwitchPrefix(target: Any) {
        if (target::class.java.isAnnotationPresent(GenericLogEventSwitchPrefix::class.java)) {
            target::class.java.getAnnotation(GenericLogEventSwitchPrefix::class.java)?.let {
                GenericLogEventManager.getInstance().addPageRedirect(it.pageFrom, it.pageTo)
                switchPrefix = it.pageFrom
            }
        }
    }
}
