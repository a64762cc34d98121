/*
 * Declares the suspend operations for referral data. Referral info and record pages come back as
 * RepoResult, the inviter lookup yields a nullable model, and the invitation patch returns a plain
 * success flag.
 */
package com.ixberel.media17.modules.referral.repo

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.referral.model.ReferralInfoModelV2
import com.ixberel.media17.modules.referral.model.ReferralInviteeActionModel
import com.ixberel.media17.modules.referral.model.ReferralInviterModel
import com.ixberel.media17.modules.referral.model.ReferralRecordListModel

interface IReferralRepository {
    suspend fun getReferralInfo(): RepoResult<ReferralInfoModelV2>
    suspend fun getInvitationInfo(): ReferralInviterModel?
    suspend fun getInviteRecordList(type: String, page: Int): RepoResult<ReferralRecordListModel>
    suspend fun patchInvitation(model: ReferralInviteeActionModel): Boolean
}
