/*
 * Single shared LiveMessageModel instance with no payload, so every use is the same object.
 */
package com.ixberel.media17.modules.liveroom.model.dto

object EnergyRankChange: LiveMessageModel()
