/*
 * Payload-free live message; being an object, every reference is the same single instance.
 */
package com.ixberel.media17.modules.liveroom.model.dto

object GlobalAnnouncement : LiveMessageModel()
