/*
 * A LiveMessageModel with no fields, so every reference points to the same single instance.
 */
package com.ixberel.media17.modules.liveroom.model.dto

object SyncGift : LiveMessageModel()
