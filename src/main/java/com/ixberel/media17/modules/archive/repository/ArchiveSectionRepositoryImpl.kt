/*
 * Builds a cursor-based page loader for one archive section. Each page comes from
 * LiveSectionAPI.getSectionsById, and every failure is turned into a sentinel ISectionModel
 * (ArchiveNull, ArchiveNetworkBusy, ArchiveEmpty or ArchiveError) instead of being thrown. The
 * next cursor is read from a SectionIDModel page. mapValues then passes each SectionIDModel page
 * through ArchiveVideoInfoListMapper, putting sentinels in place of null or empty mapped lists.
 */
package com.ixberel.media17.modules.archive.repository

import com.fenvolor.core.api.utils.ApiResult
import com.ixberel.media17.api.error.ApiErrorHandler
import com.ixberel.media17.api.error.handlers.GenericApiErrorImpl
import com.ixberel.media17.api.error.handlers.HostError
import com.ixberel.media17.api.error.handlers.ServerOverloadApiErrorImpl
import com.ixberel.media17.api.error.handlers.UnAuthorizedApiErrorImpl
import com.ixberel.media17.api.retrofit2.service.LiveSectionAPI
import com.ixberel.media17.base.pagination.CursorBasedLoader
import com.ixberel.media17.base.pagination.PageLoader
import com.ixberel.media17.base.pagination.mapValues
import com.ixberel.media17.modules.hotlivev2.model.ArchiveEmpty
import com.ixberel.media17.modules.hotlivev2.model.ArchiveError
import com.ixberel.media17.modules.hotlivev2.model.ArchiveNetworkBusy
import com.ixberel.media17.modules.hotlivev2.model.ArchiveNull
import com.ixberel.media17.modules.hotlivev2.model.ISectionModel
import com.ixberel.media17.modules.hotlivev2.model.SectionIDModel
import com.ixberel.media17.modules.hotlivev2.utils.ArchiveVideoInfoListMapper
import kotlinx.coroutines.CoroutineDispatcher

class ArchiveSectionRepositoryImpl(
    private val sectionApi: LiveSectionAPI,
    private val dispatcher: CoroutineDispatcher,
    private val mapper: ArchiveVideoInfoListMapper = ArchiveVideoInfoListMapper(),
) : IArchiveSectionRepository {

    /**
     * Each call builds a new loader that captures sectionId, typeId and count, so loaders share no
     * paging state.
     */
    override fun getArchiveSection(sectionId: String, typeId: Int, count: Int): PageLoader<ISectionModel> {
        val loadV2 = object : CursorBasedLoader<ISectionModel>(
            null,
            ""
        ) {
            // preferredLabelIDs is always sent empty. Only the cursor changes from one page to the
            // next.
            override suspend fun load(cursor: String): ISectionModel {
                val apiResult = sectionApi.getSectionsById(
                    sectionId = sectionId,
                    typeTab = typeId,
                    cursor = cursor,
                    count = count,
                    preferredLabelIDs = emptyList()
                )
                return when (apiResult) {
                    is ApiResult.Success -> {
                        // A success with no data still counts as a page and becomes ArchiveEmpty.
                        apiResult.data ?: ArchiveEmpty
                    }
                    is ApiResult.Failure -> {
                        // Host, unauthorized, server-overload and generic errors all become
                        // ArchiveNull, while a busy network gets its own ArchiveNetworkBusy
                        // sentinel.
                        when (val netError = apiResult.error) {
                            is HostError,
                            is UnAuthorizedApiErrorImpl.UnAuthorized,
                            is ServerOverloadApiErrorImpl.ServerOverload,
                            is GenericApiErrorImpl.GenericError,
                            -> {
                                ArchiveNull
                            }
                            is ApiErrorHandler.NetworkBusy -> {
                                ArchiveNetworkBusy
                            }
                            is ApiErrorHandler.UnknownApiError -> {
                                // A missing error body or a null code falls to else and gives
                                // ArchiveError, the same as any code other than 19.
                                when (netError.error?.errorCode) {
                                    // error code 19 is treated as an empty result
                                    19 -> {
                                        ArchiveEmpty
                                    }
                                    else -> {
                                        ArchiveError
                                    }
                                }
                            }
                            else -> {
                                // Any other error type also gives ArchiveError.
                                ArchiveError
                            }
                        }
                    }
                }
            }

            // A SectionIDModel with a null cursor, any sentinel, or a null model all yield "".
            // Only a SectionIDModel carrying a cursor passes a real value on.
            override fun nextCursor(model: ISectionModel?): String? {
                return when (model) {
                    is SectionIDModel -> {
                        model.cursor ?: ""
                    }
                    else -> {
                        ""
                    }
                }
            }
        }

        // Sentinel pages reach the caller unchanged. Only SectionIDModel pages are mapped.
        return loadV2.mapValues {
            when (it) {
                is SectionIDModel -> {
                    val archiveVideoInfoList = mapper(it)
                    when {
                        // Branch order matters. A mapped result whose archiveVideoList is null or
                        // empty gives ArchiveEmpty, a null mapped result gives ArchiveError, and
                        // otherwise the mapped list itself is the page.
                        archiveVideoInfoList != null && archiveVideoInfoList.archiveVideoList.isNullOrEmpty() -> {
                            ArchiveEmpty
                        }
                        archiveVideoInfoList == null -> ArchiveError
                        else -> archiveVideoInfoList
                    }
                }
                else -> it
            }
        }
    }
}
