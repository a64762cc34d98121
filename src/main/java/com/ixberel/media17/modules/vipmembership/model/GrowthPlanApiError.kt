/*
 * Holds no data; it is a singleton of the same UI model type as the growth plan cells.
 */
package com.ixberel.media17.modules.vipmembership.model

object GrowthPlanApiError : IGrowthPlanUiModel
