package com.ixberel.media17.modules.hotlive.interfaces

/**
 * Loads the hot live lists; HotLiveRepositoryImpl implements it.
 */
interface HotLiveRepository {
    fun loadHotLiveAgainList()

    fun loadHotLiveList(type: HotLiveApiType, reset: Boolean, realLimit: Int)

    fun setOffset(offset: Int)

    fun setRecommendDisplayName(recommendDisplayName: String)
}
