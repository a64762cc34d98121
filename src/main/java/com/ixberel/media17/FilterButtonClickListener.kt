/*
 * Handles clicks on the camera filter adjustment panel by routing each one through a logging
 * wrapper before the real UI work. onClick builds an AspectJ join point from the shared static
 * part and passes it to aroundClick. aroundClick works out a page name, may send a generic log
 * event for the clicked view, and then calls handleClick. handleClick changes the selected icon in
 * one of two icon groups, pushes a color-map index and a second value to the controller's filter
 * renderer, and asks the GL surface for a new frame; the two label ids instead swap which panel is
 * shown. All selection state lives in the controller, which this listener reads and rewrites.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.genericLogCategory
import com.fenvolor.core.logevent.generic.extensions.genericLogExtra
import com.fenvolor.core.logevent.generic.extensions.genericLogKeyword
import com.fenvolor.core.logevent.generic.extensions.genericLogLabel
import com.ixberel.media17.generic.aspect.ClickCheckerAspect

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * The only per-instance state is the controller reference. Every branch of handleClick reads and
 * replaces the controller's icon, renderer, surface, panel and label fields through it, so several
 * listeners built on the same controller share one selection state.
 */
internal class FilterButtonClickListener(private val controller: CameraFilterViewController) : View.OnClickListener {

    companion object {
        /**
         * This join point description for onClick is shared by every instance. It is lateinit, so
         * reading it before initStaticParts has run throws UninitializedPropertyAccessException;
         * the companion init block sets it before any onClick can run.
         */
        @JvmStatic
        private lateinit var onClickStaticPart: JoinPoint.StaticPart

        @JvmStatic
        private fun initStaticParts() {
            // Builds the method-execution static part that describes onClick(View) returning void.
            // aroundClick later reads the method of this signature to decide which logging path to
            // take, so changing these strings changes which annotations are found.
            val factory = Factory("CameraFilterViewController.java", FilterButtonClickListener::class.java)
            onClickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.CameraFilterViewController\$11", "android.view.View", "v", "", "void"),
                1654
            )
        }
        /**
         * Runs once, when the companion is first initialized. This guarantees onClickStaticPart is
         * set before onClick first builds a join point.
         */
        init {
            initStaticParts()
        }

        /**
         * Dispatches on the clicked view's id; an id with no matching branch does nothing. Each
         * icon branch follows the same order: restore the old selection's image from its tag,
         * adopt the clicked view as the new selection, show its selected drawable, store a new
         * tag, set renderer parameters and request a render. Preconditions: the current selected
         * icon's tag must be a non-null Int, or the cast throws, and the clicked view must be an
         * ImageView.
         */
        private fun handleClick(filterButtonClickListener: FilterButtonClickListener, view: View, joinPoint: JoinPoint) {
            val id = view.id
            when (id) {
                // First entry of the shadows group. It is the only shadows branch that sends 0 as
                // the second value; indices 1 to 8 all send 50. For example, a click here sets
                // shadowsColorMapIndex to 0 and colorShadows to 0.
                R.id.test -> {
                    // Reads the old icon's tag before the next line replaces the reference.
                    // Without this step, the previously selected icon would keep showing its
                    // selected drawable.
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(filterButtonClickListener.controller.adjustFirstIcon.tag as Int)
                    filterButtonClickListener.controller.adjustFirstIcon = view as ImageView
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(R.drawable.ic_adjust_bw_shadows_selected)
                    // The tag is the resource id that the next selection change passes to
                    // setImageResource for this icon. Whatever is written here is what this icon
                    // shows once another icon in the group is chosen.
                    filterButtonClickListener.controller.adjustFirstIcon.setTag(2131232039)
                    // Sends two key/value pairs to the renderer. The first pair picks which
                    // shadows color map is applied, and the second sets the colorShadows value.
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "shadowsColorMapIndex",
                        0f,
                        "colorShadows",
                        0f
                    )
                    // The renderer only has new parameter values at this point. Asking the surface
                    // for a frame is what makes the preview show the change.
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                // Shadows branches from here on use indices 1 to 8 in order: sepia, grey, fool,
                // cross, fansy, peppy, flickery, vetric. Each sends 50 as the colorShadows value;
                // for example, sepia gives index 1 and value 50.
                R.id.sepia_shadows_icon -> {
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(filterButtonClickListener.controller.adjustFirstIcon.tag as Int)
                    filterButtonClickListener.controller.adjustFirstIcon = view as ImageView
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(R.drawable.ic_adjust_sepia_shadows_selected)
                    // Each branch writes its own distinct constant here. That constant becomes the
                    // image this icon is reset to after deselection.
                    filterButtonClickListener.controller.adjustFirstIcon.setTag(2131232041)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "shadowsColorMapIndex",
                        1f,
                        "colorShadows",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                R.id.grey_shadows_icon -> {
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(filterButtonClickListener.controller.adjustFirstIcon.tag as Int)
                    filterButtonClickListener.controller.adjustFirstIcon = view as ImageView
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(R.drawable.ic_adjust_grey_shadows_selected)
                    filterButtonClickListener.controller.adjustFirstIcon.setTag(2131232043)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "shadowsColorMapIndex",
                        2f,
                        "colorShadows",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                R.id.fool_shadows_icon -> {
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(filterButtonClickListener.controller.adjustFirstIcon.tag as Int)
                    filterButtonClickListener.controller.adjustFirstIcon = view as ImageView
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(R.drawable.ic_adjust_fool_shadows_selected)
                    filterButtonClickListener.controller.adjustFirstIcon.setTag(2131232045)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "shadowsColorMapIndex",
                        3f,
                        "colorShadows",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                R.id.cross_shadows_icon -> {
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(filterButtonClickListener.controller.adjustFirstIcon.tag as Int)
                    filterButtonClickListener.controller.adjustFirstIcon = view as ImageView
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(R.drawable.ic_adjust_cross_shadows_selected)
                    filterButtonClickListener.controller.adjustFirstIcon.setTag(2131232047)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "shadowsColorMapIndex",
                        4f,
                        "colorShadows",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                R.id.fansy_shadows_icon -> {
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(filterButtonClickListener.controller.adjustFirstIcon.tag as Int)
                    filterButtonClickListener.controller.adjustFirstIcon = view as ImageView
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(R.drawable.ic_adjust_fansy_shadows_selected)
                    filterButtonClickListener.controller.adjustFirstIcon.setTag(2131232049)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "shadowsColorMapIndex",
                        5f,
                        "colorShadows",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                R.id.peppy_shadows_icon -> {
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(filterButtonClickListener.controller.adjustFirstIcon.tag as Int)
                    filterButtonClickListener.controller.adjustFirstIcon = view as ImageView
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(R.drawable.ic_adjust_peppy_shadows_selected)
                    filterButtonClickListener.controller.adjustFirstIcon.setTag(2131232051)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "shadowsColorMapIndex",
                        6f,
                        "colorShadows",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                R.id.flickery_shadows_icon -> {
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(filterButtonClickListener.controller.adjustFirstIcon.tag as Int)
                    filterButtonClickListener.controller.adjustFirstIcon = view as ImageView
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(R.drawable.ic_adjust_flickery_shadows_selected)
                    filterButtonClickListener.controller.adjustFirstIcon.setTag(2131232053)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "shadowsColorMapIndex",
                        7f,
                        "colorShadows",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                R.id.vetric_shadows_icon -> {
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(filterButtonClickListener.controller.adjustFirstIcon.tag as Int)
                    filterButtonClickListener.controller.adjustFirstIcon = view as ImageView
                    filterButtonClickListener.controller.adjustFirstIcon.setImageResource(R.drawable.ic_adjust_vetric_shadows_selected)
                    filterButtonClickListener.controller.adjustFirstIcon.setTag(2131232055)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "shadowsColorMapIndex",
                        8f,
                        "colorShadows",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                // The highlights group mirrors the shadows group but tracks its selection in
                // adjustSecondIcon and uses the highlights keys. Because the two groups are
                // independent, choosing a highlight never resets the selected shadows icon. Index
                // 0 here also sends 0 as the second value.
                R.id.bw_highlights_icon -> {
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(filterButtonClickListener.controller.adjustSecondIcon.tag as Int)
                    filterButtonClickListener.controller.adjustSecondIcon = view as ImageView
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(R.drawable.ic_adjust_bw_highlights_selected)
                    filterButtonClickListener.controller.adjustSecondIcon.setTag(2131232057)
                    // Sets highlightsColorMapIndex to 0 and colorHighlights to 0. The highlights
                    // branches that follow send indices 1 to 8 with a value of 50.
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "highlightsColorMapIndex",
                        0f,
                        "colorHighlights",
                        0f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                // Sepia highlights: the old second icon is restored from its tag, and the renderer
                // gets index 1 with colorHighlights 50.
                R.id.sepia_highlights_icon -> {
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(filterButtonClickListener.controller.adjustSecondIcon.tag as Int)
                    filterButtonClickListener.controller.adjustSecondIcon = view as ImageView
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(R.drawable.ic_adjust_sepia_highlights_selected)
                    filterButtonClickListener.controller.adjustSecondIcon.setTag(2131232059)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "highlightsColorMapIndex",
                        1f,
                        "colorHighlights",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                R.id.grey_highlights_icon -> {
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(filterButtonClickListener.controller.adjustSecondIcon.tag as Int)
                    filterButtonClickListener.controller.adjustSecondIcon = view as ImageView
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(R.drawable.ic_adjust_grey_highlights_selected)
                    filterButtonClickListener.controller.adjustSecondIcon.setTag(2131232061)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "highlightsColorMapIndex",
                        2f,
                        "colorHighlights",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                R.id.fool_highlights_icon -> {
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(filterButtonClickListener.controller.adjustSecondIcon.tag as Int)
                    filterButtonClickListener.controller.adjustSecondIcon = view as ImageView
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(R.drawable.ic_adjust_fool_highlights_selected)
                    filterButtonClickListener.controller.adjustSecondIcon.setTag(2131232063)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "highlightsColorMapIndex",
                        3f,
                        "colorHighlights",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                R.id.cross_highlights_icon -> {
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(filterButtonClickListener.controller.adjustSecondIcon.tag as Int)
                    filterButtonClickListener.controller.adjustSecondIcon = view as ImageView
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(R.drawable.ic_adjust_cross_highlights_selected)
                    filterButtonClickListener.controller.adjustSecondIcon.setTag(2131232065)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "highlightsColorMapIndex",
                        4f,
                        "colorHighlights",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                R.id.fansy_highlights_icon -> {
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(filterButtonClickListener.controller.adjustSecondIcon.tag as Int)
                    filterButtonClickListener.controller.adjustSecondIcon = view as ImageView
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(R.drawable.ic_adjust_fansy_highlights_selected)
                    filterButtonClickListener.controller.adjustSecondIcon.setTag(2131232067)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "highlightsColorMapIndex",
                        5f,
                        "colorHighlights",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                R.id.peppy_highlights_icon -> {
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(filterButtonClickListener.controller.adjustSecondIcon.tag as Int)
                    filterButtonClickListener.controller.adjustSecondIcon = view as ImageView
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(R.drawable.ic_adjust_peppy_highlights_selected)
                    filterButtonClickListener.controller.adjustSecondIcon.setTag(2131232069)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "highlightsColorMapIndex",
                        6f,
                        "colorHighlights",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                R.id.flickery_highlights_icon -> {
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(filterButtonClickListener.controller.adjustSecondIcon.tag as Int)
                    filterButtonClickListener.controller.adjustSecondIcon = view as ImageView
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(R.drawable.ic_adjust_flickery_highlights_selected)
                    filterButtonClickListener.controller.adjustSecondIcon.setTag(2131232071)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "highlightsColorMapIndex",
                        7f,
                        "colorHighlights",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                // Last highlights entry, index 8. It follows the same restore, select, tag,
                // parameter and render order as the others.
                R.id.vetric_highlights_icon -> {
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(filterButtonClickListener.controller.adjustSecondIcon.tag as Int)
                    filterButtonClickListener.controller.adjustSecondIcon = view as ImageView
                    filterButtonClickListener.controller.adjustSecondIcon.setImageResource(R.drawable.ic_adjust_vetric_highlights_selected)
                    filterButtonClickListener.controller.adjustSecondIcon.setTag(2131232073)
                    filterButtonClickListener.controller.filterRenderer.setParameter(
                        "highlightsColorMapIndex",
                        8f,
                        "colorHighlights",
                        50f
                    )
                    filterButtonClickListener.controller.glSurface.requestRender()
                }
                // Label clicks change which control is active and rebuild the panel, but touch no
                // renderer parameters. activeControlKey is set to the same key string that the
                // shadows icon branches send to the renderer.
                R.id.adjust_label_shadows -> {
                    filterButtonClickListener.controller.activeControlKey = "shadowsColorMapIndex"
                    // Clears the container before adding views. Adding a view that already has a
                    // parent throws IllegalStateException, so without this, switching tabs twice
                    // would crash.
                    filterButtonClickListener.controller.filterPanelContainer.removeAllViews()
                    // The shadows label adds adjustPanelTwo, followed by the seek bar container,
                    // so the seek bar always sits after the panel.
                    filterButtonClickListener.controller.filterPanelContainer
                        .addView(filterButtonClickListener.controller.adjustPanelTwo)
                    filterButtonClickListener.controller.filterPanelContainer
                        .addView(filterButtonClickListener.controller.seekBarContainer)
                    // The active label is drawn white and the other gray_ce, which marks the
                    // current tab. The highlights branch below swaps these two colors.
                    filterButtonClickListener.controller.adjustLabelOne
                        .setTextColor(
                            filterButtonClickListener.controller.resources.getColor(
                                R.color.white
                            )
                        )
                    filterButtonClickListener.controller.adjustLabelTwo
                        .setTextColor(
                            filterButtonClickListener.controller.resources.getColor(
                                R.color.gray_ce
                            )
                        )
                }
                // Sets activeControlKey to the highlights key, then rebuilds the container with
                // adjustPanelOne followed by the seek bar container.
                R.id.adjust_label_highlights -> {
                    filterButtonClickListener.controller.activeControlKey = "highlightsColorMapIndex"
                    filterButtonClickListener.controller.filterPanelContainer.removeAllViews()
                    filterButtonClickListener.controller.filterPanelContainer
                        .addView(filterButtonClickListener.controller.adjustPanelOne)
                    filterButtonClickListener.controller.filterPanelContainer
                        .addView(filterButtonClickListener.controller.seekBarContainer)
                    filterButtonClickListener.controller.adjustLabelOne
                        .setTextColor(
                            filterButtonClickListener.controller.resources.getColor(
                                R.color.gray_ce
                            )
                        )
                    filterButtonClickListener.controller.adjustLabelTwo
                        .setTextColor(
                            filterButtonClickListener.controller.resources.getColor(
                                R.color.white
                            )
                        )
                }
            }

        }

        /**
         * Wraps the click with generic event logging and then performs the click. The page name is
         * chosen in this order: the last path entry if the method has GenericLogEventCurrentPage;
         * otherwise the manager's page key for the target and view; otherwise, if the view has a
         * non-empty keyword, the aspect's current page name. A page redirect may then replace the
         * name, and a global display name overrides both. An event is sent only when the final
         * name is non-empty and the view has an id.
         */
        private fun aroundClick(filterButtonClickListener: FilterButtonClickListener, view: View, joinPoint: JoinPoint, aspectOf: ClickCheckerAspect, proceedingJoinPoint: ProceedingJoinPoint) {
            ClickCheckerAspect.logFromAspect(aspectOf, "target start==============================")
            try {
                // args[0] is the view that onClick passed to makeJP, so clickedView and view are
                // the same object here.
                val methodSignature = proceedingJoinPoint.signature as MethodSignature?
                val args = proceedingJoinPoint.args
                val clickedView = args[0] as View
                var pageName: String? = null
                val method = methodSignature?.method
                // With no reflected method, no annotation checks run, and the full logging path
                // follows.
                if (method == null) {
                    // fall through to default handling
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                    // A method marked DeprecatedGenericLogEvent skips all page resolution and
                    // event sending. It performs the click and returns early.
                    handleClick(filterButtonClickListener, view, proceedingJoinPoint)
                    ClickCheckerAspect.logFromAspect(aspectOf, "DeprecatedGenericLogEvent method=" + method.name + " is return")
                    ClickCheckerAspect.logFromAspect(aspectOf, "target end==============================")
                    return
                } else if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                    val path = GenericLogEventManager.getInstance().getPath()
                    // Uses the most recent entry of the manager's path. An empty path leaves
                    // pageName null, so the getPageKey fallback below runs.
                    pageName = if (path.isNotEmpty()) path.last() else null
                } else if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                    val annotation = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                    // An id of -1 means the view has no id. Only views whose ids are listed in the
                    // annotation skip logging; any other view falls through to the normal logging
                    // path.
                    if (clickedView.id != -1 && annotation.resIds.contains(clickedView.id)) {
                        handleClick(filterButtonClickListener, view, proceedingJoinPoint)
                        ClickCheckerAspect.logFromAspect(aspectOf, "DeprecatedGenericLogEventField method=" + method.name + " is return")
                        return
                    }
                }
                // getResourceEntryName throws when the id does not name a resource. The catch
                // block below still calls handleClick, so such a click is handled but never
                // logged.
                val resourceEntryName = if (clickedView.id != -1) {
                    val entryName = clickedView.resources.getResourceEntryName(clickedView.id)
                    ClickCheckerAspect.logFromAspect(aspectOf, "viewId=$entryName")
                    entryName
                } else {
                    ClickCheckerAspect.logFromAspect(aspectOf, "viewId=" + null)
                    null
                }
                if (pageName == null) {
                    // Fallback used when no annotation supplied a page name; it asks the manager
                    // using the listener instance as target.
                    pageName = GenericLogEventManager.getInstance().getPageKey(proceedingJoinPoint.target, clickedView)
                }
                val keyword = clickedView.genericLogKeyword()
                // The current page name is used only when the view has a non-empty keyword and no
                // non-empty page name was found yet. For example, keyword "x" with pageName ""
                // switches to the current page name.
                if (!(keyword == null || keyword.isEmpty()) && (pageName == null || pageName.isEmpty())) {
                    pageName = ClickCheckerAspect.getLogEventFrom(aspectOf).currentPageName()
                }
                var eventPageName: String? = pageName
                if (eventPageName != null) {
                    // A redirect is looked up only for a non-null name. When one exists, it
                    // replaces the name used for the event.
                    val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(eventPageName)
                    if (pageRedirect != null) {
                        ClickCheckerAspect.logFromAspect(aspectOf, "switch event key from page name=$eventPageName to page name=$pageRedirect")
                        eventPageName = pageRedirect
                    }
                }
                // A non-null display name wins over both the resolved and the redirected name. It
                // also applies when pageName stayed null.
                val eventKeyDisplayName = GenericLogEventManager.getInstance().getEventKeyDisplayName()
                if (eventKeyDisplayName != null) {
                    ClickCheckerAspect.logFromAspect(aspectOf, "custom event key display page name=$eventKeyDisplayName")
                    eventPageName = eventKeyDisplayName
                }
                val resolvedPageName = eventPageName
                if (resolvedPageName != null) {
                    var displayPageName: String? = resolvedPageName
                    // An empty string counts as no page, so nothing is sent for it.
                    if (TextUtils.isEmpty(resolvedPageName)) {
                        displayPageName = null
                    }
                    if (displayPageName != null) {
                        // Without a resource entry name, the send is skipped, but the log line
                        // below still prints.
                        if (resourceEntryName != null) {
                            ClickCheckerAspect.sendGenericLogEventFrom(aspectOf, displayPageName, resourceEntryName, clickedView.genericLogLabel(),
                                clickedView.genericLogCategory(), clickedView.genericLogExtra(), keyword)
                        }
                        ClickCheckerAspect.logFromAspect(aspectOf, "custom event key display page name=$eventPageName")
                    }
                }
                ClickCheckerAspect.logFromAspect(aspectOf, "keyword=$keyword")
                // Performs the click after any event is sent, so the logged state comes from
                // before the UI change.
                handleClick(filterButtonClickListener, view, proceedingJoinPoint)
            } catch (e: Exception) {
                // If anything in the logging path throws, the error is logged and the click still
                // runs, so a logging failure does not swallow user input.
                ClickCheckerAspect.logFromAspect(aspectOf, "Exception=" + e.message)
                handleClick(filterButtonClickListener, view, proceedingJoinPoint)
            }
            ClickCheckerAspect.logFromAspect(aspectOf, "target end==============================")
        }
    }

    /**
     * Builds the join point with this instance as both this and target and the view as the single
     * argument. The object makeJP returns also implements ProceedingJoinPoint, which the cast
     * relies on.
     */
    override fun onClick(view: View) {
        val point = Factory.makeJP(onClickStaticPart, this, this, view)
        aroundClick(this, view, point, ClickCheckerAspect.getLifecycleAspectOf(), point as ProceedingJoinPoint)
    }
}
