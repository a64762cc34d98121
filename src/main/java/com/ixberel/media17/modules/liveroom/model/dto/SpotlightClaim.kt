/*
 * Provides a single LiveMessageModel instance with no fields, so receivers can tell it apart only
 * by its type.
 */
package com.ixberel.media17.modules.liveroom.model.dto

object SpotlightClaim : LiveMessageModel()
