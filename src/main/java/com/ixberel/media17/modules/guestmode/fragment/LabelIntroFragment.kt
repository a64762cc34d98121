/*
 * Sets up an intro page that inflates its binding, logs a page impression, shows label lists from
 * its view model in a carousel and animates the title and description. onCreateView must assign
 * the binding before onViewCreated reads it, which the fragment lifecycle guarantees.
 */
package com.ixberel.media17.modules.guestmode.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.databinding.FragmentLabelIntroBinding
import com.ixberel.media17.modules.guestmode.model.LabelModel
import com.ixberel.media17.modules.guestmode.util.animateIntro
import com.ixberel.media17.modules.guestmode.viewmodel.LabelIntroViewModel
import com.ixberel.media17.utils.LogEventUtil

import java.io.Serializable

@GenericLogEventPage(isRootPage = true, page = "IntroPage_Intro1")
class LabelIntroFragment : BaseFragment() {

    companion object {
        private const val ARG_LABELS = "arg_display_labels"
        private const val ARG_REGION = "arg_region"

        /**
         * The label list is stored through a Serializable cast, so the list implementation passed
         * in must be Serializable.
         */
        fun newInstance(models: List<LabelModel>, region: String): LabelIntroFragment =
            LabelIntroFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_LABELS, models as Serializable)
                    putString(ARG_REGION, region)
                }
            }
    }

    /**
     * Scoped to this fragment, so the same view model survives configuration changes.
     */
    private val viewModel: LabelIntroViewModel by viewModels()

    /**
     * Assigned in onCreateView, which runs before onViewCreated uses it.
     */
    lateinit var binding: FragmentLabelIntroBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogEventUtil.logUiPageImpression("onboarding_intro_1")

        // Only refresh the carousel once there are labels to show
        viewModel.resources.observe(viewLifecycleOwner) { labels ->
            if (labels.isNotEmpty()) binding.carousel.setDisplayResource(labels)
        }

        animateIntro(binding.title, binding.desc)
    }

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentLabelIntroBinding.inflate(inflater, container, false).also { binding = it }.root

}
