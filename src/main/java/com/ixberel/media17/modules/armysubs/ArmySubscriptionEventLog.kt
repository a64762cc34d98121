/*
 * Records three tracing events about the army subscription animation through
 * GenericLogEventUtils.setTag. Each function builds one tag from a fixed event name and a fixed
 * keyword. The two display-failed functions share an event name and differ only by keyword, so the
 * keyword is what tells their call sites apart.
 */
package com.ixberel.media17.modules.armysubs

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

object ArmySubscriptionEventLog {

    /**
     * JvmStatic lets Java callers write ArmySubscriptionEventLog.logAnimationDisplayFailed()
     * without going through INSTANCE.
     */
    @JvmStatic
    fun logAnimationDisplayFailed() {
        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_army_subscription_animation_display_failed")
                .keyword("432af370-ff70-479a-b4b2-98d886fcb552")
                .build()
        )
    }

    @JvmStatic
    fun logAnimationDisplayFailedSecondary() {
        // Same event name as logAnimationDisplayFailed, so only this keyword separates the two
        // reports.
        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_army_subscription_animation_display_failed")
                .keyword("0d1d3a41-a031-4ace-bb26-6f56982b0af5")
                .build()
        )
    }

    @JvmStatic
    fun logAnimationNumber() {
        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder("trace_army_subscription_animation_number")
                .keyword("852e2934-6959-43df-abde-f4e7b810613b")
                .build()
        )
    }
}
