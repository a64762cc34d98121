/*
 * Sends each reported event as a generic log tag whose keyword names the event and whose prefix is
 * none. The details go into one component as a comma-separated string: method and path first, then
 * decay time and level for decay events, then the signal's score and source.
 */
package com.fenvolor.biz.ed.event

import com.fenvolor.core.ed.DecayType
import com.fenvolor.core.ed.EDSignal
import com.fenvolor.core.ed.EndPoint
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

class EDMatomoLoggerImpl : EDMatomoLogger {

    /**
     * The payload order is method, path, score and source, under the suspend component.
     */
    override fun onSuspend(endPoint: EndPoint, signal: EDSignal.Abnormal) {
        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder(LOG_TAG_API_SUSPEND)
            .keyword(LOG_TAG_API_SUSPEND)
            .prefix(NONE)
            .component(LOG_TAG_SUSPEND,
                "${endPoint.method},${endPoint.path},${signal.info.score},${signal.info.source}")
            .build())
    }

    /**
     * Shares the decayTime component and the payload layout with onDecay, and only the tag name
     * and keyword differ.
     */
    override fun onDecayRemoved(endPoint: EndPoint, decayTime: Long, signal: EDSignal.Decayed) {
        val level: Int = getDecayLevel(signal.type)

        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder(LOG_TAG_API_DECAY_REMOVED)
            .keyword(LOG_TAG_API_DECAY_REMOVED)
            .prefix(NONE)
            .component(LOG_TAG_DECAY_TIME,
                "${endPoint.method},${endPoint.path},${decayTime},${level},${signal.info.score},${signal.info.source}")
            .build())
    }

    override fun onDecay(endPoint: EndPoint, decayTime: Long, signal: EDSignal.Decayed) {
        val level: Int = getDecayLevel(signal.type)

        GenericLogEventUtils.setTag(
            GenericLogEventTag.TagBuilder(LOG_TAG_API_DECAY)
            .keyword(LOG_TAG_API_DECAY)
            .prefix(NONE)
            .component(LOG_TAG_DECAY_TIME,
                "${endPoint.method},${endPoint.path},${decayTime},${level},${signal.info.score},${signal.info.source}")
            .build())
    }

    /**
     * Turns a decay type into the number written in the payload, and any type other than the three
     * levels becomes -1.
     */
    private fun getDecayLevel(type: DecayType): Int {
        val level: Int = when (type) {
            DecayType.Level1 -> 1
            DecayType.Level2 -> 2
            DecayType.Level3 -> 3
            else -> { -1 }
        }
        return level
    }

    /**
     * Tag names and keywords used in the log events, plus the component keys for the payloads.
     */
    companion object {
        private const val NONE: String = "none"
        private const val LOG_TAG_API_SUSPEND: String = "ed_api_suspend"
        private const val LOG_TAG_SUSPEND: String = "suspend"
        private const val LOG_TAG_API_DECAY_REMOVED : String = "ed_api_decay_remove"
        private const val LOG_TAG_API_DECAY: String = "ed_api_decay"
        private const val LOG_TAG_DECAY_TIME: String = "decayTime"
    }
}
