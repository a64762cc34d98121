/*
 * Hosts the entry effect settings screen: it lays out a back button and a question button and adds
 * EntryEffectFragment into R.id.fragment_entry_effect unless that fragment is already there. Every
 * click on either button goes through ClickCheckerAspect's page-name logging in aspectClick, then
 * handleViewClick finishes the activity for back or shows the fragment's rule definition in a note
 * dialog. The static join-point part is built once in the companion and reused by each onClick.
 */
package com.ixberel.media17.modules.entryeffect.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.extensions.getLogAction
import com.fenvolor.core.logevent.generic.extensions.getLogExtra
import com.fenvolor.core.logevent.generic.extensions.getLogKeyword
import com.fenvolor.core.logevent.generic.extensions.getLogType
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.entryeffect.ui.EntryEffectFragment
import com.ixberel.media17.utils.I18nTokenUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * 進場動畫設定頁
 */
@GenericLogEventPage(page = "EntryStatus")
class EntryEffectActivity : BaseActivity(), View.OnClickListener {

    /**
     * Taken from the restored fragments when there is one, otherwise created, so showRuleDialog can
     * read its rule definition. addFragment places it in the layout when it is not already there.
     */
    private val effectFragment: EntryEffectFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment_entry_effect) as? EntryEffectFragment
                ?: EntryEffectFragment.newInstance()
    }

    private fun addFragment() {
        // After the activity is recreated, the lazy property picks up the restored fragment, which
        // is already added, so it is not added twice.
        if (!effectFragment.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_entry_effect, effectFragment).commit()
        }
    }

    private fun initViews() {
        // Both buttons share this activity's onClick, which tells them apart by view id.
        findViewById<View>(R.id.title_question).setOnClickListener(this)
        findViewById<View>(R.id.back_btn).setOnClickListener(this)
        addFragment()
    }

    /**
     * 顯示進場動畫規則提示
     */
    private fun showRuleDialog() {
        // With no rule definition from the fragment, no dialog is shown.
        val ruleDefinition = effectFragment.getRuleDefinition() ?: return
        // toSpanned followed by toString keeps only the text, dropping any span styling.
        val title = I18nTokenUtils.toSpanned(ruleDefinition.title).toString()
        val desc = I18nTokenUtils.toSpanned(ruleDefinition.description).toString()
        DialogLogic.getInstance().showNoteDialog(this, title, desc,
                "StyleManagement.EntryAnimation.Info")
    }

    @SuppressLint
    override fun onClick(view: View) {
        // the click goes through ClickCheckerAspect's page logging before it is handled
        val point = Factory.makeJP(onClickStaticPart, this, this, view)
        aspectClick(this, view, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because it looks up the buttons and the
        // fragment container by id.
        setContentView(R.layout.activity_entry_effect)
        initViews()
    }

    companion object {
        private lateinit var onClickStaticPart: JoinPoint.StaticPart

        init {
            // Runs on first use of the companion, so onClickStaticPart is set before any onClick
            // can read it.
            initStaticParts()
        }

        private fun initStaticParts() {
            // Describes the onClick(View) method of this activity so the aspect can read its
            // signature and annotations.
            val factory = Factory("EntryEffectActivity.java", EntryEffectActivity::class.java)
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.entryeffect.activity.EntryEffectActivity",
                            "android.view.View", "v", "", "void"), 44)
        }

        /**
         * Works out a page name and view id for a log event, sends it when both are known, and
         * then calls handleViewClick. An exception in the logging is caught and the click is still
         * handled.
         */
        private fun aspectClick(activity: EntryEffectActivity, view: View, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            aspect.logFromAspect("target start==============================")
            try {
                val signature = joinPoint.signature as MethodSignature?
                val args = joinPoint.args
                val cView = args[0] as View
                var currentPageName: String? = null
                val method = signature?.method
                if (method != null) {
                    // This annotation skips logging and only handles the click.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        handleViewClick(activity, view, joinPoint)
                        aspect.logFromAspect("DeprecatedGenericLogEvent method=" + method.name + " is return")
                        aspect.logFromAspect("target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val paths = GenericLogEventManager.getInstance().path
                        currentPageName = if (paths.isNotEmpty()) paths.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // Logging is skipped only for views whose id is listed in the annotation's
                        // resIds.
                        if (cView.id != -1 && annotation.resIds.contains(cView.id)) {
                            handleViewClick(activity, view, joinPoint)
                            aspect.logFromAspect("DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }

                val viewId: String?

                if (cView.id != -1) {
                    // Both buttons have layout ids, so viewId becomes their resource entry name,
                    // such as back_btn.
                    viewId = cView.resources.getResourceEntryName(cView.id)
                    aspect.logFromAspect("viewId=$viewId")
                } else {
                    viewId = null
                    aspect.logFromAspect("viewId=$viewId")
                }

                if (currentPageName == null) {
                    currentPageName = GenericLogEventManager.getInstance().getCurrentPageName(joinPoint.target, cView)
                }

                val keyword = cView.getLogKeyword()

                // A view with a non-empty log keyword falls back to the aspect's previous page
                // name when no page name was found.
                if (keyword != null && keyword.isNotEmpty() && (currentPageName == null || currentPageName.isEmpty())) {
                    currentPageName = aspect.getLogEventFrom().getPageName()
                }

                if (currentPageName != null) {
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(currentPageName)
                    if (pageRedirect != null) {
                        aspect.logFromAspect("switch event key from page name=" + currentPageName + " to page name=" + pageRedirect)
                        currentPageName = pageRedirect
                    }
                }

                val eventKeyDisplayName = GenericLogEventManager.getInstance().eventKeyDisplayName
                // A display name set on the manager overrides the found or redirected page name.
                if (eventKeyDisplayName != null) {
                    aspect.logFromAspect("custom event key display page name=$eventKeyDisplayName")
                    currentPageName = eventKeyDisplayName
                }

                if (currentPageName != null && TextUtils.isEmpty(currentPageName))
                    currentPageName = null

                if (currentPageName != null) {
                    // An event is sent only when both the page name and the view id are known.
                    if (viewId != null) {
                        aspect.sendGenericLogEventFrom(currentPageName, viewId, cView.getLogAction(), cView.getLogType(), cView.getLogExtra(), keyword)
                    }

                    aspect.logFromAspect("custom event key display page name=$currentPageName")
                }

                aspect.logFromAspect("keyword=$keyword")

                handleViewClick(activity, view, joinPoint)
            } catch (e: Exception) {
                aspect.logFromAspect("Exception=" + e.message)
                // A failure in the logging steps must not swallow the click, so it is handled here
                // too.
                handleViewClick(activity, view, joinPoint)
            }

            aspect.logFromAspect("target end==============================")
        }

        /**
         * Dispatches by the clicked view's id: back_btn finishes the activity, title_question
         * shows the rule dialog, and any other id is ignored.
         */
        private fun handleViewClick(activity: EntryEffectActivity, view: View, point: JoinPoint) {
            when (view.id) {
                R.id.back_btn -> activity.finish()
                R.id.title_question -> activity.showRuleDialog()
                else -> {
                }
            }
        }
    }
}
