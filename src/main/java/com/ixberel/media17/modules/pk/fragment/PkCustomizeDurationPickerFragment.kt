/*
 * Lets the user pick a custom game duration as hours and minutes. The range comes from the min and
 * max seconds of the duration option whose gameDuration is -1 in the shared view model's custom
 * setting. onViewCreated sets up the pickers first, then passes two strings to the view model,
 * then observes closeEvent. When that event fires, the picked hours and minutes are written back
 * to the same shared view model.
 */
package com.ixberel.media17.modules.pk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentPkCustomizeDurationPickerBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.pk.viewmodel.PKStreamerDialogViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PkCustomizeDurationPickerFragment :
    BaseBindingFragment<FragmentPkCustomizeDurationPickerBinding>() {

    companion object {
        fun newInstance() = PkCustomizeDurationPickerFragment()
    }

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of that activity
     * get the same instance and its duration state.
     */
    private val viewModel by sharedViewModel<PKStreamerDialogViewModel>()

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentPkCustomizeDurationPickerBinding = FragmentPkCustomizeDurationPickerBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPickers()
        initViewModel()
        initObserver()
    }

    private fun setupPickers() {
        // Setup is skipped when the view binding is already gone.
        val binding = binding ?: return
        val custom = viewModel.customSetting.value
        val option =
            custom?.gameDurationOptions?.find { it.gameDuration == -1 }  // 拿到那個 -1 的物件

        // Seconds are split into whole hours and leftover minutes: with max 7200 and min 1800, the
        // hour picker runs 0 to 2, maxMin is 0 and minMin is 30. A missing option gives zero for
        // all four.
        val maxSec = option?.max
        val maxHour = maxSec?.div(3600) ?: 0
        val maxMin = maxSec?.rem(3600)?.div(60) ?: 0

        val minSec = option?.min
        val minHour = minSec?.div(3600) ?: 0
        val minMin = minSec?.rem(3600)?.div(60) ?: 0

        // 初始值（有自訂就用 viewModel 值，否則從 -1 預設值）
        val initHour = if (viewModel.isCustomizeEnabled) {
            (viewModel.duration.value ?: minHour) / 3600
        } else {
            minHour
        }
        val initMin = if (viewModel.isCustomizeEnabled) {
            (viewModel.duration.value ?: minMin) % 3600 / 60
        } else {
            minMin
        }

        binding.firstPicker.apply {
            maxValue = maxHour
            minValue = minHour
            value = initHour
        }
        binding.secondPicker.apply {
            // Minutes run up to 59 below the highest hour, where maxMin is the cap, and start at
            // minMin only on the lowest hour.
            maxValue = if (initHour < maxHour) 59 else maxMin
            minValue = if (initHour > minHour) 0 else minMin
            value = initMin
        }

        // In the 7200/1800 example, hour 0 allows minutes 30 to 59, hour 1 allows 0 to 59 and hour
        // 2 allows only 0. When minHour equals maxHour the first branch wins and limits minutes to
        // minMin through maxMin. Each hour change also resets the minute value to the new lower
        // bound.
        binding.firstPicker.setOnValueChangedListener { _, _, newVal ->
            when (newVal) {
                minHour -> {
                    binding.secondPicker.maxValue = if (maxHour > minHour) 59 else maxMin
                    binding.secondPicker.minValue = minMin
                    binding.secondPicker.value = minMin
                }
                maxHour -> {
                    binding.secondPicker.maxValue = maxMin
                    binding.secondPicker.minValue = if (maxHour > minHour) 0 else minMin
                    binding.secondPicker.value = if (maxHour > minHour) 0 else minMin
                }
                else -> {
                    binding.secondPicker.maxValue = 59
                    binding.secondPicker.minValue = 0
                    binding.secondPicker.value = 0
                }
            }
        }
    }

    private fun initObserver() {
        viewModel.closeEvent.observe(
            viewLifecycleOwner,
            observerKt {
                // With no binding there are no picker values to read, so the event is dropped.
                val binding = binding ?: return@observerKt

                // The hour and minute are stored separately before toCustomDuration runs, so that
                // call comes after the new values are in the view model.
                viewModel.setCustomizeEnabled(true)
                viewModel.setDurationHourMinute(
                    binding.firstPicker.value,
                    binding.secondPicker.value
                )
                viewModel.toCustomDuration()
            }
        )
    }

    private fun initViewModel() {
        // Both strings are resolved here because getString needs the fragment's context, and are
        // then held by the shared view model.
        viewModel.setString(getString(R.string.pk_setting_game_time_customize_select_title_save))
        viewModel.setToast(getString(R.string.pk_setting_game_time_customize_select_title))
    }

}
