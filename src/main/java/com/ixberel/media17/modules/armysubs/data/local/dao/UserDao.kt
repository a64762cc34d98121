/*
 * DAO for user rows, typed on BaseDao, adding one lookup by string id.
 */
package com.ixberel.media17.modules.armysubs.data.local.dao

import androidx.room.Dao
import androidx.room.Query

import com.fenvolor.biz.messaging.data.local.dao.BaseDao
import com.ixberel.media17.modules.armysubs.data.local.entity.UserEntity

@Dao
abstract class UserDao : BaseDao<UserEntity>() {

    /**
     * Gives null when no user has this id.
     */
    @Query("SELECT * FROM UserEntity WHERE id = :userId")
    abstract suspend fun findUserById(userId: String): UserEntity?
}
