/*
 * Shows the gacha on/off setting screen inside a live broadcast. The arguments bundle seeds the
 * switch, clicks go to the Koin-provided view model, and its two LiveData streams drive the toggle
 * image and navigation. Leaving the screen asks the view model for the more-settings navigation,
 * which publishes the switch state as the "on_gocha_back" fragment result, and then pops the
 * activity's back stack. The info icon logs a tag and opens the intro fragment in the fl_dialog
 * container.
 */
package com.ixberel.media17.modules.livebroadcast.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.activity.base.OnBackPressedListener
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentLiveBroadcastGachaSettingBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.replaceFragment
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.viewmodel.GachaSettingNavigation
import com.ixberel.media17.modules.livebroadcast.viewmodel.LiveBroadcastGachaSettingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Gacha_Event.Setting")
class LiveBroadcastGachaSettingFragment : BaseBindingFragment<FragmentLiveBroadcastGachaSettingBinding>(),
    OnBackPressedListener {

    private val viewModel: LiveBroadcastGachaSettingViewModel by viewModel()

    companion object {
        @JvmStatic
        fun newInstance(isOn: Boolean) = LiveBroadcastGachaSettingFragment().apply {
            // The "is_gacha_on" key must match the key read in initViews and the key in the result
            // bundle.
            arguments = bundleOf("is_gacha_on" to isOn)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentLiveBroadcastGachaSettingBinding
        get() = FragmentLiveBroadcastGachaSettingBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        observeViewModel()
    }

    private fun initViews() {
        binding?.firstImage?.bindBackClick()
        binding?.switchImage?.bindToggleClick()
        binding?.infoImage?.bindInfoClick()

        // 初始化 ViewModel 狀態
        if (arguments?.getBoolean("is_gacha_on") != true) {
            viewModel.toggleSwitch(false)
        }
    }

    private fun observeViewModel() {
        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed; binding is
        // null-safe in case the view is gone.
        viewModel.switchStateLiveData.observe(viewLifecycleOwner) { isOn ->
            binding?.switchImage?.updateSwitchImage(isOn)
        }

        viewModel.navigationLiveData.observe(viewLifecycleOwner) { navigation ->
            when (navigation) {
                is GachaSettingNavigation.NavigateToMoreSettingPage -> {
                    // The caller must listen on this exact key, spelled "on_gocha_back". The
                    // bundle carries the isOn value taken from the navigation event, not read from
                    // the view.
                    setFragmentResult(
                        "on_gocha_back", bundleOf(
                            "is_gacha_on" to navigation.isOn
                        )
                    )
                }
                is GachaSettingNavigation.ShowInformationDialog -> {
                    // The intro screen replaces whatever is in R.id.fl_dialog; that container must
                    // exist in the hosting layout.
                    replaceFragment(
                        containerViewId = R.id.fl_dialog,
                        fragment = LiveBroadcastGachaIntroFragment.newInstance()
                    )
                }
            }
        }
    }

    /**
     * Returning true marks the back press as consumed. The navigation request is made before the
     * pop, so the result event is triggered while this fragment is still on the stack.
     */
    override fun onBackPressed(): Boolean {
        viewModel.navigateToMoreSettings()
        activity?.supportFragmentManager?.popBackStack()
        return true
    }

    /**
     * The back icon runs the same path as a system back press, then logs the "close_gacha_setting"
     * tag with the "current" prefix.
     */
    private fun ImageView.bindBackClick() {
        clicks {
            onBackPressed()
            GenericLogEventUtils.logTag(
                GenericLogEventTag.TagBuilder("close_gacha_setting").prefix("current").build()
            )
        }
    }

    private fun ImageView.bindToggleClick() {
        clicks {
            // The no-argument call leaves it to the view model to pick the new state, which comes
            // back through switchStateLiveData.
            viewModel.toggleSwitch()
        }
    }

    private fun ImageView.bindInfoClick() {
        clicks {
            GenericLogEventUtils.logTag(
                GenericLogEventTag.TagBuilder("show_gacha_setting_info").prefix("current").build()
            )
            viewModel.showInformationDialog()
        }
    }

    private fun ImageView.updateSwitchImage(isOn: Boolean) {
        setImageResource(if (isOn) R.drawable.general_mdpi_toggle_on else R.drawable.general_mdpi_toggle_off)
    }
}
