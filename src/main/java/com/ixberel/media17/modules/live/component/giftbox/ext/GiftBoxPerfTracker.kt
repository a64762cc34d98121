package com.ixberel.media17.modules.live.component.giftbox.ext

/**
 * A single shared instance, so tab states and click time persist across every caller in the
 * process.
 */
object GiftBoxPerfTracker : GiftPerformanceEventTracker<String>() {

    override fun getLaunchTag() = "GiftBox_Launch_Duration"
    override fun getRenderTag() = "GiftBox_Render_Duration"
    override fun getLaunchKeyword() = "a149abd1-6693-4231-a98a-fc03af75953d" // a page launch the first time has been clicked
    override fun getRenderKeyword() = "28662182-f3d3-4c46-9499-0661c0024213" // a page has finished loading
    override fun getComponentName() = "GiftBox_ID_Duration"
}
