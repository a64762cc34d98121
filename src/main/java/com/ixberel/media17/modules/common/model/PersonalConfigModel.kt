package com.ixberel.media17.modules.common.model

import com.ixberel.media17.modules.onboarding.model.LiveBroadcastFunctionNotification
import com.ixberel.media17.modules.tutorial.TutorialProgress

/**
 * The viewer's personal config from api/v1/config/personal.
 */
data class PersonalConfigModel(
    val liveFunctionNotification: LiveBroadcastFunctionNotification? = null,
    val onboardTutorialProgresses: List<TutorialProgress>? = null
)
