/*
 * LiveMessageModel singleton without data, so receivers can match it by identity or type.
 */
package com.ixberel.media17.modules.liveroom.model.dto

object LiveStreamInfoChange : LiveMessageModel()
