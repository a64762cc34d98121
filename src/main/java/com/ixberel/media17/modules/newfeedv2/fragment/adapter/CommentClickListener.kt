/*
 * Routes each click on the comment control through inline logging, then calls the holder's comment
 * handler. onClick wraps the clicked view in an AspectJ join point built from the static part that
 * the companion object prepares, and passes it to the advice method. The advice resolves a page
 * key and sends a generic log event when both the key and the view's resource entry name are
 * known. The handler is called on every path, including when logging throws.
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
internal class CommentClickListener(private val holder: BaseFeedViewHolder) :
        View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(it: View?) {
        // The join point uses this listener as both this and target, and the clicked view as its
        // only argument.
        val thisJoinPoint = Factory.makeJP(clickPoint, this, this, it)
        onCommentClickAspect(thisJoinPoint as ProceedingJoinPoint, it)
    }

    // Logs a generic click event for the clicked view; the click handler always runs.
    private fun onCommentClickAspect(joinPoint: ProceedingJoinPoint, view: View?) {
        // Every log and send call below goes through this shared instance.
        val cca = com.ixberel.media17.generic.aspect.ClickCheckerAspect.getInstance()
        ClickCheckerAspect.logFromAspect(cca, "target start==============================")
        try {
            val signature = joinPoint.getSignature() as MethodSignature?
            val arrayOfParameters = joinPoint.args
            // A null view fails this cast; the exception is caught below, so the handler still
            // runs and nothing is logged.
            val v = arrayOfParameters[0] as View

            var key: String? = null
            val method = signature?.method

            if (method != null) {
                // A method carrying DeprecatedGenericLogEvent skips logging: the handler runs and
                // the method returns here.
                if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    runClickHandler(view, joinPoint)
                    ClickCheckerAspect.logFromAspect(cca, "DeprecatedGenericLogEvent method=${method.name} is return")
                    ClickCheckerAspect.logFromAspect(cca, "target end==============================")
                    return
                }

                // The key is the last path entry, so path ["Feed", "Profile"] gives "Profile"; an
                // empty path leaves key null for the fallback below.
                if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val eventPath = GenericLogEventManager.getInstance().path
                    if (eventPath.isNotEmpty()) {
                        key = eventPath.last()
                    }
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // A view id listed in resIds skips logging; this return also skips the closing
                    // "target end" log line.
                    if (v.id != View.NO_ID && annotation.resIds.contains(v.id)) {
                        runClickHandler(view, joinPoint)
                        ClickCheckerAspect.logFromAspect(cca, "DeprecatedGenericLogEventField method=${method.name} is return")
                        return
                    }
                }
            }

            // The numeric id becomes its resource entry name, which is the event's view
            // identifier; a view without an id yields null and sends no event.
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
            // A non-empty keyword with a null or empty key falls back to the provider's current
            // page name, so key "" with keyword "promo" becomes currentPageName().
            key = if (isKeywordNotNullOrEmpty && isKeyNullOrEmpty) {
                ClickCheckerAspect.getPageProvider(cca).currentPageName()
            } else {
                key
            }
            // A redirect replaces the key, then a display name replaces the result, so key "Feed",
            // redirect "Home" and display name "Main" end as "Main".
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

            // An empty key is treated as no key, so no event goes out with a blank page name.
            if (key?.let { TextUtils.isEmpty(it) } == true) {
                key = null
            }

            // The event needs both key and viewId; the log line below is written whenever a key
            // exists.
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
            // The click still reaches the holder after a logging failure.
            runClickHandler(view, joinPoint)
        }
        ClickCheckerAspect.logFromAspect(cca, "target end==============================")
    }

    /**
     * Both parameters are ignored; the call only forwards to the holder's comment action.
     */
    private fun runClickHandler(view: View?, joinPoint: JoinPoint?) {
        holder.onCommentClick()
    }

    companion object {
        /**
         * Assigned by the companion init, before onClick can read it.
         */
        private lateinit var clickPoint: JoinPoint.StaticPart

        init {
            initClickPoint()
        }

        // Static join point describing onClick's execution.
        private fun initClickPoint() {
            val factory = Factory("BaseFeedViewHolder.kt", CommentClickListener::class.java)
            clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.ixberel.media17.modules.newfeedv2.fragment.adapter.BaseFeedViewHolder\$setupLikeAction\$1\$2", "android.view.View", "it", "", "void"), 226)
        }
    }
}
