/*
 * Wraps SuperFanApi so every call runs on the injected dispatcher, which defaults to IO. The two
 * info and config calls return their ApiResult unchanged. getSuperfan instead turns the raw
 * response into an ISuperfanList: an error object when no data came back, an empty marker when the
 * rank list is null or empty, or otherwise a mapped list with an optional self entry. The mappers
 * are created once per repository and reused across calls.
 */
package com.ixberel.media17.modules.incentive.superfan.repository

import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.extension.getDataOrNull
import com.ixberel.media17.modules.incentive.superfan.model.EmptySuperfan
import com.ixberel.media17.modules.incentive.superfan.model.FanLevelInfoModel
import com.ixberel.media17.modules.incentive.superfan.model.ISuperfanList
import com.ixberel.media17.modules.incentive.superfan.model.SuperFanInstructionModel
import com.ixberel.media17.modules.incentive.superfan.model.SuperfanList
import com.ixberel.media17.modules.incentive.superfan.model.SuperfanListError
import com.ixberel.media17.modules.incentive.superfan.util.SuperfanListMapper
import com.ixberel.media17.modules.incentive.superfan.util.SuperfanMapper

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SuperFanRepository(
    private val superFanApi: SuperFanApi,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ISuperFanRepository {

    override suspend fun getFanLevelInfo(liveStreamerId: String): ApiResult<FanLevelInfoModel> {
        return withContext(coroutineDispatcher) {
            superFanApi.getFanLevelInfo(liveStreamerId)
        }
    }

    override suspend fun getSuperFanInstructionConfig(): ApiResult<SuperFanInstructionModel> {
        return withContext(coroutineDispatcher) {
            superFanApi.getSuperFanInstructionConfig()
        }
    }

    override suspend fun getSuperfan(userId: String, type: Int): ISuperfanList {
        return withContext(coroutineDispatcher) {

            val result = superFanApi.getSuperfan(userId, type)
            // A failed or data-less result short-circuits to SuperfanListError before any ranking
            // logic runs.
            val data = result.getDataOrNull() ?: return@withContext SuperfanListError

            val superfanRanks = data.superfanRanks

            // An empty ranking yields EmptySuperfan even when selfInfo is present, so the self
            // entry is dropped.
            if (superfanRanks.isNullOrEmpty()) return@withContext EmptySuperfan

            val selfInfo = data.selfInfo

            // 排名資訊為 0 或缺少時則判斷為未上榜
            val mySuperfan = if (selfInfo?.rank != null && selfInfo.rank!! > 0) {
                mapper(selfInfo)
            } else null

            SuperfanList(
                list = listMapper(superfanRanks),
                myInfo = mySuperfan
            )

        }
    }

    /**
     * These are declared after getSuperfan but initialized at construction, before any call can
     * use them.
     */
    private val listMapper = SuperfanListMapper()
    private val mapper = SuperfanMapper()

    companion object
}
