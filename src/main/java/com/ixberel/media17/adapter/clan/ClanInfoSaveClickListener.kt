/*
 * Handles the save button of a popup that edits a clan's title or description. onClick builds an
 * AspectJ join point and passes it to onClick_aroundBody0, which resolves a page name, may report
 * the click through ClickCheckerAspect, and then runs saveCrewInfoAndReturn. That method copies
 * the adapter's titleInput text onto the adapter. If the text is not empty it sends the text
 * through ApiManager.updateClan and dismisses the popup; if it is empty it marks the counter red
 * and shows a toast. In every case it finishes by setting a result intent, built from the
 * adapter's current clan fields, on the adapter's Activity. ajc$tjp_0 must be set by the
 * companion's init before the first tap.
 */
package com.ixberel.media17.adapter.clan

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogParams
import com.fenvolor.core.logevent.generic.extensions.getLogPrefix
import com.fenvolor.core.logevent.generic.extensions.getLogTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.ApiManager
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * type picks the field to save, "title" or "desc". Any other value skips the update and only sets
 * the result. activity serves as the context for the API call and the toast, and popupWindow is
 * dismissed only after a non-empty save.
 */
internal class ClanInfoSaveClickListener(internal val adapter: ClanInfoAdapter, private val type: String, private val activity: Activity, private val clanId: String, private val popupWindow: PopupWindow) : View.OnClickListener {
    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // The listener is both the running object and the target, with the clicked view as the
        // single argument. The advice reads them back as args[0] and target.
        val makeJP = Factory.makeJP(
            `ajc$tjp_0`,
            this,
            this,
            view
        )
        // The same join point is passed as a JoinPoint and, through the cast, as a
        // ProceedingJoinPoint. The cast relies on the factory's object implementing both.
        onClick_aroundBody0(this, view, makeJP, ClickCheckerAspect.aspectOf(), makeJP as ProceedingJoinPoint)
    }

    companion object {
        /**
         * This is null until ajc$preClinit runs from the companion init, and it is read on every
         * tap.
         */
        private var `ajc$tjp_0`: JoinPoint.StaticPart? = null

        // Around advice of ClickCheckerAspect woven into onClick: logs the click event, then runs the original body
        private fun onClick_aroundBody0(
            clanInfoSaveClickListener: ClanInfoSaveClickListener,
            view: View,
            joinPoint: JoinPoint,
            aspect: ClickCheckerAspect,
            proceedingJoinPoint: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.log(aspect, "target start==============================")
            // This flag is set just before saveCrewInfoAndReturn runs, so the catch does not run
            // the save a second time.
            var actionStarted = false
            try {
                val methodSignature =
                    proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                val clickedView = args[0] as View
                var pageName: Any?
                if (methodSignature != null) {
                    val method = methodSignature.method
                    if (method != null) {
                        // If onClick's DeprecatedGenericLogEvent annotation is visible at runtime,
                        // the save runs immediately. Page lookup and click reporting are skipped.
                        if (method.isAnnotationPresent(
                                DeprecatedGenericLogEvent::class.java
                            )
                        ) {
                            actionStarted = true
                            saveCrewInfoAndReturn(clanInfoSaveClickListener, view, proceedingJoinPoint)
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
                            // The current page is the last entry of the manager's path, or null
                            // for an empty path. A null here is filled later by findPageName.
                            pageName = if (!path.isEmpty()) path[path.size - 1] else null
                        } else {
                            if (method.isAnnotationPresent(
                                    DeprecatedGenericLogEventField::class.java
                                )
                            ) {
                                val deprecatedGenericLogEventField =
                                    method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                                // A view without an id (-1) cannot match resIds. A match saves and
                                // returns without the end log line.
                                if (clickedView.id != -1 && deprecatedGenericLogEventField.resIds.contains(
                                        clickedView.id
                                    )
                                ) {
                                    actionStarted = true
                                    saveCrewInfoAndReturn(clanInfoSaveClickListener, view, proceedingJoinPoint)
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
                    // This throws for an id that is not a resource id. The catch logs the
                    // exception and, because the save has not started yet, runs the save.
                    resourceEntryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.log(aspect, "viewId=" + resourceEntryName)
                } else {
                    ClickCheckerAspect.log(aspect, "viewId=" + null)
                    resourceEntryName = null
                }
                if (pageName == null) {
                    // findPageName is asked only when no annotation supplied a page. It is given
                    // the listener as target and the clicked view.
                    pageName = GenericLogEventManager.Companion.getInstance().findPageName(proceedingJoinPoint.target, clickedView)
                }
                val keyword = clickedView.getLogKeyword()
                if (!keyword.isNullOrEmpty()) {
                    // The page tracker is asked only when the view has a keyword and the page name
                    // is still null or empty. A page name that is not a String fails this cast and
                    // ends up in the catch.
                    if ((pageName as CharSequence?).isNullOrEmpty()) {
                        pageName = ClickCheckerAspect.getPageTracker(aspect).getCurrentPageName()
                    }
                }
                // Each step may replace the last: the found name, then the switched name, then the
                // custom name. For example, "A" switched to "B" is reported as "B", and a custom
                // name "C" would replace both.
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
                    // An empty name counts as none, so nothing is sent or logged for it.
                    if (TextUtils.isEmpty(eventPageName)) {
                        eventPageName = null
                    }
                    if (eventPageName != null) {
                        // Sending needs a non-empty page name and a resource entry name. A view
                        // with no id is never reported, though the page-name line is still logged.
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
                actionStarted = true
                saveCrewInfoAndReturn(clanInfoSaveClickListener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                // When the logging steps threw, the save still runs here.
                ClickCheckerAspect.log(aspect, "Exception=" + e.message)
                // An exception thrown inside saveCrewInfoAndReturn is only logged here and is not
                // rethrown, so a failed save does not reach onClick's caller.
                if (!actionStarted) saveCrewInfoAndReturn(clanInfoSaveClickListener, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.log(aspect, "target end==============================")
        }

        private fun `ajc$preClinit`() {
            // This describes onClick(View), returning void, on this class. It is the static part
            // every join point from onClick shares.
            val factory = Factory("ClanInfoAdapter.java", ClanInfoSaveClickListener::class.java)
            `ajc$tjp_0` = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.adapter.clan.ClanInfoSaveClickListener",
                    "android.view.View",
                    "v",
                    "",
                    "void"
                ),
                940
            )
        }

        private fun saveCrewInfoAndReturn(
            clanInfoSaveClickListener: ClanInfoSaveClickListener,
            view: View,
            joinPoint: JoinPoint
        ) {
            // The title and description branches run the same steps with different adapter fields,
            // API argument slots and tag names. Both read their text from titleInput.
            if ("title" == clanInfoSaveClickListener.type) {
                val clanInfoAdapter = clanInfoSaveClickListener.adapter
                // The name is stored before the length check. An empty entry still replaces
                // clanName, and that empty value is what the result intent carries.
                clanInfoAdapter.clanName =
                    clanInfoAdapter.titleInput.text.toString()
                if (clanInfoAdapter.clanName.length > 0) {
                    // Only the name slot is filled, and the two other text arguments are empty
                    // strings. The popup is dismissed as soon as updateClan returns, whatever
                    // ClanUpdateTitleCallback later receives.
                    ApiManager.updateClan(clanInfoSaveClickListener.activity, clanInfoSaveClickListener.clanId, clanInfoAdapter.clanName, "", "", ClanUpdateTitleCallback(
                        clanInfoSaveClickListener
                    ))
                    clanInfoSaveClickListener.popupWindow.dismiss()
                } else {
                    // On empty input the popup stays open for another try. The counter text turns
                    // red and a short toast shows a string resource.
                    clanInfoAdapter.counterText.setTextColor(Color.parseColor("#FF0000"))
                    ToastCompat.makeFromText(
                        clanInfoSaveClickListener.activity,
                        clanInfoSaveClickListener.activity.getResources()
                            .getString(2131889181), Toast.LENGTH_SHORT).show()
                }
                // The tag, the view event and clearLogEvents run in this order whether or not the
                // text was empty.
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder(
                        "btn_crew_info_title_save"
                    ).keyword("crew_info_title_save").prefix("current").build()
                )
                GenericLogEventUtils.addViewEvent(clanInfoSaveClickListener.adapter,
                    "Crew_Crew.Name")
                GenericLogEventUtils.clearLogEvents()
            } else if ("desc" == clanInfoSaveClickListener.type) {
                val clanInfoAdapter = clanInfoSaveClickListener.adapter
                // As in the title branch, the description is stored on the adapter even when
                // empty, before the check decides whether to call the API.
                clanInfoAdapter.clanDescription =
                    clanInfoAdapter.titleInput.text.toString()
                if (clanInfoAdapter.clanDescription.length > 0) {
                    // Here the description fills the third text slot, while the name and the
                    // middle argument stay empty.
                    ApiManager.updateClan(clanInfoSaveClickListener.activity, clanInfoSaveClickListener.clanId, "", "", clanInfoAdapter.clanDescription, ClanUpdateDescCallback(
                        clanInfoSaveClickListener
                    ))
                    clanInfoSaveClickListener.popupWindow.dismiss()
                } else {
                    // Empty input keeps the popup open, turns the counter red and shows the same
                    // toast as for a title.
                    clanInfoAdapter.counterText.setTextColor(Color.parseColor("#FF0000"))
                    ToastCompat.makeFromText(
                        clanInfoSaveClickListener.activity,
                        clanInfoSaveClickListener.activity.getResources()
                            .getString(2131889181), Toast.LENGTH_SHORT).show()
                }
                // These three logging calls run after either outcome of the length check, as in
                // the title branch.
                GenericLogEventUtils.sendTag(
                    GenericLogEventTag.TagBuilder(
                        "btn_crew_info_desc_save"
                    ).keyword("crew_info_desc_save").prefix("current").build()
                )
                GenericLogEventUtils.addViewEvent(clanInfoSaveClickListener.adapter,
                    "Crew_Crew.Descrption")
                GenericLogEventUtils.clearLogEvents()
            }
            // The intent is built after either branch, and for any other type, from the adapter's
            // current state. For example, after saving the title "Foo", "title" is "Foo" and
            // "desc" is whatever description the adapter already held. setResult needs the
            // adapter's context to be an Activity; otherwise the cast throws and the catch only
            // logs it.
            val intent = Intent()
            intent.putExtra("position", clanInfoSaveClickListener.adapter.viewMode)
            intent.putExtra("title", clanInfoSaveClickListener.adapter.clanName)
            intent.putExtra("clanID", clanInfoSaveClickListener.adapter.clanInfo.clanID)
            intent.putExtra("memberCount", clanInfoSaveClickListener.adapter.clanInfo.memberCount)
            intent.putExtra("desc", clanInfoSaveClickListener.adapter.clanDescription)
            (clanInfoSaveClickListener.adapter.context as Activity).setResult(Activity.RESULT_OK, intent)
        }

        init {
            // This runs when the companion first initialises, so ajc$tjp_0 is set before any
            // onClick.
            `ajc$preClinit`()
        }
    }
}
