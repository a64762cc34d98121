/*
 * Loads one page of a label's grids through getSectionsLabelByID and passes it to the view grouped
 * by stream status, in the shared list kept by HotLiveV2MorePresenterImpl. A fetching flag ignores
 * calls made while a request is pending, and it is cleared on both success and failure. A refresh
 * sends an empty cursor and resets the accumulated list once a response arrives, so later pages
 * add onto it.
 */
package com.ixberel.media17.modules.hotlivev2.presenter

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.hotlivev2.model.SectionIDModel
import com.ixberel.media17.modules.hotopt.interfaces.HotOptLabelContract

class HotLiveV2LabelPresenterImpl(view: HotOptLabelContract.HotOptLabelView, private val mApiClient: ApiClient?) : HotLiveV2MorePresenterImpl() {
    private val view: HotOptLabelContract.HotOptLabelView
    private var fetching: Boolean
    override fun loadTabs(labelId: String, index: Int, cursor: String, refresh: Boolean) {
        if (fetching) {
            LogDog.Companion.info("getSectionsLabelByID is fetching...")
            return
        }
        fetching = true
        // Page size is 20, and the saved cursor is sent only when paging onward, not on refresh.
        mApiClient?.getSectionsLabelByID(labelId, index, if (refresh) "" else cursor, 20, object : ResponseCallback<SectionIDModel?> {
            override fun onSuccess(data: SectionIDModel?) {
                fetching = false
                if (view == null || !view.isActive) {
                    LogDog.Companion.info("View is null.")
                    return
                }
                if (refresh) {
                    view.showLoading()
                    // Resets the list and the title markers so groupByStatus builds a fresh layout
                    // for the first page.
                    reset()
                }
                if (refresh && (data == null || data.grids.isNullOrEmpty())) {
                    view.showEmpty()
                }
                if (data == null) {
                    LogDog.Companion.info("Data is null.")
                    return
                }
                if (data.grids.isNullOrEmpty()) {
                    LogDog.Companion.info("Grids is null.")
                    return
                }
                view.showTabs(groupByStatus(data.toTabModel()), data.cursor)
            }

            override fun onFailure(responseError: ResponseError) {
                fetching = false
                // A failed refresh leaves the old list untouched and only makes the loading calls.
                if (refresh) {
                    view.showLoading()
                    view.hideLoading()
                }
            }
        })
    }

    init {
        fetching = false
        this.view = view
    }
}
