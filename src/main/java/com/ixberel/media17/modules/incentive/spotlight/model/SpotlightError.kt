/*
 * A singleton ISpotlightUIModel with no data, so every use is one instance.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

object SpotlightError : ISpotlightUIModel
