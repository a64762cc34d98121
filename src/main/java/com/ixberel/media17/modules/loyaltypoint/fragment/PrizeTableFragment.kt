/*
 * Shows a region-specific web page in a view-bound screen and logs a tag when the screen becomes
 * visible. The page address comes from the loyalty config's entry for the user's region.
 */
package com.ixberel.media17.modules.loyaltypoint.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLoyaltyPrizeTableBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.loyaltypoint.LoyaltyPointConfigHelper
import com.ixberel.media17.modules.setting.Setting

class PrizeTableFragment : BaseBindingFragment<FragmentLoyaltyPrizeTableBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoyaltyPrizeTableBinding =
        FragmentLoyaltyPrizeTableBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load the prize table page configured for the user's region
        Setting.userSetting.getRegion()?.let {
            // A null region, a region missing from regionData, a null prizeUrl, or a null binding
            // or webView each skip the load silently, leaving the page blank.
            LoyaltyPointConfigHelper.getConfig().regionData[it]?.let { region ->
                region.prizeUrl?.let { url -> binding?.webView?.loadUrl(url) }
            }
        }
    }

    /**
     * Only the change to visible sends the tag; hiding the screen does nothing, and super is not
     * called here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            GenericLogEventUtils.sendTagOnce(
                GenericLogEventTag.TagBuilder("tab_prize_table")
                    .prefix("Profile_VIP.MyLoyaltyPoint")
                    .keyword("2f113906-64e3-445b-9b2e-153c47f0bc1f")
                    .build()
            )
        }
    }
}
