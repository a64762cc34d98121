/*
 * Shows the game list as a grid and passes item taps to the view model it shares with the hosting
 * sheet. onViewCreated sets up the grid, subscribes to the item list and then starts the fetch, so
 * the adapter renders results whenever they arrive. A tap goes from the adapter's event listener
 * to onItemClick. Any reaction to the tap, such as closing the sheet, happens in whatever observes
 * that same view model.
 */
package com.ixberel.media17.modules.gamecenter.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentGameCenterBinding
import com.ixberel.media17.extensions.observerKt
import com.ixberel.media17.modules.gamecenter.adapter.GameCenterAdapter
import com.ixberel.media17.modules.gamecenter.viewmodel.GameCenterViewModel
import com.ixberel.media17.modules.streamermenu.util.GridItemDecoration
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** 遊戲中心 */
class GameCenterFragment : BaseBindingFragment<FragmentGameCenterBinding>() {

    companion object {
        @JvmStatic
        fun createInstance(): GameCenterFragment {
            return GameCenterFragment()
        }
    }

    private val gameCenterViewModel: GameCenterViewModel by sharedViewModel()

    /**
     * The adapter is created with the fragment, not the view, so it outlives view recreation and
     * setupRecyclerView attaches it again.
     */
    private val adapter = GameCenterAdapter()

    override val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ) -> FragmentGameCenterBinding get() {
        return FragmentGameCenterBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        observeData()

        // 開始取得遊戲清單
        gameCenterViewModel.fetchGameCenterItems()
    }

    // 監聽取得的遊戲清單
    private fun observeData() {
        // The observer is bound to the view lifecycle, so list updates stop once the view is
        // destroyed.
        gameCenterViewModel.items.observerKt(viewLifecycleOwner) { gameCenterList ->
            adapter.submitList(gameCenterList)
        }
    }

    private fun setupRecyclerView() {
        // If the binding or the context is missing, the grid is left without a layout manager,
        // decoration or adapter.
        binding?.recyclerView?.let { recyclerView ->
            val context = context ?: return

            // 設置 GridLayoutManager 來實現網格布局
            val spanCount = context.resources.getInteger(R.integer.game_center_grid_size)
            // The column count is read from a resource, so it can differ by device configuration.
            val layoutManager = GridLayoutManager(context, spanCount)
            recyclerView.layoutManager = layoutManager

            // 設置 ItemDecoration 來控制間距
            val itemDecoration = GridItemDecoration(
                spanCount,
                context.resources.getDimensionPixelOffset(R.dimen.game_center_item_padding),
                context.resources.getDimensionPixelOffset(R.dimen.game_center_item_offset),
                context.resources.getDimensionPixelOffset(R.dimen.game_center_item_padding)
            )
            // The decoration receives the span count, then the item padding, the item offset and
            // the item padding again.
            recyclerView.addItemDecoration(itemDecoration)

            adapter.setOnItemEventListener(onItemEventListener)

            recyclerView.adapter = adapter
        }
    }

    /**
     * This listener is set at construction, so it already exists when setupRecyclerView installs
     * it. Adapter events other than GameItemClickEvent are ignored.
     */
    private val onItemEventListener = object : BaseAdapter.OnItemEventListener {
        override fun onItemEvent(position: Int, event: BaseAdapter.AdapterEvent) {
            when (event) {
                is GameCenterAdapter.GameItemClickEvent -> {
                    gameCenterViewModel.onItemClick(event.item)
                }
            }
        }
    }
}
