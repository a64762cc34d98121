package com.ixberel.media17.modules.live.component.giftbox.ext

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.gift.util.GiftLogUtils

/**
 * Template class to log performance events
 * Usage Steps:
 * 1. Extend this class
 * 2. Call startTab() when start downloading the tab page content
 * 3. Call markClickTime() when the user clicks the gift icon
 * 4. Call markTabClicked() when the moment user clicks the tab page
 * 5. Call logRenderTime() when the moment the tab page finished downloading
 * */
abstract class GiftPerformanceEventTracker<KEY> {
    /**
     * Same tag for every subclass, so the two trackers' lines in the log are told apart only by
     * the "perf/<key>" text.
     */
    private val logTag = "PerfLogger"


    companion object {
        // Record the moment when onGiftTabCreated() was called
        private const val stateCreated = 1

        // Record the moment when the tab page is clicked
        private const val stateClicked = 2

        // Record the moment that the tab page UI has finished update after onGiftTabSelected()
        private const val stateRendered = 3
    }

    abstract fun getLaunchTag() : String
    abstract fun getLaunchKeyword() : String
    abstract fun getRenderTag() : String
    abstract fun getRenderKeyword() : String
    abstract fun getComponentName(): String

    /**
     * Timestamp of the moment when the user first click the icon
     * */
    private var clickTimeMillis = 0L

    /**
     * Key of the tab being clicked.
     * This variable is reset as soon as the launch duration has been logged in logRenderTime().
     * */
    private var clickedKey: KEY? = null

    /**
     * Record tab page name and the time it was requested to show while it is loading.
     * So the tab page can tell its creation time.
     * */
    private val tabStates = hashMapOf<KEY, TabState<KEY>>()

    /**
     * Record the key being clicked
     * */
    fun setClickedKey(key: KEY?) {
        // The launch duration is logged only when this key equals the key later passed to
        // logRenderTime().
        this.clickedKey = key
    }


    /**
     * Record initial requested click time in milliseconds e.g. user has clicked the gift icon
     * */
    @Synchronized // make sure only one thread can update this at a time
    fun markClickTime() {
        this.clickTimeMillis =  System.currentTimeMillis()
    }

    /**
     * Record the creation time of the tab page. Should be called inside onGiftTabCreated()
     * */
    @Synchronized
    fun startTab(key: KEY) {
        // Replaces any earlier state for this key, so the timer restarts and the tab must be
        // clicked again before it can be logged.
        tabStates[key] = TabState(key, System.currentTimeMillis())
    }


    /**
     * When user clicks the tab page. Should be called inside onGiftTabSelected()
     * */
    @Synchronized
    fun markTabClicked(key: KEY) {
        // Only update if the tab has not been clicked before.
        tabStates[key]?.let {
            // A tab that was never started is ignored, and repeat clicks do not change a clicked
            // tab.
            if (it.tabState == stateCreated) it.tabState = stateClicked
        }
    }

    /**
     * When all contents within the page e.g. texts, images etc. are rendered on the UI.
     * Should call it inside onGiftTabLoaded()
     * */
    @Synchronized
    fun logRenderTime(key: KEY, logExtras: String?) {
        // Keys never started, or already logged and removed, return without logging.
        val tabState = tabStates[key] ?: return
        // A tab loaded before it was clicked logs nothing and keeps its state, so a later load
        // after the click is still logged.
        if (tabState.tabState == stateClicked) {
            tabState.tabState = stateRendered
            // Measured from startTab(), not from the click: started at 1000 ms and loaded at 1350
            // ms logs 350.
            val rendersMillis = System.currentTimeMillis() - tabState.createTime
            // Removing the state makes further calls for this key no-ops until startTab() runs
            // again.
            tabStates.remove(key)

            // Page Render Performance
            LogDog.info("perf/${key} GiftPageRenderTime: ${rendersMillis}")

            // The server value is the extras string, a comma, then the duration, e.g.
            // "<extras>,350".
            val logString = GiftLogUtils.toDisplayLabel(logExtras)
            // Log Page Render Performance Event to Server
            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder(getRenderTag())
                    .component(getComponentName(),"$logString,$rendersMillis")
                    .keyword(getRenderKeyword())
                    .prefix("none")
                    .build()
            )
            GenericLogEventTag.TagBuilder("")

            // Click Render Performance for the LAUNCH count
            if (clickTimeMillis == 0L || clickedKey != key) {
                // click time is invalidated
                return
            }


            // Calculate duration between gift icon is clicked till the gift content rendered
            val renderDiffTimeMillis = System.currentTimeMillis() - clickTimeMillis
            // Clearing both fields means one markClickTime() yields at most one launch log.
            clickTimeMillis = 0
            clickedKey = null

            LogDog.info("perf/${key} GiftIconClickRenderTime: ${renderDiffTimeMillis}")

            GenericLogEventUtils.logEvent(
                GenericLogEventTag.TagBuilder(getLaunchTag())
                    .component(getComponentName(), "$logString,$renderDiffTimeMillis")
                    .keyword(getLaunchKeyword())
                    .prefix("none")
                    .build()
            )
        }
    }


    /**
     * Every tab starts in stateCreated; the state only moves forward, from created to clicked to
     * rendered.
     */
    data class TabState<KEY>(val tabName: KEY, val createTime: Long, var tabState: Int = stateCreated)
}
