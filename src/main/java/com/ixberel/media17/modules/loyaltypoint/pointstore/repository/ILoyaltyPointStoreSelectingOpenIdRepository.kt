/*
 * Suspending lookups keyed by an open ID, one returning followees and one a list of users, each of
 * which may be null.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.repository

import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.follow.model.Followees

interface ILoyaltyPointStoreSelectingOpenIdRepository {
    suspend fun fetchFollowees(openId: String): Followees?
    suspend fun fetchUserList(userOpenId: String): List<UserModel>?
}
