/*
 * Declares the suspend contract for loading a concert's reminder info by ID, returned wrapped in
 * RepoResult.
 */
package com.ixberel.media17.modules.concert.repository

import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.concert.model.ConcertReminderInfoModel

interface IConcertInfoRepository {
    suspend fun getConcertInfo(concertId: String): RepoResult<ConcertReminderInfoModel>
}
