/*
 * Handles a click for GiftTabFragment by tracing it through ClickCheckerAspect, then sending a tag
 * and calling the fragment listener's onBaggageMissionClick. onClick builds an AspectJ join point
 * from a static part created once in the companion object and hands it to traceClick. traceClick
 * resolves a page key, may send a generic click event, and then runs openMissionFromNoData. The
 * action runs once per click even when the logging steps fail. It runs without any logging when
 * the resolved method carries one of the deprecated annotations.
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
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class NoDataMissionClickListener(private val fragment: GiftTabFragment) : View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(v: View?) {
        // The listener serves as both this and target of the join point, and v is its only
        // argument, which traceClick later reads back as args[0].
        val point = Factory.makeJP(onClickStaticPart, this, this, v)
        // The same join point object is passed both as a JoinPoint and cast to
        // ProceedingJoinPoint; traceClick reads the signature, args and target from the cast one.
        traceClick(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {
        // static join point describing the woven onClick execution
        private val onClickStaticPart: JoinPoint.StaticPart = createStaticPart()

        /**
         * Runs once when the companion is initialised and describes an execution of a public void
         * onClick(View) on the declaring type named in the string, which is what the aspect sees
         * when it inspects the signature.
         */
        private fun createStaticPart(): JoinPoint.StaticPart {
            val factory = Factory("GiftTabFragment.java", NoDataMissionClickListener::class.java)
            return factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.GiftTabFragment\$25",
                            "android.view.View", "v", "", "void"), 2324)
        }

        /**
         * bodyStarted records whether the click action has begun. A failure before that point
         * still runs the action from the catch block. A failure after it is rethrown, so the
         * action never runs twice for one click.
         */
        private fun traceClick(ob: NoDataMissionClickListener, v: View?, point: JoinPoint,
                               aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            var bodyStarted = false
            try {
                val sm = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // If v is null this cast throws, and the catch block then runs the action with the
                // null view.
                @Suppress("NAME_SHADOWING") val v = args[0] as View
                var lastKey: String? = null
                if (sm != null) {
                    val method = sm.method
                    if (method != null) {
                        // onClick method annotations
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            // A method marked DeprecatedGenericLogEvent skips logging entirely:
                            // the action runs and traceClick returns before any key or view id is
                            // looked up.
                            bodyStarted = true
                            openMissionFromNoData(ob, v, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // The top of the page name stack is its last element; an empty stack
                            // leaves lastKey null so getPageKey is used below.
                            val keys = GenericLogEventManager.getInstance().getPageNameStack()
                            if (keys.isNotEmpty()) {
                                lastKey = keys.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val ignoreField = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Only a view whose id is set and listed in resIds bypasses logging;
                            // any other view falls through to the normal path.
                            if (v.id != View.NO_ID && ignoreField.resIds.contains(v.id)) {
                                bodyStarted = true
                                openMissionFromNoData(ob, v, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }
                var viewId: String? = null
                if (v.id != View.NO_ID) {
                    // getResourceEntryName throws when the id is not a resource; that exception
                    // reaches the catch, which still runs the action because bodyStarted is false.
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    // With no id, viewId stays null, so no click event is sent below even if a key
                    // is found.
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                }
                // The key comes first from the page stack top, otherwise from the page key derived
                // from the target and the view.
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
                    // A switched page name replaces the key; inside apply, this still refers to
                    // the key before the switch. For example, key A with switched name B becomes
                    // B.
                    val switchEventKey = GenericLogEventManager.getInstance().getSwitchedPageName(this)
                    if (switchEventKey != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$this to page name=$switchEventKey")
                        key = switchEventKey
                    }
                }
                // A custom event key, when present, overrides every key chosen above, including a
                // switched one.
                val determineCustomEventKey = GenericLogEventManager.getInstance().getCustomEventKey()
                // Mark check if current custom page
                if (determineCustomEventKey != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$determineCustomEventKey")
                    key = determineCustomEventKey
                }
                if (key != null) {
                    // Turns an empty key into null so an empty string never reaches the event
                    // call.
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
                        // This line logs whenever a non-empty key exists, even when viewId was
                        // null and no event was sent.
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$key")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                // Set just before the action, so a failure inside it is rethrown rather than
                // triggering a second run from the catch.
                bodyStarted = true
                openMissionFromNoData(ob, v, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                // Rethrowing skips the closing log line below.
                if (bodyStarted) throw e
                openMissionFromNoData(ob, v, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }

        private fun openMissionFromNoData(ob: NoDataMissionClickListener, v: View?, point: JoinPoint) {
            // The tag is sent before the listener is notified; with a null clickListener only the
            // tag goes out.
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("nodata_to_mission_btn")
                    .prefix("Livestream_Gift.Baggage")
                    .build())
            ob.fragment.clickListener?.onBaggageMissionClick()
        }

    }
}
