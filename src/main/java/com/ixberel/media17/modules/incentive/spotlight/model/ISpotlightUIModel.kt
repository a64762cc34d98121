/*
 * Marker interface with no members, implemented by spotlight UI models such as
 * SpotlightConfigInfoUIModels.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

interface ISpotlightUIModel
