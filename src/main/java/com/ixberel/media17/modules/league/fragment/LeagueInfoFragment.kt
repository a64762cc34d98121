/*
 * Shows one of three league introduction pages, each with its own image, title and description.
 * The page is set through newInstance before the view is built. onCreateView then copies the
 * device league regulation, if there is one, over the default limits and fills the views for that
 * page. The limits must be loaded before showPageContent runs, or the page text shows the
 * defaults.
 */
package com.ixberel.media17.modules.league.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLeagueInfoBinding
import com.ixberel.media17.modules.setting.Setting

class LeagueInfoFragment : BaseBindingFragment<FragmentLeagueInfoBinding>() {
    companion object {
        fun newInstance(type: LeagueInfoPage): LeagueInfoFragment {
            return LeagueInfoFragment().apply {
                infoPage = type
            }
        }
    }

    enum class LeagueInfoPage {
        FIRST,
        SECOND,
        LAST
    }

    /**
     * Stays null unless newInstance sets it; while it is null, showPageContent returns without
     * changing any view.
     */
    private var infoPage: LeagueInfoPage? = null
    /**
     * These defaults stay in use when the device setting has no league regulation.
     */
    private var maxLeagueCount = 1
    private var minLevelToJoin = 10
    private var minLevelToCreate = 60

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLeagueInfoBinding
        get() = FragmentLeagueInfoBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = bindingInflater.invoke(inflater, container, false)
        Setting.getDeviceSetting().leagueRegulation?.let {
            maxLeagueCount = it.maxLeagueCount
            minLevelToJoin = it.minLevelToJoin
            minLevelToCreate = it.minLevelToCreate
        }
        showPageContent()
        return binding?.root
    }

    private fun showPageContent() {
        when (infoPage ?: return) {
            LeagueInfoPage.FIRST -> {
                binding?.infoImage?.let { it.load(R.drawable.league_bg_info_1, R.drawable.league_bg_info_1) }
                binding?.infoTitle?.text = getString(R.string.league_create_5)
                // The join level fills the first placeholder and the league count fills the
                // second, both passed as text; with the defaults these are "10" and "1".
                binding?.infoDescription?.text = String.format(
                    getString(R.string.league_create_2),
                    minLevelToJoin.toString(),
                    maxLeagueCount.toString()
                )
            }
            LeagueInfoPage.SECOND -> {
                binding?.infoImage?.let { it.load(R.drawable.league_bg_info_2, R.drawable.league_bg_info_2) }
                binding?.infoTitle?.text = getString(R.string.league_create_6)
                binding?.infoDescription?.text = getString(R.string.league_create_3)
            }
            LeagueInfoPage.LAST -> {
                binding?.infoImage?.let { it.load(R.drawable.league_bg_info_3, R.drawable.league_bg_info_3) }
                binding?.infoTitle?.text = getString(R.string.league_create_7)
                // Only this page uses the create level, and it is passed as an Int rather than as
                // text (60 by default).
                binding?.infoDescription?.text = String.format(getString(R.string.league_create_4), minLevelToCreate)
            }
        }
    }
}
