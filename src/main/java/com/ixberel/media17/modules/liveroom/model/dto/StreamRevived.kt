/*
 * A LiveMessageModel subtype with no payload; as an object it has exactly one instance.
 */
package com.ixberel.media17.modules.liveroom.model.dto

object StreamRevived : LiveMessageModel()
