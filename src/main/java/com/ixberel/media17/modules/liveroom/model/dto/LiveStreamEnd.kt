/*
 * LiveMessageModel subtype with no payload; as an object, every use shares one instance.
 */
package com.ixberel.media17.modules.liveroom.model.dto

object LiveStreamEnd: LiveMessageModel()
