/*
 * Pairs a live gift with its animation file type; both fields may be null.
 */
package com.ixberel.media17.modules.groupcall.giftanimation.viewmodel

import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.modules.gift.model.AnimationFileType

data class GiftAnimationData(val liveGiftsModel: LiveGiftsModel?, val animationType: AnimationFileType?)
