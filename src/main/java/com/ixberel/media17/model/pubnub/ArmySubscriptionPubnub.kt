/*
 * Payload of army rank and message token, with optional animation info and display user.
 */
package com.ixberel.media17.model.pubnub

import com.ixberel.media17.model.I18TokenModel

data class ArmySubscriptionPubnub(
	var asyncAnimationInfo: AnimationInfo? = null,

	val armyRank: Int,

	val messageToken: I18TokenModel,

	var displayUser: DisplayUserPubnub? = null
)
