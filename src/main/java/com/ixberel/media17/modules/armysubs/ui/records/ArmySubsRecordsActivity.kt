/*
 * Hosts the subscription record screens in a NavHostFragment and connects the toolbar to its
 * NavController. onCreate sets the content view before the navController lazy is first read,
 * because that lookup goes through the inflated binding's fragment container. The repository is
 * added as a lifecycle observer so it receives this activity's lifecycle events.
 */
package com.ixberel.media17.modules.armysubs.ui.records

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ArmySubsRecordsActivityBinding
import com.ixberel.media17.modules.armysubs.data.repository.SubscriptionRecordIapRepository
import org.koin.android.ext.android.inject

class ArmySubsRecordsActivity : AppCompatActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ArmySubsRecordsActivityBinding.inflate(layoutInflater) }
    private val navController by lazy { binding.fragmentContainer.getFragment<NavHostFragment>().navController }
    private val repository: SubscriptionRecordIapRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // With no top-level destinations, every destination shows an up button. Navigating up from
        // the start destination falls back to finishing the activity and removing its task.
        val appBarConfiguration = AppBarConfiguration(
            topLevelDestinationIds = emptySet(),
            fallbackOnNavigateUpListener = {
                finishAndRemoveTask()
                true
            }
        )
        binding.toolbar.setupWithNavController(navController, appBarConfiguration)

        navController.addOnDestinationChangedListener(::onDestinationChanged)

        lifecycle.addObserver(repository)
    }

    private fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // This sets the custom back icon again on every destination change, replacing whatever
        // icon the toolbar setup applied for that destination.
        binding.toolbar.setNavigationIcon(R.drawable.ic_all_back)
    }
}
