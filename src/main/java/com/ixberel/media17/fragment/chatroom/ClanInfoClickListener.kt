/*
 * Handles clicks on a chat room's clan info control: each click may produce a generic click log
 * event, and the clan info page is opened afterwards. onClick builds a join point from the static
 * part held in the companion, then passes it with the ClickCheckerAspect singleton to
 * aroundOnClick. aroundOnClick checks the method's annotations to decide whether to skip logging,
 * then works out a page name, a view resource name and a keyword from the clicked view. Every path
 * through aroundOnClick, including the catch block, ends by calling openClanInfoPage.
 */
package com.ixberel.media17.fragment.chatroom

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.logEventExtras
import com.fenvolor.core.logevent.generic.extensions.logEventParams
import com.fenvolor.core.logevent.generic.extensions.logKeyword
import com.fenvolor.core.logevent.generic.extensions.logEventName
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.activity.LoadFragmentActivity
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class ClanInfoClickListener(private val fragment: ChatRoomFragment) : View.OnClickListener {

    /**
     * Private chats show the private-message introduction instead of the clan page; otherwise a
     * "clan_info" tag is sent and LoadFragmentActivity is started on the clan info page, with chat
     * hidden.
     */
    private fun openClanInfoPage(view: View?, thisJoinPoint: JoinPoint?) {
        if (fragment.isPrivateChat) {
            fragment.showPmIntroduction()
        } else {
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("clan_info").build())
            val intent = Intent()
            intent.putExtra("BUNDLE_GOTO_PAGE", LoadFragmentActivity.GoToPage.CLAN_INFO_FRAGMENT.name)
            val bundle = Bundle()
            // The fragment's clanInfo travels as a Gson JSON string rather than as a Parcelable.
            bundle.putString("clanInfoModel", Gson().toJson(fragment.clanInfo).toString())
            bundle.putBoolean("showChat", false)
            intent.putExtras(bundle)
            intent.setClass(fragment.activity, LoadFragmentActivity::class.java)
            // The fragment must be attached, since activity!! throws when it is null; request code
            // 1 is what the result callback will receive.
            fragment.activity!!.startActivityForResult(intent, 1)
        }
    }

    @DeprecatedGenericLogEvent
    override fun onClick(view: View?) {
        // A fresh join point is built on each click, with this as both caller and target and the
        // view as its only argument, which aroundOnClick reads back as args[0].
        val thisJoinPoint = Factory.makeJP(onClickStaticPart, this, this, view)

        aroundOnClick(this, view, thisJoinPoint, ClickCheckerAspect.getInstance(), thisJoinPoint as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Built once in the companion's init and shared by every click, so onClick allocates only
         * the per-click join point.
         */
        @JvmStatic private val onClickStaticPart: JoinPoint.StaticPart?

        init {
            val factory = Factory("ChatRoomFragment.java", ClanInfoClickListener::class.java)
            onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.chatroom.ChatRoomFragment\$9", "android.view.View", "view", "", "void"), 570)
        }

        // Click-checker advice woven around onClick: resolves the page name and logs the click before opening the page
        @JvmStatic private fun aroundOnClick(`this`: ClanInfoClickListener, view: View?, thisJoinPoint: JoinPoint?, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

            try {
                val codeSignature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                // A null view fails this cast; the catch block then still opens the page, but
                // nothing is logged.
                val clickedView = args[0] as View

                var pageName: String? = null
                if (codeSignature != null) {
                    val method = codeSignature.method
                    if (method != null) {
                        // With this annotation on the resolved method, the page opens at once and
                        // no event is sent.
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            `this`.openClanInfoPage(view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                            return
                        }

                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            val manager = GenericLogEventManager.getInstance()
                            val popPaths = manager.getPath()
                            // The last entry of the manager's path is taken as the current page;
                            // an empty path leaves pageName null for the later fallback.
                            if (popPaths.isNotEmpty()) {
                                pageName = popPaths.last()
                            }
                        } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Views whose id is listed in the annotation's resIds skip logging and
                            // go straight to the page.
                            if (clickedView.id != View.NO_ID && annotation.resIds.contains(clickedView.id)) {
                                `this`.openClanInfoPage(view, joinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                                return
                            }
                        }
                    }
                }

                // The resource entry name is the id's name without package or type, so an id
                // declared as foo gives "foo".
                val viewId: String? = if (clickedView.id != View.NO_ID) {
                    clickedView.resources.getResourceEntryName(clickedView.id).also {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$it")
                    }
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=null")
                    null
                }

                if (pageName == null) {
                    // Used only when no current-page annotation supplied a name.
                    pageName = GenericLogEventManager.getInstance().buildPageKey(joinPoint.target, clickedView)
                }

                val paramValueValue = clickedView.logKeyword()
                // The aspect's stored page name replaces an empty one only when the view carries a
                // non-empty keyword.
                if (paramValueValue != null && paramValueValue.isNotEmpty()) {
                    if (TextUtils.isEmpty(pageName)) {
                        pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                    }
                }

                if (pageName != null) {
                    // A configured redirect replaces the resolved page name before any display
                    // override.
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$pageRedirect")
                        pageName = pageRedirect
                    }
                }

                // A display-name override wins over every earlier source and can set a name even
                // when none was found.
                val overridePageName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (overridePageName != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$overridePageName")
                    pageName = overridePageName
                }

                if (pageName != null) {
                    var eventKey: String? = pageName
                    // An empty page name is treated as absent, so no event is sent for it.
                    if (TextUtils.isEmpty(eventKey)) {
                        eventKey = null
                    }
                    eventKey?.let {
                        // Views without an id never produce an event, even when a page name
                        // exists.
                        viewId?.let { vid ->
                            ClickCheckerAspect.sendGenericLogEventFrom(
                                aspect,
                                it,
                                vid,
                                clickedView.logEventName(),
                                clickedView.logEventParams(),
                                clickedView.logEventExtras(),
                                paramValueValue
                            )
                        }
                        ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                    }
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$paramValueValue")

                `this`.openClanInfoPage(view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                `this`.openClanInfoPage(view, joinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
