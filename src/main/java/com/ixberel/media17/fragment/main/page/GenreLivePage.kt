/*
 * Shows the genre-live stream grid inside a pull-to-refresh list that the home pager lends to the
 * page. bindViews attaches the adapter, the refresh listener and the status observer, and
 * unbindRefreshView detaches the listener and the observer. Each bind should therefore be matched
 * by an unbind before the list goes to another page. The view model's status drives loading: Init
 * starts the first refresh, and a load-complete status calls x on the refresh view and replaces
 * the adapter's items. A failure calls only x and leaves the items as they are.
 */
package com.ixberel.media17.fragment.main.page

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.ixberel.media17.fragment.main.viewmodel.AbstractPageViewModel
import com.ixberel.media17.model.FeatureModel
import com.ixberel.media17.modules.genrelive.adapter.GenreLiveAdapter
import com.ixberel.media17.modules.genrelive.viewmodel.GenreLiveViewModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import org.koin.android.compat.ViewModelCompat

/**
 * The genre-live tab as a page of the older home pager; HomeFragmentV2 shows GenreLiveFragment.
 * Lists the streams of the shared GenreLiveViewModel, refreshed on pull.
 */
class GenreLivePage(context: Context, viewModelStoreOwner: ViewModelStoreOwner, val fragment: Fragment) :
    AbstractHomePage(context, viewModelStoreOwner, FeatureModel.FeatureType.GENRE_LIVE) {

    /**
     * Resolved from the owner passed in, so pages and fragments sharing that owner share one
     * instance and its status.
     */
    private val viewModel: GenreLiveViewModel by ViewModelCompat.viewModel(viewModelStoreOwner, GenreLiveViewModel::class.java)

    /**
     * Built unsynchronized on first use, so it must be touched from one thread. It starts empty
     * and takes the view model's state reporter at that moment.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        GenreLiveAdapter(
            context,
            null,
            arrayListOf<Any>(),
            loadBannerUrl = { imageView, url -> LoadImageExt.run { imageView.loadUrlDefault(url) } },
            stateReporter = viewModel.recyclerViewStateReporter,
            filterClickListener = { },
        )
    }

    private var refreshView: PullToRefreshRecyclerView? = null

    /**
     * A pull refreshes the page list and also reloads the base page's feature data.
     */
    private val refreshListener = PullToRefreshBase.OnRefreshListener<RecyclerView> {
        viewModel.refreshPage()
        loadFeatureData()
    }

    /**
     * Statuses other than the three handled ones are ignored.
     */
    private val statusObserver = Observer<AbstractPageViewModel.PageStatus> { status ->
        when (status) {
            is AbstractPageViewModel.PageStatus.Init -> viewModel.refreshPage()
            is GenreLiveViewModel.GenreLiveLoadComplete -> {
                refreshView?.x()
                adapter.replaceItems(status.streamList)
            }
            is AbstractPageViewModel.PageStatus.LoadFail -> refreshView?.x()
            else -> Unit
        }
    }

    override fun bindViews(lifeOwner: LifecycleOwner, container: ViewGroup, pullRefreshRecyclerView: PullToRefreshRecyclerView) {
        refreshView = pullRefreshRecyclerView
        configureRecyclerView(pullRefreshRecyclerView, createGridLayoutManager(), adapter)
        pullRefreshRecyclerView.setOnRefreshListener(refreshListener)
        viewModel.status.observe(lifeOwner, statusObserver)
    }

    override fun unbindRefreshView(lifecycleOwner: LifecycleOwner, refreshableView: PullToRefreshRecyclerView) {
        viewModel.status.removeObserver(statusObserver)
        // The cast fixes which setOnRefreshListener overload the null goes to. Clearing it stops
        // pulls from reaching a view model the page no longer observes.
        refreshableView.setOnRefreshListener(null as PullToRefreshBase.OnRefreshListener<RecyclerView>?)
        refreshView = null
    }
}
