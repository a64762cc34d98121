/*
 * Implements the referral repository by calling ReferralApiService on the IO dispatcher and
 * mapping each ApiResult into the interface's return shape. The info and record-list methods turn
 * a success with null data into an error, and read a failure's message only when the error is an
 * UnknownApiError. The inviter lookup and invitation patch drop any failure detail and return null
 * or false.
 */
package com.ixberel.media17.modules.referral.repo

import androidx.lifecycle.ViewModel
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.retrofit2.service.ReferralApiService
import com.ixberel.media17.modules.referral.model.ReferralInfoModelV2
import com.ixberel.media17.modules.referral.model.ReferralInviteeActionModel
import com.ixberel.media17.modules.referral.model.ReferralInviterModel
import com.ixberel.media17.modules.referral.model.ReferralRecordListModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReferralRepository(
    private val referralApiService: ReferralApiService
): ViewModel(), IReferralRepository {

    override suspend fun getReferralInfo(): RepoResult<ReferralInfoModelV2> =
        withContext(Dispatchers.IO) {
        val result = referralApiService.getReferralInfo()

        // A Success whose data is null still becomes RepoResult.Error, with the fixed text "No
        // data".
        when (result) {
            is ApiResult.Success -> result.data?.let { RepoResult.Success(it) } ?: RepoResult.Error("No data")
            is ApiResult.Failure -> {
                try {
                    // Any other error type makes this cast throw ClassCastException, which the
                    // catch turns into an error with an empty message; a missing nested error or
                    // message also gives an empty string.
                    val error = result.error as ApiErrorHandler.UnknownApiError
                    return@withContext RepoResult.Error(
                        error.error?.errorMessage ?: ""
                    )
                } catch (e: Exception) {
                    return@withContext RepoResult.Error("")
                }
            }
        }
    }

    override suspend fun getInvitationInfo(): ReferralInviterModel? =
        withContext(Dispatchers.IO) {
            val result = referralApiService.getInvitationInfo()

            // A Success with null data also returns null, so callers cannot tell it apart from a
            // failure.
            when (result) {
                is ApiResult.Success -> result.data
                is ApiResult.Failure -> null
            }
        }

    override suspend fun getInviteRecordList(type: String, page: Int): RepoResult<ReferralRecordListModel> =
        withContext(Dispatchers.IO) {
            // The page size is fixed at 25, and the service takes page first and type last, the
            // reverse of this method's parameters.
            val result = referralApiService.getReferralRecordList(page, 25, type)

            when (result) {
                is ApiResult.Success -> result.data?.let { RepoResult.Success(it) } ?: RepoResult.Error("No data")
                is ApiResult.Failure -> {
                    try {
                        val error = result.error as ApiErrorHandler.UnknownApiError
                        return@withContext RepoResult.Error(
                            error.error?.errorMessage ?: ""
                        )
                    } catch (e: Exception) {
                        return@withContext RepoResult.Error("")
                    }
                }
            }
        }

    override suspend fun patchInvitation(model: ReferralInviteeActionModel): Boolean =
        withContext(Dispatchers.IO) {
        val result = referralApiService.patchInvitation(model)

        // Any Success counts as true, whatever data it carries.
        return@withContext when (result) {
            is ApiResult.Success -> true
            is ApiResult.Failure -> false
        }
    }
}
