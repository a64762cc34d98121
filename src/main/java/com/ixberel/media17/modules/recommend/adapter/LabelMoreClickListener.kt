/*
 * Handles a tap on a label's more button. It runs the ClickCheckerAspect logging sequence for the
 * tapped view, then reports the label's id and display name to the clickListener of the
 * RecommendLabelAdapter it was created with. onClick wraps the view in a join point built from a
 * static part that is made once for the class. traceClick reads both the view and the method
 * annotations from that join point.
 */
package com.ixberel.media17.modules.recommend.adapter

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getAffiliatedId
import com.fenvolor.core.logevent.generic.extensions.getContentId
import com.fenvolor.core.logevent.generic.extensions.getListIndex
import com.fenvolor.core.logevent.generic.extensions.getParentKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.streamerlabel.model.LabelInfoModel
import com.ixberel.media17.utils.I18nTokenUtils
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * One instance is created per bind, holding the adapter and that row's LabelInfoModel.
 */
internal class LabelMoreClickListener(private val adapter: RecommendLabelAdapter, private val model: LabelInfoModel) : View.OnClickListener {

    private fun notifyListener(joinPoint: JoinPoint) {
        // Requires the adapter's clickListener to be set, since the !! throws otherwise. The name
        // is displaylabel when it is non-empty; otherwise it is label passed through
        // I18nTokenUtils.toSpanned and turned into a String.
        this.adapter.clickListener!!.onLabelClick(this.model.id, if (!TextUtils.isEmpty(this.model.displaylabel)) this.model.displaylabel else java.lang.String.valueOf(I18nTokenUtils.toSpanned(this.model.label)))
    }

    /**
     * Annotation checks may notify and return early. Otherwise the key comes from the current
     * path, the manager's page name or the page name provider, followed by a redirect and a
     * display-name override. The event is sent only with a non-empty key and a view id, and the
     * listener is notified last.
     */
    private fun traceClick(joinPoint: ProceedingJoinPoint) {
        val aspect = ClickCheckerAspect.getInstance()
        ClickCheckerAspect.log(aspect, "target start==============================")
        try {
            val methodSignature = joinPoint.signature as MethodSignature?
            val view = joinPoint.args[0] as View
            var eventKey: String? = null
            if (methodSignature != null && methodSignature.method != null) {
                val currentMethod = methodSignature.method
                if (currentMethod.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    notifyListener(joinPoint)
                    ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEvent method=${currentMethod.name} is return")
                    ClickCheckerAspect.log(aspect, "target end==============================")
                    return
                } else {
                    eventKey = if (currentMethod.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        GenericLogEventManager.Companion.getInstance().getPath().lastOrNull()
                    } else {
                        val fieldAnnotation = currentMethod.getAnnotation(DeprecatedGenericLogEventField::class.java)
                        // The field annotation only short-circuits when the view has an id and
                        // that id is listed in resIds.
                        if (view.id != View.NO_ID && fieldAnnotation != null && fieldAnnotation.resIds.contains(view.id)) {
                            notifyListener(joinPoint)
                            ClickCheckerAspect.log(aspect, "DeprecatedGenericLogEventField method=${currentMethod.name} is return")
                            return
                        } else {
                            null
                        }
                    }
                }
            }

            var viewId: String? = null
            if (view.id != View.NO_ID) {
                // viewId is the resource entry name; it stays null for a view without an id, and
                // then no event is sent.
                viewId = view.resources.getResourceEntryName(view.id)
                ClickCheckerAspect.log(aspect, "viewId=$viewId")
            } else {
                val id = null
                ClickCheckerAspect.log(aspect, "viewId=$id")
            }

            if (eventKey == null) {
                eventKey = GenericLogEventManager.Companion.getInstance().getCurrentPageName(joinPoint.target, view)
            }

            val parentKeyWord = view.getParentKeyword()
            // The page name provider is consulted only when the view has a parent keyword and no
            // key was found yet.
            if (parentKeyWord.isNullOrEmpty().not() && eventKey.isNullOrEmpty()) {
                eventKey = ClickCheckerAspect.getPageNameProvider(aspect).getPageName()
            }

            eventKey?.let { keyFromPage ->
                GenericLogEventManager.Companion.getInstance().getPageRedirect(keyFromPage)?.let { eventKeyTo ->
                    ClickCheckerAspect.log(aspect, "switch event key from page name=$keyFromPage to page name=$eventKeyTo")
                    eventKey = eventKeyTo
                }
            }

            GenericLogEventManager.Companion.getInstance().getEventKeyDisplayName()?.let { displayName ->
                ClickCheckerAspect.log(aspect, "custom event key display page name=$displayName")
                // A non-null display name replaces any key, including one that was just
                // redirected.
                eventKey = displayName
            }

            eventKey?.takeUnless { TextUtils.isEmpty(it) }?.let { actionTo ->
                if (viewId != null) {
                    ClickCheckerAspect.sendLogEventFrom(
                        aspect,
                        actionTo,
                        viewId,
                        view.getContentId(),
                        view.getAffiliatedId(),
                        view.getListIndex(),
                        parentKeyWord
                    )
                }
                ClickCheckerAspect.log(aspect, "custom event key display page name=$eventKey")
            }
            ClickCheckerAspect.log(aspect, "keyword=$parentKeyWord")
            // Reached after logging whether or not an event was sent; the catch below also
            // notifies, so a logging failure still reaches the listener.
            notifyListener(joinPoint)
        } catch (exception: Exception) {
            ClickCheckerAspect.log(aspect, "Exception=${exception.message}")
            notifyListener(joinPoint)
        }
        ClickCheckerAspect.log(aspect, "target end==============================")
    }

    /**
     * The tapped view is the join point's only argument and is read back as args[0] in traceClick.
     */
    override fun onClick(view: View?) {
        // The click is logged through ClickCheckerAspect, which then notifies the listener.
        val joinPoint = Factory.makeJP(clickStaticPart, this, this, view)
        traceClick(joinPoint as ProceedingJoinPoint)
    }

    companion object {
        /**
         * Created once in the companion init; its method signature is what the annotation checks
         * in traceClick inspect.
         */
        private val clickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("RecommendLabelAdapter.java", LabelMoreClickListener::class.java)
            clickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "1",
                    "onClick",
                    "com.ixberel.media17.modules.recommend.adapter.RecommendLabelAdapter\$3",
                    "android.view.View",
                    "view",
                    "",
                    "void"
                ),
                172
            )
        }
    }
}
