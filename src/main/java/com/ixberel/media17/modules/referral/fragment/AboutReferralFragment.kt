/*
 * Content fragment of the about-referral sheet. It inflates FragmentAboutReferralInfoBinding and,
 * when the icon is clicked, calls triggerEvent on the activity-shared AboutLoyaltyViewModel. The
 * hosting dialog observes that event and dismisses itself.
 */
package com.ixberel.media17.modules.referral.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentAboutReferralInfoBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.referral.viewmodel.AboutLoyaltyViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AboutReferralFragment : BaseBindingFragment<FragmentAboutReferralInfoBinding>(){

    companion object {
        @JvmStatic
        fun create() = AboutReferralFragment()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAboutReferralInfoBinding
        get() = FragmentAboutReferralInfoBinding::inflate

    private val viewModel by sharedViewModel<AboutLoyaltyViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both binding and icon are nullable, so if either is null no click listener is attached
        // and the sheet cannot be closed from here.
        binding?.let {
            binding ->
            binding.icon?.clicks { viewModel.triggerEvent() }
        }
    }
}
