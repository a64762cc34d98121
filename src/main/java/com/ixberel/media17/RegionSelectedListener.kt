/*
 * Applies the region picked in the region list dialog to the SettingActivity reached through the
 * held RegionClickListener. The pick is stored, displayed, and tracked at once, and the activity's
 * view-model cache is cleared. The update request's callback, applyRegion, may replace the region
 * with the string the server returns.
 */
package com.ixberel.media17

import android.widget.Toast
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.fragment.dialog.RegionListDialogFragment

class RegionSelectedListener internal constructor(
    private val clickListener: RegionClickListener
) : RegionListDialogFragment.OnRegionSelectedListener {
    override fun onRegionSelected(region: String) {
        clickListener.activity.regionName = region
        // regionName is set before the call, so the request carries the newly picked region.
        ApiManager.updateUserRegion(clickListener.activity, clickListener.activity.regionName) { success, errorMsg, data -> applyRegion(success, errorMsg, data) }
        clickListener.activity.regionText.text =
            AppLogic.getLocalizedString(clickListener.activity, clickListener.activity.regionName)
        clickListener.activity.settingViewModel.clearCache()
        clickListener.activity.logEventManager.trackRegionChange(clickListener.activity.regionName)
    }

    /**
     * A successful call with String data overwrites the shown region, and in every case config is
     * refetched and the region-change toast is shown.
     */
    private fun applyRegion(success: Boolean, errorMsg: String?, data: Any?) {
        if (success && data is String) {
            clickListener.activity.regionName = data
            clickListener.activity.regionText.text = AppLogic.getLocalizedString(clickListener.activity, clickListener.activity.regionName)
        }
        ApiManager.getInstance().fetchConfig { success, errorCode -> }
        ToastCompat.makeFromText(clickListener.activity, clickListener.activity.getString(R.string.region_change_toast), Toast.LENGTH_SHORT).show()
    }
}
