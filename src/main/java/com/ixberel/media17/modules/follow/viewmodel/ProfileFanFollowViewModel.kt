/*
 * Loads the list of users the current user follows, groups it into sections for a list screen, and
 * separately loads one user's info. fetchMyFollowing requests the first page and clears the three
 * section lists and the level flags. It sorts each user into a live-with-superfan-level,
 * live-without-level or offline section, inserts header items, and posts the joined result through
 * followingList. loadMoreFollowing passes the saved cursor to fetchMyFollowingMore, which appends
 * later pages to the same sections without adding any header items. All three requests share the
 * loading and loadFailed state.
 */
package com.ixberel.media17.modules.follow.viewmodel

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ixberel.media17.api.retrofit2.service.UserApiService
import com.ixberel.media17.base.extension.request
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.follow.adapter.FanFollowingItemType
import com.ixberel.media17.modules.follow.model.FanFollowersModel
import com.ixberel.media17.modules.live.component.BaseComponentViewModel

class ProfileFanFollowViewModel(private val userApiService: UserApiService) :
    BaseComponentViewModel() {

    companion object

    /**
     * Paging token from the latest following-list response. It is null before any response and
     * whenever the body or its cursor is missing, and loadMoreFollowing does nothing while it is
     * null.
     */
    private var cursor: String? = null
    /**
     * True once a response brought a null or empty cursor. fetchMyFollowing recomputes it on every
     * load, while fetchMyFollowingMore can only set it to true.
     */
    private var endReached = false
    private val mutableFollowingList = MutableLiveData<List<FanFollowersModel>>()

    // 我追蹤的使用者清單
    val followingList: LiveData<List<FanFollowersModel>>
        get() = mutableFollowingList

    private val mutableUserInfo = MutableLiveData<UserModel>()
    val userInfo: LiveData<UserModel>
        get() = mutableUserInfo

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = mutableLoading

    private val mutableLoadFailed = MutableLiveData<Boolean>()
    val loadFailed: LiveData<Boolean>
        get() = mutableLoadFailed

    /**
     * Rebuilt only by fetchMyFollowing, while the three section lists below persist between pages
     * so fetchMyFollowingMore can append to them and repost.
     */
    private val allItems: MutableList<FanFollowersModel> = mutableListOf()
    private val superfanItems: MutableList<FanFollowersModel> = mutableListOf()
    private val liveNoSuperfanItems: MutableList<FanFollowersModel> = mutableListOf()
    private val offlineItems: MutableList<FanFollowersModel> = mutableListOf()
    /** index to show fan level is visible or not */
    private val superfanLevelFlags = mutableListOf(false, false, false, false, false, false)

    /**
     * Full reload of the first page, which discards everything loaded so far. onError receives the
     * failure's toString() text.
     */
    fun fetchMyFollowing(
        cursor: String = "",
        count: Int = 30,
        onError: ((String) -> Unit)? = null
    ) {
        request({
            mutableLoading.postValue(true)
            // The !! requires getUserId() to be non-null when this request block runs.
            userApiService.getNewFollowingByUserId(getUserId()!!, cursor, count) // 我追蹤的列表
        }, {
            mutableLoading.postValue(false)
            mutableLoadFailed.value = !it.isSuccessful
            // The sections are cleared even when the response is unsuccessful. body() is then
            // null, so nothing is added and an empty list is posted.
            superfanItems.clear()
            liveNoSuperfanItems.clear()
            offlineItems.clear()
            allItems.clear()
            // Resetting the flags lets each level header be inserted again on this reload.
            superfanLevelFlags.fill(false)

            it.body().let { bodyData ->
                // 取得使用者列表cursor 如果是空的表示所有使用者都顯示完畢 則不用再次call api
                this@ProfileFanFollowViewModel.cursor = bodyData?.cursor
                // For example, a cursor of "" or null marks the end, while any non-empty cursor
                // keeps paging open.
                this@ProfileFanFollowViewModel.endReached =
                    this@ProfileFanFollowViewModel.cursor.isNullOrEmpty()
                val list = mutableListOf<FanFollowersModel>()
                // 取得要顯示的使用者列表
                bodyData?.userModelList?.map { user ->
                    // 是否正在直播 且 直播類型為 NORMAL、PROGRAM 或 CONCERT
                    val hasLiveStream =
                        hasLiveStream(user) && isLiveStreamerType(user.onliveInfo?.streamerType)
                    // 使用者
                    val itemUser = FanFollowersModel(
                        user,
                        user.mySuperfanLevel,
                        FanFollowingItemType.USER_ITEM.ordinal
                    ).also { item -> item.isOnAir = hasLiveStream }
                    list.add(itemUser)
                    // A live user with a superfan level goes to superfanItems, and a live user
                    // without one goes to liveNoSuperfanItems. Everyone else goes to offlineItems,
                    // including users with a stream ID whose streamer type is not accepted.
                    when {
                        // 超級粉絲列表
                        hasLiveStream && user.hasSuperfanLevel -> {
                            // getOrNull yields null for levels outside 0..5, so such users get no
                            // level header and the lookup cannot go out of range. Headers follow
                            // arrival order: live users at levels 2, 2 and 4 give [L2, u, u, L4,
                            // u].
                            if (superfanLevelFlags.getOrNull(user.mySuperfanLevel.toInt()) == false) {
                                superfanLevelFlags[user.mySuperfanLevel.toInt()] = true
                                superfanItems.add(
                                    // 等級
                                    FanFollowersModel(
                                        null,
                                        user.mySuperfanLevel,
                                        FanFollowingItemType.LEVEL_ITEM.ordinal
                                    )
                                )
                            }
                            // 使用者
                            superfanItems.add(
                                FanFollowersModel(
                                    user,
                                    user.mySuperfanLevel,
                                    FanFollowingItemType.USER_ITEM.ordinal
                                )
                            )
                        }
                        // 非超級粉絲列表
                        hasLiveStream -> {
                            liveNoSuperfanItems.add(
                                FanFollowersModel(
                                    user,
                                    user.mySuperfanLevel,
                                    FanFollowingItemType.USER_ITEM.ordinal
                                )
                            )
                        }
                        // 非直播中
                        else -> {
                            offlineItems.add(
                                FanFollowersModel(
                                    user,
                                    user.mySuperfanLevel,
                                    FanFollowingItemType.USER_ITEM.ordinal
                                )
                            )
                        }
                    }
                }
            }

            // 直播中名單 新增 title
            if (superfanItems.isNotEmpty()) {
                // STREAMING_TITLE heads the superfan section if it has entries, otherwise the live
                // non-superfan section. It appears once either way.
                superfanItems.add(
                    0,
                    FanFollowersModel(null, null, FanFollowingItemType.STREAMING_TITLE.ordinal)
                )
            }else if (liveNoSuperfanItems.isNotEmpty()) {
                liveNoSuperfanItems.add(0,FanFollowersModel(null, null, FanFollowingItemType.STREAMING_TITLE.ordinal))
            }
            // A sub-header separates the plain live users only when both live sections exist. Both
            // present gives [STREAMING_TITLE, levels and users…, NO_FAN_LEVEL_TITLE, live users…,
            // NO_STREAMING_TITLE, offline…].
            if (superfanItems.isNotEmpty() && liveNoSuperfanItems.isNotEmpty()) {
                liveNoSuperfanItems.add(0, FanFollowersModel(null, null, FanFollowingItemType.STREAMING_NO_FAN_LEVEL_TITLE.ordinal))
            }
            // 未開直播的使用者名單 新增 title
            if (offlineItems.isNotEmpty()) {
                offlineItems.add(
                    0,
                    FanFollowersModel(
                        null,
                        null,
                        FanFollowingItemType.NO_STREAMING_TITLE.ordinal
                    )
                )
            }
            // Section order in the posted list is superfan, live without level, then offline.
            allItems.addAll(superfanItems)
            allItems.addAll(liveNoSuperfanItems)
            allItems.addAll(offlineItems)
            mutableFollowingList.postValue(allItems)
        }, {
            mutableLoading.postValue(false)
            mutableLoadFailed.value = true
            onError?.invoke(it.toString())
        })
    }

    /**
     * A null userId returns at once, with no request and no change to loading or loadFailed.
     */
    fun fetchUserInfoInLive(userId: String?) {
        if (userId == null) return
        request({
            mutableLoading.postValue(true)
            // 取得使用者資訊
            userApiService.getUserInfoByUserIdInLive(userId)
        }, {
            mutableLoading.postValue(false)
            // A successful status with an empty body still counts as failed, and userInfo then
            // keeps its previous value.
            mutableLoadFailed.value = !it.isSuccessful || it.body() == null
            it.body()?.let { userModel ->
                mutableUserInfo.value = userModel
            }
        }, {
            mutableLoading.postValue(false)
            mutableLoadFailed.value = true
        })
    }

    /**
     * Appends the next page to the existing sections. Superfan users are added after the section's
     * last entry with no new level header, and no titles are added even if a section was empty
     * until now.
     */
    private fun fetchMyFollowingMore(
        cursor: String = "",
        count: Int = 30,
        onError: ((String) -> Unit)? = null
    ) {
        request({
            mutableLoading.postValue(true)
            userApiService.getNewFollowingByUserId(getUserId()!!, cursor, count)
        }, {
            mutableLoadFailed.value = !it.isSuccessful
            mutableLoading.postValue(false)
            // 取得使用者列表cursor 如果是空的表示所有使用者都顯示完畢 則不用再次call api
            it.body().let { bodyData ->
                this@ProfileFanFollowViewModel.cursor = bodyData?.cursor
                // This only ever sets endReached to true. Only fetchMyFollowing can set it back to
                // false.
                if (this@ProfileFanFollowViewModel.cursor.isNullOrEmpty()) this@ProfileFanFollowViewModel.endReached =
                    true
                val list = mutableListOf<FanFollowersModel>()
                // 取得要顯示的使用者列表
                bodyData?.userModelList?.map { user ->
                    // 是否正在直播 且 直播類型為 NORMAL、PROGRAM 或 CONCERT
                    val hasLiveStream = hasLiveStream(user) && isLiveStreamerType(user.onliveInfo?.streamerType)
                    // 使用者
                    val itemUser = FanFollowersModel(
                        user,
                        user.mySuperfanLevel,
                        FanFollowingItemType.USER_ITEM.ordinal
                    ).also { item -> item.isOnAir = hasLiveStream }
                    list.add(itemUser)
                    when {
                        // 超級粉絲
                        hasLiveStream && user.hasSuperfanLevel -> {
                            superfanItems.add(
                                FanFollowersModel(
                                    user,
                                    user.mySuperfanLevel,
                                    FanFollowingItemType.USER_ITEM.ordinal
                                )
                            )
                        }
                        // 非超級粉絲 有開直播的使用者
                        hasLiveStream -> {
                            liveNoSuperfanItems.add(
                                FanFollowersModel(
                                    user,
                                    user.mySuperfanLevel,
                                    FanFollowingItemType.USER_ITEM.ordinal
                                )
                            )
                        }
                        // 沒有開直播的使用者
                        else -> {
                            offlineItems.add(
                                FanFollowersModel(
                                    user,
                                    user.mySuperfanLevel,
                                    FanFollowingItemType.USER_ITEM.ordinal
                                )
                            )
                        }
                    }
                }
            }
            // Posts a new concatenated list, and allItems is left as the first page built it.
            mutableFollowingList.postValue(superfanItems + liveNoSuperfanItems + offlineItems)
        }, {
            mutableLoadFailed.value = true
            mutableLoading.postValue(false)
            onError?.invoke(it.toString())
        })
    }

    /**
     * Skips paging when the last page was reached, when a request has already set loading to true,
     * or when no cursor has been received yet.
     */
    fun loadMoreFollowing() {
        if (endReached || mutableLoading.value == true) return
        if (cursor == null) return
        // The cursor is passed as the page position, and the page size stays at the default 30.
        fetchMyFollowingMore(cursor!!)
    }

    /** 是否正在直播 **/
    private fun hasLiveStream(model: UserModel?): Boolean {
        // A user counts as live only when onliveInfo exists and its liveStreamID is non-empty.
        return model?.onliveInfo != null && !TextUtils.isEmpty(model.onliveInfo!!.liveStreamID)
    }

    /** streamerType is NORMAL, PROGRAM or CONCERT **/
    private fun isLiveStreamerType(type: UserModel.StreamerActionType?): Boolean {
        // A null type returns false, so such a user falls into the offline section.
        return type == UserModel.StreamerActionType.NORMAL || type == UserModel.StreamerActionType.PROGRAM || type == UserModel.StreamerActionType.CONCERT
    }
}
