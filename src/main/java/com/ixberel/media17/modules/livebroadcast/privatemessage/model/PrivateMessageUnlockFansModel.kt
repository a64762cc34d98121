/*
 * Pairs a fan count with the fan entries given.
 */
package com.ixberel.media17.modules.livebroadcast.privatemessage.model

data class PrivateMessageUnlockFansModel(
  val count: Int,
  val viewers: List<PrivateMessageUnlockFanModel>)
