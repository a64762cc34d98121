/*
 * Hosts the army subscription flow. The activity inflates its layout, loads the nav_army_subscribe
 * graph into the nav host fragment with its own intent extras as the start arguments, and ties the
 * toolbar to that navigation. Both injected repositories are registered as observers of this
 * activity's lifecycle, so their lifecycle callbacks follow it.
 */
package com.ixberel.media17.modules.armysubs.ui.subscribe

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ArmySubscribeActivityBinding
import com.ixberel.media17.modules.armysubs.data.repository.BillingRepository
import com.ixberel.media17.modules.armysubs.data.repository.SubscriptionRecordIapRepository
import com.ixberel.media17.modules.armysubs.di.ArmyPurchaseKoinComponent
import org.koin.android.ext.android.inject
import kotlin.LazyThreadSafetyMode

class ArmySubscribeActivity : AppCompatActivity(), ArmyPurchaseKoinComponent {

    /**
     * Lazy without locking, since it is read only on the main thread; setContentView and every
     * later read share this one instance.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ArmySubscribeActivityBinding.inflate(layoutInflater)
    }

    /**
     * Valid only after setContentView, because the nav host fragment is looked up inside the
     * inflated container.
     */
    private val navController: NavController by lazy {
        (binding.fragmentContainer.getFragment<Fragment>() as NavHostFragment).navController
    }

    private val billingRepository: BillingRepository by inject()

    /** The Play details of the plans on sale: it connects when this activity is created. */
    private val recordIapRepository: SubscriptionRecordIapRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        // The activity's extras become the start destination's arguments, so the launching intent
        // must carry at least streamerId, which ArmySubscribeFragmentArgs.fromBundle requires.
        navController.setGraph(R.xml.nav_army_subscribe, intent.extras)
        // With no top-level destinations, navigating up from the start destination closes the task.
        val appBarConfiguration = AppBarConfiguration
            .Builder(setOf())
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener {
                finishAndRemoveTask()
                true
            }
            .build()
        binding.toolbar.setupWithNavController(navController, appBarConfiguration)
        // Added after setupWithNavController, so on each destination change it replaces the icon
        // that setup chose, the start destination included.
        navController.addOnDestinationChangedListener { _, _, _ ->
            binding.toolbar.setNavigationIcon(com.ixberel.media17.R.drawable.ic_arrow_back_48)
        }

        lifecycle.addObserver(billingRepository)
        lifecycle.addObserver(recordIapRepository)
    }
}
