/*
 * Turns a tap on a hashtag view into an optional analytics event, then lets the owning layout
 * restyle the tag with caller-supplied colors and backgrounds. onClick builds an AspectJ join
 * point by hand from a static part created once in the companion, and passes it with the view to
 * handleClick. handleClick checks annotations on the signature's method, resolves an event key
 * from several sources, and sends the event only when both a key and a view resource name exist.
 * On every exit path it calls refreshTag, which asks the layout's ItemClickListener for the
 * updated model and hands it to applyCustomStyle together with this object's four style fields.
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
 * [CustomTagClickListener] Logs the click event and refreshes the tag with the given custom style
 */
internal class CustomTagClickListener: View.OnClickListener
{
    // Must be assigned before the first click, because refreshTag reads its listener and calls it
    // to apply the style.
    lateinit var layout: HashtagFlowLayout

    // The tag view whose tag property holds its HashtagModel; refreshTag casts that property to
    // HashtagModel? and restyles this view, not the clicked view argument.
    lateinit var tagView: TextView

    // Color string for Color.parseColor, used when the returned model is selected; null makes
    // applyCustomStyle fall back to its built-in selected color.
    var selectedColor: String? = null

    // Drawable resource ID set on the tag when it is selected; the default 0 makes
    // setBackgroundResource clear the background.
    var selectedBackground: Int = 0

    // This field and the one below are the unselected counterparts of the two fields above, used
    // the same way when the model's isSelected is false.
    var unselectedColor: String? = null

    var unselectedBackground: Int = 0

    override fun onClick(v: View)
    {
        // The join point carries this listener as both this and target, and the clicked view as
        // its only argument, which handleClick reads back as args[0].
        val joinPoint: JoinPoint = Factory.makeJP(clickStaticPart, this, this, v)
        handleClick(this, v, joinPoint as ProceedingJoinPoint)
    }

    private fun refreshTag(v: View, tempJP: JoinPoint)
    {
        // With no listener, or when onTagClick returns null, the tag keeps its current look.
        val listener: HashtagFlowLayout.ItemClickListener? = layout.listener
        if(listener != null)
        {
            // The listener decides the new state: the style follows isSelected of the model it
            // returns, not of the one stored on the view.
            val model: HashtagModel? = listener.onTagClick(tagView.tag as HashtagModel?)
            if(model != null)
            {
                layout.applyCustomStyle(tagView, model, selectedColor, selectedBackground, unselectedColor, unselectedBackground)
            }
        }
    }

    companion object
    {
        // Describes the execution of onClick for the click logging
        private val clickStaticPart: JoinPoint.StaticPart

        // Built once when the class loads, so every click reuses the same static part; it names a
        // method-execution of onClick(View) returning void on the declaring type string exactly as
        // written.
        init
        {
            val factory = Factory("HashtagFlowLayout.java", CustomTagClickListener::class.java)
            clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.modules.hashtag.ui.view.HashtagFlowLayout\$2",
                    "android.view.View", "v", "", "void"), 92)
        }

        private fun handleClick(listener: CustomTagClickListener, view: View, joinPoint: ProceedingJoinPoint)
        {
            ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "target start==============================")
            try
            {
                // If the signature yields no Method, method is null, all annotation checks are
                // skipped, and the code goes straight to key resolution.
                val method: Method? = (joinPoint.signature as MethodSignature?)?.method
                val v: View = joinPoint.args[0] as View

                var eventKey: String? = null

                method?.let {
                    // A method marked DeprecatedGenericLogEvent opts out of logging entirely: the
                    // tag is refreshed and the function returns before any key work, writing its
                    // own end marker.
                    if (it.isAnnotationPresent(DeprecatedGenericLogEvent::class.java))
                    {
                        listener.refreshTag(view, joinPoint)
                        ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "DeprecatedGenericLogEvent method=${it.name} is return")
                        ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "target end==============================")

                        return
                    }

                    // GenericLogEventCurrentPage takes the key from the last entry of the
                    // manager's page path, for example "search" from ["home", "search"]; an empty
                    // path leaves the key null for the fallback below.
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

                        // DeprecatedGenericLogEventField skips logging only for views whose ID is
                        // listed in resIds; other views continue to normal logging. This return
                        // skips the end marker line.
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
                    // The resource entry name, such as "tag_text" for R.id.tag_text, becomes the
                    // logged view identifier; a view without an ID gets null and later sends no
                    // event.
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
                    // Fallback when no annotation supplied a key: the manager builds one from the
                    // target, here this listener, and the view.
                    eventKey = GenericLogEventManager.getInstance().buildPageKey(joinPoint.target, v)
                }

                val keyword: String? = v.getKeyword()
                // A non-empty keyword with no usable key borrows the current page name, giving
                // keyword clicks a key.
                if(!keyword.isNullOrEmpty() && eventKey.isNullOrEmpty())
                {
                    eventKey = ClickCheckerAspect.getLogEventFrom(ClickCheckerAspect.getInstance()).getCurrentPageName()
                }

                // From here on a registered redirect replaces the key, and then a non-null display
                // name overrides whatever key was chosen. For example, key "search" with a
                // redirect to "result" becomes "result", and a display name "promo" would replace
                // that.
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

                // An empty key from any source is treated as no key, so no event is sent.
                if(TextUtils.isEmpty(eventKey))
                {
                    eventKey = null
                }

                eventKey?.let {
                    // The event needs both a key and a view resource name; with a key but no ID,
                    // only the debug line is written.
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
                // Any exception during key resolution or sending is logged by its message, and the
                // tag is still refreshed, so the visual update does not depend on the logging
                // step.
                ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "Exception=${e.message}")
                listener.refreshTag(view, joinPoint)
            }

            ClickCheckerAspect.logFromAspect(ClickCheckerAspect.getInstance(), "target end==============================")
        }
    }
}
