/*
 * Traces a click for GiftTabFragment through ClickCheckerAspect and then calls the fragment's
 * showPrivateMessageAbout. onClick creates an AspectJ join point from a companion static part made
 * once. traceClick resolves a page key from the page stack, the target, the aspect or a custom
 * key, and sends a generic event when a key and a resource entry name exist. It then runs
 * closeDialogAfterClick exactly once, even if the logging steps fail.
 */
package com.ixberel.media17.fragment.dialog

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.className
import com.fenvolor.core.logevent.generic.extensions.firstKeywordClass
import com.fenvolor.core.logevent.generic.extensions.getText
import com.fenvolor.core.logevent.generic.extensions.logContentDescription
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class SecondPrivateMessageClickListener(private val fragment: GiftTabFragment) : View.OnClickListener {

    @DeprecatedGenericLogEvent()
    override fun onClick(v: View?) {
        // v is the join point's single argument and is later read back as args[0]; the listener
        // serves as this and target.
        val point = Factory.makeJP(onClickStaticPart, this, this, v)
        // The join point goes in both as a JoinPoint and as a cast ProceedingJoinPoint; only the
        // cast one is read.
        traceClick(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {
        // static join point describing the woven onClick execution
        private val onClickStaticPart: JoinPoint.StaticPart = createStaticPart()

        /**
         * Made once when the companion initialises, describing a public void onClick(View) on the
         * declaring type named in the string.
         */
        private fun createStaticPart(): JoinPoint.StaticPart {
            val factory = Factory("GiftTabFragment.java", SecondPrivateMessageClickListener::class.java)
            return factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.GiftTabFragment\$2",
                            "android.view.View", "view", "", "void"), 536)
        }

        /**
         * bodyStarted decides what the catch does: before the action starts, an exception still
         * leads to the action running; once it has started, the exception is rethrown so the
         * action runs at most once.
         */
        private fun traceClick(ob: SecondPrivateMessageClickListener, v: View?, point: JoinPoint,
                               aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            var bodyStarted = false
            try {
                val sm = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // This cast throws for a null v, and the catch then runs the action with that null
                // view.
                @Suppress("NAME_SHADOWING") val v = args[0] as View
                var lastKey: String? = null
                if (sm != null) {
                    val method = sm.method
                    if (method != null) {
                        // onClick method annotations
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            // A DeprecatedGenericLogEvent annotation on the resolved method means
                            // no logging: the action runs and traceClick returns immediately.
                            bodyStarted = true
                            closeDialogAfterClick(ob, v, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // Uses the last element of the page name stack; with an empty stack
                            // lastKey stays null and getPageKey supplies the key.
                            val keys = GenericLogEventManager.getInstance().getPageNameStack()
                            if (keys.isNotEmpty()) {
                                lastKey = keys.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val ignoreField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Logging is bypassed only for a view with an id contained in resIds;
                            // other views continue below.
                            if (v.id != View.NO_ID && ignoreField.resIds.contains(v.id)) {
                                bodyStarted = true
                                closeDialogAfterClick(ob, v, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }
                var viewId: String? = null
                if (v.id != View.NO_ID) {
                    // A non-resource id makes this throw, and the catch then runs the action
                    // because bodyStarted is still false.
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    // With no id, viewId remains null and no event will be sent.
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                }
                // A key from the page stack beats the key looked up from the target and view.
                var key: String? = if (lastKey != null) lastKey else GenericLogEventManager.getInstance()
                        .getPageKey(joinPoint.target, v)
                val keyword = v.firstKeywordClass
                // a view with a keyword but no page key falls back to the aspect's page name
                if (!keyword.isNullOrEmpty()) {
                    if (key.isNullOrEmpty()) {
                        key = ClickCheckerAspect.getlogEventFrom(aspect).currentPageName()
                    }
                }
                key?.apply {
                    // A switched page name replaces the key, so A becomes B when B is switched in
                    // for A; this still names the key from before the switch.
                    val switchEventKey = GenericLogEventManager.getInstance().getSwitchedPageName(this)
                    if (switchEventKey != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$this to page name=$switchEventKey")
                        key = switchEventKey
                    }
                }
                // Any custom event key overrides the key chosen so far.
                val determineCustomEventKey = GenericLogEventManager.getInstance().getCustomEventKey()
                // Mark check if current custom page
                if (determineCustomEventKey != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$determineCustomEventKey")
                    key = determineCustomEventKey
                }
                if (key != null) {
                    // An empty key is mapped to null so no event or log uses it.
                    key = key?.run {
                        return@run if (!TextUtils.isEmpty(this@run))
                            this
                        else
                            null
                    }

                    if (key != null) {
                        // send click event log
                        if (viewId != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspect, key, viewId, v.getText(), v.logContentDescription(), v.className, keyword)
                        }
                        // Runs for any non-empty key, even when no event was sent because viewId
                        // is null.
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$key")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // Set just before the action so an exception from it is rethrown rather than
                // leading to a second run.
                bodyStarted = true
                closeDialogAfterClick(ob, v, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // On rethrow, the closing log line below is skipped.
                if (bodyStarted) throw e
                closeDialogAfterClick(ob, v, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        private fun closeDialogAfterClick(ob: SecondPrivateMessageClickListener, v: View?, point: JoinPoint) {
            // The only effect is asking the fragment to run showPrivateMessageAbout.
            ob.fragment.showPrivateMessageAbout()
        }

    }
}
