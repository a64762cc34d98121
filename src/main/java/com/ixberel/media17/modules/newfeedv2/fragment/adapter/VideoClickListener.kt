/*
 * Logs each click on the video control as a generic event, then calls the holder's video handler.
 * onClick builds a join point from the companion's static part, this listener and the clicked
 * view, and hands it to the advice method. The advice resolves a page key, then lets a redirect
 * and a display-name override replace it. It sends the event only when the key and the view's
 * resource entry name are both known. The handler runs whether logging succeeds, is skipped or
 * throws.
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
internal class VideoClickListener(private val holder: BaseFeedViewHolder) :
        View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(it: View?) {
        // Both this and target are the listener itself; the clicked view is the join point's only
        // argument.
        val thisJoinPoint = Factory.makeJP(clickPoint, this, this, it)
        onVideoClickAspect(thisJoinPoint as ProceedingJoinPoint, it)
    }

    // Logs a generic click event for the clicked view; the click handler always runs.
    private fun onVideoClickAspect(joinPoint: ProceedingJoinPoint, view: View?) {
        // The shared instance through which every log and send call in this method goes.
        val cca = com.ixberel.media17.generic.aspect.ClickCheckerAspect.getInstance()
        ClickCheckerAspect.logFromAspect(cca, "target start==============================")
        try {
            val signature = joinPoint.getSignature() as MethodSignature?
            val arrayOfParameters = joinPoint.args
            // A null view makes this cast throw; the catch block then calls the handler, and
            // nothing is logged.
            val v = arrayOfParameters[0] as View
            var key: String? = null
            val method = signature?.method
            if (method != null) {
                // The DeprecatedGenericLogEvent annotation turns logging off for this method: the
                // handler runs and the advice returns.
                if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    runClickHandler(view, joinPoint)
                    ClickCheckerAspect.logFromAspect(cca, "DeprecatedGenericLogEvent method=${method.name} is return")
                    ClickCheckerAspect.logFromAspect(cca, "target end==============================")
                    return
                }

                // The key is taken from the end of the path, so ["Feed", "Profile"] gives
                // "Profile"; an empty path leaves the key to the lookup below.
                if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val eventPath = GenericLogEventManager.getInstance().path
                    if (eventPath.isNotEmpty()) {
                        key = eventPath.last()
                    }
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // A view id found in resIds ends the advice early, without logging and without
                    // the "target end" line.
                    if (v.id != View.NO_ID && annotation.resIds.contains(v.id)) {
                        runClickHandler(view, joinPoint)
                        ClickCheckerAspect.logFromAspect(cca, "DeprecatedGenericLogEventField method=${method.name} is return")
                        return
                    }
                }
            }

            // The id's resource entry name is the view identifier in the event; a view without an
            // id gives null, so no event is sent.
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
            // With a non-empty keyword and a null or empty key, the provider's current page name
            // is used, so key "" with keyword "promo" becomes currentPageName().
            key = if (isKeywordNotNullOrEmpty && isKeyNullOrEmpty) {
                ClickCheckerAspect.getPageProvider(cca).currentPageName()
            } else {
                key
            }
            // Overrides stack in order: key "Feed" becomes "Home" through the redirect, then
            // "Main" when a display name is set.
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

            // An empty key counts as absent, so no event carries an empty page name.
            if (key?.let { TextUtils.isEmpty(it) } == true) {
                key = null
            }

            // Sending needs both key and viewId; the log line below is written when only the key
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
            // The handler also runs after a logging error, so the video action is not lost.
            runClickHandler(view, joinPoint)
        }
        ClickCheckerAspect.logFromAspect(cca, "target end==============================")
    }

    /**
     * Both parameters are unused; the call goes straight to the holder's video action.
     */
    private fun runClickHandler(view: View?, joinPoint: JoinPoint?) {
        holder.onVideoClick()
    }

    companion object {
        /**
         * Assigned once by the companion init, which runs before onClick can read it.
         */
        private lateinit var clickPoint: JoinPoint.StaticPart

        init {
            initClickPoint()
        }

        // Static join point describing onClick's execution.
        private fun initClickPoint() {
            val factory = Factory("BaseFeedViewHolder.kt", VideoClickListener::class.java)
            clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.ixberel.media17.modules.newfeedv2.fragment.adapter.BaseFeedViewHolder\$setupLikeAction\$1\$1", "android.view.View", "it", "", "void"), 223)
        }
    }
}
