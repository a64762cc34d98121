/*
 * A singleton ISpotlightUIModel with no data, told apart from SpotlightError only by its type.
 */
package com.ixberel.media17.modules.incentive.spotlight.model

object SpotlightNotFoundError : ISpotlightUIModel
