/*
 * Opens the energy rank panel as a full-screen activity that hosts a single EnergyRankFragment
 * built from EnergyRankPanelArgs. The companion start method packs the args into the launch
 * Intent, and onCreate reads them back through argsCreator. After the system recreates the
 * activity, onCreate reuses the fragment it restored instead of adding a new one. Both the system
 * back action and the on-screen back view close the whole activity.
 */
package com.ixberel.media17.modules.incentive.energyrank.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.ActivityEnergyRankPanelBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank

class EnergyRankActivity : BaseBindingActivity<ActivityEnergyRankPanelBinding>() {

    companion object {

        /**
         * Returns without doing anything when targetUserId or activity is null, and always passes
         * false as the first panel argument.
         */
        fun start(activity: Activity?, targetUserId: String?, energyRank: EnergyRank?) {
            if (targetUserId == null) return
            activity?.run {
                val intent = Intent(this, EnergyRankActivity::class.java)
                intent.putArgs(EnergyRankPanelArgs(false, targetUserId, energyRank))
                startActivity(intent)
            }
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivityEnergyRankPanelBinding =
        ActivityEnergyRankPanelBinding::inflate
    private var fragment: EnergyRankFragment? = null

    private val argsCreator = BundleArgsCreator(EnergyRankPanelArgs::class.java)
    private val args by argsCreator

    /**
     * Finishing here means the back-stack entry added in onCreate is never popped first, so one
     * press closes the panel.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager has already restored the tagged fragment, so
        // looking it up by tag keeps a second copy from being stacked on top.
        val restored = supportFragmentManager.findFragmentByTag("EnergyRankFragment") as? EnergyRankFragment
        fragment = restored ?: EnergyRankFragment.newInstance(args)
        if (restored == null) fragment?.run {
            supportFragmentManager.beginTransaction()
                .add(R.id.livestreamBackgroundContainer, this, "EnergyRankFragment").run {
                    addToBackStack(null)
                    commit()
                }
            // Runs the add at once, so the fragment is attached before onCreate returns.
            supportFragmentManager.executePendingTransactions()
        }

        binding.back.clicks {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, against whichever fragment instance onCreate
        // kept.
        fragment?.hidePlaceholders()
    }
}
