/*
 * Looks up a VOD by ID and publishes a single outcome as LiveData: not found, IP-restricted,
 * expired or valid. Statuses are set through LiveData.value, which LiveData permits only on the
 * main thread.
 */
package com.ixberel.media17.fragment.main.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.VodModel
import com.ixberel.media17.modules.setting.Setting

class VodUseCase {

    sealed class Status {
        data class VodValid(val vod: VodModel) : Status()
        data class VodExpired(val vod: VodModel) : Status()
        object VodNotFound : Status()
        object UserIPRestricted : Status()
    }

    private val mutableStatus = MutableLiveData<Status>()
    val status: LiveData<Status> = mutableStatus

    private fun updateStatus(vodModel: VodModel?) {
        if (vodModel == null) {
            mutableStatus.value = Status.VodNotFound
        } else {
            // Region rules apply only when both a mode and a list are present; otherwise the VOD
            // goes straight to the expiry check.
            if (!vodModel.regionMode.isNullOrEmpty() && vodModel.regions != null) {
                val regionAllowed = vodModel.regionMode?.let {
                    vodModel.regions?.let { list -> isRegionAllowed(it, list) }
                } ?: return

                if (!regionAllowed) {
                    mutableStatus.value = Status.UserIPRestricted
                    return
                }
            }

            if (isExpired(vodModel)) {
                mutableStatus.value = Status.VodExpired(vodModel)
            } else {
                mutableStatus.value = Status.VodValid(vodModel)
            }
        }
    }

    /**
     * Unknown modes deny access, so an unrecognized mode with a list reports IP-restricted.
     * Example: mode "exclude" with regions [JP] and user region JP gives false.
     */
    private fun isRegionAllowed(regionMode: String, regions: List<String>): Boolean {
        return when (regionMode) {
            "all" -> true
            "exclude" -> !isCurrentRegionListed(regions)
            "include" -> isCurrentRegionListed(regions)
            else -> false
        }
    }

    /**
     * Uses exact string equality against the region in user settings.
     */
    private fun isCurrentRegionListed(regions: List<String>): Boolean {
        return regions.contains(Setting.getUserSetting().getUserRegion())
    }

    /**
     * Expiry is in epoch seconds, and zero or negative means no expiry. Example: expiredTime 1000
     * with a current time of 1001 seconds gives true.
     */
    private fun isExpired(vod: VodModel): Boolean {
        return when {
            vod.expiredTime <= 0 -> false
            vod.expiredTime == 0L -> false
            (System.currentTimeMillis() / 1000) > vod.expiredTime -> true
            else -> false
        }
    }

    /**
     * An empty ID reports not found without making a network request.
     */
    fun loadVod(vodId: String) {
        if (vodId.isEmpty()) {
            mutableStatus.value = Status.VodNotFound
            return
        }

        ApiClient.getInstance().getVodById(vodId, object : ResponseCallback<VodModel> {
            override fun onSuccess(responseObject: VodModel?) {
                updateStatus(responseObject)
            }

            override fun onFailure(responseError: ResponseError) {
                mutableStatus.value = Status.VodNotFound
            }
        })
    }
}
