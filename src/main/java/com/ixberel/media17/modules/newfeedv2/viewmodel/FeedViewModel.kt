/*
 * Holds the state behind a feed screen: a cursor-paged list of feeds, a row of suggested streamers
 * and a flag for the notification-permission hint, which feedDataEvent merges into the rows the
 * adapter shows. Refresh replaces the list and load-more appends to it, both through pagination,
 * while failures of either go to statusText. Most post and clip actions call a repository and
 * reduce its RepoResult to the data on success or false otherwise. The tagged overloads build on
 * those, then update the model or prune the feed list and send the caller's log event. Loading of
 * the feed and of the suggestions starts in init.
 */
package com.ixberel.media17.modules.newfeedv2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.extension.toArrayList
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.pagination.CursorPagination
import com.fenvolor.core.ui.view.pagination.SimpleCursorReq
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.lifecycle.CombinedTripleLiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.log.LogDog
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.model.FeedModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.admin.repository.AdminRepository
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoading
import com.ixberel.media17.modules.avatar.viewmodel.submodule.NetworkLoadingImpl
import com.ixberel.media17.modules.follow.model.SuggestionStreamer
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.NotificationPermissionHint
import com.ixberel.media17.modules.newfeedv2.fragment.adapter.RecommendFollower
import com.ixberel.media17.modules.newfeedv2.model.Feed
import com.ixberel.media17.modules.newfeedv2.model.FeedListResult
import com.ixberel.media17.modules.newfeedv2.repository.INewFeedRepository
import com.ixberel.media17.modules.post.repository.IPostRepository

/**
 * Members of NetworkLoading are forwarded to the NetworkLoadingImpl instance created with each
 * view model.
 */
class FeedViewModel(
        private val feedRepository: INewFeedRepository,
        private val postRepository: IPostRepository,
        private val adminRepository: AdminRepository,
) : ViewModel(), NetworkLoading by NetworkLoadingImpl() {

    /**
     * Written only on a RepoResult.Error from refresh or load-more, with that error's text; a
     * success leaves the last text in place.
     */
    private val statusTextData = MutableLiveData<String>()

    /**
     * ## 提示文字
     *
     * @see [refreshFeedList]
     * @see [loadMoreFeedList]
     */
    val statusText: LiveData<String>
        get() = statusTextData
    /**
     * This and errorMessage are filled only by loadUserInfo, one per result kind.
     */
    val userInfo: SingleEventLiveData<UserModel> = SingleEventLiveData()
    val errorMessage: SingleEventLiveData<String> = SingleEventLiveData()
    /**
     * Private so that only fetchSuggestionStreamer and clearSuggestionStreamer change the
     * suggestion row that feedDataEvent reads.
     */
    private val suggestionStreamer = SingleEventLiveData<SuggestionStreamer>()
    /**
     * Raw feed items without extra rows; refresh swaps in a new list, load-more grows the current
     * one, and the remove methods swap in a filtered copy.
     */
    val feedList: SingleEventLiveData<ArrayList<Feed>> = SingleEventLiveData()

    private val permissionHintVisible = SingleEventLiveData<Boolean>()
    private val refreshEnd = SingleEventLiveData<Boolean>()

    /** Fires once each refresh of the feed list has ended, whatever its result. */
    fun refreshEndEvent(): LiveData<Boolean> = refreshEnd

    /**
     * Refresh starts from a fresh SimpleCursorReq, while load-more lets pagination pass the
     * request to the fetch lambda; each lambda hands its RepoResult back as its value.
     */
    val pagination: CursorPagination<SimpleCursorReq, FeedListResult> =
            CursorPagination()

    /**
     * Builds adapter rows from the three sources. Example: feeds A, B, C, a streamer with
     * followers and the hint on give Hint, A, Streamer, B, C, with dividers hidden on A (it comes
     * before the streamer) and on C (last row).
     */
    val feedDataEvent: CombinedTripleLiveData<ArrayList<Feed>, SuggestionStreamer, Boolean, ArrayList<AdapterData>> =
            CombinedTripleLiveData(
                    feedList,
                    suggestionStreamer,
                    permissionHintVisible,
            ) { feed, streamer, isPermissionOn ->

                if (feed == null) {
                    // No feed list has been set yet, so there are no rows to build.
                    null
                } else if (feed.isEmpty()) {
                    // An empty feed shows no streamer row; the hint, when on, comes before the
                    // follow suggestions.
                    ArrayList<AdapterData>().apply {
                        if (isPermissionOn == true) add(NotificationPermissionHint.instance)
                        add(RecommendFollower.instance)
                    }
                } else {
                    // The rows go into a new list so that insertions leave feedList's list
                    // unchanged, but the divider flags are set on the same Feed objects.
                    ArrayList<AdapterData>(feed).apply {
                        /** ## 調整訊息hint顯示 */
                        for (f in this) {
                            // Every feed first gets a divider; the steps below take it off the
                            // feed before the streamer row and off the last row.
                            if (f is Feed) f.isFeedHolderDividerShow = true
                        }

                        /**
                         * ## 第二位插入[SuggestionStreamer]
                         */
                        if (streamer != null && !streamer.displayInfoFollowList.isNullOrEmpty()) {
                            // Index 1 is valid because feed is not empty here; with a single feed
                            // the streamer becomes the last row.
                            this.add(1, streamer)
                            val item1 = this[0]
                            if (item1 is Feed) {
                                // The streamer row follows the first feed directly, so that feed
                                // shows no divider.
                                item1.isFeedHolderDividerShow = false
                            }
                        }

                        /**
                         * ## 顯示通知提示
                         *  - 插進第一位
                         */
                        if (isPermissionOn == true) this.add(0, NotificationPermissionHint.instance)

                        /** ## 調整最後一位顯示 */
                        with(this.last()) { if (this is Feed) this.isFeedHolderDividerShow = false }
                    }
                }
            }

    /**
     * Both requests start as soon as the view model exists, so the screen needs no call to get its
     * first data.
     */
    init {
        refreshFeedList()
        fetchSuggestionStreamer()
    }

    /**
     * On success the list is replaced with the fetched feeds; on error the old list stays and only
     * statusText changes.
     */
    fun refreshFeedList() {
        launchWithLoading {
            pagination.refresh(SimpleCursorReq()) {
                val repo = feedRepository.fetchFeedList(it)
                if (repo is RepoResult.Success) {
                    LogDog.instance.info("RepoResult.Success = ${repo.data.feeds.joinToString(",") { it.toString() }}")
                    // The spread builds a new mutable ArrayList, so later appends in
                    // loadMoreFeedList do not touch repo.data.feeds.
                    feedList.value = arrayListOf(*repo.data.feeds.toTypedArray())
                } else if (repo is RepoResult.Error) {
                    LogDog.instance.info("RepoResult.Error")
                    statusTextData.value = repo.error
                }
                // Set after either branch, so listeners can stop the refresh indicator on success
                // and on error alike.
                refreshEnd.value = true
                repo
            }
        }
    }

    /**
     * Unlike refresh, this sets no refreshEnd event.
     */
    fun loadMoreFeedList() {
        launchWithLoading {
            pagination.loadMore {
                val repo = feedRepository.fetchFeedList(it)
                if (repo is RepoResult.Success) {
                    LogDog.instance.info("RepoResult.Success = ${repo.data.feeds.joinToString(",") { it.toString() }}")
                    // # 分頁需要加上原有資料
                    val tmp = feedList.value ?: ArrayList()
                    tmp.addAll(repo.data.feeds)
                    feedList.value = tmp
                } else if (repo is RepoResult.Error) {
                    LogDog.instance.info("RepoResult.Error")
                    statusTextData.value = repo.error
                }
                repo
            }
        }
    }

    /**
     * Both return the admin repository's result as it stands; the tagged deletePost and deleteClip
     * below test it as a Boolean.
     */
    suspend fun killClip(clip: ClipModel, reason: String) = adminRepository.killClip(clip.clipID, reason)
    suspend fun killPost(post: FeedModel, reason: String) = adminRepository.killPost(post.postID, reason)

    /**
     * Any result other than Success, including errors, reads as false.
     */
    suspend fun deleteClip(clip: ClipModel) =
            feedRepository.deleteClip(clip.clipID).let {
                if (it is RepoResult.Success) it.data
                else false // 刪除 Clip 失敗
            }

    suspend fun deletePost(post: FeedModel) =
            postRepository.deletePost(post.postID).let {
                if (it is RepoResult.Success) it.data
                else false // 刪除 Post 失敗
            }

    suspend fun hidePost(post: FeedModel) =
            postRepository.hidePost(post.postID).let {
                if (it is RepoResult.Success) it.data
                else false // hide Post 失敗
            }

    /**
     * Keeps feeds that have no clip or another clip's ID; does nothing when no list has been
     * loaded.
     */
    fun removeClipFromFeed(clip: ClipModel) {
        val feeds = feedList.value ?: return
        feedList.value = feeds
                .filter { it.clip == null || it.clip?.clipID != clip.clipID }
                .toArrayList()
    }

    fun removePostFromFeed(post: FeedModel) {
        val feeds = feedList.value ?: return
        feedList.value = feeds
                .filter { it.post == null || it.post?.postID != post.postID }
                .toArrayList()
    }

    suspend fun likeClip(clip: ClipModel) =
            feedRepository.likeClip(clip.clipID).let { if (it is RepoResult.Success) it.data else false }

    suspend fun likePost(post: FeedModel) =
            postRepository.likePost(post.postID).let { if (it is RepoResult.Success) it.data else false }

    /**
     * On error an empty SuggestionStreamer is set; feedDataEvent inserts a streamer row only when
     * its follow list has entries.
     */
    fun fetchSuggestionStreamer() {
        launchWithLoading {
            val result = feedRepository.fetchSuggestionStreamer()

            if (result is RepoResult.Success) suggestionStreamer.value = result.data
            else if (result is RepoResult.Error) suggestionStreamer.value = SuggestionStreamer()

            result
        }
    }

    // Clear SuggestionStreamer LiveData
    fun clearSuggestionStreamer() {
        // A null streamer makes feedDataEvent leave out the streamer row.
        suggestionStreamer.setValue(null)
    }

    suspend fun promotePost(post: FeedModel) =
            postRepository.promotePost(post.postID).let { if (it is RepoResult.Success) it.data else false }

    /**
     * The repository takes the post owner's userID first, then the reason, then the postID.
     */
    suspend fun reportPost(post: FeedModel, reason: String) =
            postRepository.reportPost(post.userID, reason, post.postID).let { if (it is RepoResult.Success) it.data else false }

    /**
     * Feeds the hint flag to feedDataEvent; only true adds the hint row.
     */
    fun setPermissionHintVisible(isOn: Boolean) {
        permissionHintVisible.value = isOn
    }

    /**
     * Neither result changes any state; the result is only handed back to launchWithLoading.
     */
    fun shareFacebookPost(postId : String) {
        launchWithLoading {
            val result = postRepository.shareFacebookPost(postId)
            when (result) {
                is RepoResult.Success -> {
                }
                is RepoResult.Error -> {
                }
            }
            result
        }
    }
    suspend fun unLikePost(post: FeedModel) =
            postRepository.unLikePost(post.postID).let { if (it is RepoResult.Success) it.data else false }
    /**
     * As with the other actions, a failed request reads as false.
     */
    suspend fun unlikeClip(clip: ClipModel): Boolean =
            feedRepository.unLikeClip(clip.clipID).let { if (it is RepoResult.Success) it.data else false }
    // The forms below send the caller's log tag once the action has succeeded and keep the
    // model's like state in step with the server, as the feed's event actions do.
    suspend fun likeClip(clip: ClipModel, tag: GenericLogEventTag) = likeClip(clip).also {
        // The model changes only after a true result. Example: likeCount 5 with hasLiked false
        // becomes 6 with hasLiked true.
        if (it) { clip.hasLiked = true; clip.likeCount++; GenericLogEventUtils.sendLogEvent(tag) }
    }

    suspend fun unlikeClip(clip: ClipModel, tag: GenericLogEventTag) = unlikeClip(clip).also {
        if (it) { clip.hasLiked = false; clip.likeCount--; GenericLogEventUtils.sendLogEvent(tag) }
    }

    suspend fun likePost(post: FeedModel, tag: GenericLogEventTag) = likePost(post).also {
        if (it) { post.hasLiked = true; post.likeCount++; GenericLogEventUtils.sendLogEvent(tag) }
    }

    suspend fun unlikePost(post: FeedModel, tag: GenericLogEventTag) = unLikePost(post).also {
        if (it) { post.hasLiked = false; post.likeCount--; GenericLogEventUtils.sendLogEvent(tag) }
    }

    /** Admin removal with the picked reason; the post leaves the feed once it is removed. */
    suspend fun deletePost(post: FeedModel, reason: String, tag: GenericLogEventTag) = killPost(post, reason).also {
        // Uses the admin kill call with the reason, not the owner's deletePost, and drops the post
        // from feedList only when that call returns true.
        if (it) { removePostFromFeed(post); GenericLogEventUtils.sendLogEvent(tag) }
    }

    suspend fun deleteClip(clip: ClipModel, reason: String, tag: GenericLogEventTag) = killClip(clip, reason).also {
        if (it) { removeClipFromFeed(clip); GenericLogEventUtils.sendLogEvent(tag) }
    }

    /**
     * Only the log event follows a successful report; the feed list is left as it is.
     */
    suspend fun reportPost(post: FeedModel, reason: String, tag: GenericLogEventTag) = reportPost(post, reason).also {
        if (it) GenericLogEventUtils.sendLogEvent(tag)
    }

    /** The owner's first row on a clip (event 1): the clip is deleted and leaves the feed. */
    suspend fun reportClip(clip: ClipModel, tag: GenericLogEventTag) = deleteClip(clip).also {
        // Runs the owner's deleteClip, then removes the clip from feedList and logs only when the
        // deletion succeeded.
        if (it) { removeClipFromFeed(clip); GenericLogEventUtils.sendLogEvent(tag) }
    }

    /**
     * apply returns the RepoResult unchanged after moving its data or error text into the matching
     * live data.
     */
    private suspend fun loadUserInfo(id: String) = feedRepository.getUserInfo(id).apply {
        if (this is RepoResult.Success) userInfo.value = this.data
        else if (this is RepoResult.Error) errorMessage.value = this.error
    }
}
