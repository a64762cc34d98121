/*
 * Supplies exactly two views from one shared EnergyRank. Position 0 is the numeric rank view, and
 * every other position is the bar view. setEnergyRank replaces the rank and notifies observers so
 * both views get rebuilt.
 */
package com.ixberel.media17.modules.incentive.energyrank.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRank

class EnergyRankFlipperAdapter : BaseAdapter() {

    /**
     * Initial value, shown until setEnergyRank is first called.
     */
    private var energyRank: EnergyRank = EnergyRank(0, 0, 0)

    fun setEnergyRank(energyRank: EnergyRank) {
        this.energyRank = energyRank
        notifyDataSetChanged()
    }

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Any = energyRank

    /**
     * Item ids reuse each position's layout resource id, so the two positions get distinct ids.
     */
    override fun getItemId(position: Int): Long = when(position) {
        0 -> R.layout.item_live_energy_rank
        else -> R.layout.item_live_energy_rank_bar
    }.toLong()

    /**
     * A new holder is inflated and bound on every call, and convertView is not used. A null parent
     * leaves root null, which throws.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val root: View? = parent?.let {
            when(position) {
                0 -> EnergyRankViewHolder.create(it).also {
                    it.bindData(energyRank)
                }.binding.root

                else -> EnergyRankBarViewHolder.create(it).also {
                    it.bindData(energyRank)
                }.binding.root
            }
        }

        return root ?: throw Exception("Not support type!!")
    }
}
