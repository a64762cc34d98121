/*
 * Supplies the gift tab's tags, keywords and component name to the shared tracker, which uses them
 * when it logs render and launch durations.
 */
package com.ixberel.media17.modules.live.component.giftbox.ext

object GiftTabPerfTracker : GiftPerformanceEventTracker<String>() {
    override fun getLaunchTag() = "GiftTab_Launch_Duration"

    override fun getLaunchKeyword() = "9b68b299-5f03-4377-9a8d-11abfa21d450"
    override fun getRenderTag() = "GiftTab_Render_Duration"
    override fun getRenderKeyword() = "7c36756b-4f62-41a2-a69a-bc85ae67530d"
    override fun getComponentName() = "GiftTab_ID_Duration"

}
