/*
 * Empty marker type that GrowthPlanUiModel implements, declaring no members.
 */
package com.ixberel.media17.modules.vipmembership.model

interface IGrowthPlanUiModel
