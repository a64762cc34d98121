/*
 * A RecyclerView adapter that lists games, with an optional header row at position 0 that shifts
 * every game row down by one. Each game holder reports clicks to the adapter. The adapter accepts
 * a click only while isClicking is false, then sets the flag and sends the game into a channel. A
 * flow collected in the given scope lets through at most one value per 1000 ms and hands it to the
 * selected listener. The owner must call setClicking(false) before another selection is accepted.
 */
package com.ixberel.media17.fragment.live.ui.view.bottompager

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.throttleFirst
import com.fenvolor.core.extension.layoutInflater
import com.ixberel.media17.R
import com.ixberel.media17.databinding.HolderLivestreamGameHeaderBinding
import com.ixberel.media17.databinding.HolderLivestreamGameItemBinding
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.model.GameItemModel
import com.ixberel.media17.modules.loadimage.LoadImageExt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

class LiveGameListAdapter(
    private val scope: CoroutineScope,
    private val games: List<GameItemModel>,
    private var showHeader: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Default capacity is rendezvous, so trySend hands over a value only when the collector is
     * waiting for one.
     */
    private val channel = Channel<GameItemModel>()

    private var selectedListener: ((GameItemModel) -> Unit)? = null

    /**
     * Set by the first accepted click and cleared only through setClicking.
     */
    private var isClicking = false

    init {
        // Item clicks are throttled before reaching the listener.
        channel.receiveAsFlow()
            .throttleFirst(1000)
            .onEach {
                selectedListener?.invoke(it)
            }
            .launchIn(scope)
    }

    override fun getItemCount(): Int {
        // For example, 3 games with the header showing give 4 rows.
        return games.size + if (showHeader) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // View types are the two layout resource ids, so they cannot collide.
        return if (position == 0 && showHeader) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    fun setShowHeader(show: Boolean) {
        // Returning early avoids announcing an insert or removal that did not happen.
        if (showHeader == show) return

        showHeader = show
        if (show) {
            // Only the header row is announced; the game rows below shift by one position.
            notifyItemInserted(0)
        } else {
            notifyItemRemoved(0)
        }
    }

    fun setClicking(clicking: Boolean) {
        isClicking = clicking
    }

    fun setOnGameSelectedListener(listener: (GameItemModel) -> Unit) {
        this.selectedListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderHolder -> {}
            is GameItemHolder -> {
                // Subtracts the header offset; with the header showing, position 1 maps to
                // games[0].
                holder.bind(games[position - (if (showHeader) 1 else 0)])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                HeaderHolder(HolderLivestreamGameHeaderBinding.inflate(parent.layoutInflater))
            }

            VIEW_TYPE_ITEM -> {
                // The click callback is attached once per created holder, not on each bind, and
                // reads isClicking when a click happens.
                GameItemHolder(HolderLivestreamGameItemBinding.inflate(parent.layoutInflater))
                    .also { holder ->
                        holder.setListener { model ->
                            if (!isClicking) {
                                isClicking = true
                                channel.trySend(model)
                            }
                        }
                    }
            }

            else -> throw RuntimeException("unsupported viewType")
        }
    }

    class HeaderHolder(private val binding: HolderLivestreamGameHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Loaded once at creation, since onBindViewHolder does nothing for the header.
            LoadImageExt.loadResourceFull(binding.ivIcon, R.drawable.img_butterfly_xxxhdpi)
        }
    }

    class GameItemHolder(
        private val binding: HolderLivestreamGameItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private var listener: ((GameItemModel) -> Unit)? = null

        /**
         * Null until bind runs, so a click before then does nothing.
         */
        private var model: GameItemModel? = null

        init {
            // The play button and the whole row both trigger the same selection.
            binding.tvBtnPlay.clicks {
                dispatchItemClick()
            }

            binding.clItem.clicks {
                dispatchItemClick()
            }
        }

        private fun dispatchItemClick() {
            model?.let {
                listener?.invoke(it)
            }
        }

        fun bind(model: GameItemModel) {
            this.model = model

            LoadImageExt.loadUrlDefault(binding.ivIcon, model.icon)
            binding.thirdText.text = model.name
            binding.secondText.text = model.desc
        }

        fun setListener(listener: (GameItemModel) -> Unit) {
            this.listener = listener
        }
    }

    companion object {
        private val VIEW_TYPE_HEADER = R.layout.holder_livestream_game_header
        private val VIEW_TYPE_ITEM = R.layout.holder_livestream_game_item
    }
}
