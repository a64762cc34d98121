/*
 * Shows the list of live games and turns a tap on a game into a dialog request that other
 * live-stream screens share through view models. onViewCreated builds the adapter from the game
 * config, sets up the RecyclerView and wires the selection listener, while onResume attaches the
 * adapter. A tap on a game other than the current one logs an event and posts a
 * LiveGameDialogRequest. init must run before initAction and onResume, because both use the
 * lateinit adapter that init creates.
 */
package com.ixberel.media17.fragment.live.ui.view.bottompager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.fenvolor.core.extension.setItemSpacing
import com.fenvolor.core.extension.setLinearLayoutManager
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.ui.fragment.BaseBindingFragment
import com.ixberel.media17.databinding.FragmentGameListBinding
import com.ixberel.media17.di.interactionSharedViewModel
import com.ixberel.media17.di.liveStreamSharedViewModel
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameDialogRequest
import com.ixberel.media17.fragment.live.ui.viewmodel.LiveGameViewModel
import com.ixberel.media17.model.GameItemModel
import com.ixberel.media17.modules.game.GameConfigUtils
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.live.viewmodel.LiveInteractionModuleViewModel
import com.ixberel.media17.modules.setting.Setting
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveGameListFragment: BaseBindingFragment<FragmentGameListBinding>() {
    companion object {
        fun create(): LiveGameListFragment {
            return LiveGameListFragment()
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGameListBinding =
        FragmentGameListBinding::inflate

    private val interactionViewModel: LiveInteractionModuleViewModel by interactionSharedViewModel()

    private val liveGameViewModel: LiveGameViewModel by liveStreamSharedViewModel()

    /**
     * Assigned only in init(), so any access before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gameAdapter: LiveGameListAdapter

    private fun init() {
        // The flag is read before it is set to true below, so the header shows only once: on the
        // first open it reads false, so showHeader is true, and later opens read true and hide it.
        val isShowTab = Setting.getUserSetting().isGameListViewed()

        // The view's lifecycle scope ties the adapter's coroutines to the fragment's view, not to
        // the fragment itself.
        gameAdapter = LiveGameListAdapter(
            scope = viewLifecycleOwner.lifecycleScope,
            games = GameConfigUtils.getGameItemList(),
            showHeader = isShowTab.not()
        )

        Setting.getUserSetting().setGameListViewed(true)
    }

    private fun initAction() {
        gameAdapter.setOnGameSelectedListener {
            setOnGameClick(it)
        }
    }

    private fun initLayout() {
        binding?.recyclerView?.setLinearLayoutManager()
        binding?.recyclerView?.setItemSpacing(bottom = 4)
    }

    private fun setOnGameClick(model: GameItemModel) {
        // 點擊內容如果是目前遊戲，則不跳出dialog
        if (model.id == liveGameViewModel.getCurrentUrl()) {
            // This path clears the dismiss event and the adapter's click state; no log or dialog request follows.
            liveGameViewModel.clearDismissEvent()
            gameAdapter.setClicking(false)
            return
        }

        // Release the adapter's click state after a short delay
        lifecycleScope.launch {
            // Runs on the fragment's lifecycleScope, so a view teardown within the 1000 ms does
            // not cancel it.
            delay(1000)
            gameAdapter.setClicking(false)
        }

        // A null game id is logged as an empty string.
        GenericLogEventTag.TagBuilder("button_game_center.play")
            .prefix("current")
            .keyword("cb01f1d7-61d3-4851-808e-c687f822f1e6")
            .component("Game_Id", model.id ?: "")
            .build().logGenericEvent()

        val streamRoomId = interactionViewModel.getStreamIdOrZero().toString()
        liveGameViewModel.postGameDialogRequest(LiveGameDialogRequest(id = streamRoomId, gameItemModel = model))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
        initLayout()
        initAction()
    }

    override fun onResume() {
        super.onResume()

        binding?.recyclerView?.run {
            // Setting the adapter only when none is attached keeps a second resume from rebinding
            // the list and losing its state.
            if (adapter == null) {
                adapter =  gameAdapter
            }
        }
    }

}
