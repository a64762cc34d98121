/*
 * Presents a streamer's referral data: one paged list of user progress plus a single info request.
 * requestUserProgress walks the server's pages by cursor, appending each page to one shared list
 * and handing the whole list to the view. The loading and finished flags stop overlapping or
 * useless calls, and a generation counter makes replies from before a forced refresh be ignored.
 * onDestroy drops the view, so later callbacks skip any UI update.
 */
package com.ixberel.media17.modules.referral

import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.referral.interfaces.ReferralContract
import com.ixberel.media17.modules.referral.model.ReferralInfoModel
import com.ixberel.media17.modules.referral.model.UserProgressListModel

class ReferralStreamerPresenterImpl(
    private val apiClient: ApiClient?,
    private var view: ReferralContract.ReferralStreamerView?
) :
    ReferralContract.ReferralStreamerPresenter {

    /**
     * Cursor for the next page; empty means start from the first page.
     */
    private var cursor = ""
    private var loading = false
    private var finished = false
    /**
     * Bumped on each forced refresh; callbacks compare it with the value captured at request time.
     */
    private var generation = 0
    /**
     * Accumulates every page fetched since the last forced refresh.
     */
    private val progressList = ArrayList<UserProgressListModel.UserProgress>()

    override fun requestUserProgress(forceRefresh: Boolean) {
        // A forced refresh resets paging and clears loaded items even while a request is in
        // flight; that old request's reply is then discarded.
        if (forceRefresh) {
            generation++
            finished = false
            cursor = ""
            loading = false
            progressList.clear()
        }

        // Once the last page or a failure is reached, only forceRefresh can start fetching again.
        if (finished) {
            return
        }
        if (loading) {
            return
        }

        loading = true
        // E.g. a request sent at generation 2 whose reply arrives after a refresh raised it to 3
        // returns early below.
        val requestGeneration = generation

        apiClient?.getReferralUserProgressList(
            cursor,
            object : ResponseCallback<UserProgressListModel> {
                override fun onSuccess(result: UserProgressListModel?) {
                    if (requestGeneration != generation) {
                        return
                    }
                    loading = false
                    // A null result or empty cursor means no further pages, so the next non-forced
                    // call returns immediately.
                    if (result == null || result.cursor.isEmpty()) {
                        finished = true
                        cursor = ""
                    } else {
                        cursor = result.cursor
                    }
                    // Items are still appended from a final page whose cursor is empty.
                    result?.userProgress?.let {
                        progressList.addAll(it)
                    }
                    if (view == null || view?.isActive() != true) {
                        return
                    }
                    // Passes the whole accumulated list, not just the new page.
                    view!!.showUserProgress(progressList)
                }

                override fun onFailure(error: ResponseError?) {
                    if (requestGeneration != generation) {
                        return
                    }
                    loading = false
                    // A failed page also stops paging until a forced refresh.
                    finished = true
                }

            }
        )
    }

    override fun requestReferralInfo() {
        view?.showLoading(true)
        apiClient?.getReferralStreamerInfo(object : ResponseCallback<ReferralInfoModel> {
            override fun onSuccess(result: ReferralInfoModel?) {
                // On success the loading indicator is hidden only while the view is active; on
                // failure it is hidden whenever a view is attached.
                if (view != null && view?.isActive() == true) {
                    view!!.showLoading(false)
                    result?.let { view?.showReferralInfo(it) }
                }
            }

            override fun onFailure(error: ResponseError?) {
                view?.showLoading(false)
            }
        })
    }

    override fun onDestroy() {
        view = null
    }

    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}
}
