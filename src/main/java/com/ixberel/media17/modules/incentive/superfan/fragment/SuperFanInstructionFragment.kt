/*
 * Shows the fan-level instruction menu; each tap logs an analytics tag and switches the
 * activity-scoped AboutFanViewModel to the matching instruction page. Because that view model
 * belongs to the hosting activity, the page change is seen outside this fragment, not handled
 * here. Click listeners are attached once the view exists, and a close tag is logged when the page
 * leaves generic log tracking.
 */
package com.ixberel.media17.modules.incentive.superfan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentSuperFanInstructionBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.incentive.components.sheet.InstructionPageType
import com.ixberel.media17.modules.incentive.superfan.viewmodel.AboutFanViewModel

@GenericLogEventPage(page = "LiverStream_FanLevel.Info")
class SuperFanInstructionFragment : BaseBindingFragment<FragmentSuperFanInstructionBinding>() {

    companion object {
        fun newInstance(): SuperFanInstructionFragment {
            return SuperFanInstructionFragment()
        }
    }

    /**
     * Scoped to the activity, so every fragment in that activity that reads the selected page type
     * shares this same instance.
     */
    private val viewModel by activityViewModels<AboutFanViewModel>()

    /**
     * Every tag from this page shares the same prefix; only the target and
     * keyword vary per action.
     */
    private fun logPageEvent(target: String, keyword: String) {
        GenericLogEventUtils.sendTagWithObject(
            GenericLogEventTag.TagBuilder(target)
                .prefix("LiverStream_FanLevel.Info")
                .keyword(keyword)
                .build()
        )
    }

    private fun init() {
        // The binding is nullable; if it is null, no click listeners are attached and the menu
        // stays inert.
        binding?.apply {
            llHowToLevelUp.clicks {
                logPageEvent("llHowToLevelUp", "74e678ff-f900-4f4a-aa66-64ca2726b315")
                viewModel.setPageType(InstructionPageType.LEVEL_UP)
            }

            llBenefits.clicks {
                logPageEvent("llHowToGetFanExp", "e104d548-6b67-4a1c-a707-dacdeb1de18a")
                viewModel.setPageType(InstructionPageType.BENEFITS)
            }

            llWhatIsSuperFanBadge.clicks {
                logPageEvent("llWhatIsSuperFanBadge", "d27c2e2a-6d40-4192-b3a0-bf8b6be7825c")
                viewModel.setPageType(InstructionPageType.BADGE)
            }
        }
    }

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentSuperFanInstructionBinding
        get() = FragmentSuperFanInstructionBinding::inflate

    override fun onRemoveGenericLogEventPage() {
        // Each time the base class removes this page from generic log tracking, the close action
        // is tagged first, then the base handling runs.
        logPageEvent("close", "5152b5b8-4d7d-4e4c-bce3-ac1aae9d6c78")
        super.onRemoveGenericLogEventPage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are wired only after super.onViewCreated, so the base class completes its view
        // setup before init reads the binding.
        init()
    }
}
