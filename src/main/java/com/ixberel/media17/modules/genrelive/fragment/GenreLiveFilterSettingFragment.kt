/*
 * Shows a sort-and-filter screen for genre lives. A filter view model scoped to this fragment
 * loads its options, seeded from the shared genre view model's filterModel, and two adapters show
 * them: sorts in a vertical list and categories in flex rows. Selection runs in a loop: an
 * adapter's selection event goes to the filter view model, and its selected-state LiveData is
 * pushed back into the same adapter, so the view model holds the choice. Each filter the view
 * model emits goes to the shared view model's applyFilter, and each button click also sends a
 * generic log tag.
 */
package com.ixberel.media17.modules.genrelive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentGenreFilterSettingBinding
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.genrelive.adapter.GenreLiveFilterCategoryAdapter
import com.ixberel.media17.modules.genrelive.adapter.GenreLiveFilterSortAdapter
import com.ixberel.media17.modules.genrelive.viewmodel.GenreLiveFilterSettingViewModel
import com.ixberel.media17.modules.genrelive.viewmodel.GenreLiveViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@GenericLogEventPage(page = "Live_SortandFilter")
class GenreLiveFilterSettingFragment : BaseBindingFragment<FragmentGenreFilterSettingBinding>() {
    /**
     * Holds the in-progress selection for this fragment only; the genre view model below is shared
     * with the host activity and receives the applied filter.
     */
    private val filterViewModel by viewModel<GenreLiveFilterSettingViewModel>()
    private val genreViewModel by sharedViewModel<GenreLiveViewModel>()

    /**
     * The adapters are created with the fragment, not its view, and are attached to the
     * RecyclerViews again on each onViewCreated.
     */
    private val sortAdapter = GenreLiveFilterSortAdapter()
    private val categoryAdapter = GenreLiveFilterCategoryAdapter()

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentGenreFilterSettingBinding
        get() = FragmentGenreFilterSettingBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeData()
    }

    /**
     * Only posts an empty Bundle under tag(), the same key as REQUEST_KEY; the fragment does not
     * remove itself here.
     */
    private fun dismissFragment() {
        setFragmentResult(tag(), Bundle())
    }

    private fun disableApplyButton() {
        binding?.genreResetTv?.apply {
            isClickable = false
            setTextColor(resources.getColor(2131100862))
        }
    }

    private fun enableApplyButton() {
        binding?.genreResetTv?.apply {
            isClickable = true
            setTextColor(resources.getColor(2131100765))
        }
    }

    private fun initView() {
        // Passes the shared filterModel so the options are loaded against the filter the genre
        // view model currently holds.
        filterViewModel.fetchFilterOptions( genreViewModel.filterModel)

        binding?.apply {
            recyclerTwo.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = sortAdapter
            }

            recyclerOne.apply {
                // Category items are laid out in rows from the start edge.
                layoutManager = FlexboxLayoutManager(context).also {
                    it.flexDirection = FlexDirection.ROW
                    it.justifyContent = JustifyContent.FLEX_START
                }
                adapter = categoryAdapter
            }

            // Reset clears the pending selection through the view model and turns the reset view
            // off at once instead of waiting for filterChanged to emit.
            genreResetTv.setOnClickListener {
                filterViewModel.reset()
                disableApplyButton()
                GenericLogEventUtils.sendTagWithObject(
                    GenericLogEventTag.TagBuilder(genreResetTv)
                        .prefix("current")
                        .keyword("button_reset")
                        .build())
            }

            genreFilterCloseIv.setOnClickListener {
                dismissFragment()
                GenericLogEventUtils.sendTagWithObject(
                    GenericLogEventTag.TagBuilder(genreFilterCloseIv)
                        .prefix("current")
                        .keyword("button_cancel")
                        .build())
            }

            // publishFilter is called before the result is posted; the filter observer in
            // observeData forwards what it emits to the shared view model.
            genreFilterApplyTv.setOnClickListener {
                filterViewModel.publishFilter()
                dismissFragment()
                GenericLogEventUtils.sendTagWithObject(
                    GenericLogEventTag.TagBuilder(genreFilterApplyTv)
                        .prefix("current")
                        .keyword("button_apply")
                        .build())
            }
        }
    }

    private fun observeData() {
        filterViewModel.sorts.observe(viewLifecycleOwner) {
            sortAdapter.updateSortItems(it)
        }

        // The adapter's selection event goes to the view model, and the adapter is repainted from
        // selectedSort, so the view model stays the one holder of the chosen sort.
        sortAdapter.selectedSortEvent.observe(viewLifecycleOwner) {
            filterViewModel.selectSort(it)
        }

        filterViewModel.selectedSort.observe(viewLifecycleOwner) {
            sortAdapter.refreshSelectedItems(it)
        }

        filterViewModel.categories.observe(viewLifecycleOwner) {
            categoryAdapter.updateItems(it)
        }

        categoryAdapter.selection.observe(viewLifecycleOwner) {
            filterViewModel.selectCategory(it)
        }

        filterViewModel.selectedCategory.observe(viewLifecycleOwner) {
            categoryAdapter.notifySelectionChanged(it)
        }

        // Inflating a ViewStub replaces it in the hierarchy, so a later emission finds no view
        // with this id and the safe calls do nothing; the emitted value itself is not read.
        filterViewModel.noSorts.observe(viewLifecycleOwner) {
            binding?.root
                ?.findViewById<ViewStub?>(R.id.missing_filter_category_view_stub)
                ?.inflate()
        }

        filterViewModel.noCategories.observe(viewLifecycleOwner) {
            binding?.root
                ?.findViewById<ViewStub?>(R.id.missing_filter_category_view_stub0)
                ?.inflate()
        }

        // Each emitted filter goes straight to the shared genre view model, which outlives this
        // fragment.
        filterViewModel.filter.observe(viewLifecycleOwner) {
            genreViewModel.applyFilter(it)
        }

        // true makes the reset view clickable and false makes it unclickable, each with its own
        // text color.
        filterViewModel.filterChanged.observe(viewLifecycleOwner) {
            if (it) {
                enableApplyButton()
            } else {
                disableApplyButton()
            }
        }
    }

    companion object {
        // Resolves to the companion object's class, so the tag is its simple name
        private val TAG = GenreLiveFilterSettingFragment.javaClass.simpleName
        fun tag() = TAG

        // the result key the filter page sends its close under (tag())
        val REQUEST_KEY: String get() = TAG

        /**
         * JvmStatic lets Java callers use newInstance directly; it takes no arguments, so nothing
         * is passed in the fragment's arguments.
         */
        @JvmStatic
        fun newInstance(): GenreLiveFilterSettingFragment {
            return GenreLiveFilterSettingFragment()
        }
    }
}
