/*
 * Saves and reads single users by id, passing each call to the DAO.
 */
package com.ixberel.media17.modules.armysubs.data.local.datasource

import com.ixberel.media17.modules.armysubs.data.local.dao.UserDao
import com.ixberel.media17.modules.armysubs.data.local.entity.UserEntity

class UsersLocalDataSource(
    private val dao: UserDao
) {

    /**
     * The DAO is called with upsert, so a user who is not yet stored is added.
     */
    suspend fun updateUser(user: UserEntity) {
        dao.upsert(user)
    }

    suspend fun getUserById(userId: String): UserEntity? = dao.findUserById(userId)
}
