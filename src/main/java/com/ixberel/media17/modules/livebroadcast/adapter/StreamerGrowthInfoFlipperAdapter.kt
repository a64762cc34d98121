/*
 * Feeds an adapter-backed flipper with two kinds of bar: position 1 shows the rising-star bar, and
 * every other position shows the daily-task bar. Both are bound to the same shared
 * StreamerGrowthRotatingBarModel. setData replaces both the item list and that model before
 * notifying observers. getView never reads the item values, so they only set the count.
 */
package com.ixberel.media17.modules.livebroadcast.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.ixberel.media17.modules.streamergrowth.model.StreamerGrowthRotatingBarModel

class StreamerGrowthInfoFlipperAdapter : BaseAdapter() {

    private val items = arrayListOf<Int>()
    private var model = StreamerGrowthRotatingBarModel()

    fun setData(
        data: List<Int>,
        dataModel: StreamerGrowthRotatingBarModel
    ) {
        items.clear()
        items.addAll(data)
        this.model = dataModel
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Position 1 gets one fixed id and all other positions share another, so the ids tell
        // apart only the two bar kinds.
        return if (position == 1) 2131494144L else 2131494043L // 1 is risingStar
    }

    /**
     * convertView is never read, so every call inflates a new view. A null parent makes the let
     * yield null, which leads to the exception below.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val type1View = parent?.let {
            if (position == 1) {
                RisingStarBarViewHolder
                    .create(it)
                    .also { holder ->
                        holder.bindModel(model)
                    }
                    .rootView
            } else {
                DailyTaskBarViewHolder
                    .create(it)
                    .also { holder ->
                        holder.bind(model)
                    }
                    .itemView
            }
        }
        if (type1View != null) {
            return type1View
        } else {
            throw Exception("Not support type!!")
        }
    }
}
