/*
 * Handles a click on the profile ID. It wraps the click in an AspectJ join point and runs
 * click-tracing steps that may send a generic log event for the clicked view. It then copies
 * textToCopy to the clipboard and shows a confirmation toast. onClick builds the join point from
 * clickPointcut, which the companion's init block sets before any instance exists, and passes it
 * to traceOnClick. The copyStarted flag keeps a late exception from repeating the copy and toast.
 */
package com.ixberel.media17.fragment

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.conflictFlag
import com.fenvolor.core.logevent.generic.extensions.keyword
import com.fenvolor.core.logevent.generic.extensions.priorFlag
import com.fenvolor.core.logevent.generic.extensions.skipFlag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.utils.CopyUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

internal class CopyIdClickListener(
    private val fragment: SelfProfileFragment,
    private val textToCopy: String
) : View.OnClickListener {

    companion object {
        /**
         * Static description of the traced onClick; it is lateinit and is set once by initPointcut
         * during companion initialization.
         */
        private lateinit var clickPointcut: JoinPoint.StaticPart

        init {
            initPointcut()
        }

        @JvmStatic
        private fun initPointcut() {
            // The static part pairs this source name and class with a method-execution signature
            // for onClick(View) returning void.
            val factory: Factory = Factory("SelfProfileFragment.java", CopyIdClickListener::class.java)
            this.clickPointcut = factory.makeSJP(
                "method-execution", factory.makeMethodSig(
                    "1", "onClick", "com.ixberel.media17.fragment.SelfProfileFragment\$3",
                    "android.view.View", "view", "", "void"
                ), 762
            )
        }

        /**
         * Performs the click's effect in a fixed order: it sends a Profile-prefixed tag naming the
         * fragment's user ID as the USER component, then copies the text, then shows the copied
         * toast with duration argument 3000.
         */
        @JvmStatic
        private fun copyIdAndToast(clickListener: CopyIdClickListener, view: View, joinPoint: JoinPoint) {
            GenericLogEventUtils.sendTag(
                GenericLogEventTag.TagBuilder("tvOpenId").keyword("2da07f23-0017-40cc-bd43-61878bbbfafe").prefix("Profile")
                    .component(ComponentType.USER.value, clickListener.fragment.userModel.userID).build()
            )
            // The clipboard uses fragment.context, while the toast shows on the host activity.
            CopyUtils.copyText(clickListener.textToCopy, clickListener.fragment.context)
            ToastCompat.makeFromText(
                clickListener.fragment.activity,
                clickListener.fragment.getString(R.string.userprofile_copied),
                3000
            ).show()
        }

        /**
         * Every return path goes through copyIdAndToast. The annotation checks below can end the
         * method early without sending any log event.
         */
        @JvmStatic
        private fun traceOnClick(
            clickListener: CopyIdClickListener,
            view: View,
            joinPoint: JoinPoint,
            aspect: ClickCheckerAspect,
            pjp: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // Set just before each copyIdAndToast call. An exception thrown during or after the
            // copy therefore does not trigger a second copy in the catch block, while an earlier
            // exception still does.
            var copyStarted = false
            try {
                val methodSignature = pjp.signature as MethodSignature?

                var currentPageKey: String? = null

                // The first argument is the view passed to onClick; its id and the values read
                // from it drive event logging.
                val clickedView = pjp.args[0] as View
                var viewId: String? = null

                val method = methodSignature?.method
                if (method != null) {
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        copyStarted = true
                        copyIdAndToast(clickListener, view, pjp)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    when {
                        // Only the first matching annotation applies. Here the key is the last
                        // entry of the manager's path, so a path ending in Profile gives Profile;
                        // an empty path leaves null and resolveEventKey is used below.
                        method.isAnnotationPresent(GenericLogEventCurrentPage::class.java) -> {
                            val currentPage = GenericLogEventManager.instance.path
                            // 從這個 Path 拿最後一個頁面來記錄
                            currentPageKey = if (currentPage.isNotEmpty()) currentPage.last() else null
                        }
                        method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) -> {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // -1 is View.NO_ID. Only a view whose id is listed in resIds copies
                            // and returns here; any other view falls through to normal logging.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                copyStarted = true
                                copyIdAndToast(clickListener, view, pjp)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }

                // A view without an id keeps viewId null, which later stops the event from being
                // sent even when a key is found.
                if (clickedView.id != -1) {
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                var eventKey: String? = currentPageKey
                if (eventKey == null) {
                    eventKey = GenericLogEventManager.instance.resolveEventKey(pjp.target, clickedView)
                }
                val accountID = clickedView.keyword()
                // 沒有設定的eventKey的時候再使用預設值
                if (accountID != null && accountID.isNotEmpty()) {
                    // A non-empty keyword lets a null or empty key fall back to the aspect's
                    // pageName. For example, key null with keyword abc gives pageName, key Feed
                    // stays Feed, and no keyword leaves the key as it was.
                    eventKey = if (eventKey.isNullOrEmpty()) ClickCheckerAspect.getLogEventFrom(aspect).pageName else eventKey
                }

                eventKey?.let {
                    // 存在重導向的 eventKey 則用新的重新紀錄
                    GenericLogEventManager.instance.getPageRedirect(it)?.let { newEventKey ->
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=${it} to page name=$newEventKey")
                        // The redirect is applied before the display-name override, so a set
                        // eventKeyDisplayName wins over both and replaces even a key that is still
                        // null.
                        eventKey = newEventKey
                    }
                }

                // 把自定義紀錄的頁面名稱倒出來
                GenericLogEventManager.instance.eventKeyDisplayName?.let {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$it")
                    eventKey = it
                }

                // An empty key becomes null, so nothing is logged or sent for it.
                if (eventKey != null && TextUtils.isEmpty(eventKey)) eventKey = null

                // 這邊是 Log Event 的記錄
                eventKey?.let {
                    // Sending needs both a key and a resource name; the three flags and the
                    // keyword come from the clicked view.
                    if (viewId != null) {
                        //  從 View 上面取得 判斷的 Flag
                        ClickCheckerAspect.sendGenericLogEventFrom(
                            aspect,
                            it,
                            viewId,
                            clickedView.conflictFlag(),
                            clickedView.priorFlag(),
                            clickedView.skipFlag(),
                            accountID
                        )
                    }

                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$it")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$accountID")

                copyStarted = true
                copyIdAndToast(clickListener, view, pjp)
            }
            catch (ex: java.lang.Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${ex.message}")
                // An exception before the copy began still gets the copy and toast, so tracing
                // errors do not swallow the click.
                if (!copyStarted) copyIdAndToast(clickListener, view, pjp)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    /**
     * This listener is both this and target of the join point, and the view is its only argument.
     * ClickCheckerAspect.instance must be set, or the !! throws before anything runs.
     */
    override fun onClick(view: View) {
        val onClick = Factory.makeJP(clickPointcut, this, this, view)
        traceOnClick(this, view, onClick, ClickCheckerAspect.instance!!, onClick as ProceedingJoinPoint)
    }
}
