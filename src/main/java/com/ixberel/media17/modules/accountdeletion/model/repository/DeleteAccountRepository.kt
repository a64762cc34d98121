/*
 * Suspending abstraction over the account deletion call, independent of Retrofit.
 */
package com.ixberel.media17.modules.accountdeletion.model.repository

interface DeleteAccountRepository {

    // 刪除帳號
    suspend fun authUserDeletion(params: Map<String, Any>): Any?
}
