/*
 * Picks an IEventService implementation from a config's eventType. Each branch casts the config to
 * the subclass it expects, so a config whose type and class do not match throws
 * ClassCastException. The when has no else branch, so adding an EventType constant will not
 * compile until it is handled here.
 */
package com.fenvolor.core.logevent.factory

import com.fenvolor.core.logevent.LogEventConfig
import com.fenvolor.core.logevent.matomo.DebugModeEventService
import com.fenvolor.core.logevent.matomo.IEventService
import com.fenvolor.core.logevent.matomo.MatomoEventService

class EventFactory {

	enum class EventType {
		MATOMO,
		DEBUG_MODE
	}

	companion object {

		fun createService(eventConfig: LogEventConfig.EventServiceConfig): IEventService {
			return when (eventConfig.eventType) {
				EventType.MATOMO -> MatomoEventService(eventConfig as LogEventConfig.MatomoEventConfig)
				EventType.DEBUG_MODE -> DebugModeEventService(eventConfig as LogEventConfig.MatomoEventDebugConfig)
			}
		}
	}
}
