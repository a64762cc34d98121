/*
 * Starts sharing the user's profile on click, after the same click-tracing steps as the other
 * click listeners here. onClick wraps the click in an AspectJ join point built from clickPointcut,
 * which the companion's init sets first. traceOnClick may send a generic log event and then calls
 * shareProfile. shareProfile logs a share impression and opens the share flow with a
 * ShareProfileProcessListener bound to this listener, which logs the finished share later.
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
import com.ixberel.media17.business.SharePlatformLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.LogEventUtil
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * fragment is not private so that ShareProfileProcessListener can read its userId after the share
 * ends.
 */
internal class ShareProfileClickListener(val fragment: SelfProfileFragment) : View.OnClickListener {

    companion object {
        /**
         * Set by initPointcut when the companion initializes, before any onClick can use it.
         */
        private lateinit var clickPointcut: JoinPoint.StaticPart

        init {
            initPointcut()
        }

        @JvmStatic
        private fun initPointcut() {
            val factory: Factory = Factory("SelfProfileFragment.java", ShareProfileClickListener::class.java)
            this.clickPointcut = factory.makeSJP(
                "method-execution", factory.makeMethodSig(
                    "1", "onClick", "com.ixberel.media17.fragment.SelfProfileFragment\$5",
                    "android.view.View", "v", "", "void"
                ), 921
            )
        }

        /**
         * Reads the share text and link appendix from the user settings and logs the impression
         * for the fragment's userId. It then hands the activity, a new process listener, the user
         * ID, both strings and the user's roomID to SharePlatformLogic.
         */
        @JvmStatic
        private fun shareProfile(clickListener: ShareProfileClickListener, v: View, pjp: JoinPoint) {
            val shareText = Setting.userSetting.shareText
            val linkAppendix = Setting.userSetting.shareLinkAppendix
            LogEventUtil.logProfileShareImpression(clickListener.fragment.userId)

            SharePlatformLogic.getInstance().shareUserWithIndex(
                clickListener.fragment.activity,
                ShareProfileProcessListener(clickListener),
                clickListener.fragment.userId,
                shareText,
                linkAppendix,
                clickListener.fragment.userModel.roomID
            )
        }

        @JvmStatic
        private fun traceOnClick(
            clickListener: ShareProfileClickListener,
            view: View,
            joinPoint: JoinPoint,
            aspect: ClickCheckerAspect,
            pjp: ProceedingJoinPoint
        ) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
            // An Exception anywhere in the tracing is caught, and the share still starts from the
            // catch block.
            try {
                val methodSignature = pjp.signature as MethodSignature?

                var currentPageKey: String? = null

                val clickedView = pjp.args[0] as View
                var viewId: String? = null

                val method = methodSignature?.method
                if (method != null) {
                    // DeprecatedGenericLogEvent starts the share right away and skips all event
                    // logging.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        shareProfile(clickListener, view, pjp)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=${method.name} is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    when {
                        // Only the first matching branch runs. The last path entry becomes the
                        // key, or null when the path is empty.
                        method.isAnnotationPresent(GenericLogEventCurrentPage::class.java) -> {
                            val currentPage = GenericLogEventManager.instance.path
                            // 從這個 Path 拿最後一個頁面來記錄
                            currentPageKey = if (currentPage.isNotEmpty()) currentPage.last() else null
                        }
                        method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java) -> {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Only a view with a real id listed in resIds shares here without
                            // logging; any other view continues below.
                            if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                                shareProfile(clickListener, view, pjp)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }

                // An id of -1 leaves viewId null, so no event can be sent for this click.
                if (clickedView.id != -1) {
                    viewId = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=$viewId")
                }

                var eventKey: String? = currentPageKey
                if (eventKey == null) {
                    // Fallback used when the current-page rule did not give a key.
                    eventKey = GenericLogEventManager.instance.resolveEventKey(pjp.target, clickedView)
                }
                val accountID = clickedView.keyword()
                // 沒有設定的eventKey的時候再使用預設值
                if (accountID != null && accountID.isNotEmpty()) {
                    // For example, a resolved key that is empty with keyword 42 gives the aspect's
                    // pageName, while a resolved key Profile with keyword 42 keeps Profile.
                    eventKey = if (eventKey.isNullOrEmpty()) ClickCheckerAspect.getLogEventFrom(aspect).pageName else eventKey
                }

                eventKey?.let {
                    // 存在重導向的 eventKey 則用新的重新紀錄
                    GenericLogEventManager.instance.getPageRedirect(it)?.let { newEventKey ->
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=${it} to page name=$newEventKey")
                        // The key is swapped for its redirect target when one exists.
                        eventKey = newEventKey
                    }
                }

                // 把自定義紀錄的頁面名稱倒出來
                GenericLogEventManager.instance.eventKeyDisplayName?.let {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$it")
                    // A set display name overrides the key last, after the redirect.
                    eventKey = it
                }

                // An empty result is turned into null, so an empty display name suppresses the
                // event entirely.
                if (eventKey != null && TextUtils.isEmpty(eventKey)) eventKey = null

                // 這邊是 Log Event 的記錄
                eventKey?.let {
                    // The event is sent only when both a key and viewId exist; the log line after
                    // it runs whenever a key exists.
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

                // Sharing starts only after event logging has finished.
                shareProfile(clickListener, view, pjp)
            }
            catch (ex: java.lang.Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=${ex.message}")
                shareProfile(clickListener, view, pjp)
            }
            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }

    /**
     * Requires ClickCheckerAspect.instance to be set. This listener is the join point's this and
     * target, and the view is its only argument.
     */
    override fun onClick(view: View) {
        val onClick = Factory.makeJP(clickPointcut, this, this, view)
        traceOnClick(this, view, onClick, ClickCheckerAspect.instance!!, onClick as ProceedingJoinPoint)
    }
}
