/*
 * Opens the picker dialog on the picture review screen, where a count and a position are chosen
 * before reloading. On first use it fills the activity's default countValues and posValues. It
 * then builds the dialog once, with a CountAdapter, a PosAdapter kept on the activity and a
 * ReloadClickListener on the reload button; later clicks only show the cached dialog. Each click
 * first runs logClick, which builds an AspectJ join point for onClick and resolves a page name for
 * a generic click event sent through ClickCheckerAspect. It then shows the dialog on every way
 * out. The static join-point part is built once in the companion init.
 */
package com.ixberel.media17

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ListView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.genericLogExtra
import com.fenvolor.core.logevent.generic.extensions.genericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.genericLogLabel
import com.fenvolor.core.logevent.generic.extensions.genericLogValue
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds the activity whose picker state the dialog, the count selection and ReloadClickListener
 * all share.
 */
internal class ShowPickerClickListener(activity: ReviewPicturesActivity) : View.OnClickListener {

    val activity: ReviewPicturesActivity = activity

    companion object {
        /**
         * Assigned by initPointcut in the companion init, so it is set before any onClick reads
         * it.
         */
        private lateinit var clickPoint: JoinPoint.StaticPart

        init {
            initPointcut()
        }

        private fun initPointcut() {
            val factory = Factory("ReviewPicturesActivity.java", ShowPickerClickListener::class.java)
            // Describes the onClick execution that the join point in onClick carries; logClick
            // reads its method signature to look for annotations.
            clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.ReviewPicturesActivity\$4", "android.view.View", "v", "", "void"), 155)
        }

        /**
         * v and thisJoinPoint are not read; all state lives on the activity.
         */
        private fun showPickerDialog(`$this`: ShowPickerClickListener, v: View, thisJoinPoint: JoinPoint) {
            // countValues becomes 1 through 50 only when it is still null; an existing array is
            // kept as it is.
            if(`$this`.activity.countValues == null) {
                `$this`.activity.countValues = IntArray(50)
                for(i in 1..50) {
                    `$this`.activity.countValues?.set(i - 1, i)
                }
            }

            // The default posValues is [1], a single position, until selectCount in
            // CountItemClickListener rebuilds it for a chosen count.
            if(`$this`.activity.posValues == null) {
                `$this`.activity.posValues = IntArray(1)
                `$this`.activity.posValues?.set(0, 1)
            }

            // The dialog and its adapters are built only while dialog is null, so later clicks
            // reuse them and the reload button gets its listener once.
            if(`$this`.activity.dialog == null) {
                `$this`.activity.dialog = Dialog(`$this`.activity.activity, R.style.TransparentTheme)
                `$this`.activity.dialog?.setContentView(R.layout.dialog_choosepos)
                val countList = `$this`.activity.dialog?.findViewById(R.id.count_listview) as ListView
                val posList = `$this`.activity.dialog?.findViewById(R.id.pos_listview) as ListView
                countList.adapter = `$this`.activity.CountAdapter()
                // posAdapter is stored on the activity so a count selection can refresh the
                // position list after rebuilding posValues.
                `$this`.activity.posAdapter = `$this`.activity.PosAdapter()
                // The reload button's listener receives this listener, which gives it the same
                // activity.
                posList.adapter = `$this`.activity.posAdapter
                (`$this`.activity.dialog?.findViewById(R.id.reload_button) as Button).setOnClickListener(ReloadClickListener(`$this`))
            }

            // Shows the dialog on every call, whether it was just built or reused.
            `$this`.activity.dialog?.show()
        }

        private fun logClick(`$this`: ShowPickerClickListener, v: View, thisJoinPoint: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            /**
             * 整體流程開始
             */
            aspect.logFromAspect("target start==============================")

            // An exception in any logging step lands in the catch, which still runs
            // showPickerDialog so the dialog still opens.
            try {
                /**
                 * 取得被點擊的 View
                 */
                val signature = joinPoint.signature as MethodSignature?
                val view = joinPoint.args[0] as View
                // The view read above is the v handed to Factory.makeJP in onClick; pageName stays
                // null unless an annotation supplies it.
                var pageName: String? = null

                // The null checks let an unresolved signature or method fall through to the
                // generic path with no annotation handling.
                if (signature != null) {
                    val method = signature.method
                    if (method != null) {

                        /**
                         * 如果 method 有宣告 @DeprecatedGenericLogEvent
                         * 直接執行原本的點擊並結束
                         */
                        if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                            // A method marked this way skips all event logging but still opens the
                            // dialog.
                            showPickerDialog(`$this`, v, joinPoint)
                            aspect.logFromAspect("DeprecatedGenericLogEvent method=${method.name} is return")
                            aspect.logFromAspect("target end==============================")
                            return
                        }

                        /**
                         * 如果 method 有宣告 @GenericLogEventCurrentPage
                         * 直接取GenericLogEventManager 內的最末端的頁面為 pageName
                         *
                         * 如果值為 null 繼續處理後續流程需要上層的 pageName
                         */
                        if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                            // With an empty path pageName stays null, and buildPageKey fills it in
                            // further down.
                            val path = GenericLogEventManager.getInstance().path
                            if (path.isNotEmpty()) {
                                pageName = path.last()
                            }
                        }
                        /**
                         * 否則如果 method 有宣告 @DeprecatedGenericLogEventField
                         * 且被點擊的 View id 在此 method @DeprecatedGenericLogEventField 的 resIds 裡
                         * 直接執行原本的點擊並結束
                         */
                        else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // Views without an id never match here, so they go on to the generic
                            // path.
                            if (view.id != View.NO_ID && annotation.resIds.contains(view.id)) {
                                showPickerDialog(`$this`, v, joinPoint)
                                aspect.logFromAspect("DeprecatedGenericLogEventField method=${method.name} is return")
                                return
                            }
                        }
                    }
                }

                /**
                 * 如果被點擊元件的resource有定義 ID
                 * 取出 viewId
                 */
                var viewId: String? = null
                // getResourceEntryName throws for an id with no resource entry; the catch then
                // runs showPickerDialog and no event is sent.
                if (view.id != View.NO_ID) {
                    viewId = view.resources.getResourceEntryName(view.id)
                    aspect.logFromAspect("viewId=$viewId")
                } else {
                    aspect.logFromAspect("viewId=$viewId")
                }

                /**
                 * 如果 pageName 沒有值 代表上層沒有宣告
                 * 透過 GenericLogEventManager 來建立 pageName 資訊
                 */
                if (pageName == null) {
                    // The listener itself is the join point target passed here.
                    pageName = GenericLogEventManager.getInstance().buildPageKey(joinPoint.target, view)
                }

                /**
                 * 如果被點到的 view 有 keyword 但沒有 pageName
                 * 改用 aspect 記錄的頁面名稱當做 pageName
                 */
                val keyword = view.genericLogKeyword()
                // The page tracker fallback applies only to views carrying a non-empty keyword,
                // and only while pageName is still null or empty.
                if (!keyword.isNullOrEmpty()) {
                    if (pageName.isNullOrEmpty()) {
                        pageName = aspect.pageTracker.currentPageName()
                    }
                }

                /**
                 * 如果存在指定的pageName 重新導向
                 */
                var destPageName = pageName
                if (pageName != null) {
                    // destPageName keeps the unredirected name when getPageRedirect returns null.
                    val redirectPageName = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                    if (redirectPageName != null) {
                        aspect.logFromAspect("switch event key from page name=$pageName to page name=$redirectPageName")
                        destPageName = redirectPageName
                    }
                }

                /**
                 * 如果開發者有設定客製化事件名稱
                 * 改用客製化事件名稱
                 */
                val eventKeyDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                // A non-null display name wins over both the page name and any redirect.
                if (eventKeyDisplayName != null) {
                    aspect.logFromAspect("custom event key display page name=$eventKeyDisplayName")
                    destPageName = eventKeyDisplayName
                }

                /**
                 * 如果 pageName 有值發送通用事件
                 */
                if (destPageName != null && !TextUtils.isEmpty(destPageName)) {

                    // A view without a resource id leaves viewId null, so no event is sent even
                    // when a page name exists.
                    if (viewId != null) {
                        aspect.sendGenericLogEventFrom(destPageName, viewId, view.genericLogLabel(), view.genericLogValue(), view.genericLogExtra(), keyword)
                    }

                    aspect.logFromAspect("custom event key display page name=$destPageName")
                }

                aspect.logFromAspect("keyword=$keyword")

                // On the normal path the dialog opens only after all logging has finished.
                showPickerDialog(`$this`, v, joinPoint)
            } catch (e: Exception) {
                aspect.logFromAspect("Exception=${e.message}")
                showPickerDialog(`$this`, v, joinPoint)
            }
            aspect.logFromAspect("target end==============================")
        }
    }

    override fun onClick(v: View) {
        // A fresh join point is built for each click, with this listener as both this and target
        // and v as its only argument, which logClick reads back as args[0].
        val joinPoint = Factory.makeJP(clickPoint, this, this, v)
        logClick(this, v, joinPoint, ClickCheckerAspect.getInstance(), joinPoint as ProceedingJoinPoint)
    }
}
