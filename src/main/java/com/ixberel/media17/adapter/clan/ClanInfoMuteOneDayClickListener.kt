/*
 * Handles taps on the clan info control that mutes for one day. onClick wraps each call in an
 * AspectJ join point and hands it to onClick_aroundBody0. That method works out a page name, may
 * send a click event through ClickCheckerAspect, and then calls applyMuteOneDay. The shared static
 * part ajc$tjp_0 is filled once by ajc$preClinit from the companion's init block, and every tap
 * reads it, so that setup has to come first. applyMuteOneDay calls mute on the adapter this
 * listener holds and sends its own analytics tag. An exception in the page-name and click-event
 * steps is caught, so the mute still happens.
 */
package com.ixberel.media17.adapter.clan

import android.text.TextUtils
import android.view.View

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogParams
import com.fenvolor.core.logevent.generic.extensions.getLogPrefix
import com.fenvolor.core.logevent.generic.extensions.getLogTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The adapter is the only field and onClick writes nothing back to the listener, so a tap leaves
 * no state here for the next one.
 */
internal class ClanInfoMuteOneDayClickListener(private val adapter: ClanInfoAdapter) : View.OnClickListener {
    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // The join point names this listener as both the running object and the target, with the
        // tapped view as its only argument. The advice later reads args[0] and target from it, so
        // the arguments must follow onClick's own parameter order.
        val makeJP: JoinPoint = Factory.makeJP(
            `ajc$tjp_0`,
            this,
            this,
            view
        )
        // The same object goes in twice, once as a JoinPoint and once cast to ProceedingJoinPoint.
        // The cast depends on the object from Factory.makeJP implementing both interfaces.
        onClick_aroundBody0(this, view, makeJP, ClickCheckerAspect.aspectOf(), makeJP as ProceedingJoinPoint)
    }

    companion object {
        /**
         * This is null until the companion's init runs ajc$preClinit. Each onClick then passes it
         * to makeJP.
         */
        private var `ajc$tjp_0`: JoinPoint.StaticPart? = null

        // Around advice of ClickCheckerAspect woven into onClick: logs the click event, then runs the original body
        private fun onClick_aroundBody0(
            clanInfoMuteOneDayClickListener: ClanInfoMuteOneDayClickListener,
            view: View,
            joinPoint: JoinPoint,
            aspect: ClickCheckerAspect,
            proceedingJoinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.log(aspect, "target start==============================")
            // This flag is set just before each applyMuteOneDay call. It lets the catch block tell
            // a failure in the logging steps, after which the mute is still applied, apart from a
            // failure inside the mute itself, which is rethrown and not retried.
            var muteStarted = false
            try {
                val methodSignature =
                    proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                // This is the same view onClick received, because makeJP was given it as the
                // single argument.
                val clickedView = args[0] as View
                var pageName: Any?
                if (methodSignature != null) {
                    val method = methodSignature.method
                    if (method != null) {
                        // If the reflected onClick carries DeprecatedGenericLogEvent at runtime,
                        // no click event is sent. The mute runs at once and the advice returns.
                        if (method.isAnnotationPresent(
                                DeprecatedGenericLogEvent::class.java
                            )
                        ) {
                            muteStarted = true
                            applyMuteOneDay(clanInfoMuteOneDayClickListener, view, proceedingJoinPoint)
                            ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.log(aspect, "target end==============================")
                            return
                        }
                        if (method.isAnnotationPresent(
                                GenericLogEventCurrentPage::class.java
                            )
                        ) {
                            val path =
                                GenericLogEventManager.Companion.getInstance().path
                            // The current page is the last entry of the manager's path. An empty
                            // path leaves the name null, so findPageName fills it in further down.
                            pageName = if (!path.isEmpty()) path[path.size - 1] else null
                        } else {
                            if (method.isAnnotationPresent(
                                    DeprecatedGenericLogEventField::class.java
                                )
                            ) {
                                val deprecatedGenericLogEventField =
                                    method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // A view without an id (-1) never matches the annotation's resIds.
                                // A match mutes and returns without logging the end marker.
                                if (clickedView.id != -1 && deprecatedGenericLogEventField.resIds.contains(
                                        clickedView.id
                                    )
                                ) {
                                    muteStarted = true
                                    applyMuteOneDay(clanInfoMuteOneDayClickListener, view, proceedingJoinPoint)
                                    ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                    return
                                }
                            }
                            pageName = null
                        }
                    } else {
                        pageName = null
                    }
                } else {
                    pageName = null
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // getResourceEntryName throws when the id is not a resource id. The catch then
                    // logs the exception and the mute still runs.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.log(aspect, "viewId=" + resourceEntryName)
                } else {
                    ClickCheckerAspect.log(aspect, "viewId=" + null)
                    resourceEntryName = null
                }
                if (pageName == null) {
                    // This lookup is used only when no annotation supplied a page. It is given the
                    // listener as target together with the clicked view.
                    pageName = GenericLogEventManager.Companion.getInstance().findPageName(proceedingJoinPoint.target, clickedView)
                }
                val keyword = clickedView.getLogKeyword()
                if (!keyword.isNullOrEmpty()) {
                    // The page tracker is asked only when the view has a non-empty keyword and no
                    // page name has been found yet. Because of the cast, a page name that is not a
                    // String throws here and lands in the catch.
                    if ((pageName as CharSequence?).isNullOrEmpty()) {
                        pageName = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                    }
                }
                // Later steps override earlier ones. For example, findPageName gives "A" and
                // getSwitchedPageName("A") gives "B", so the event uses "B". If getCustomPageName
                // then returns "C", the event uses "C" instead.
                val currentPageName = pageName as String?
                if (currentPageName != null) {
                    val switchedPageName = GenericLogEventManager.Companion.getInstance().getSwitchedPageName(currentPageName)
                    if (switchedPageName != null) {
                        ClickCheckerAspect.log(aspect, "switch event key from page name=" + currentPageName + " to page name=" + switchedPageName)
                        pageName = switchedPageName
                    }
                }
                val customPageName = GenericLogEventManager.Companion.getInstance().getCustomPageName()
                if (customPageName != null) {
                    ClickCheckerAspect.log(aspect, "custom event key display page name=" + customPageName)
                    pageName = customPageName
                }
                var eventPageName = pageName as String?
                if (eventPageName != null) {
                    // An empty page name counts as no page, so nothing is sent or logged for it.
                    if (TextUtils.isEmpty(eventPageName)) {
                        eventPageName = null
                    }
                    if (eventPageName != null) {
                        // A click event needs both a non-empty page name and a resource entry
                        // name. For a view with no id nothing is sent, but the page-name line
                        // below is still logged.
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendClickEvent(
                                aspect, eventPageName, resourceEntryName, clickedView.getLogTag(),
                                clickedView.getLogPrefix(), clickedView.getLogParams(), keyword
                            )
                        }
                        ClickCheckerAspect.log(aspect, "custom event key display page name=" + pageName)
                    }
                }
                ClickCheckerAspect.log(aspect, "keyword=" + keyword)
                muteStarted = true
                applyMuteOneDay(clanInfoMuteOneDayClickListener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                // An exception thrown by the mute itself goes on to onClick's caller instead of
                // muting a second time.
                if (muteStarted) throw e
                // When the logging steps threw, the mute still runs here.
                applyMuteOneDay(clanInfoMuteOneDayClickListener, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }

        private fun `ajc$preClinit`() {
            // This builds the static description of onClick(View) returning void in this class.
            // Every join point that onClick creates shares it.
            val factory = Factory("ClanInfoAdapter.java", ClanInfoMuteOneDayClickListener::class.java)
            `ajc$tjp_0` = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.adapter.clan.ClanInfoMuteOneDayClickListener",
                    "android.view.View",
                    "view",
                    "",
                    "void"
                ),
                1079
            )
        }

        private fun applyMuteOneDay(
            clanInfoMuteOneDayClickListener: ClanInfoMuteOneDayClickListener,
            view: View,
            joinPoint: JoinPoint
        ) {
            // mute receives the enum's ordinal position, not the enum itself. Reordering
            // NoSoundOption's entries therefore changes which option the day button selects.
            clanInfoMuteOneDayClickListener.adapter.mute(ClanInfoAdapter.NoSoundOption.OPTION1.ordinal)
            // The tag is sent only after mute returns. If mute throws, no tag goes out and the
            // exception reaches the advice's catch.
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("no_sound_option2").keyword(
                    "button_mute.day"
                ).prefix("current").build()
            )
        }

        init {
            // This runs when the companion is first initialised, before any onClick can read
            // ajc$tjp_0.
            `ajc$preClinit`()
        }
    }
}
