/*
 * Body of the about-loyalty-point sheet. fromVip picks either the VIP title and description
 * strings or the general ones. Tapping the icon calls triggerRefresh on the activity-shared
 * LoyaltyPointViewModel. The hosting dialog observes that refresh to close itself, so the icon
 * acts as a close action without holding a reference to the dialog.
 */
package com.ixberel.media17.modules.loyaltypoint.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentAboutLoyaltyPointBinding
import com.ixberel.media17.modules.loyaltypoint.viewmodel.LoyaltyPointViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AboutLoyaltyPointFragment(private val fromVip: Boolean = false) : BaseBindingFragment<FragmentAboutLoyaltyPointBinding>() {

    private val loyaltyViewModel by sharedViewModel<LoyaltyPointViewModel>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAboutLoyaltyPointBinding
        get() = FragmentAboutLoyaltyPointBinding::inflate

    companion object {
        @JvmStatic
        fun newInstance(fromVip: Boolean): AboutLoyaltyPointFragment =
            AboutLoyaltyPointFragment(fromVip)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Safe calls on the nullable binding make these steps do nothing if no binding is present.
        binding?.icon?.setOnClickListener(::onActionClicked)
        if (fromVip) {
            binding?.let {
                it.title.text = getString(R.string.vip_loyaltyPoint_title)
                it.description.text = getString(R.string.vip_loyaltyPoint_description)
            }
        } else {
            binding?.let {
                it.title.text = getString(R.string.loyalty_point_moreInfo_dialog_title)
                it.description.text = getString(R.string.loyalty_point_moreInfo_dialog_content)
            }
        }
    }

    /**
     * The unused view parameter makes the method fit View.OnClickListener for the function
     * reference in onViewCreated.
     */
    private fun onActionClicked(view: View) {
        loyaltyViewModel.triggerRefresh()
    }
}
