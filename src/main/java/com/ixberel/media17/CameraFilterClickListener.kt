/*
 * Handles clicks on the camera filter screen's tool buttons and wraps each click in click-logging
 * advice before running it. onClick builds an AspectJ join point from a static part prepared once
 * in the companion, then passes it to aroundOnClick. aroundOnClick works out a page name for the
 * click, may send a generic log event through ClickCheckerAspect, and then calls handleClick.
 * handleClick dispatches on the view id and reads and writes state held on the
 * CameraFilterViewController: the active control key, saved intensities, the pending log key and
 * the mode flag. A tool button saves the current value and opens its panel, and the confirm and
 * cancel buttons later commit or restore that saved value and close the panel.
 */
package com.ixberel.media17

import android.text.TextUtils
import android.view.View
import com.fenvolor.core.logevent.generic.GenericLogEventManager
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEventField
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventCurrentPage
import com.fenvolor.core.logevent.generic.extensions.getBannerId
import com.fenvolor.core.logevent.generic.extensions.getBannerName
import com.fenvolor.core.logevent.generic.extensions.getGenericLogEventData
import com.fenvolor.core.logevent.generic.extensions.getGenericLogEventKeyValue
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.MethodSignature
import org.aspectj.runtime.reflect.Factory

/**
 * Holds no state of its own; every change a click makes lands on the controller passed in, so one
 * listener can serve many views and tell them apart by id.
 */
class CameraFilterClickListener(private val controller: CameraFilterViewController) : View.OnClickListener {

    companion object {
        /**
         * Static description of the onClick execution, shared by all instances; onClick can read
         * it because the companion's init block fills it when the class is first initialized.
         */
        private lateinit var clickJoinPoint: JoinPoint.StaticPart

        private fun initJoinPoint() {
            // The Factory records the given source file name and declaring class as the location
            // of the join points it builds.
            val factory = Factory("CameraFilterViewController.java", CameraFilterClickListener::class.java)
            // The signature strings give a public method onClick, its declaring type, one View
            // parameter named v and a void return; this is the signature that pJoinPoint.signature
            // later reports to aroundOnClick.
            clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.ixberel.media17.CameraFilterViewController\$10", "android.view.View", "v", "", "void"), 1359)
        }

        init {
            initJoinPoint()
        }
    }

    /**
     * Dispatches on the clicked view's id; the point argument is not read here. Most tool cases
     * follow one pattern: remember the control's current value in baseIntensity so cancel can
     * restore it, open the slider panel with that value, set the title, log the tap, and store a
     * pendingKey prefix that confirm and cancel complete.
     */
    private fun handleClick(view: View, point: JoinPoint) {
        // Marks the click as handled; the else branch resets this to 0 for any id not listed.
        controller.sessionIndex = 1
        when (view.getId()) {
            11200 -> {
                controller.switchPanel(true, false, controller.brightnessValue)
                controller.updateTitleState(true, controller.getString(2131893227))
            }
            // This case and the 2131296283 case share one scroll view between the border list and
            // the filter list: each saves the current offset into its own field before restoring
            // the other's, so switching back and forth keeps each list where it was.
            2131296310 -> {
                controller.isSecondaryMode = false
                controller.pendingCount = controller.filterScrollView.scrollX
                // Any exception while swapping the lists or decoding the icons is dropped, so the
                // scroll restore, title refresh and log below still run.
                try {
                    controller.borderListLayout.setVisibility(View.VISIBLE)
                    controller.filterListLayout.setVisibility(View.GONE)
                    controller.toolIconOne.setImageBitmap(controller.decodeResourceBitmap(2131235184))
                    controller.toolIconThree.setImageBitmap(controller.decodeResourceBitmap(2131235195))
                } catch (error: Exception) {
                }
                controller.filterScrollView.setScrollX(controller.selectedIndex)
                controller.refreshTitle(false)
                controller.logEvent("ToolButtonArea", "button_camera.config")
            }
            2131296277 -> {
                controller.isSecondaryMode = false
                controller.activeControlKey = "autoEnhance"
                // The !! requires controlValues to hold an entry for the key set just above; a
                // missing entry throws a NullPointerException out of handleClick.
                controller.baseIntensity = controller.controlValues[controller.activeControlKey]!!
                controller.switchPanel(true, true, controller.baseIntensity)
                controller.updateTitleState(true, controller.getText(/* R.string.live17_filter_autoenhance */2131893228).toString())
                controller.logEvent("AutoEnhanceButtonArea", "button_camera.sharpness")
            }
            11201 -> {
                controller.activeControlKey = "brightness"
                controller.baseIntensity = controller.controlValues[controller.activeControlKey]!!
                controller.switchPanel(true, false, controller.baseIntensity)
                controller.updateTitleState(true, controller.getString(/* R.string.live17_filter_brightness */2131893230))
                controller.logEvent("brightness", "button_brightness")
                // Confirm and cancel append ok or cancel to this prefix, so confirming brightness
                // logs the event button_brightness_ok and then clears the prefix to an empty
                // string.
                controller.pendingKey = "button_brightness_"
            }
            11202 -> {
                controller.activeControlKey = "contrast"
                controller.baseIntensity = controller.controlValues[controller.activeControlKey]!!
                controller.switchPanel(true, false, controller.baseIntensity)
                controller.updateTitleState(true, controller.getString(/* R.string.live17_filter_contrast */2131893234))
                controller.logEvent("contrast", "button_contrast")
                controller.pendingKey = "button_contrast_"
            }
            11203 -> {
                controller.activeControlKey = "skinSmooth"
                controller.baseIntensity = controller.controlValues[controller.activeControlKey]!!
                controller.switchPanel(true, true, controller.baseIntensity)
                controller.updateTitleState(true, controller.getString(/* R.string.live17_filter_beauty */2131893229))
                controller.logEvent("beauty", "button_beauty")
                controller.pendingKey = "button_beauty_"
            }
            11204 -> {
                controller.activeControlKey = "unsharpMask"
                controller.baseIntensity = controller.controlValues[controller.activeControlKey]!!
                controller.switchPanel(true, true, controller.baseIntensity)
                controller.updateTitleState(true, controller.getString(/* R.string.live17_filter_structure */2131893240))
                controller.logEvent("structure", "button_structure")
                controller.pendingKey = "button_structure_"
            }
            11205 -> {
                controller.activeControlKey = "warmth"
                controller.baseIntensity = controller.controlValues[controller.activeControlKey]!!
                controller.switchPanel(true, false, controller.baseIntensity)
                controller.updateTitleState(true, controller.getString(/* R.string.live17_filter_warmth */2131893243))
                controller.logEvent("warmth", "button_warmth")
                controller.pendingKey = "button_warmth_"
            }
            11206 -> {
                controller.activeControlKey = "saturation"
                controller.baseIntensity = controller.controlValues[controller.activeControlKey]!!
                controller.switchPanel(true, false, controller.baseIntensity)
                controller.updateTitleState(true, controller.getString(/* R.string.live17_filter_saturation */2131893237))
                controller.logEvent("saturation", "button_saturation")
                controller.pendingKey = "button_saturation_"
            }
            // The color tool builds its panel by hand instead of calling switchPanel: it shows
            // adjustPanelOne and the seek bar, colors the two labels differently, and starts
            // baseIntensity at 1.0 rather than reading it from controlValues.
            11207 -> {
                controller.activeControlKey = "shadowsColorMapIndex"
                controller.baseIntensity = 1.0f
                controller.filterPanelContainer.removeAllViews()
                controller.filterPanelContainer.addView(controller.adjustPanelOne)
                controller.filterPanelContainer.addView(controller.seekBarContainer)
                controller.adjustLabelOne.setTextColor(controller.getResources().getColor(/* R.color.live17_filter_title_color_on */2131100904))
                controller.adjustLabelTwo.setTextColor(controller.getResources().getColor(/* R.color.live17_filter_color_filter_title */2131100879))
                controller.updateTitleState(true, controller.getString(/* R.string.live17_filter_color */2131893231))
                controller.logEvent("color", "button_color")
                controller.pendingKey = "button_color_"
            }
            11208 -> {
                controller.activeControlKey = "fade"
                controller.baseIntensity = controller.controlValues[controller.activeControlKey]!!
                controller.switchPanel(true, true, controller.baseIntensity)
                controller.updateTitleState(true, controller.getString(/* R.string.live17_filter_fade */2131893235))
                controller.logEvent("fade", "button_fade")
                controller.pendingKey = "button_fade_"
            }
            11209 -> {
                controller.activeControlKey = "highlights"
                controller.baseIntensity = controller.controlValues[controller.activeControlKey]!!
                controller.switchPanel(true, false, controller.baseIntensity)
                controller.updateTitleState(true, controller.getString(/* R.string.live17_filter_highlight */2131893236))
                controller.logEvent("highlights", "button_highlights")
                controller.pendingKey = "button_highlights_"
            }
            11210 -> {
                controller.activeControlKey = "shadows"
                controller.baseIntensity = controller.controlValues[controller.activeControlKey]!!
                controller.switchPanel(true, false, controller.baseIntensity)
                controller.updateTitleState(true, controller.getString(/* R.string.live17_filter_shadow */2131893238))
                controller.logEvent("shadows", "button_shadows")
                controller.pendingKey = "button_shadows_"
            }
            11211 -> {
                controller.activeControlKey = "vignette"
                controller.baseIntensity = controller.controlValues[controller.activeControlKey]!!
                controller.switchPanel(true, true, controller.baseIntensity)
                controller.updateTitleState(true, controller.getString(/* R.string.live17_filter_vignette */2131893242))
                controller.logEvent("vignette", "button_vignette")
                controller.pendingKey = "button_vignette_"
            }
            // Toggles tiltView between visible and invisible and keeps isAdjusting in step with
            // it; this case does not touch the panel, title or logging.
            11212 -> if (!controller.isAdjusting) {
                controller.tiltView.setVisibility(View.VISIBLE)
                controller.isAdjusting = true
            } else {
                controller.tiltView.setVisibility(View.INVISIBLE)
                controller.isAdjusting = false
            }
            11213 -> {
                controller.activeControlKey = "sharpen"
                controller.baseIntensity = controller.controlValues[controller.activeControlKey]!!
                controller.switchPanel(true, true, controller.baseIntensity)
                controller.updateTitleState(true, controller.getString(/* R.string.live17_filter_sharpen */2131893239))
                controller.logEvent("sharpen", "button_sharpen")
                controller.pendingKey = "button_sharpen_"
            }
            // Entering filter mode sets isSecondaryMode, which makes the later confirm and cancel
            // act on filterValues and activeFilterKey instead of controlValues.
            2131296283 -> {
                controller.isSecondaryMode = true
                controller.selectedIndex = controller.filterScrollView.scrollX
                controller.logEvent("FilterButtonArea", "button_camera.filter")
                try {
                    controller.borderListLayout.setVisibility(View.GONE)
                    controller.filterListLayout.setVisibility(View.VISIBLE)
                    controller.toolIconOne.setImageBitmap(controller.decodeResourceBitmap(2131235185))
                    controller.toolIconThree.setImageBitmap(controller.decodeResourceBitmap(2131235194))
                } catch (error2: Exception) {
                }
                controller.filterScrollView.setScrollX(controller.pendingCount)
                controller.refreshTitle(false)
            }
            // Confirm the current adjustment
            2131296257, 2131296285 -> {
                // In control mode the value now in controlValues becomes the new baseline; in
                // filter mode the current filter intensity is kept and the mode flag cleared.
                if (!controller.isSecondaryMode) {
                    controller.baseIntensity = controller.controlValues[controller.activeControlKey]!!
                    controller.logEvent(controller.pendingKey + "ok", controller.pendingKey + "ok")
                    controller.pendingKey = ""
                } else {
                    controller.filterIntensity = controller.filterValues[controller.activeFilterKey]!!
                    controller.isSecondaryMode = false
                }
                controller.switchPanel(false, false, 0.0f)
                // Hides the panel, then has the renderer snapshot its float parameters before a
                // new frame is requested.
                controller.filterRenderer.snapshotFloatParams()
                controller.glSurface.requestRender()
                controller.refreshTitle(false)
            }
            // Cancel: restore the previous value
            2131296256, 2131296284 -> {
                // In control mode the saved baseIntensity is pushed back into both the renderer
                // and controlValues, undoing slider moves made since the tool button was tapped;
                // any exception here is dropped so the panel still closes.
                if (!controller.isSecondaryMode) {
                    try {
                        if (controller.controlValues != null) {
                            controller.filterRenderer.setNamedFloat(controller.activeControlKey, controller.baseIntensity)
                            controller.controlValues.put(controller.activeControlKey, controller.baseIntensity)
                            controller.logEvent(controller.pendingKey + "cancel", controller.pendingKey + "cancel")
                            controller.pendingKey = ""
                        }
                    } catch (error3: Exception) {
                    }
                } else {
                    // In filter mode the filter is reset to the saved filterIntensity, and if the
                    // active control is autoEnhance its baseline is also reset to
                    // autoEnhanceValue.
                    if (controller.activeControlKey == "autoEnhance") {
                        controller.baseIntensity = controller.autoEnhanceValue
                    }
                    controller.filterRenderer.setFilter(controller.activeFilterKey, controller.filterIntensity)
                    controller.filterValues.put(controller.activeFilterKey, controller.filterIntensity)
                    controller.isSecondaryMode = false
                }
                controller.switchPanel(false, false, 0.0f)
                // Cancel ends with applyPendingFloats where confirm uses snapshotFloatParams; both
                // then request a render and refresh the title.
                controller.filterRenderer.applyPendingFloats()
                controller.glSurface.requestRender()
                controller.refreshTitle(false)
            }
            else -> controller.sessionIndex = 0
        }
    }

    // Click-logging advice woven around onClick; always ends by running the click handler.
    private fun aroundOnClick(view: View, point: JoinPoint, aspect: ClickCheckerAspect, pJoinPoint: ProceedingJoinPoint) {
        // keyword starts as a page name candidate and can be replaced in turn by the current-page
        // path, the page key, the aspect's page name, a redirect and a custom display name; its
        // final value is the page the event is sent under.
        var keyword: Any?
        var clickHandled = false
        ClickCheckerAspect.logFromAspect(aspect, "target start==============================")
        try {
            // The first join point argument is taken as the clicked view; a cast failure here is
            // caught below, and the handler still runs because clickHandled is still false.
            val methodSignature = pJoinPoint.signature as MethodSignature?
            val clickedView = pJoinPoint.args[0] as View
            if (methodSignature != null) {
                val method = methodSignature.getMethod()
                if (method != null) {
                    // A method marked DeprecatedGenericLogEvent skips event sending: the handler
                    // runs at once and the method returns.
                    if (method.isAnnotationPresent(DeprecatedGenericLogEvent::class.java)) {
                        clickHandled = true
                        handleClick(view, pJoinPoint)
                        ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEvent method=" + method.getName() + " is return")
                        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
                        return
                    }
                    // With GenericLogEventCurrentPage the page is the last entry of the manager's
                    // path, or null when the path is empty.
                    keyword = if (method.isAnnotationPresent(GenericLogEventCurrentPage::class.java)) {
                        val path = GenericLogEventManager.getInstance().getPath()
                        if (path.isEmpty()) {
                            null
                        } else {
                            path.get(path.size - 1)
                        }
                    } else {
                        if (method.isAnnotationPresent(DeprecatedGenericLogEventField::class.java)) {
                            val fieldEvent = method.getAnnotation(DeprecatedGenericLogEventField::class.java)
                            // A DeprecatedGenericLogEventField method skips event sending only for
                            // views whose id is set and listed in the annotation's resIds; other
                            // views fall through with keyword null. This return also skips the
                            // closing log line.
                            if (clickedView.getId() != -1 && fieldEvent.resIds.contains(clickedView.getId())) {
                                clickHandled = true
                                handleClick(view, pJoinPoint)
                                ClickCheckerAspect.logFromAspect(aspect, "DeprecatedGenericLogEventField method=" + method.getName() + " is return")
                                return
                            }
                        }
                        null
                    }
                } else {
                    keyword = null
                }
            } else {
                keyword = null
            }
            // The view's resource entry name becomes the event key; a view without an id (-1) gets
            // none, and then no event is sent below.
            val eventKeyDisplayPageName: String?
            if (clickedView.getId() != -1) {
                eventKeyDisplayPageName = clickedView.getResources().getResourceEntryName(clickedView.getId())
                ClickCheckerAspect.logFromAspect(aspect, "viewId=$eventKeyDisplayPageName")
            } else {
                ClickCheckerAspect.logFromAspect(aspect, "viewId=" + null)
                eventKeyDisplayPageName = null
            }
            if (keyword == null) {
                // When no annotation supplied a page, the manager derives a page key from the join
                // point's target and the clicked view.
                keyword = GenericLogEventManager.getInstance().getPageKey(pJoinPoint.getTarget(), clickedView)
            }
            val bannerName = clickedView.getBannerName()
            // Only for banner views with a non-empty banner name is an empty page filled from the
            // aspect's log event page name.
            if (!bannerName.isNullOrEmpty()) {
                if ((keyword as CharSequence?).isNullOrEmpty()) {
                    keyword = ClickCheckerAspect.getLogEventFrom(aspect).getPageName()
                }
            }
            val pageName = keyword as String?
            if (pageName != null) {
                // A redirect registered for the page name replaces it; the redirect is looked up
                // only when a page name exists.
                val pageRedirect = GenericLogEventManager.getInstance().getPageRedirect(pageName)
                if (pageRedirect != null) {
                    ClickCheckerAspect.logFromAspect(aspect, "switch event key from page name=$pageName to page name=$pageRedirect")
                    keyword = pageRedirect
                }
            }
            // A custom display name from the manager wins over every earlier source, even when
            // keyword was null.
            val eventKeyDisplayPageName2 = GenericLogEventManager.getInstance().getEventKeyDisplayName()
            if (eventKeyDisplayPageName2 != null) {
                ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$eventKeyDisplayPageName2")
                keyword = eventKeyDisplayPageName2
            }
            // An empty string is treated like null, so no event is sent under a blank page.
            var displayPageName = keyword as String?
            if (displayPageName != null && TextUtils.isEmpty(displayPageName)) {
                displayPageName = null
            }
            if (displayPageName != null) {
                // The event is sent only when both a page name and a view entry name exist, with
                // the view's key value, data, banner id and banner name attached. For example, a
                // view with no id on a known page is logged but sends nothing.
                if (eventKeyDisplayPageName != null) {
                    ClickCheckerAspect.sendGenericLogEventFrom(aspect, displayPageName, eventKeyDisplayPageName, clickedView.getGenericLogEventKeyValue(), clickedView.getGenericLogEventData(), clickedView.getBannerId(), bannerName)
                }
                ClickCheckerAspect.logFromAspect(aspect, "custom event key display page name=$keyword")
            }
            ClickCheckerAspect.logFromAspect(aspect, "keyword=$bannerName")
            // Set before the call so an exception thrown from handleClick is told apart from one
            // thrown during logging.
            clickHandled = true
            handleClick(view, pJoinPoint)
        } catch (error: Exception) {
            ClickCheckerAspect.logFromAspect(aspect, "Exception=" + error.message)
            // If handleClick itself threw, the exception is rethrown instead of running the
            // handler a second time, and the closing log line is skipped; a failure during logging
            // instead falls through to run the handler once.
            if (clickHandled) {
                throw error
            }
            handleClick(view, pJoinPoint)
        }
        ClickCheckerAspect.logFromAspect(aspect, "target end==============================")
    }

    /**
     * aroundOnClick looks for this annotation on the method taken from the join point signature.
     */
    @DeprecatedGenericLogEvent
    override fun onClick(view: View) {
        // Builds a fresh join point for each click from the shared static part, with this listener
        // as both this and target and the view as the only argument; getTarget in aroundOnClick
        // therefore returns this listener.
        val proceedingJoinPoint = Factory.makeJP(clickJoinPoint, this, this, view)
        // The same object is passed as both JoinPoint and ProceedingJoinPoint; the cast holds
        // because the AspectJ runtime's join point implementation also implements
        // ProceedingJoinPoint.
        aroundOnClick(view, proceedingJoinPoint, ClickCheckerAspect.getInstance(), proceedingJoinPoint as ProceedingJoinPoint)
    }
}
