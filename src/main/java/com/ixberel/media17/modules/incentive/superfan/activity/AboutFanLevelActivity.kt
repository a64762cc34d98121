/*
 * Hosts the fan-level help screen. It opens on the instruction page and swaps in a detail page
 * whenever the view model's pageType emits, updating the title and showing a back button. The
 * toolbar back button reverses this, and the close button finishes the activity. Each page switch
 * replaces the single fragment in fragmentContainer instead of stacking it.
 */
package com.ixberel.media17.modules.incentive.superfan.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.databinding.ActivityAboutFanLevelBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.incentive.components.sheet.InstructionPageType
import com.ixberel.media17.modules.incentive.superfan.fragment.SuperFanDetailFragment
import com.ixberel.media17.modules.incentive.superfan.fragment.SuperFanInstructionFragment
import com.ixberel.media17.modules.incentive.superfan.viewmodel.AboutFanViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AboutFanLevelActivity : BaseBindingActivity<ActivityAboutFanLevelBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityAboutFanLevelBinding =
        ActivityAboutFanLevelBinding::inflate

    private val viewModel: AboutFanViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default title is set before the observer is attached, so a page type observed
        // afterwards can still overwrite it.
        setupInitialState(savedInstanceState)
        setupActions()
        observeData()
    }

    /* ------------------------------------------------------------------ */
    /* Setup */
    /* ------------------------------------------------------------------ */

    private fun setupInitialState(savedInstanceState: Bundle?) {
        binding.tvTitle.text = getString(R.string.ui_incentive_fan_golden_rules)

        // On recreation the fragment manager restores the current page, and adding the instruction
        // page again would replace it.
        if (savedInstanceState == null) {
            showPage(InstructionPageType.INSTRUCTION)
        }
    }

    private fun setupActions() {
        binding.toolbarClose.clicks {
            finish()
        }

        binding.toolbarBack.clicks {
            // This restores the instruction-page header but leaves the view model's pageType
            // unchanged.
            binding.toolbarBack.visibility = View.GONE
            binding.tvTitle.text = getString(R.string.ui_incentive_fan_golden_rules)
            replaceWithInstruction()
        }
    }

    private fun observeData() {
        viewModel.pageType.observe(this) { pageType ->
            binding.toolbarBack.visibility = View.VISIBLE
            binding.tvTitle.text = getString(pageType.getTitleResId())
            showPage(pageType)
        }
    }

    /* ------------------------------------------------------------------ */
    /* Navigation */
    /* ------------------------------------------------------------------ */

    private fun showPage(pageType: InstructionPageType) {
        val fragment = createFragment(pageType)

        // No addToBackStack is used, so the old page is removed outright, and the toolbar back
        // button rebuilds the instruction page as a fresh fragment.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_from_bottom,
                R.anim.slide_out_to_bottom,
                R.anim.slide_from_top,
                R.anim.slide_out_to_top
            )
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    private fun replaceWithInstruction() {
        supportFragmentManager.beginTransaction().apply {
            // These top-direction animations make the return to the instruction page slide
            // opposite to showPage's entry from the bottom.
            setCustomAnimations(
                R.anim.slide_from_top,
                R.anim.slide_out_to_top,
                R.anim.slide_out_to_top,
                R.anim.slide_from_top
            )
            replace(
                R.id.fragmentContainer,
                createFragment(InstructionPageType.INSTRUCTION)
            )
            commit()
        }
    }

    /**
     * Because this when is used as an expression, it must cover every InstructionPageType, so a
     * new page type fails to compile until it is mapped here. The three detail types share one
     * fragment, which receives the type.
     */
    private fun createFragment(pageType: InstructionPageType): BaseFragment =
        when (pageType) {
            InstructionPageType.INSTRUCTION ->
                SuperFanInstructionFragment.newInstance()

            InstructionPageType.LEVEL_UP,
            InstructionPageType.BENEFITS,
            InstructionPageType.BADGE ->
                SuperFanDetailFragment.newInstance(pageType)
        }
}
