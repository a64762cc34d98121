/*
 * Handles a tap on the gift tab's top banner, routing it by banner type after the click-checker
 * aspect's logging. onClick builds a join point from the static part set up in the companion's
 * init block and passes it to aroundOnClick. aroundOnClick resolves a page name and view id, may
 * send a generic log event, and then calls businessLogic. businessLogic acts only while the
 * fragment's activity exists and is not finishing, and actionRan keeps it to at most one start per
 * click.
 */
package com.ixberel.media17.fragment.dialog

import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getViewClass
import com.fenvolor.core.logevent.generic.extensions.getViewKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewLabel
import com.fenvolor.core.logevent.generic.extensions.getViewTag
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The banner must be non-null by the time the activity check passes, because businessLogic reads
 * its type through a non-null assertion.
 */
class TopBannerClickListener(
    val fragment: GiftTabFragment,
    val banner: LiveGiftModelsTab.TopBanner?): View.OnClickListener {
    override fun onClick(v: View) {
        // Woven click: runs the click checker around the banner action
        val point = Factory.makeJP(onClickJoinPoint, this, this, v)
        // aroundOnClick reads the signature, first argument and target through the
        // ProceedingJoinPoint view of this same join point.
        aroundOnClick(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {


        /**
         * preClinit fills onClickJoinPoint during companion initialisation, before any onClick can
         * read the lateinit field.
         */
        init {
            preClinit()
        }

        private lateinit var onClickJoinPoint: JoinPoint.StaticPart
        private fun preClinit() {
            val factory = Factory("GiftTabFragment.java", TopBannerClickListener::class.java)
            // One static part describing the execution of onClick(View) is shared by all instances
            // and clicks.
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.GiftTabFragment\$9", "android.view.View", "v", "", "void"), 846)
        }

        private fun businessLogic(listener: TopBannerClickListener, view: View, joinPoint: JoinPoint) {

            // Does nothing when the fragment has no activity or its activity is finishing, so no
            // callback or dialog is triggered on a closing screen.
            if (listener.fragment.activity != null && !listener.fragment.activity!!.isFinishing) {
                // Each banner type maps to one action: NewbieQuset calls onTopBannerClick,
                // FirstPurchase reports CLICK_CHARGE_BUTTON through onButtonClick, and
                // LuckyDrawSwitch shows the lucky-draw QA dialog. Both callbacks are skipped when
                // clickListener is null, and any other type does nothing.
                when (listener.banner!!.type) {
                    LiveGiftModelsTab.TopBannerType.NewbieQuset -> listener.fragment.clickListener?.onTopBannerClick()
                    LiveGiftModelsTab.TopBannerType.FirstPurchase -> listener.fragment.clickListener?.onButtonClick(GiftTabFragment.CLICK_CHARGE_BUTTON)
                    LiveGiftModelsTab.TopBannerType.LuckyDrawSwitch -> {
                        DialogLogic.getInstance().showLuckyDrawQADialog(listener.fragment.activity)
                    }
                    else -> {}
                }
            }
        }

        private fun aroundOnClick(listener: TopBannerClickListener, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, target: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

            // Set just before each call to businessLogic and checked in the catch, so the banner
            // action never starts twice for one click.
            var actionRan = false
            try {
                val signature = target.signature as MethodSignature?

                val firstArgument = target.args[0] as View

                val method = signature?.method

                var pageName: String? = null
                // The deprecated annotation runs the action at once with no event. The
                // current-page annotation takes the last path entry, or null when the path is
                // empty. The field annotation returns early only for a view whose id appears in
                // resIds.
                if (method != null) {
                    // 廢棄，不 skip
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        actionRan = true
                        businessLogic(listener, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.instance.path
                        pageName = if (path.isNotEmpty()) path.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)!!

                        if (firstArgument.id != View.NO_ID && annotation.resIds.contains(firstArgument.id)) {
                            actionRan = true
                            businessLogic(listener, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }

                // A view with an id contributes its resource entry name; with View.NO_ID the value
                // is null and no event is sent later, though the banner action still runs.
                val viewId = if (firstArgument.id != View.NO_ID) {
                    firstArgument.resources.getResourceEntryName(firstArgument.id).also {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$it")
                    }
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=${null}")
                    null
                }

                // Trace: with no annotation page, buildViewPageKey might give an empty value. A
                // non-empty keyword then takes the aspect's log event page name, a matching
                // redirect swaps that name, and any eventKeyDisplayName overrides the result last.
                pageName = pageName ?: GenericLogEventManager.instance.buildViewPageKey(target.target, firstArgument)
                val keyword = firstArgument.getViewKeyword()
                if (!keyword.isNullOrEmpty()) {
                    if (pageName.isNullOrEmpty())
                        pageName = ClickCheckerAspect.getLogEventFrom(aspect).pageName
                }

                pageName?.let {
                    GenericLogEventManager.instance.getPageRedirect(pageName!!)?.let {
                        ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$it")

                        pageName = it
                    }
                }

                GenericLogEventManager.instance.eventKeyDisplayName?.let {
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$it")

                    pageName = it
                }

                // The event needs both a non-empty page name and a non-null view id.
                if (!pageName.isNullOrEmpty()) {
                    viewId?.let {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName!!, it, firstArgument.getViewClass(), firstArgument.getViewLabel(), firstArgument.getViewTag(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                actionRan = true
                businessLogic(listener, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                if (actionRan) throw e
                businessLogic(listener, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
