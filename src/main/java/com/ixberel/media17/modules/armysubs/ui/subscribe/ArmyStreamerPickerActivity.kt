/*
 * Hosts a navigation graph whose toolbar always shows a back arrow that closes the task from the
 * first screen, and ties the billing repository to this activity's lifecycle.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ArmyStreamerPickerAcitvityBinding
import com.ixberel.media17.modules.armysubs.data.repository.BillingRepository
import com.ixberel.media17.modules.armysubs.di.ArmyPurchaseKoinComponent
import org.koin.android.ext.android.inject

class ArmyStreamerPickerActivity : AppCompatActivity(), ArmyPurchaseKoinComponent {
    /**
     * Main-thread-only access, so no locking; the same inflated binding also backs the nav
     * controller lookup.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ArmyStreamerPickerAcitvityBinding.inflate(layoutInflater)
    }
    private val navController: NavController by lazy {
        // Must first be read after setContentView, once the container holds its NavHostFragment.
        binding.fragmentContainer.getFragment<NavHostFragment>().navController
    }
    private val billingRepository: BillingRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // With no destination to navigate up to, the up button closes the whole task
        val appBarConfiguration = AppBarConfiguration(
            topLevelDestinationIds = emptySet(),
            fallbackOnNavigateUpListener = {
                finishAndRemoveTask()
                true
            }
        )

        binding.toolbar.setupWithNavController(navController, appBarConfiguration)
        // Added after the toolbar setup, so on each destination change this runs later and
        // replaces whatever icon the setup chose.
        navController.addOnDestinationChangedListener { _, _, _ ->
            binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24)
        }
        // The repository then receives this activity's lifecycle events.
        lifecycle.addObserver(billingRepository)
    }
}
