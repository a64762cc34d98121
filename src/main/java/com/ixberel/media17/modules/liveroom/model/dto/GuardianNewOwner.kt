/*
 * Pairs the user shown for a new guardian with guardian info, which may be null.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.GuardianInfoPubnub

data class GuardianNewOwner(val displayUserPubnub: DisplayUserPubnub, val guardianInfoPubnub: GuardianInfoPubnub?) : LiveMessageModel()
