/*
 * Feeds the rising-star reward grid from a flat UiModel list in which level headers span a full
 * row and prizes take one cell each. setItems replaces the whole list. The view type chosen per
 * item decides the layout inflated, the holder cast used on bind and, through the span lookup
 * installed on attach, the span width.
 */
package com.ixberel.media17.modules.streamerinfotask.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R

class StreamerGrowthRisingStarRewardsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val items : MutableList<UiModel> = mutableListOf()

  /**
   * Spans assume a five-column grid: a header takes 5 and a prize 1, so five prizes fill one row.
   */
  private fun createSpanSizeLookup() =
    object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(position: Int) =
        when (getItemViewType(position)) {
          HEADER -> 5
          NORMAL -> 1
          else -> 5
        }
    }


  override fun getItemCount(): Int {
    return items.size
  }

  /**
   * The when is exhaustive over the two UiModel kinds, so every position maps to HEADER or NORMAL.
   */
  override fun getItemViewType(position: Int): Int {
    val model = items[position]
    return when(model) {
      is UiModel.PrizeUiModel -> NORMAL
      is UiModel.LevelUiModel -> HEADER
    }
  }

  /**
   * Copies data into the adapter's own list, then redraws every item.
   */
  fun setItems(data: List<UiModel>) {
    items.clear()
    items.addAll(data)
    notifyDataSetChanged()
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    // The cast below fails if the list has no GridLayoutManager at attach time.
    super.onAttachedToRecyclerView(recyclerView)
    // 跨度布局在attach时重新建立
    (recyclerView.layoutManager as GridLayoutManager).setSpanSizeLookup(createSpanSizeLookup())
  }


  override fun onBindViewHolder(
		holder: RecyclerView.ViewHolder,
		position: Int
	) {
    // The casts match because onCreateViewHolder built the holder from this position's view type.
    val item = items[position]
    when(holder) {
      is LevelViewHolder -> holder.bind(item as UiModel.LevelUiModel)
      is PrizeViewHolder -> holder.bind(item as UiModel.PrizeUiModel)
    }
  }


  override fun onCreateViewHolder(
		parent: ViewGroup,
		type: Int
	): RecyclerView.ViewHolder = when (type) {
    HEADER -> {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_item_streamer_growth_rising_star_level, parent,false )
      LevelViewHolder(view)
    }
    NORMAL -> {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_item_streamer_growth_rising_star_prize, parent,false )
      PrizeViewHolder(view)
    }
    else -> {
      // getItemViewType yields only HEADER or NORMAL, so any other type throws here.
      throw Exception("Not support type !!")
    }
  }

  companion object {
    private const val HEADER: Int = 0
    private const val NORMAL: Int = 1
  }
}
