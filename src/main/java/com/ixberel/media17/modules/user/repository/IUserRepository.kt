/*
 * Declares the suspend user operations a repository provides: VIP lookup, profile and info
 * updates, open-ID change, and fetching user info by id, count and level.
 */
package com.ixberel.media17.modules.user.repository

import com.ixberel.media17.model.UserModel

interface IUserRepository {
    suspend fun isVip(userId: String): Boolean?
    suspend fun updateProfile(userId: String, name: String, website: String, bio: String, gender: String, timeZoneOffset: Int)
    suspend fun sendUserInfo(map: HashMap<String, Any>): Any?
    suspend fun changeOpenId(newOpenId: String)
    suspend fun getUserInfo(userId: String, count: Int, level: Int): UserModel?
}
