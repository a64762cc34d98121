/*
 * Bundles the gift, user and picture flag that showUserGift posts as one event.
 */
package com.ixberel.media17.modules.groupcall.giftanimation.viewmodel

import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.UserModel

data class GiftHighlightCommentData(val giftModel: GiftModel, val userModel: UserModel, val isShowUserPicture: Boolean)
