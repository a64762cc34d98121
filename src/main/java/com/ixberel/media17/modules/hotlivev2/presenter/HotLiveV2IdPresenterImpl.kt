/*
 * Loads one page of a section's grids through getSectionsByID and passes it to the view, using the
 * shared tab list kept by HotLiveV2MorePresenterImpl. A fetching flag drops any call made while a
 * request is pending, and both callbacks clear it. A refresh sends an empty cursor and clears the
 * accumulated list only once a response arrives, so later pages keep adding to it. A PK group of
 * style 8 and the GroupCall section are appended in arrival order; every other result is grouped
 * by stream status.
 */
package com.ixberel.media17.modules.hotlivev2.presenter

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.TabModel
import com.ixberel.media17.modules.groupcall.utils.GroupCallUtils
import com.ixberel.media17.modules.hotlivev2.model.SectionIDModel
import com.ixberel.media17.modules.hotopt.interfaces.HotOptLabelContract

class HotLiveV2IdPresenterImpl(view: HotOptLabelContract.HotOptLabelView, private val mPreferredLabelIDs: List<String>, private val mApiClient: ApiClient?) : HotLiveV2MorePresenterImpl() {
    private val view: HotOptLabelContract.HotOptLabelView
    private var fetching: Boolean
    override fun loadTabs(sectionId: String, index: Int, cursor: String, refresh: Boolean) {
        if (fetching) {
            LogDog.Companion.info("getSectionsByID is fetching...")
            return
        }
        fetching = true
        // Page size is fixed at 20, and the cursor from the previous page is sent only when not
        // refreshing.
        mApiClient?.getSectionsByID(sectionId, index, if (refresh) "" else cursor, 20, mPreferredLabelIDs, object : ResponseCallback<SectionIDModel?> {
            override fun onSuccess(data: SectionIDModel?) {
                fetching = false
                if (!view.isActive) {
                    LogDog.Companion.info("View is null.")
                    return
                }
                if (refresh) {
                    // Clearing here, rather than before the request, leaves the old list in place
                    // if the request fails; reset also clears the live-section markers that
                    // groupByStatus relies on.
                    reset()
                    view.showLoading()
                }
                // An empty refresh shows the empty state, and the returns below then keep showTabs
                // from being called.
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
                if (data.isPKGroupModel() && data.style == 8) {
                    view.showTabs(appendTabs(data.toTabModel()), data.cursor)
                } else if (sectionId == "GroupCall") {
                    if (refresh) {
                        val tabs: MutableList<TabModel> = java.util.ArrayList<TabModel>()
                        // On a refresh the banner goes ahead of the page's tabs, unless group
                        // calls are disabled or index is 2.
                        if (GroupCallUtils.configuration.enable && index != 2) {
                            val tabModel = TabModel()
                            tabModel.setType(TabModel.StreamType.GROUP_CALL_BANNER)
                            tabs.add(tabModel)
                        }
                        val models: List<TabModel>? = data.toTabModel()
                        if (models != null) {
                            tabs.addAll(models)
                        }
                        view.showTabs(appendTabs(tabs), data.cursor)
                    } else {
                        view.showTabs(appendTabs(data.toTabModel()), data.cursor)
                    }
                } else {
                    view.showTabs(groupByStatus(data.toTabModel()), data.cursor)
                }
            }

            override fun onFailure(responseError: ResponseError) {
                fetching = false
                // A failed refresh only calls showLoading then hideLoading; the accumulated list
                // is not reset.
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
