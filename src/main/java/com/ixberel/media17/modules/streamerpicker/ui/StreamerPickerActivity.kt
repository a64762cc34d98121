/*
 * Picks the first screen of the streamer picker flow. On creation it compares the category update
 * timestamp saved in the user settings with the one in the suggest-streamer config. It then
 * inflates the navigation graph with the manual screen as the start when they match, and the setup
 * screen otherwise. Back presses go to the hosted fragments first, and the default behaviour runs
 * only when none of them reports it handled.
 */
package com.ixberel.media17.modules.streamerpicker.ui

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.streamerpicker.ui.utils.SuggestStreamerConfig

class StreamerPickerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_streamer_picker)
        // Any difference in the timestamps, older or newer, sends the user to the setup screen.
        val isCategoriesUpToDate =
            isCategoriesUpToDate(Setting.userSetting.getCategoriesUpdatedAt())
        setStartDestination(isCategoriesUpToDate)
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        val handled = dispatchBackPressToFragments(fragments)
        // Returning here stops the activity's default back handling, which would otherwise close
        // the activity.
        if (handled) return
        super.onBackPressed()
    }

    /**
     * Exact equality of the two Long values: 100 against 100 gives true, and 100 against 120 gives
     * false.
     */
    private fun isCategoriesUpToDate(categoriesUpdatedAt: Long): Boolean =
        categoriesUpdatedAt ==
            SuggestStreamerConfig.getInstance().categories.categoriesUpdatedAt

    private fun setStartDestination(isCategoriesUpToDate: Boolean) {
        // The cast expects the layout's navHostFragment view to hold a NavHostFragment, and throws
        // ClassCastException otherwise.
        val navHostFragment: NavHostFragment =
            supportFragmentManager.findFragmentById(
                R.id.navHostFragment
            ) as NavHostFragment
        val inflater = navHostFragment.navController.navInflater
        val startDestination: Int
        if (isCategoriesUpToDate) {
            startDestination = R.id.streamerPickerManualFragment
        } else {
            startDestination = R.id.streamerPickerSetupFragment
        }
        val graph = inflater.inflate(R.xml.nav_traffic_source)
        // The start destination is set on the inflated graph before the graph is given to the
        // controller, so the chosen fragment is the first one shown.
        graph.setStartDestination(startDestination)
        navHostFragment.navController.graph = graph
    }
}
