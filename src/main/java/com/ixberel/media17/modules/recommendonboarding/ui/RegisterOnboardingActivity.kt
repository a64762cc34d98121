/*
 * Drives the onboarding flow after registration from a view model. Arguments decoded from the
 * launch bundle go to a Koin-injected RegisterOnboardingViewModel. Once config is fetched, the
 * activity observes a load status that toggles the progress overlay and navigation statuses that
 * swap in a streamer or label fragment or pass menu extras on.
 */
package com.ixberel.media17.modules.recommendonboarding.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.ActivityRegisterOnboardingBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.fragment.dialog.RecommendFollowerFragment
import com.ixberel.media17.modules.avatar.utils.LoadApiStatus
import com.ixberel.media17.modules.favoritelabel.fragment.FavoriteLabelFragment
import com.ixberel.media17.modules.favoritelabel.model.FavoriteRecommendModel
import com.ixberel.media17.modules.recommendonboarding.viewmodel.NavigationStatus
import com.ixberel.media17.modules.recommendonboarding.viewmodel.RegisterOnboardingArgs
import com.ixberel.media17.modules.recommendonboarding.viewmodel.RegisterOnboardingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Only one onboarding screen is shown at a time; each navigation status replaces whatever fragment
 * occupies content_frame.
 */
class RegisterOnboardingActivity : BaseBindingActivity<ActivityRegisterOnboardingBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityRegisterOnboardingBinding = ActivityRegisterOnboardingBinding::inflate

    /**
     * Decoded lazily from the launch bundle, so it is first read when the view model below is
     * built.
     */
    private val args: RegisterOnboardingArgs by BundleArgsCreator<RegisterOnboardingArgs>(RegisterOnboardingArgs::class.java)
    /**
     * The lambda runs on first access inside updateViewModel, so the view model is not created
     * until the config callback fires.
     */
    private val onboardingViewModel: RegisterOnboardingViewModel by viewModel { parametersOf(args) }

    private fun showLabelFragment(list: List<FavoriteRecommendModel.FavoriteLabelInfoModel>?) {
        // newInstance takes an ArrayList, so the list passed in must already be one, or null, for
        // this cast to succeed.
        val labelFragment = FavoriteLabelFragment.newInstance(list as ArrayList<FavoriteRecommendModel.FavoriteLabelInfoModel>?)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_frame, labelFragment)
            commit()
        }
    }

    private fun showStreamerFragment(showAll: Boolean, streamerIds: List<String>?) {
        val streamerFragment = RecommendFollowerFragment.newInstance(showAll, streamerIds as ArrayList<String>?)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_frame, streamerFragment)
            commit()
        }
    }

    private fun updateViewModel() {
        // Both observers follow this activity's lifecycle, and any status other than LOADING hides
        // the overlay.
        onboardingViewModel.status.observerKt(this@RegisterOnboardingActivity) { status ->
            binding.progressLayout.visibility = if (status == LoadApiStatus.LOADING) View.VISIBLE else View.GONE
        }

        // Covers all three NavigationStatus subclasses; Menu leaves onboarding and hands its
        // extras to the menu.
        onboardingViewModel.navigationStatus.observerKt(this@RegisterOnboardingActivity) { status ->
            when (status) {
                is NavigationStatus.RecommendStreamer -> showStreamerFragment(status.showAll, status.streamerIds)

                is NavigationStatus.RecommendLabel -> showLabelFragment(status.labels)

                is NavigationStatus.Menu -> navigateToMenuWithExtras(status.menuBundle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Observing starts only in this callback, whose two arguments are ignored; if apiManager
        // is null nothing is observed and content_frame stays empty.
        apiManager?.fetchConfig { _, _ -> updateViewModel() }
    }

    /**
     * Leaving out the super call is what keeps the activity open.
     */
    override fun onBackPressed() {
        /* Block user from going back. */
    }
}
