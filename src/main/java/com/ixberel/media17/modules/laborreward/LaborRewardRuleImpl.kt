/*
 * Fetches all reward information for a stream and hands its parts to the view. It sends the
 * refresh countdown and streamer details first. When the user is the streamer, the view is told to
 * show loading and viewer details are skipped. Otherwise it sends viewer details and a label
 * chosen from the last reward level's status. isSelf is fixed at construction by comparing userId
 * with the stored user id.
 */
package com.ixberel.media17.modules.laborreward

import android.content.Context
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract.LaborRewardAllInfoPresenter
import com.ixberel.media17.modules.laborreward.interfaces.LaborRewardContract.LaborRewardRuleView
import com.ixberel.media17.modules.laborreward.model.LabRewardAllInfoModel
import com.ixberel.media17.modules.laborreward.model.LaborRewardLevelModel
import com.ixberel.media17.modules.setting.Setting

class LaborRewardRuleImpl(private var context: Context?, private var streamId: Int, private var userId: String, private var view: LaborRewardRuleView?, private val apiClient: ApiClient?) : LaborRewardAllInfoPresenter {

    private var allInfo: LabRewardAllInfoModel? = null

    /**
     * Computed once at construction, and false whenever context is null even if the ids match.
     */
    private val isSelf: Boolean = if(context != null)(userId.equals(Setting.getUserSetting().getUserId())) else false

    override fun loadAllInfo() {
        if (apiClient != null) {
            apiClient.getLaborRewardAllInfo(streamId, object : ResponseCallback<LabRewardAllInfoModel> {
                override fun onSuccess(response: LabRewardAllInfoModel?) {
                    // A null response leaves the stored info and the view unchanged.
                    if (response == null)
                        return
                    setAllInfo(response)
                    if (isViewActive()) {
                        // The timestamp is scaled by 1000 before being passed, so 120 becomes
                        // 120000.
                        getView()?.showCountDownTime(response.refreshTimestamp * 1000)
                        val streamerInfo = response.streamerInfo
                        if (streamerInfo != null) {
                            getView()?.showStreamerInfo(streamerInfo)
                            getContext()?.let {
                                // Labels are read from string resources, so they are shown only
                                // while a context is present.
                                val receivingStatus = it.getString(2131886687)
                                getView()?.showStreamerName(receivingStatus)
                            }
                        }
                        // When the user is the streamer, loading is shown and the viewer details
                        // below are never sent.
                        if (isSelf()) {
                            getView()?.showLoading()
                            return
                        }
                        val viewerInfo = response.viewerInfo
                        val supportPremium = response.supportPremium
                        if (viewerInfo != null) {
                            getView()?.showViewerInfo(viewerInfo, supportPremium)
                            val levels = viewerInfo.levels
                            if (levels != null) {
                                if (levels.size > 0) {
                                    val nextLevel = levels.get(levels.size - 1)
                                    getContext()?.let {
                                        var receivingStatus = if (nextLevel.rewardStatus == LaborRewardLevelModel.REWARD_STATUS_SENT) 2131886693 else 2131886692
                                        getView()?.showStreamerName(it.getString(receivingStatus))
                                    }
                                }
                            }
                        }
                    }
                }

                // A failed request changes nothing in the view.
                override fun onFailure(error: ResponseError?) {
                    if (isViewActive()) {

                    }
                }
            })
        }
    }

    fun getContext(): Context? {
        return context
    }

    fun getView(): LaborRewardRuleView? {
        return view
    }

    fun isSelf(): Boolean {
        return isSelf
    }

    fun isViewActive(): Boolean {
        return if(this.view == null) false else this.view!!.isActive
    }

    fun setAllInfo(allInfo: LabRewardAllInfoModel?) {
        this.allInfo = allInfo
    }

    override fun onResume() {}

    override fun onDestroy() {}

    override fun onStart() {}

    override fun onStop() {}
}
