/*
 * Fragment page for the game gift tab, showing its gifts in a vertical list built by
 * GameGiftItemAdapter. It owns a GameGiftPageViewModel from Koin and hands it to the adapter, so
 * every row observes the same gameModels map. After base setup, onViewCreated starts
 * loadGameModels, and rows fill in their jackpot info when the map arrives. Info taps from rows
 * come back through handleAdapterEvent, where the game rules are joined into a bullet list and
 * shown in a confirm dialog.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.game

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.base.extension.arg.setArgs
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.adapter.GiftItemAdapter
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.args.GiftPageFragmentArgs
import org.koin.androidx.viewmodel.ext.android.viewModel

class GameGiftPageFragment : BaseGiftPageFragment() {

    companion object {
        fun newInstance(
                liveStreamId: Int,
                name: String,
                pageGifts: LiveGiftModelsTab.Gifts,
                position: Int,
                style: GiftBoxStyle
        ): GameGiftPageFragment = GameGiftPageFragment().apply {
            setArgs(GiftPageFragmentArgs(liveStreamId, name, pageGifts, position, style))
        }
    }

    /**
     * Created lazily on first access. createAdapter reads it, so the adapter and this fragment
     * share one instance.
     */
    val viewModel by viewModel<GameGiftPageViewModel>()

    override fun createAdapter(): GiftItemAdapter {
        return GameGiftItemAdapter(args.pageGifts.type, giftBoxViewModel, viewModel)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /**
     * The base handling runs first, so events it handles for every page still apply here.
     */
    override fun handleAdapterEvent(position: Int, event: BaseAdapter.AdapterEvent) {
        super.handleAdapterEvent(position, event)
        if (event is GameGiftItemViewHolder.OnInfoClickEvent) {
            // The dialog needs a host activity, so nothing is shown while the fragment is
            // detached.
            if (activity != null) {
                val rules = event.rules
                val title = rules?.title
                // Each rule becomes one bullet line, e.g. ["A", "B"] gives "• A\n• B\n". Null
                // rules give an empty message and a null title.
                var ruleMessage = ""
                rules?.rules?.let {
                    if (it.isNotEmpty()) {
                        for (rule in it) {
                            ruleMessage += "• $rule\n"
                        }
                    }
                }
                // All listener callbacks are empty, so the dialog only displays the rules. The
                // safe call skips the gravity change if no dialog is returned, and the gravity
                // aligns the bullet text to the start.
                DialogLogic.instance.showNormalConfirmDialogWithListener(
                        activity, true, ruleMessage, title,
                        "OK",
                        object : BaseNormalConfirmDialogFragment.NormalConfirmListener {
                            override fun onPositiveClick() {}

                            override fun onSingleClick() {}

                            override fun onNegativeClick() {}
                        })?.setGravity2(Gravity.START or Gravity.CENTER_VERTICAL)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadGameModels()
    }
}
