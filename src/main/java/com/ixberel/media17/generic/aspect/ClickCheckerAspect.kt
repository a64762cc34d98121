/*
 * Intercepts two kinds of join points with AspectJ around advice: calls to Thread.sleep, which
 * fail fast on the main thread when the strict-mode build flag is set, and executions of
 * View.OnClickListener.onClick, which are turned into tracking events before the real handler
 * runs. For each click the advice works out a page name and the clicked view's resource entry
 * name, then sends both through the event service along with click path, afs, ast and keyword
 * values read from the view. The companion builds one shared aspect instance when the class loads
 * and keeps any construction error so that getInstance can report it later. The many companion and
 * instance accessors all route to that shared instance, its lazily fetched IGenericLogEvent, or
 * sendGenericLogEvent.
 */
package com.ixberel.media17.generic.aspect

import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.LogEvent
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getAfs
import com.fenvolor.core.logevent.generic.extensions.getAst
import com.fenvolor.core.logevent.generic.extensions.getClickPath
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.fenvolor.core.logevent.generic.interfaces.IGenericLogEvent
import com.ixberel.media17.BuildConfig
import org.aspectj.lang.NoAspectBoundException
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.reflect.MethodSignature

@Aspect
class ClickCheckerAspect {
    companion object {
        /**
         * Set once by the companion init block and left null if constructing the aspect threw.
         */
        @JvmField
        var instance: ClickCheckerAspect? = null
        /**
         * Kept so that getInstance can pass the construction failure as the cause of
         * NoAspectBoundException.
         */
        private var initError: Throwable? = null

        /**
         * Runs when the companion is first loaded; catching Throwable keeps a construction failure
         * from breaking class loading and defers it to the first getInstance call.
         */
        init {
            try {
                createInstance()
            } catch (t: Throwable) {
                initError = t
            }
        }

        private fun createInstance() {
            instance = ClickCheckerAspect()
        }

        @JvmStatic
        fun getInstance(): ClickCheckerAspect {
            // Returns the shared instance, or throws NoAspectBoundException carrying initError
            // when the init block failed.
            return com.ixberel.media17.generic.aspect.ClickCheckerAspect.Companion.instance
                ?: throw NoAspectBoundException("com.ixberel.media17.generic.aspect.ClickCheckerAspect", com.ixberel.media17.generic.aspect.ClickCheckerAspect.Companion.initError)
        }

        // The woven advice reaches the aspect and its private members through these accessors.
        @JvmStatic fun aspectOf(): ClickCheckerAspect = getInstance()
        @JvmStatic fun getLifecycleAspectOf(): ClickCheckerAspect = getInstance()

        /**
         * Does nothing for a null aspect, and a null message becomes an empty string before it
         * reaches log.
         */
        @JvmStatic fun logFromAspect(aspect: ClickCheckerAspect?, msg: String?) { aspect?.log(msg ?: "") }
        @JvmStatic fun log(aspect: ClickCheckerAspect?, msg: String?) = logFromAspect(aspect, msg)
        @JvmStatic fun defaultLog(aspect: ClickCheckerAspect?, msg: String?) = logFromAspect(aspect, msg)
        @JvmStatic fun sendLogFromAspect(aspect: ClickCheckerAspect?, msg: String?) = logFromAspect(aspect, msg)

        /**
         * A null aspect falls back to getInstance, which can throw; the IGenericLogEvent is
         * fetched from LogEvent only on first access and then reused.
         */
        @JvmStatic fun getLogEventFrom(aspect: ClickCheckerAspect?): IGenericLogEvent = (aspect ?: getInstance()).genericLogEvent
        @JvmStatic fun logEventFrom(aspect: ClickCheckerAspect?) = getLogEventFrom(aspect)
        @JvmStatic fun getlogEventFrom(aspect: ClickCheckerAspect?) = getLogEventFrom(aspect)
        /**
         * Each alias from here to getBlock returns the same object as getLogEventFrom.
         */
        @JvmStatic fun getPageTracker(aspect: ClickCheckerAspect?) = getLogEventFrom(aspect)
        @JvmStatic fun getKeywordPageTracker(aspect: ClickCheckerAspect?) = getLogEventFrom(aspect)
        @JvmStatic fun getPageRecorder(aspect: ClickCheckerAspect?) = getLogEventFrom(aspect)
        @JvmStatic fun pageRecorder(aspect: ClickCheckerAspect?) = getLogEventFrom(aspect)
        @JvmStatic fun getPageNameProvider(aspect: ClickCheckerAspect?) = getLogEventFrom(aspect)
        @JvmStatic fun pageNameProvider(aspect: ClickCheckerAspect?) = getLogEventFrom(aspect)
        @JvmStatic fun getPageProvider(aspect: ClickCheckerAspect?) = getLogEventFrom(aspect)
        @JvmStatic fun getCustomPageProvider(aspect: ClickCheckerAspect?) = getLogEventFrom(aspect)
        @JvmStatic fun getBlock(aspect: ClickCheckerAspect?) = getLogEventFrom(aspect)

        /**
         * A null aspect falls back to the shared instance; the arguments are forwarded in the same
         * order.
         */
        @JvmStatic fun sendGenericLogEventFrom(aspect: ClickCheckerAspect?, eventKey: String?, click: String?, clickPath: String?, afs: String?, ast: String?, keyword: String?) {
            (aspect ?: getInstance()).sendGenericLogEvent(eventKey, click, clickPath, afs, ast, keyword)
        }
        /**
         * Every alias below forwards its arguments unchanged to sendGenericLogEventFrom.
         */
        @JvmStatic fun sendGenericLogEvent(aspect: ClickCheckerAspect?, eventKey: String?, click: String?, clickPath: String?, afs: String?, ast: String?, keyword: String?) =
            sendGenericLogEventFrom(aspect, eventKey, click, clickPath, afs, ast, keyword)
        @JvmStatic fun sendGenericLogEventFromAspect(aspect: ClickCheckerAspect?, eventKey: String?, click: String?, clickPath: String?, afs: String?, ast: String?, keyword: String?) =
            sendGenericLogEventFrom(aspect, eventKey, click, clickPath, afs, ast, keyword)
        @JvmStatic fun sendClickEvent(aspect: ClickCheckerAspect?, eventKey: String?, click: String?, clickPath: String?, afs: String?, ast: String?, keyword: String?) =
            sendGenericLogEventFrom(aspect, eventKey, click, clickPath, afs, ast, keyword)
        @JvmStatic fun logClickEvent(aspect: ClickCheckerAspect?, eventKey: String?, click: String?, clickPath: String?, afs: String?, ast: String?, keyword: String?) =
            sendGenericLogEventFrom(aspect, eventKey, click, clickPath, afs, ast, keyword)
        @JvmStatic fun sendLogEvent(aspect: ClickCheckerAspect?, eventKey: String?, click: String?, clickPath: String?, afs: String?, ast: String?, keyword: String?) =
            sendGenericLogEventFrom(aspect, eventKey, click, clickPath, afs, ast, keyword)
        @JvmStatic fun sendLogEventFrom(aspect: ClickCheckerAspect?, eventKey: String?, click: String?, clickPath: String?, afs: String?, ast: String?, keyword: String?) =
            sendGenericLogEventFrom(aspect, eventKey, click, clickPath, afs, ast, keyword)
        @JvmStatic fun createAndSendEvent(aspect: ClickCheckerAspect?, eventKey: String?, click: String?, clickPath: String?, afs: String?, ast: String?, keyword: String?) =
            sendGenericLogEventFrom(aspect, eventKey, click, clickPath, afs, ast, keyword)
    }

    /**
     * Kotlin's default lazy is synchronized, so LogEvent.getGenericLogEvent is called at most once
     * per aspect instance, even when accessed from several threads.
     */
    private val genericLogEventLazy = lazy { LogEvent.getGenericLogEvent() }
    private val genericLogEvent: IGenericLogEvent
        get() = genericLogEventLazy.value


    /**
     * Applies at every call site of Thread.sleep, whichever overload is used.
     */
    @Around("call(* java.lang.Thread.sleep(..))")
    fun checkMainThreadCall(joinPoint: ProceedingJoinPoint) {

        // The check runs only when STRICT_MODE is true, and it compares the calling thread with
        // the main looper's thread; because the throw comes before proceed, the sleep never
        // happens.
        if (BuildConfig.STRICT_MODE && Thread.currentThread() == Looper.getMainLooper().thread) {
            throw RuntimeException("sleep in main thread!!")
        }

        // Runs the original sleep, so it is skipped only when the check above throws.
        joinPoint!!.proceed()
    }

    // The woven Thread.sleep calls enter the advice under this name.
    fun aroundSleepCall(joinPoint: ProceedingJoinPoint) = checkMainThreadCall(joinPoint)

    //這邊會攔截所有使用View.OnClickListener的click event
    @Around("execution(* android.view.View.OnClickListener.onClick(..))")
    fun traceClick(joinPoint: ProceedingJoinPoint) {

        log("target start==============================")
        // Records whether the real onClick has been invoked, so that the catch block never runs
        // the handler twice and rethrows exceptions that come from the handler itself.
        var proceeded = false
        try {
            // If the first argument is null or not a View, the cast below throws, and the catch
            // block still runs the handler once.
            val signature = joinPoint.signature as MethodSignature?
            val view = joinPoint.args[0] as View //第一个参数
            // Set only by the GenericLogEventCurrentPage branch; null means the page name is
            // looked up later.
            var customPageName: String? = null
            val target = joinPoint.target
            val targetMethod = signature?.method
            targetMethod?.let {
                // A handler marked DeprecatedGenericLogEvent skips tracking entirely: it runs the
                // handler and returns before any page name or view id is computed.
                if (targetMethod.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    proceeded = true
                    joinPoint.proceed()
                    log("DeprecatedGenericLogEvent method=${targetMethod.name} is return")
                    log("target end==============================")
                    return
                }

                // Uses the last entry of the manager's path as the page name, so a path of [A, B,
                // C] gives C; an empty path leaves it null for the lookup below.
                if (targetMethod.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val path = GenericLogEventManager.getInstance().path
                    customPageName = if (path.isNotEmpty()) {
                        path[path.size-1]
                    } else {
                        null
                    }
                } else if (targetMethod.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    // Because this is an else-if, GenericLogEventCurrentPage wins when both
                    // annotations are present; tracking is skipped only if the view has an id that
                    // is listed in resIds, and otherwise the click is tracked normally.
                    val annotation = targetMethod.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    if (view?.id != View.NO_ID && annotation.resIds.contains(view.id)) {
                        proceeded = true
                        joinPoint.proceed()
                        log("DeprecatedGenericLogEventField method=${targetMethod.name} is return")
                        return
                    }
                }
            }
            // Stays null for views without an id, which suppresses the event below while still
            // letting the handler run.
            var viewId: String? = null
            if (view?.id != View.NO_ID) {
                // Gives the entry name, for example btn_follow for R.id.btn_follow; an id that is
                // not found throws, which lands in the catch block.
                viewId = view.resources.getResourceEntryName(view.id)
                log("viewId=$viewId")
            } else {
                log("viewId=$viewId")
            }

            // A page name from the annotation takes priority over the manager's lookup from the
            // listener target and the view.
            var pageName = customPageName
            if (pageName == null) {
                pageName = GenericLogEventManager.getInstance().getCurrentPageName(target, view)
            }
            val keyWord: String? = getKeyword(view)

            // Falls back to the generic log event's page name only when the view has a non-empty
            // keyword and no page name was found.
            if(!keyWord.isNullOrEmpty()){
                if(pageName.isNullOrEmpty()){
                    pageName = genericLogEvent.pageName
                }
            }

            // When the manager maps the current page to another page, that redirect replaces the
            // name.
            pageName?.let { currentPageName ->
                GenericLogEventManager.getInstance().getPageRedirect(currentPageName)?.let {
                    log("switch event key from page name=$currentPageName to page name=$it")
                    pageName = it
                }
            }

            // A non-null display name overrides every earlier choice, including a redirect.
            GenericLogEventManager.getInstance().eventKeyDisplayName?.let {
                log("custom event key display page name=$it")
                pageName = it
            }

            // An event is sent only when the page name is non-empty and the view has an id; the
            // log after it runs whether or not anything was sent.
            if (!TextUtils.isEmpty(pageName)) {
                if (viewId != null) {
                    sendGenericLogEvent(
                        eventKey=pageName,
                        click=viewId,
                        clickPath=getClickPath(view),
                        afs=getAfs(view),
                        ast=getAst(view),
                        keyword=keyWord)
                }
                log("custom event key display page name=$pageName")
            }
            log("keyword=$keyWord")
            // Set before proceed so that an exception thrown by the handler is rethrown rather
            // than causing a second proceed.
            proceeded = true
            joinPoint.proceed()
        } catch (e: Exception) {
            log("Exception=${e.message}")
            // A failure in tracking before the handler ran still lets the click go through exactly
            // once.
            if (proceeded) throw e
            joinPoint.proceed()
        }

        // Not reached on either deprecated-annotation return or when an exception is rethrown.
        log("target end==============================")
    }

    /**
     * buildEventParams takes keyword third, before clickPath, afs and ast, which differs from this
     * method's parameter order.
     */
    fun sendGenericLogEvent(eventKey: String?, click: String?, clickPath: String?, afs: String?, ast: String?, keyword: String?) {
        LogEvent.getEventService().trackEvent("",  "",  GenericLogEventManager.buildEventParams(eventKey, click, keyword, clickPath, afs, ast))
        log("sendGenericLogEvent click=$eventKey-$click")
    }

    /**
     * Messages are discarded here.
     */
    // The woven advice also calls the accessors on the aspect itself.
    fun logFromAspect(msg: String?) = log(msg ?: "")
    /**
     * Behaves the same as logFromAspect.
     */
    fun target(msg: String?) = log(msg ?: "")
    /**
     * Both this and pageTracker return the same lazily fetched instance.
     */
    fun getLogEventFrom(): IGenericLogEvent = genericLogEvent
    val pageTracker: IGenericLogEvent get() = genericLogEvent
    /**
     * Forwards to sendGenericLogEvent with the arguments unchanged.
     */
    fun sendGenericLogEventFrom(eventKey: String?, click: String?, clickPath: String?, afs: String?, ast: String?, keyword: String?) =
        sendGenericLogEvent(eventKey, click, clickPath, afs, ast, keyword)

    /**
     * The body is empty, so every log call in this class has no effect beyond building its
     * argument string.
     */
    fun log(msg: String) {
    }
}
