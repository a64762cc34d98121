/*
 * Handles a click that opens the limited-goods exchange screen, with the click-checker aspect's
 * logging run around it. onClick builds a join point from the static part prepared in the
 * companion's init block and passes it to aroundOnClick. aroundOnClick works out a page name and
 * view id, may send a generic log event, and then calls openLimitedGoodsExchange. That method
 * sends a tag and then either starts LimitedGoodsExchangeActivity or shows a toast, depending on
 * the user setting. The exchange action is started at most once per click, whichever path
 * aroundOnClick takes.
 */
package com.ixberel.media17.fragment.dialog

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getViewClass
import com.fenvolor.core.logevent.generic.extensions.getViewKeyword
import com.fenvolor.core.logevent.generic.extensions.getViewLabel
import com.fenvolor.core.logevent.generic.extensions.getViewTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.limitedgoods.activity.LimitedGoodsExchangeActivity
import com.ixberel.media17.modules.setting.Setting
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds the pager adapter whose fragment supplies the activity used to start the exchange screen
 * and to show the toast.
 */
class OpenLimitedGoodsClickListener(val adapter: GiftTabFragment.GiftPagerAdapter): View.OnClickListener {

    @DeprecatedGenericLogEvent
    override fun onClick(v: View) {
        // Woven click: runs the click checker around opening the exchange
        val point = Factory.makeJP(onClickJoinPoint, this, this, v)
        // The same join point is passed twice: as a plain JoinPoint it is forwarded to the action,
        // and as a ProceedingJoinPoint it lets aroundOnClick read the signature, args and target.
        aroundOnClick(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }

    companion object {

        /**
         * Sends the nodata_to_mission_btn tag with the Livestream_Gift.Baggage prefix before the
         * setting is checked, so the tag goes out whether or not the exchange opens.
         */
        private fun openLimitedGoodsExchange(listener: OpenLimitedGoodsClickListener, view: View, joinPoint: JoinPoint) {
            GenericLogEventUtils.sendTag(GenericLogEventTag.TagBuilder("nodata_to_mission_btn").prefix("Livestream_Gift.Baggage").build())

            // When the exchange is enabled, an explicit Intent for LimitedGoodsExchangeActivity is
            // started from the fragment; otherwise the toast_cannot_use_item text is shown for a
            // short duration.
            if (Setting.getUserSetting().isLimitedGoodsExchangeEnabled()) {
                val intent = Intent()
                intent.setClass(listener.adapter.fragment.activity!!, LimitedGoodsExchangeActivity::class.java)
                listener.adapter.fragment.startActivity(intent)
            } else {
                ToastCompat.makeFromTextStyled(listener.adapter.fragment.activity,
                        listener.adapter.fragment.activity!!.getString(R.string.toast_cannot_use_item), Toast.LENGTH_SHORT, 0).show()
            }
        }
        /**
         * Runs preClinit when the companion is initialised, so onClickJoinPoint is set before the
         * first onClick reads it; reading the lateinit field unset would throw.
         */
        init {
            preClinit()
        }

        private lateinit var onClickJoinPoint: JoinPoint.StaticPart
        private fun preClinit() {
            val factory = Factory("GiftTabFragment.java", OpenLimitedGoodsClickListener::class.java)
            // Builds one method-execution static part for onClick(View) returning void; every
            // click on every instance shares it.
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.dialog.GiftTabFragment\$GiftPagerAdapter\$6", "android.view.View", "v", "", "void"), 1583)
        }

        private fun aroundOnClick(listener: OpenLimitedGoodsClickListener, view: View, joinPoint: JoinPoint, aspect: ClickCheckerAspect, target: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspect, "target start==============================")

            // Records whether the exchange action has started, so that the catch block rethrows
            // rather than starting it a second time.
            var bodyStarted = false
            try {
                // A null signature leaves method null and skips the annotation checks; a failure
                // while reading here, such as empty args, lands in the catch, which still opens
                // the exchange.
                val signature = target.signature as MethodSignature?

                val firstArgument = target.args[0] as View

                val method = signature?.method

                var pageName: String? = null

                // Annotation precedence: DeprecatedGenericLogEvent runs the action and returns
                // with no event sent. GenericLogEventCurrentPage seeds the page name from the last
                // entry of the manager's path, or null when the path is empty.
                // DeprecatedGenericLogEventField returns early only when the view's id is in
                // resIds; otherwise it falls through to normal logging.
                if (method != null) {
                    // 廢棄，不 skip
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        bodyStarted = true
                        openLimitedGoodsExchange(listener, view, joinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.instance.path
                        pageName = if (path.isNotEmpty()) path.last() else null
                    } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                        val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)!!

                        if (firstArgument.id != View.NO_ID && annotation.resIds.contains(firstArgument.id)) {
                            bodyStarted = true
                            openLimitedGoodsExchange(listener, view, joinPoint)
                            ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                            return
                        }
                    }
                }

                // The clicked view's resource entry name becomes the event's view id; a view
                // without an id gets null, which later suppresses the event but not the action.
                val viewId = if (firstArgument.id != View.NO_ID) {
                    firstArgument.resources.getResourceEntryName(firstArgument.id).also {
                        ClickCheckerAspect.logFromAspect(aspect, "viewId=$it")
                    }
                } else {
                    ClickCheckerAspect.logFromAspect(aspect, "viewId=${null}")
                    null
                }

                // Trace: with path [Home, Gift] and the current-page annotation, the page name
                // starts as Gift. A non-empty keyword fills it from the aspect's log event only
                // when it is still empty. A redirect from Gift to Shop turns it into Shop, and a
                // non-null eventKeyDisplayName then replaces it outright.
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

                // The event is sent only when the page name is non-empty and the view has an id;
                // the log line below still runs for a non-empty page name even when no event went
                // out.
                if (!pageName.isNullOrEmpty()) {
                    viewId?.let {
                        ClickCheckerAspect.sendGenericLogEventFrom(aspect, pageName!!, it, firstArgument.getViewClass(), firstArgument.getViewLabel(), firstArgument.getViewTag(), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$pageName")
                }

                ClickCheckerAspect.logFromAspect(aspect, "keyword=$keyword")
                bodyStarted = true
                openLimitedGoodsExchange(listener, view, joinPoint)
            } catch (e: Exception) {
                ClickCheckerAspect.logFromAspect(aspect, "Exception=" + e.message)
                if (bodyStarted) throw e
                openLimitedGoodsExchange(listener, view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
        }
    }
}
