/*
 * Shows a list of selectable labels in a RecyclerView during the intro flow. Labels come from a
 * fragment-scoped LabelSelectionViewModel and reach the adapter through bindLabels. The adapter
 * gets the activity-scoped IntroViewModel, so any view it reports as clicked comes back through
 * clickedView and plays a fade-in animation. The adapter is created anew in onViewCreated and
 * released in onDestroyView, so these two steps must stay paired.
 */
package com.ixberel.media17.modules.guestmode.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.databinding.FragmentLabelSelectionBinding
import com.ixberel.media17.modules.guestmode.adapter.LabelSelectionAdapter
import com.ixberel.media17.modules.guestmode.model.LabelModel
import com.ixberel.media17.modules.guestmode.util.animateIntro
import com.ixberel.media17.modules.guestmode.viewmodel.IntroViewModel
import com.ixberel.media17.modules.guestmode.viewmodel.LabelSelectionViewModel
import com.ixberel.media17.utils.LogEventUtil
import java.io.Serializable

@GenericLogEventPage(page = "IntroPage_Category", isRootPage = true)
class LabelSelectionFragment : BaseFragment() {

    lateinit var binding: FragmentLabelSelectionBinding

    val labelViewModel: LabelSelectionViewModel by viewModels()
    val introViewModel: IntroViewModel by activityViewModels()
    lateinit var adapter: LabelSelectionAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLabelSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the adapter built for this view; a fresh one is made the next time the view is
        // created.
        adapter.destroyAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogEventUtil.logUiPageImpression("onboarding_category_selection")

        super.onViewCreated(view, savedInstanceState)
        // Stops setup when the fragment is no longer attached to a context, so no adapter or
        // observers are set up.
        val context = context ?: return
        adapter = LabelSelectionAdapter(introViewModel)
        // Loaded once per view and reused for every click reported through clickedView below.
        val fadeIn = AnimationUtils.loadAnimation(context, R.anim.select_image)
        with(binding.recyclerView) {
            // Qualified because inside with(recyclerView) a bare adapter would refer to the
            // RecyclerView's own adapter property.
            adapter = this@LabelSelectionFragment.adapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
        }

        // Tied to viewLifecycleOwner so observers are dropped with the view and are not stacked
        // when the view is recreated.
        labelViewModel.labelsLive.observe(viewLifecycleOwner, this@LabelSelectionFragment::bindLabels)
        introViewModel.clickedView.observe(viewLifecycleOwner) {
            playAnimation(fadeIn, it)
        }
        animateIntro(binding.title, binding.desc)
    }

    private fun bindLabels(list: List<LabelModel>) {
        adapter.submitList(list)
    }

    private fun playAnimation(animation: Animation?, view: View?) {
        view?.startAnimation(animation)
    }

    companion object {
        fun newInstance(labels: List<LabelModel>): LabelSelectionFragment = LabelSelectionFragment().apply {
            arguments = Bundle().apply {
                // The cast requires the passed list to be serializable at runtime, otherwise it
                // throws ClassCastException.
                putSerializable("arg_labels", labels as Serializable)
            }
        }
    }
}
