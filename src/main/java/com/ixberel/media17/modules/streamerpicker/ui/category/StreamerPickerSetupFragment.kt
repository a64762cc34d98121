/*
 * Setup screen where the user picks streamer categories. When the view is created it gets the view
 * model from the service locator, observes its category list to fill the adapter and asks it to
 * load. Each toggle in the adapter logs a tap event, updates the view model's selection and
 * re-evaluates whether the confirm button is enabled. Confirm saves the selections, refreshes,
 * moves to the manual screen and logs the joined selection, while back logs an event and finishes
 * the activity. The description text starts invisible and appears after a delay.
 */
package com.ixberel.media17.modules.streamerpicker.ui.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.databinding.FragmentStreamerPickerSetupBinding
import com.ixberel.media17.modules.common.utils.UiUtils
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.streamerpicker.ui.utils.StreamerPickerServiceLocator
import com.ixberel.media17.modules.streamerpicker.viewmodel.StreamerPickerViewModel
import com.ixberel.media17.utils.LogEventUtil

@GenericLogEventPage(page = "StreamerTypeOption")
class StreamerPickerSetupFragment : BaseFragment() {

    /**
     * The adapter is created lazily on first use, and its callback reads viewModel only when a tap
     * happens, by which point onCreateView has assigned it.
     */
    private val adapter by lazy {
        StreamerPickerSetupAdapter { isSelected, itemId ->
            GenericLogEventUtils.logEvent(
                context,
                GenericLogEventTag.TagBuilder("streamer_option_item")
                    .prefix("current")
                    .keyword("streamer_option_tap")
                    .component(
                        ComponentType.CATEGORY.value.lowercase(),
                        itemId
                    )
                    .build()
            )
            viewModel.setCategorySelected(isSelected, itemId)
            updateNextButtonState()
        }
    }

    private lateinit var binding: FragmentStreamerPickerSetupBinding

    private lateinit var viewModel: StreamerPickerViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStreamerPickerSetupBinding.inflate(inflater, container, false)
        // This must be assigned before the observer below is registered and before any adapter
        // tap, since both read viewModel.
        viewModel = StreamerPickerServiceLocator.create().getViewModel(requireActivity())

        // Null emissions are ignored. Each non-null list replaces every adapter row and recomputes
        // the confirm button state.
        viewModel.categoriesUiModels.observe(viewLifecycleOwner) { uiModels ->
            uiModels?.let {
                adapter.setItems(it)
                updateNextButtonState()
            }
        }
        // The load is requested after the observer is registered, so the resulting list reaches
        // the observer.
        viewModel.loadCategoriesWithSelectedStatus()
        LogEventUtil.logCategorySuggestionImpression()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecyclerView()
        setupNextButtonClick()
        prepareFadeIn(binding.descriptionText)
    }

    private fun updateNextButtonState() {
        // The button is enabled exactly when hasSelectedCategories reports true. Deselecting the
        // last item therefore disables it again through the adapter callback.
        binding.confirmButton.isEnabled = viewModel.hasSelectedCategories()
    }

    private fun setupNextButtonClick() {
        binding.confirmButton.setOnClickListener { view ->
            onNextClicked(view)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerList.adapter = adapter
        binding.recyclerList.layoutManager = LinearLayoutManager(context)
        // The list's own size is treated as independent of its content changes.
        binding.recyclerList.setHasFixedSize(true)
    }

    private fun setupToolbar() {
        val titleBarTitle = binding.titleBar.root.findViewById<TextView>(R.id.title_name)
            titleBarTitle.text = getString(R.string.pubg_modify_24)
        val backIcon = binding.titleBar.root.findViewById<ImageView>(R.id.img_left)
        backIcon.setImageResource(R.drawable.ic_menu_arrow_back_auto)
        backIcon.visibility = View.VISIBLE
        backIcon.setOnClickListener { view ->
            onBackClicked(view)
        }
    }

    private fun onNextClicked(view: View) {
        GenericLogEventUtils.sendViewTag(
            view,
            GenericLogEventTag.TagBuilder("option_next")
                .prefix("current")
                .keyword("streamer_option_next")
                .build()
        )
        // The selections are saved before the refresh and the navigation, so the next screen works
        // from the saved choice. The log after navigating reads the joined selection from the view
        // model.
        viewModel.saveSelectedCategories()
        viewModel.refresh()
        findNavController().navigate(R.id.action_streamerPickerSetupFragment_to_streamerPickerManualFragment)
        LogEventUtil.logCategorySuggestionNext(viewModel.joinSelectedCategories())
    }

    private fun onBackClicked(view: View) {
        GenericLogEventUtils.logEvent(
            context,
            GenericLogEventTag.TagBuilder("option_back")
                .prefix("current")
                .keyword("streamer_option_back")
                .build()
        )
        // With the safe call, nothing happens if the fragment is no longer attached to an
        // activity.
        activity?.finish()
    }

    private fun prepareFadeIn(descriptionView: View) {
        // The view is hidden at once, and after 350 ms finishFadeIn restores it.
        descriptionView.alpha = 0f
        descriptionView.postDelayed(Runnable {
            finishFadeIn(descriptionView)
        }, 350)
    }

    private fun finishFadeIn(descriptionView: View) {
        descriptionView.alpha = 1f
        // The slide targets binding.descriptionText, which is the same view onViewCreated passed
        // in.
        UiUtils.slideIn(binding.descriptionText, 250)
    }

    companion object
}
