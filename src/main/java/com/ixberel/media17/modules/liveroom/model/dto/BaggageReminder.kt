/*
 * Wraps one BaggageReminderModel as a LiveMessageModel; data class equality compares that model
 * alone.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.modules.mission.baggage.model.BaggageReminderModel

data class BaggageReminder(
    val baggageReminderModel: BaggageReminderModel
): LiveMessageModel()
