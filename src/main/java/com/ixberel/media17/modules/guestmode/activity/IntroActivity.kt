/*
 * Runs an onboarding flow that shows one fragment at a time in a single container, driven by the
 * view model's page value. Skip and next taps go to the view model, and each page it posts is
 * mapped to a fragment here. Any page outside 1 to 3 ends the flow by saving selected labels,
 * tracking a registered status, turning on guest mode and opening the menu.
 */
package com.ixberel.media17.modules.guestmode.activity

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.fenvolor.core.logevent.generic.extensions.trackTag
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.databinding.ActivityIntroBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.guestmode.fragment.LabelIntroFragment
import com.ixberel.media17.modules.guestmode.fragment.LabelSelectionFragment
import com.ixberel.media17.modules.guestmode.fragment.VideoIntroFragment
import com.ixberel.media17.modules.guestmode.util.resetGuestPrompt
import com.ixberel.media17.modules.guestmode.util.setGuestMode
import com.ixberel.media17.modules.guestmode.viewmodel.IntroViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.setting.Setting
import org.koin.android.ext.android.inject

class IntroActivity : BaseBindingActivity<ActivityIntroBinding>() {

    private val viewModel by viewModels<IntroViewModel>()
    private val logEventManager: LogEventManager by inject()

    companion object {}

    override val bindingInflater: (LayoutInflater) -> ActivityIntroBinding = ActivityIntroBinding::inflate

    /**
     * Page 1 shows label choices, 2 the selected labels with the region, and 3 a video for the
     * region; for example, page 4 completes registration and returns before anything is replaced.
     */
    private fun showStep(step: Int) {
        val fragment = when (step) {
            1 -> LabelSelectionFragment.newInstance(viewModel.labels)
            2 -> LabelIntroFragment.newInstance(viewModel.selectedLabels, viewModel.region)
            3 -> VideoIntroFragment.newInstance(viewModel.region)
            else -> { completeRegistration(); return }
        }

        replaceFragment(fragment)
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().run {
            setCustomAnimations(R.anim.anim_7f01006c, R.anim.anim_7f010072)
            replace(R.id.container, fragment)
            commit()
            // Runs the committed replace right away instead of on a later loop.
            supportFragmentManager.executePendingTransactions()
        }
    }

    private fun completeRegistration() {
        // With no selected labels, nothing is saved and the rest of completion still runs.
        if (!viewModel.selectedLabels.isNullOrEmpty()) {
            val labelIDs = viewModel.selectedLabels.map { it.labelID }
            // Stored as a JSON array of the label IDs.
            Setting.userSetting.saveLabelIDs(Gson().toJson(labelIDs))
        }

        logEventManager.setVisible(false)
        GenericLogEventTag.TagBuilder("user_status")
                .prefix("none")
                .component(ComponentType.USER_STATUS.type,
                        "registered").build().trackTag()

        setGuestMode(this, true)
        resetGuestPrompt()

        navigateToMenu()
    }

    private fun initButtons() {
        // Each button is passed to the view model, and the page it then posts reaches showStep
        // through the observer.
        binding.skipBtn.clicks {
            viewModel.selectSkip(binding.skipBtn)
        }

        binding.nextBtn.clicks {
            viewModel.selectNext(binding.nextBtn)
        }
    }

    private fun observeStepChanges() {
        // Tied to this activity's lifecycle, so pages are shown only while it is started.
        viewModel.page.observe(this) {
            showStep(it)
        }
    }

    private fun killApp(){
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // The process is killed 250 ms after finish is requested.
        Handler().postDelayed({
            killApp()
        }, 250)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        initButtons()
        observeStepChanges()
    }
}
