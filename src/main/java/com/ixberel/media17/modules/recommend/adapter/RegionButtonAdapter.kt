/*
 * Shows a list of region strings as tappable buttons and reports the tapped string through an
 * optional listener. The adapter keeps its own copy of the strings, and replaceRegions changes
 * that copy. Each bind shows a localized label for the string and hides the button when the string
 * is empty.
 */
package com.ixberel.media17.modules.recommend.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.media17.utils.Logs

class RegionButtonAdapter(
    context: Context,
    items: ArrayList<String>,
    private var listener: RegionButtonAdapterListener?
) : RecyclerView.Adapter<RegionButtonAdapter.RegionButtonViewHolder>() {
    private val items = ArrayList<String>()

    init {
        this.items.addAll(items)

        notifyDataSetChanged()
    }

    interface RegionButtonAdapterListener {
        fun onRegionSelected(region: String)
    }

    override fun getItemCount(): Int {
        return ArrayUtils.collectionSize(items)
    }

    override fun onBindViewHolder(holder: RegionButtonViewHolder, position: Int) {
        try {
            if (ArrayUtils.isCollectionEmpty(items)) {
                return
            }

            val item = items.get(position)

            // An empty region string hides its button, but the row still counts toward
            // getItemCount.
            holder.regionText.visibility = if (TextUtils.isEmpty(item)) View.GONE else View.VISIBLE
            holder.regionText.text = AppLogic.getLocalizedString(holder.context!!, item)
            // The exact raw string is passed to the listener, not the localized label.
            holder.regionText.setOnClickListener { listener?.onRegionSelected(item) }
        } catch (ex: Exception) {
            // On a failed bind the button is hidden, so a broken row shows nothing.
            holder.regionText!!.visibility = View.GONE
            LogDog.instance.logThrowable(ex)
            Logs.recordException(ex)
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RegionButtonViewHolder {
        return RegionButtonViewHolder(viewGroup)
    }

    /**
     * An empty list leaves the current regions as they are and still calls notifyDataSetChanged.
     * For example, with [A, B], replacing with [] keeps [A, B], while replacing with [C] gives
     * [C].
     */
    fun replaceRegions(items: ArrayList<String>) {

        // The current regions are only cleared when the new list has entries
        if (ArrayUtils.isCollectionNotEmpty(items)) {
            this.items.clear()
        }
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Declared inner, so each holder holds a reference to its adapter.
     */
    inner class RegionButtonViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val context: Context
        val regionText: TextView

        /**
         * Inflates the button layout without attaching it to the parent, as a RecyclerView item
         * requires.
         */
        constructor(parent: ViewGroup) : this(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_region_button,
                parent, false
            )
        )

        init {
            context = itemView.context
            regionText = itemView.findViewById(R.id.tv_region_name)
        }
    }
}
