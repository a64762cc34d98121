/*
 * Handles a tap on the chat room's album entry in the same way the camera listener handles its
 * tap. onClick wraps the view in an AspectJ join point built from a once-prepared static part, and
 * aroundClick resolves a page name, may send a generic click event and then runs album. album
 * closes the media menu, drops focus from the input field, asks PermissionLogic for storage access
 * and sends a fixed album tag with a keyword chosen by chat mode. The companion's init block must
 * assign staticPart before any click arrives.
 */
package com.ixberel.media17.fragment.chatroom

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
import com.ixberel.media17.business.PermissionLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import java.lang.reflect.Method
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The fragment reference is the only state; every static helper reaches the chat room's views and
 * flags through it.
 */
internal class ChatRoomFragment15(val fragment: ChatRoomFragment) : View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // Creates a fresh join point for each tap, with the listener as this and target and the
        // view as the single argument that aroundClick later casts back from args[0].
        val point = Factory.makeJP(staticPart, this, this, view)
        aroundClick(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {

        /** AspectJ  */
        private lateinit var staticPart: JoinPoint.StaticPart

        /**
         * Companion initialization happens before onClick can touch staticPart, so the lateinit is
         * always assigned in time.
         */
        init {
            initJoinPoints()
        }

        private fun initJoinPoints() {
            val factory = Factory("ChatRoomFragment.java", ChatRoomFragment15::class.java)
            // Describes a public void onClick(View) on the named declaring type; the trailing
            // number goes into the static part unchanged.
            staticPart = factory.makeSJP(
                JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.chatroom.ChatRoomFragment\$15", "android.view.View", "view", "", "void"), 834)
        }

        private fun album(listener: ChatRoomFragment15, view: View, joinPoint: JoinPoint) {
            // A null mediaMenu is skipped; focus is cleared from the input field either way.
            listener.fragment.mediaMenu?.dismiss()
            listener.fragment.inputEdit.clearFocus()
            val permissionLogic = PermissionLogic.getInstance()
            // Storage access is requested with the fragment's activity and the fragment itself.
            permissionLogic.requestStorage(listener.fragment.activity, listener.fragment)
            // Private chats and chat rooms share the btn_chat_album tag and differ only by
            // keyword.
            if (listener.fragment.isPrivateChat) {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("btn_chat_album")
                        .prefix("current")
                        .keyword("private_message_album")
                        .build())
            } else {
                GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("btn_chat_album")
                        .prefix("current")
                        .keyword("chat_album")
                        .build())
            }
        }

        /** Click-tracking advice woven around [onClick]; always runs the click body. */
        private fun aroundClick(
            listener: ChatRoomFragment15,
            view: View,
            point: JoinPoint,
            aspect: ClickCheckerAspect,
            joinPoint: ProceedingJoinPoint
        ) {
            aspect.log("target start==============================")
            // Guards against running album twice: once album has been entered, an exception from
            // inside it is only logged by the catch.
            var proceeded = false
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val clickedView = args[0] as View
                var pageName: String?
                val method: Method? = signature?.method
                if (method != null) {
                    // This annotation short-circuits tracking: album runs, the exit is logged, and
                    // no page or event work happens.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        proceeded = true
                        album(listener, view, joinPoint)
                        aspect.log("DeprecatedGenericLogEvent method=" + method.name + " is return")
                        aspect.log("target end==============================")
                        return
                    }
                    if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val pageNames = GenericLogEventManager.getInstance().getPageNames()
                        // Uses the last of the recorded page names, for example "b" from ["a",
                        // "b"]; with no names the page stays null until findPageName.
                        pageName = if (pageNames.isNotEmpty()) pageNames.last() else null
                    } else {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // The id -1 (View.NO_ID) is excluded first, so an id-less view can
                            // never match resIds and falls through to tracking.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                proceeded = true
                                album(listener, view, joinPoint)
                                aspect.log("DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                        pageName = null
                    }
                } else {
                    pageName = null
                }
                val resourceEntryName: String?
                if (clickedView.id != -1) {
                    // A non-resource id makes getResourceEntryName throw, which skips the event;
                    // the catch still opens the album flow.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    aspect.log("viewId=$resourceEntryName")
                } else {
                    aspect.log("viewId=null")
                    resourceEntryName = null
                }
                if (pageName == null) {
                    // Called only when neither annotation set a page.
                    pageName = GenericLogEventManager.getInstance().findPageName(joinPoint.target, clickedView)
                }
                val keyword = clickedView.getLogKeyword()
                // Only a view with a non-empty keyword gets the page provider's current page when
                // no page was found or the found page was empty.
                if (!keyword.isNullOrEmpty() && pageName.isNullOrEmpty()) {
                    pageName = ClickCheckerAspect.getPageProvider(aspect).getCurrentPageName()
                }
                val originalPageName = pageName
                if (originalPageName != null) {
                    // Example: found page "a" with a switch to "b" becomes "b"; with no switch it
                    // stays "a".
                    val switchedPageName = GenericLogEventManager.getInstance().getSwitchedPageName(originalPageName)
                    if (switchedPageName != null) {
                        aspect.log("switch event key from page name=$originalPageName to page name=$switchedPageName")
                        pageName = switchedPageName
                    }
                }
                // Any custom page name takes precedence over everything resolved above.
                val customPageName = GenericLogEventManager.getInstance().getCustomPageName()
                if (customPageName != null) {
                    aspect.log("custom event key display page name=$customPageName")
                    pageName = customPageName
                }
                var displayPageName = pageName
                if (displayPageName != null) {
                    // TextUtils.isEmpty turns "" into no page, so an empty name never reaches
                    // sendGenericLogEvent.
                    if (TextUtils.isEmpty(displayPageName)) {
                        displayPageName = null
                    }
                    if (displayPageName != null) {
                        // Without a resource entry name nothing is sent, though the page is still
                        // logged.
                        if (resourceEntryName != null) {
                            aspect.sendGenericLogEvent(displayPageName, resourceEntryName, clickedView.getLogTag(),
                                    clickedView.getLogPrefix(), clickedView.getLogParams(), keyword)
                        }
                        aspect.log("custom event key display page name=$pageName")
                    }
                }
                aspect.log("keyword=$keyword")
                // Marked before album runs so the catch does not run album again.
                proceeded = true
                album(listener, view, joinPoint)
            } catch (e: Exception) {
                aspect.log("Exception=" + e.message)
                // Errors raised before album started still let the tap open the album flow.
                if (!proceeded) album(listener, view, joinPoint)
            }
            aspect.log("target end==============================")
        }
    }
}
