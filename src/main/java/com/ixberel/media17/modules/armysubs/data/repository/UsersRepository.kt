package com.ixberel.media17.modules.armysubs.data.repository

import com.ixberel.media17.modules.armysubs.data.local.datasource.UsersLocalDataSource
import com.ixberel.media17.modules.armysubs.data.model.User
import com.ixberel.media17.modules.armysubs.data.model.asEntity
import com.ixberel.media17.modules.armysubs.data.model.asExternalModel
import com.ixberel.media17.modules.armysubs.data.network.datasource.UsersNetworkDataSource

/**
 * Repository class for User information which fetches from the [UsersNetworkDataSource]
 */
class UsersRepository(
    private val localDataSource: UsersLocalDataSource,
    private val networkDataSource: UsersNetworkDataSource
) {
    /**
     * Fetch the user with the given [id] from the [networkDataSource] and store it locally
     */
    suspend fun refresh(id: String) {
        val user = networkDataSource.loadUser(id).asEntity()
        localDataSource.updateUser(user)
    }

    /**
     * Retrieve the user with the given [id] from disk. If there was an error loading from the
     * disk we refresh the user from the [networkDataSource] and read it from disk again
     *
     * @return The user
     */
    suspend fun getUser(id: String): User {
        // Any failure from the local read falls through to a network refresh instead of reaching
        // the caller.
        try {
            return localDataSource.getUserById(id)!!.asExternalModel()
        } catch (e: Throwable) {
            // Do nothing
        }

        // Failures from refresh, or from this second read, are not caught and reach the caller.
        refresh(id)
        return localDataSource.getUserById(id)!!.asExternalModel()
    }
}
