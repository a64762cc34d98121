/*
 * Sends a generic log event for each click on the like control, then calls the holder's like
 * handler. onClick builds a join point from the companion's static part, this listener and the
 * clicked view, and passes it to the advice method. The advice takes a page key from annotations,
 * the log manager, a page provider, a redirect and a display-name override. It logs only when the
 * key and the view's resource entry name both exist. The handler runs on every path, including
 * after a logging exception.
 */
package com.ixberel.media17.modules.newfeedv2.fragment.adapter

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.genericLogExtra
import com.fenvolor.core.logevent.generic.extensions.genericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.genericLogName
import com.fenvolor.core.logevent.generic.extensions.genericLogType
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Click listener whose onClick runs through the inlined click-logging advice.
 */
internal class LikeClickListener(private val holder: BaseFeedViewHolder) :
        View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(it: View?) {
        // This listener is both this and target; the clicked view is the single argument the
        // advice reads back.
        val thisJoinPoint = Factory.makeJP(clickPoint, this, this, it)
        onLikeClickAspect(thisJoinPoint as ProceedingJoinPoint, it)
    }

    // Logs a generic click event for the clicked view; the click handler always runs.
    private fun onLikeClickAspect(joinPoint: ProceedingJoinPoint, view: View?) {
        // All log and send calls in the advice use this shared instance.
        val cca = com.ixberel.media17.generic.aspect.ClickCheckerAspect.getInstance()
        ClickCheckerAspect.logFromAspect(cca, "target start==============================")
        try {
            val signature = joinPoint.getSignature() as MethodSignature?
            val arrayOfParameters = joinPoint.args
            // With a null view this cast throws, and the catch block still runs the handler
            // without logging.
            val v = arrayOfParameters[0] as View
            var key: String? = null
            val method = signature?.method

            if (method != null) {
                // If the method carries DeprecatedGenericLogEvent, the handler runs and the advice
                // returns with no event.
                if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    runClickHandler(view, joinPoint)
                    ClickCheckerAspect.logFromAspect(cca, "DeprecatedGenericLogEvent method=${method.name} is return")
                    ClickCheckerAspect.logFromAspect(cca, "target end==============================")
                    return
                }

                // The last path entry becomes the key, so ["Feed", "Profile"] gives "Profile";
                // with an empty path, key stays null and the page-name lookup below fills it.
                if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val eventPath = GenericLogEventManager.getInstance().path
                    if (eventPath.isNotEmpty()) {
                        key = eventPath.last()
                    }
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // When resIds lists the view's id, logging is skipped and the method returns
                    // without the "target end" log line.
                    if (v.id != View.NO_ID && annotation.resIds.contains(v.id)) {
                        runClickHandler(view, joinPoint)
                        ClickCheckerAspect.logFromAspect(cca, "DeprecatedGenericLogEventField method=${method.name} is return")
                        return
                    }
                }
            }

            // The resource entry name of the id serves as the event's view identifier; views with
            // NO_ID get null, and no event is sent.
            val viewId = if (v.id != View.NO_ID) {
                val resourceEntryName = v.resources.getResourceEntryName(v.id)
                ClickCheckerAspect.logFromAspect(cca, "viewId=$resourceEntryName")
                resourceEntryName
            } else {
                ClickCheckerAspect.logFromAspect(cca, "viewId=${null}")
                null
            }

            if (key == null) {
                key = GenericLogEventManager.getInstance().getPageName(joinPoint.getTarget(), v)
            }

            val keyword = v.genericLogKeyword()
            val isKeywordNotNullOrEmpty = !keyword.isNullOrEmpty()
            val isKeyNullOrEmpty = key.isNullOrEmpty()
            // A key that is null or empty gives way to the provider's current page name, but only
            // when the keyword is non-empty, so key null with keyword "promo" becomes
            // currentPageName().
            key = if (isKeywordNotNullOrEmpty && isKeyNullOrEmpty) {
                ClickCheckerAspect.getPageProvider(cca).currentPageName()
            } else {
                key
            }
            // The display name has the last say: key "Feed" redirected to "Home", with display
            // name "Main" set, is sent as "Main".
            val redirectKey = if (key != null) GenericLogEventManager.getInstance().getPageRedirect(key) else null
            if (redirectKey != null) {
                ClickCheckerAspect.logFromAspect(cca, "switch event key from page name=$key to page name=$redirectKey")
                key = redirectKey
            }
            val displayKey = GenericLogEventManager.getInstance().eventKeyDisplayName
            if (displayKey != null) {
                ClickCheckerAspect.logFromAspect(cca, "custom event key display page name=$displayKey")
                key = displayKey
            }

            // Turns an empty key into null so that no event carries a blank page name.
            if (key?.let { TextUtils.isEmpty(it) } == true) {
                key = null
            }

            // Both key and viewId must be present to send; the log line below only needs the key.
            if (key != null) {
                if (viewId != null) {
                    ClickCheckerAspect.sendGenericLogEventFrom(cca,
                            key ?: "",
                            viewId, v.genericLogName(),
                            v.genericLogType(),
                            v.genericLogExtra(),
                            keyword)
                }
                ClickCheckerAspect.logFromAspect(cca, "custom event key display page name=$key")
            }
            ClickCheckerAspect.logFromAspect(cca, "keyword=$keyword")
            runClickHandler(view, joinPoint)
        } catch (e: Exception) {
            ClickCheckerAspect.logFromAspect(cca, "Exception=${e.message}")
            // Runs the handler after a logging error, so the like still takes effect.
            runClickHandler(view, joinPoint)
        }
        ClickCheckerAspect.logFromAspect(cca, "target end==============================")
    }

    /**
     * Ignores both parameters and forwards to the holder's like action.
     */
    private fun runClickHandler(view: View?, joinPoint: JoinPoint?) {
        holder.onLikeClick()
    }

    companion object {
        /**
         * Set by the companion init before any onClick reads it.
         */
        private lateinit var clickPoint: JoinPoint.StaticPart

        init {
            initClickPoint()
        }

        // Static join point describing onClick's execution.
        private fun initClickPoint() {
            val factory = Factory("BaseFeedViewHolder.kt", LikeClickListener::class.java)
            clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.ixberel.media17.modules.newfeedv2.fragment.adapter.BaseFeedViewHolder\$setupLikeAction\$1\$3", "android.view.View", "it", "", "void"), 229)
        }
    }
}
