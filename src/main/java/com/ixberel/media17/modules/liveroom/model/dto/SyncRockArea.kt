/*
 * A LiveMessageModel singleton that carries no data; only its type tells it apart.
 */
package com.ixberel.media17.modules.liveroom.model.dto

object SyncRockArea : LiveMessageModel()
