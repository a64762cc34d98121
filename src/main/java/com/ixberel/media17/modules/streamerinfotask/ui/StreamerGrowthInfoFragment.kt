/*
 * Shows a streamer's growth-info screen backed by a view model shared at activity scope.
 * onViewCreated gets the view model, attaches observers, starts the fetch and then binds the left
 * icon, so observers are in place before the fetch begins. Each state emission switches between a
 * progress bar, the right container (no data) and the left container (data). When data is present,
 * tabs are built from its rising-star flag. Any singleEvent emission finishes the host activity.
 */
package com.ixberel.media17.modules.streamerinfotask.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentStreamerTaskInfoBinding
import com.ixberel.media17.modules.streamerinfotask.repository.StreamerTaskGrowthRepositoryImpl
import com.ixberel.media17.modules.streamerinfotask.viewmodel.StreamerGrowthInfoViewModel
import com.ixberel.media17.modules.streamerinfotask.viewmodel.StreamerGrowthInfoViewModelFactory

@GenericLogEventPage(page = "StreamerGrowth_Info")
class StreamerGrowthInfoFragment : BaseBindingFragment<FragmentStreamerTaskInfoBinding>() {

    private val repository by lazy { StreamerTaskGrowthRepositoryImpl(apiClient) }
    private val viewModelFactory by lazy { StreamerGrowthInfoViewModelFactory(repository) }
    private lateinit var viewModel: StreamerGrowthInfoViewModel

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentStreamerTaskInfoBinding =
        FragmentStreamerTaskInfoBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes, so the lazily built
        // repository and factory are reused rather than rebuilt.
        retainInstance = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to requireActivity() means other fragments of the same activity get this same
        // view model instance and its state.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(StreamerGrowthInfoViewModel::class.java)

        observeViewModel()
        viewModel.fetchStreamerGrowthInfo()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding?.leftIcon?.setOnClickListener {
            viewModel.clearSingleEvent()
        }
    }

    /**
     * 設置 ViewPager2 + TabLayout
     * @param hasRisingStar 是否有新秀評級資訊
     */
    private fun setupTabs(hasRisingStar: Boolean) {
        val ratingTitle = R.string.rising_star_rating
        val studentTitle = R.string.student_category

        // Titles must line up with the adapter's pages, which get the same flag: true gives
        // position 0 rating and position 1 student, while false gives student at position 0 only.
        val tabTitles = if (hasRisingStar) {
            listOf(ratingTitle, studentTitle)
        } else {
            listOf(studentTitle)
        }

        // 設置 ViewPager2 adapter
        binding?.viewPager?.adapter = StreamerGrowthInfoAdapter(this, hasRisingStar)

        // 設置 TabLayout
        binding?.tabLayout?.apply {
            tabMode = TabLayout.MODE_FIXED
            tabGravity = TabLayout.GRAVITY_FILL
        }

        // 連接 TabLayout 與 ViewPager2
        binding?.let { binding ->
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.setText(tabTitles[position])
            }.attach()
        }
    }

    private fun observeViewModel() {
        // Observers are tied to the view lifecycle, so they are removed when this view is
        // destroyed; binding access is still null-safe.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when {
                state.isLoading -> {
                    binding?.progressBar?.visibility = View.VISIBLE
                    binding?.rightContainer?.visibility = View.GONE
                    binding?.leftContainer?.visibility = View.GONE
                }
                // This is the exact complement of the branch above, so the when always takes one
                // of the two branches.
                !state.isLoading -> {
                    binding?.progressBar?.visibility = View.GONE
                    val growthInfo = state.growthInfo
                    if (growthInfo == null) {
                        binding?.rightContainer?.visibility = View.VISIBLE
                        binding?.leftContainer?.visibility = View.GONE
                    } else {
                        binding?.rightContainer?.visibility = View.GONE
                        binding?.leftContainer?.visibility = View.VISIBLE
                        // With only one tab, the tab strip is hidden. No line here sets it back to
                        // visible.
                        if (growthInfo.risingStarEnable.not()) {
                            binding?.tabLayout?.visibility = View.GONE
                        }
                        setupTabs(growthInfo.risingStarEnable)
                    }
                }
            }
        }

        // The emitted value is ignored, and any emission closes the activity.
        viewModel.singleEvent.observe(viewLifecycleOwner) {
            activity?.finish()
        }
    }

    companion object
}
