/*
 * Handles a tap on a hashtag view the same way as the custom-style listener, but restyles the tag
 * with the layout's fixed default look. onClick wraps the tap in a hand-built AspectJ join point
 * whose static part is made once in the companion, and handleClick uses it to decide whether and
 * under which key to send an analytics event. Whatever that decision, handleClick ends by calling
 * refreshTag, which gets the updated model from the layout's ItemClickListener and passes it to
 * applyDefaultStyle.
 */
package com.ixberel.media17.modules.hashtag.ui.view

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getContentId
import com.fenvolor.core.logevent.generic.extensions.getContentName
import com.fenvolor.core.logevent.generic.extensions.getContentType
import com.fenvolor.core.logevent.generic.extensions.getKeyword
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import com.ixberel.media17.modules.hashtag.model.HashtagModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory
import java.lang.reflect.Method

/**
 * [DefaultTagClickListener] Logs the click event and refreshes the tag with the default style
 */
internal class DefaultTagClickListener: View.OnClickListener
{
    // Needs to be set before any click; its listener supplies the updated model and it performs
    // the restyling.
    lateinit var layout: HashtagFlowLayout

    // Holds the HashtagModel in its tag property; this view, rather than the clicked view, is what
    // refreshTag restyles.
    lateinit var tagView: TextView

    override fun onClick(v: View)
    {
        // The listener goes in as both this and target, and the view becomes args[0], which
        // handleClick casts back to View.
        val joinPoint: JoinPoint = Factory.makeJP(clickStaticPart, this, this, v)
        handleClick(this, v, joinPoint as ProceedingJoinPoint)
    }

    private fun refreshTag(v: View, tempJP: JoinPoint)
    {
        // Nothing changes visually if no listener is set or if onTagClick answers null.
        val listener: HashtagFlowLayout.ItemClickListener? = layout.listener
        if(listener != null)
        {
            val model: HashtagModel? = listener.onTagClick(tagView.tag as HashtagModel?)
            if(model != null)
            {
                // The style is chosen from isSelected of the model returned by the listener, so
                // the listener controls selection.
                layout.applyDefaultStyle(tagView, model)
            }
        }
    }

    companion object
    {
        // Describes the execution of onClick for the click logging
        private val clickStaticPart: JoinPoint.StaticPart

        // Created once for the class and shared by all clicks; it describes a method-execution of
        // onClick(View) returning void on the declaring type string as given.
        init
        {
            val factory = Factory("HashtagFlowLayout.java", DefaultTagClickListener::class.java)
            clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.hashtag.ui.view.HashtagFlowLayout\$1",
                    "android.view.View", "v", "", "void"), 66)
        }

        private fun handleClick(listener: DefaultTagClickListener, view: View, joinPoint: ProceedingJoinPoint)
        {
            ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "target start==============================")
            try
            {
                // A signature without a Method leaves method null, so no annotation is consulted
                // and key resolution starts at once.
                val method: Method? = (joinPoint.signature as MethodSignature?)?.method
                val v: View = joinPoint.args[0] as View

                var eventKey: String? = null

                method?.let {
                    // DeprecatedGenericLogEvent disables logging for the method: only the refresh
                    // and end marker happen before returning.
                    if (it.isAnnotationPresent(DeprecatedGenericLogEvent::class.java))
                    {
                        listener.refreshTag(view, joinPoint)
                        ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "DeprecatedGenericLogEvent method=${it.name} is return")
                        ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "target end==============================")

                        return
                    }

                    // With GenericLogEventCurrentPage the key is the newest page in the manager's
                    // path, e.g. "detail" for ["home", "detail"]; an empty path keeps the key
                    // null.
                    if (it.isAnnotationPresent(GenericLogEventCurrentPage::class.java))
                    {
                        val path: List<String> = GenericLogEventManager.getInstance().path
                        if (path.isNotEmpty())
                        {
                            eventKey = path.last()
                        }
                    }
                    else if(it.isAnnotationPresent(DeprecatedGenericLogEventField::class.java))
                    {
                        val annotation = it.getAnnotation(DeprecatedGenericLogEventField::class.java)

                        // Only views whose ID appears in the annotation's resIds skip logging
                        // here; any other view falls through. This return writes no end marker.
                        if (v.id != View.NO_ID && annotation.resIds.contains(v.id))
                        {
                            listener.refreshTag(view, joinPoint)
                            ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "DeprecatedGenericLogEventField method=${it.name} is return")

                            return
                        }
                    }
                }

                val viewId: String?
                if (v.id != View.NO_ID)
                {
                    // The view's resource entry name is the identifier sent with the event;
                    // ID-less views get null and no event.
                    viewId = v.resources.getResourceEntryName(v.id)
                    ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "viewId=$viewId")
                }
                else
                {
                    viewId = null
                    ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "viewId=$viewId")
                }

                if (eventKey == null)
                {
                    // Used only when no annotation produced a key, built from the target listener
                    // and the view.
                    eventKey = GenericLogEventManager.getInstance().buildPageKey(joinPoint.target, v)
                }

                val keyword: String? = v.getKeyword()
                // When the view carries a keyword but no key was found, the current page name
                // stands in.
                if(!keyword.isNullOrEmpty() && eventKey.isNullOrEmpty())
                {
                    eventKey = ClickCheckerAspect.getLogEventFrom(ClickCheckerAspect.getInstance()).getCurrentPageName()
                }
                // A page redirect, if registered, swaps the key, and a non-null display name below
                // then takes priority over any key. For example, "detail" redirected to "item"
                // becomes "item" unless a display name is set.
                eventKey?.let { redirectPageKey ->
                    GenericLogEventManager.getInstance().getPageRedirect(redirectPageKey)?.let {
                        ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "switch event key from page name=$redirectPageKey to page name=$it")
                        eventKey = it
                    }
                }

                GenericLogEventManager.getInstance().getEventKeyDisplayName()?.let {
                    ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "custom event key display page name=$it")
                    eventKey = it
                }

                // Empty keys are turned into null so that no event is sent for them.
                if(TextUtils.isEmpty(eventKey))
                {
                    eventKey = null
                }

                eventKey?.let {
                    // Sending also needs the resource name; a key alone only produces the debug
                    // line.
                    if(viewId != null)
                    {
                        ClickCheckerAspect.sendGenericLogEventFrom(ClickCheckerAspect.getInstance(), it, viewId, v.getContentType(), v.getContentId(), getContentName(v), keyword)
                    }
                    ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "custom event key display page name=$eventKey")
                }

                ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "keyword=$keyword")

                listener.refreshTag(view, joinPoint)
            }
            catch (e: Exception)
            {
                // Failures while resolving or sending are reduced to a logged message, and the tag
                // is refreshed anyway.
                ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "Exception=${e.message}")
                listener.refreshTag(view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "target end==============================")
        }
    }
}
