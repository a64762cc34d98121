/*
 * Shows a two-column grid of archived videos for one section, with pull-to-refresh, paging and an
 * empty-state message. onCreate sets up the views, shows the loader and then loadData asks
 * ArchiveMoreViewModel for the first page and starts observing it. The view model's list, empty,
 * error and end-flag streams drive the adapter and the indicators, and each bind-end from the
 * adapter asks for the next page. Item taps log an event and then open a user profile or an
 * archive player, whose result code may produce a toast. Visible items are logged once after the
 * first list arrives and again each time scrolling stops.
 */
package com.ixberel.media17.modules.archive.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.R
import com.ixberel.media17.base.extension.arg.BundleArgsCreator
import com.ixberel.media17.base.extension.arg.putArgs
import com.ixberel.media17.base.ui.activity.BaseBindingActivity
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.ActivityArchiveMoreBinding
import com.ixberel.media17.databinding.ItemEmptyMessageBinding
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.archive.adapter.ArchiveMoreAdapter
import com.ixberel.media17.modules.archive.model.ArchiveArgs
import com.ixberel.media17.modules.archive.viewmodel.ArchiveMoreViewModel
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.hotlivev2.utils.joinToArchiveString
import com.ixberel.media17.modules.hotlivev2.viewholder.ArchiveVideoInfoViewHolder
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.streamermenu.util.GridItemDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The page name here is repeated as the log prefix and in the pageName check in logVisibleItems,
 * so renaming it means changing all of them.
 */
@GenericLogEventPage(page = "Live_SectionPage")
class ArchiveMoreActivity : BaseBindingActivity<ActivityArchiveMoreBinding>() {
    override val bindingInflater: (LayoutInflater) -> ActivityArchiveMoreBinding
        get() = ActivityArchiveMoreBinding::inflate
    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, sectionId: String, typeTab: Int, title: String? = null) {
            val intent = Intent(context, ArchiveMoreActivity::class.java).apply {
                putArgs(
                    ArchiveArgs(
                        sectionId = sectionId,
                        typeTab = typeTab,
                        title = title ?: ""
                    )
                )
            }
            context.startActivity(intent)
        }
    }

    /**
     * Stays null until the ViewStub is first inflated, so hideEmptyView does nothing before then.
     */
    private var emptyBinding: ItemEmptyMessageBinding? = null

    private val viewModel: ArchiveMoreViewModel by viewModel()

    private val argsCreator = BundleArgsCreator(ArchiveArgs::class.java)
    private val args: ArchiveArgs by argsCreator

    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleResult(result) }

    /**
     * Built lazily on first use in setupViews, and it reads args only when an event fires.
     */
    private val moreAdapter by lazy {
        ArchiveMoreAdapter().apply {
            setOnItemEventListener { position, event ->
                when (event) {
                    is ArchiveVideoInfoViewHolder.OpenIdClickEvent -> {
                        logGenericEvent(
                            GenericLogEventTag.TagBuilder("show_user_profile")
                                .prefix("Live_SectionPage")
                                .component(
                                    ComponentType.USER.label,
                                    "${args.typeTab}_${event.userId}"
                                )
                                .build()
                        )
                        AppLogic.getInstance().openUserProfile(
                            this@ArchiveMoreActivity,
                            GoToUserProfileData(event.userId, GoToUserProfileData.IdType.USERID)
                        )
                    }

                    is ArchiveVideoInfoViewHolder.OpenArchiveVideoEvent -> {
                        logGenericEvent(
                            GenericLogEventTag.TagBuilder("show_archive_video_player")
                                .prefix("Live_SectionPage")
                                .traceApiName(args.sectionId)
                                .component(
                                    ComponentType.ARCHIVE_VIDEO.label,
                                    "${args.typeTab}_${args.sectionId}_${event.archiveId}"
                                )
                                .build()
                        )
                        // Launched for a result so that handleResult can react to how the player
                        // closed.
                        resultLauncher.launch(
                            ArchivePlayerActivity.createIntent(
                                this@ArchiveMoreActivity,
                                event.archiveId
                            )
                        )
                    }
                }
            }
            // Each bind-end callback from the adapter requests the next page, which is how paging
            // is driven.
            setOnItemBindEndListener {
                reload()
            }
        }
    }

    /**
     * Makes sure the first-load visibility log is posted only for the first list that arrives.
     */
    private var firstLoad = true

    private val visibleLogHandler = Handler(Looper.getMainLooper())
    private val logVisibleTask = Runnable { logVisibleItems() }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Logging only when scrolling settles gives one event per stop rather than one per
            // scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                logVisibleItems()
            }
        }
    }

    private fun showEmptyView() {
        // A ViewStub leaves the hierarchy once inflated, so it is looked up and inflated only
        // while emptyBinding is still null.
        if (emptyBinding == null) {
            binding.root.findViewById<ViewStub>(R.id.emptyViewStub).apply {
                // The listener runs during inflate(), so emptyBinding is set before the visibility
                // line below reads it.
                setOnInflateListener { _, view -> onEmptyViewInflated(view) }
                inflate()
            }
        }
        emptyBinding?.root?.isVisible = true
    }

    private fun onEmptyViewInflated(view: View) {
        emptyBinding = ItemEmptyMessageBinding.bind(view).apply {
            messageText.text = getString(R.string.empty_archive_list)
        }
    }

    private fun hideEmptyView() {
        emptyBinding?.root?.isVisible = false
    }

    private fun showLoading() {
        binding.loadingView.isVisible = true
    }

    private fun hideLoading() {
        binding.loadingView.isVisible = false
        // Also stops the swipe spinner, so one call clears whichever indicator is showing.
        binding.archiveSwipeView.isRefreshing = false
    }


    private fun handleResult(result: ActivityResult) {
        // Result code 104 shows the unavailable toast, 106 shows the network message, and any
        // other code is ignored.
        if (result.resultCode == 104) {
            showBottomToast(getString(R.string.archive_unavailable_toast_homepage))
        } else if (result.resultCode == 106) {
            showNetworkUnavailableMessage()
        }
    }

    private fun onBackClick() {
        finish()
    }

    private fun loadData() {
        // observeData registers new observers on every call, so loadData must run only once, from
        // onCreate.
        viewModel.refresh(args.sectionId, args.typeTab)
        observeData()
    }

    private fun ActivityArchiveMoreBinding.setupViews() {
        setupRefresh(archiveSwipeView)
        titleText.text = args.title
        backButton.setOnClickListener { onBackClick() }
        archiveRecyclerView.apply {
            // The column count of 2 here has to match the span count of the GridLayoutManager
            // below, or the spacing will be off.
            addItemDecoration(
                GridItemDecoration(2, 5.intDpToPixels(), 5.intDpToPixels(), 10.intDpToPixels())
            )
            adapter = this@ArchiveMoreActivity.moreAdapter
            layoutManager = GridLayoutManager(this@ArchiveMoreActivity, 2)
            addOnScrollListener(onScrollListener)
        }
    }

    // Generic log event
    private fun logVisibleItems() {
        if (GenericLogEventUtils.pageName != "Live_SectionPage") return

        // GridLayoutManager extends LinearLayoutManager, so this cast succeeds for the grid set in
        // setupViews.
        val layoutManager =
            binding.archiveRecyclerView.layoutManager as? LinearLayoutManager ?: return

        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        val items = moreAdapter.items

        // Without visible items the positions are negative. The bounds check also keeps subList
        // inside the list: with first 2, last 5 and ten items, it logs items 2 to 5, four entries.
        if (first >= 0 && last >= 0 && first < items.size && last < items.size) {
            logGenericEvent(
                GenericLogEventTag.TagBuilder("list_archive_video")
                    .prefix("Live_SectionPage")
                    .component(
                        ComponentType.ARCHIVE_VIDEO.label,
                        "${args.typeTab}, ${items.subList(first, last + 1).joinToArchiveString()}"
                    )
                    .build()
            )
        }
    }

    private fun setupRefresh(layout: SwipeRefreshLayout) {
        layout.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun onRefresh() {
        // The spinner is cleared right away, before the refreshed data arrives.
        hideLoading()
        viewModel.refresh(args.sectionId, args.typeTab)
    }

    private fun observeData() {
        viewModel.videoList.observe(this) {
            hideLoading()
            hideEmptyView()
            // A list of data hides both the loader and any empty message before the items are
            // shown.
            moreAdapter.submitList(it)

            if (firstLoad) {
                firstLoad = false
                // Posting lets the current callback finish first, giving the grid a chance to lay
                // out the new items before the visible range is read.
                visibleLogHandler.post(logVisibleTask)       // 第一次進來先 log
            }
        }

        viewModel.emptyState.observe(this) {
            // Clears the old items so they do not appear next to the empty message.
            moreAdapter.submitList(emptyList())
            hideLoading()
            showEmptyView()
        }

        viewModel.errorState.observe(this) {
            hideLoading()
            showBottomToast(getString(R.string.archive_unavailable_toast_homepage))
        }

        viewModel.endFlag.observe(this) { hasValue ->
            hideLoading()
            // A false end flag shows the network message, and the loader is hidden in either case.
            if (!hasValue) {
                showNetworkUnavailableMessage()
            }
        }
    }

    fun reload() {
        viewModel.loadMore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.setupViews()
        // The loader is shown before the first request and is hidden by whichever observer fires
        // first.
        showLoading()
        loadData()
    }

    override fun onDestroy() {
        // Removes a pending first-load log so it cannot run against the views after the activity
        // is gone.
        visibleLogHandler.removeCallbacks(logVisibleTask)
        super.onDestroy()
    }

}
