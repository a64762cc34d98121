/*
 * Shows a leaderboard with a week page and a month page, each a LeaderboardWatchTimeUnitFragment,
 * switched through a view pager and tab layout. When the view is created, initLayout builds both
 * pages and gives them the current live model, then initAction logs a generic event for each sub
 * tab the user selects. The live model reaches the pages only in initLayout, so setLiveModel must
 * be called before onViewCreated.
 */
package com.ixberel.media17.fragment.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.LeaderboardActivityLiveWatchTimeBinding
import com.ixberel.media17.extensions.pageSelections
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LeaderboardSubTabComponentID
import com.ixberel.media17.util.ViewPagerFragmentManager

class LeaderboardWatchTimeFragment :
    BaseBindingFragment<LeaderboardActivityLiveWatchTimeBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> LeaderboardActivityLiveWatchTimeBinding =
        LeaderboardActivityLiveWatchTimeBinding::inflate

    /**
     * Assigned in initLayout; reading either before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var weekFragment: LeaderboardWatchTimeUnitFragment
    private lateinit var monthFragment: LeaderboardWatchTimeUnitFragment

    private var liveModel: LiveModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initLayout()

        initAction()
    }

    private fun initAction() {
        binding?.viewPager?.pageSelections {
            // Pages other than week and month are logged with an empty component id
            val componentId = when (it) {
                0 -> LeaderboardSubTabComponentID.WEEK.value
                1 -> LeaderboardSubTabComponentID.MONTH.value
                else -> ""
            }
            GenericLogEventUtils.logEvent(
                context,
                GenericLogEventTag.TagBuilder("leaderboard_sub_tab")
                    .prefix("current")
                    .component(
                        ComponentType.LEADERBOARD_SUB_TAB_CATEGORY.value,
                        componentId
                    )
                    .build()
            )
        }
    }

    private fun initLayout() {
        // The week and month pages differ only in the argument passed to newInstance, 4 and 3.
        weekFragment = LeaderboardWatchTimeUnitFragment.newInstance(4)
        weekFragment.setLiveModel(liveModel)
        monthFragment = LeaderboardWatchTimeUnitFragment.newInstance(3)
        monthFragment.setLiveModel(liveModel)

        // Runs only from onViewCreated, where the binding exists, so the !! assertions hold; both
        // pages are added before setupWithTabLayout is called.
        ViewPagerFragmentManager(childFragmentManager, binding!!.viewPager, binding!!.tabLayout).apply {
            addPage(weekFragment, requireContext().getString(R.string.view_duration_week))
            addPage(monthFragment, requireContext().getString(R.string.view_duration_month))
        }.setupWithTabLayout()
    }

    /**
     * Only stores the model; a value set after onViewCreated does not reach the pages already
     * created.
     */
    fun setLiveModel(liveModel: LiveModel?) {
        this.liveModel = liveModel
    }

    companion object
}
