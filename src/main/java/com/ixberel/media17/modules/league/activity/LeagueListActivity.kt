/*
 * Hosts a two-tab pager: the user's joined leagues in the first tab and league invitations in the
 * second. onCreate builds the pager and tabs, wires the info and back buttons, and can jump
 * straight to the invitation tab when a boolean extra asks for it. It also shows an explanatory
 * league dialog once per user. A later intent flagged for refresh tells the shared view model to
 * reload.
 */
package com.ixberel.media17.modules.league.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.databinding.ActivityLeagueListBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.league.fragment.LeagueInviteFragment
import com.ixberel.media17.modules.league.fragment.MyLeagueFragment
import com.ixberel.media17.modules.league.viewmodel.LeagueListViewModel
import com.ixberel.media17.modules.setting.Setting

import org.koin.androidx.viewmodel.ext.android.viewModel

class LeagueListActivity : BaseBindingActivity<ActivityLeagueListBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityLeagueListBinding = ActivityLeagueListBinding::inflate

    private val viewModel: LeagueListViewModel by viewModel()

    private fun showInitialDialogIfNeeded() {
        // The flag is saved right after the dialog is shown, so it appears on first visit only.
        // The info button can still reopen it at any time.
        if(!Setting.getUserSetting().isLeagueInfoDialogShown()) {
            DialogLogic.getInstance().showLeagueInfoDialog(this)
            Setting.getUserSetting().setLeagueInfoDialogShown(true)
        }
    }

    private fun initActions() {
        binding.infoButton.clicks {
            DialogLogic.getInstance().showLeagueInfoDialog(this)
        }
        binding.toolbarBack.clicks {
            finish()
        }
    }

    private fun handleIntentExtras(extra: Bundle?) {
        // Index 1 is the invitation tab, matching the order of the titles and fragments. The
        // switch is not animated.
        if (extra != null && extra.containsKey("INTENT_LEAGUE_INVITE_REQUIRE") && extra.getBoolean("INTENT_LEAGUE_INVITE_REQUIRE")) {
            binding.viewPager.setCurrentItem(1, false)
        }
    }

    // set view_pager
    private fun init() {
        val tabTitles: MutableList<String> = ArrayList<String>(2).apply {
            add(getString(R.string.league_my_tab_joined))
            add(getString(R.string.league_my_tab_invitation))
        }
        val adapter: FragmentStatePagerAdapter = LeagueListPagerAdapter(supportFragmentManager, tabTitles)
        binding.viewPager.setIsScrollable(true)
        // With two tabs this keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        binding.viewPager.offscreenPageLimit = tabTitles.size
        binding.viewPager.adapter = adapter
        binding.slidingTabs.setViewPager(binding.viewPager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        initActions()
        // Runs after init so the pager already has its adapter when setCurrentItem is called.
        handleIntentExtras(intent.extras)
        showInitialDialogIfNeeded()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or a missing extra counts as false and leaves the list as it is.
        if(intent?.getBooleanExtra("EXTRA_REFRESH_LIST", false) == true) {
            viewModel.refresh()
        }

    }

    companion object {

    }


    /**
     * The manager must be non-null, or construction throws a NullPointerException. Titles and
     * fragments are matched by position.
     */
    private class LeagueListPagerAdapter(manager: FragmentManager?, titles: List<String>) : FragmentStatePagerAdapter(manager!!) {
        private val mFragmentList: ArrayList<Fragment>
        private val TITLES = java.util.ArrayList<String>()

        override fun saveState(): Parcelable? {
            val parcelable = super.saveState()
            if (parcelable is Bundle) {
                // Overwrites the "states" entry with null, so the fragments' saved states are not
                // carried in the adapter's saved state.
                parcelable.putParcelableArray("states", null)
            }
            return parcelable
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return TITLES[position]
        }

        init {
            TITLES.addAll(titles)
            // Both fragments are created once here, in the same order as the titles passed in.
            mFragmentList = ArrayList()
            mFragmentList.add(MyLeagueFragment.newInstance())
            mFragmentList.add(LeagueInviteFragment.createInstance())
        }
    }
}
