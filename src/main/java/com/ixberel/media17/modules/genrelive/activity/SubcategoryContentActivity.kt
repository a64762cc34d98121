/*
 * Shows one subcategory's live streams in a two-column grid that supports pull-to-refresh, and
 * opens a stream or a user profile when one is tapped. The start method packs the category id and
 * the subcategory into the intent. Those arguments then feed both the view model, through the Koin
 * parameters, and the adapter. In onCreate, initViews runs before observeViewModel, so the list
 * already has its layout manager and adapter when the first page status arrives. Page statuses
 * replace or append the adapter's entries and toggle the progress view, while the adapter's
 * LiveData triggers navigation and further fetches.
 */
package com.ixberel.media17.modules.genrelive.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.activity.LiveStreamActivity
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ActivitySubcategoryContentBinding
import com.ixberel.media17.model.data.GoToLiveStreamData
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.genrelive.adapter.SubcategoryContentAdapter
import com.ixberel.media17.modules.genrelive.decoration.GenreLiveItemDecoration
import com.ixberel.media17.modules.genrelive.model.SubcategoryModel
import com.ixberel.media17.modules.genrelive.viewmodel.PageStatus
import com.ixberel.media17.modules.genrelive.viewmodel.SubCategoryContentViewModel
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@GenericLogEventPage(page = "Live_SubcategoryList")
class SubcategoryContentActivity : BaseBindingActivity<ActivitySubcategoryContentBinding>() {

    companion object {
        @JvmStatic
        fun start(context: Context?, categoryId: String?, subCategory: SubcategoryModel) {
            // With a null context the safe call skips launching entirely.
            context?.startActivity(
                Intent(context, SubcategoryContentActivity::class.java)
                    .apply { putArgs(SubcategoryContentArgs(categoryId, subCategory)) }
            )
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivitySubcategoryContentBinding =
        ActivitySubcategoryContentBinding::inflate
    private val argsCreator = BundleArgsCreator(SubcategoryContentArgs::class.java)
    /**
     * Both the view model and the adapter read args, so the intent must carry the
     * SubcategoryContentArgs that start puts there.
     */
    private val args by argsCreator

    private val viewModel: SubCategoryContentViewModel by viewModel { parametersOf(args) }
    /**
     * The adapter is built lazily on first use, with the subcategory taken from args.
     */
    private val contentAdapter: SubcategoryContentAdapter by lazy { SubcategoryContentAdapter(args.subCategory) }

    private val streamSpacing : Int by lazy { resources.getDimensionPixelOffset(R.dimen.spacing_3_5dp) }
    /**
     * Only the first and third arguments get the spacing; the rest are zero.
     */
    private val itemDecoration : GenreLiveItemDecoration by lazy {
        GenreLiveItemDecoration(
            streamSpacing,
            0,
            streamSpacing,
            0,
            0
        )
    }
    /**
     * This is created once in initViews, and the null check keeps an existing instance if
     * initViews runs again.
     */
    private var layoutManager : GridLayoutManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        observeViewModel()
    }

    private fun initViews() {
        binding.titleBar.imageRight1.run {
            setImageResource(R.drawable.ic_back)
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }

        // The grid has 2 spans, so a size of 1 puts two entrances side by side. For example,
        // position 0 gets 2, and an entrance at position 3 gets 1.
        if (layoutManager == null) layoutManager = GridLayoutManager(this, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when {
                        // the first item and non-entrance items take the full row
                        position == 0 ||
                        contentAdapter.isNotEntrance(position) -> 2
                        else -> 1
                    }
                }
            }
        }

        binding.list.M(itemDecoration)
        binding.list.refreshableView.run {
            setHasFixedSize(true)
            setLayoutManager(this@SubcategoryContentActivity.layoutManager)
            adapter = contentAdapter
        }

        // A pull-to-refresh calls fetchData(true), while a request from the adapter calls
        // fetchData(false).
        binding.list.setOnRefreshListener { viewModel.fetchData(true) }
    }

    private fun observeViewModel() {
        // If pageStatus is null, no status is ever observed.
        viewModel.pageStatus?.observe(this) {
            when (it) {
                is PageStatus.LoadComplete -> {
                    // Each finished or failed load ends the refresh indicator, so it does not keep
                    // spinning.
                    binding.list.onRefreshComplete()
                    binding.progress.isVisible = false
                    // The animated flag is set before the replace, so the new items bind with the
                    // current value.
                    contentAdapter.animated = it.useCoverPhoto
                    contentAdapter.replaceEntrances(it.streams)
                }
                is PageStatus.LoadMoreComplete -> {
                    binding.list.onRefreshComplete()
                    // A load-more result leaves the progress view as it is and keeps the existing
                    // entries.
                    contentAdapter.appendEntrances(it.streams)
                }
                is PageStatus.LoadFail -> {
                    binding.list.onRefreshComplete()
                    binding.progress.isVisible = false
                    // A failure clears the list by replacing it with an empty one.
                    contentAdapter.replaceEntrances(arrayListOf())
                }
                is PageStatus.Loading -> binding.progress.isVisible = true
            }
        }

        // open the selected live stream
        contentAdapter.getStreamIdLiveData()?.observe(this) {
            val data = GoToLiveStreamData(LiveStreamActivity.EnterFrom.SUBCATEGORIES, it)
            // The labelId and sectionId are set only when the source values are non-null.
            args.categoryId?.let { categoryId -> data.labelId = categoryId }
            args.subCategory?.subcategoryName?.let { subcategoryName -> data.sectionId = subcategoryName }
            // The tap is logged with the stream id before navigation starts.
            GenericLogEventUtils.logTagEvent(
                GenericLogEventTag.TagBuilder("live_entrance_cell")
                .prefix("Live_SubcategoryList")
                .keyword("button_sub.livestream")
                .component(ComponentType.LIVESTREAM.key, it)
                .build())
            AppLogic.getInstance().goToLiveStream(this, this.javaClass, data)
        }

        // open the selected user profile
        contentAdapter.getProfileData().observe(this) { data ->
            AppLogic.getInstance().openUserProfile(this, data)
        }

        // fetch requested by the adapter
        contentAdapter.getRefreshLiveData().observe(this) {
            // A fetch asked for by the adapter uses false, unlike the true sent by
            // pull-to-refresh.
            viewModel.fetchData(false)
        }
    }

}
