/*
 * Shows PK menu entries in a RecyclerView, picking one of two row layouts for each entry from its
 * match value. ListAdapter diffs each submitted list through DiffCallback, so only changed rows
 * are rebound. onCreateViewHolder builds the holder for the type that getItemViewType returned.
 * onBindViewHolder then hands that holder the item and the adapter's callbacks. Taps go back out
 * through listener as a match and a mode, and schedule rows can also report a detail URL through
 * eventDetailClickListener.
 */
package com.ixberel.media17.modules.pk.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.HolderPkSelectionEventItemBinding
import com.ixberel.media17.databinding.HolderPkSelectionItemBinding
import com.ixberel.media17.modules.loadimage.CustomScaleType
import com.ixberel.media17.modules.pk.model.menu.PkMenuResultItem
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl

/**
 * listener receives (match, mode). Normal rows always send mode 1, while schedule rows send the
 * item's own mode, which may be null.
 */
class PKMatchSelectionNewAdapter constructor(
    private val listener: (Int?, Int?) -> Unit,
    private val eventDetailClickListener: (String?) -> Unit
) : ListAdapter<PkMenuResultItem, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Both getItemViewType and onCreateViewHolder compare ordinals, so the two stay in step if the
     * constants are reordered.
     */
    enum class ItemType {
        PK_NORMAL,
        PK_SCHEDULE
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // match type 3 is shown as a scheduled event
        return when (item.match) {
            // A null match or any value other than 3 takes the else branch and gets the normal
            // layout.
            3 -> {
                ItemType.PK_SCHEDULE.ordinal
            }
            else -> {
                ItemType.PK_NORMAL.ordinal
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class, which matches the layout that onCreateViewHolder chose for
        // this position's view type.
        if (holder is PkNormalViewHolder) {
            holder.bind(getItem(position), listener)
        } else if (holder is PkScheduleViewHolder) {
            holder.bind(getItem(position), listener, eventDetailClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the schedule ordinal builds a normal row.
        return if (viewType ==  ItemType.PK_SCHEDULE.ordinal) {
            PkScheduleViewHolder.createViewHolder(parent)
        } else {
            PkNormalViewHolder.createViewHolder(parent)
        }
    }

    class PkNormalViewHolder private constructor(private val binding: HolderPkSelectionItemBinding) :
        AbstractViewHolder(binding.root) {
        fun bind(data: PkMenuResultItem, listener: (Int?, Int?) -> Unit){
            binding.apply {
                // Converting the spanned result back with toString drops any styling, so the views
                // show plain text only.
                pkTitle.text = I18nTokenUtils.toSpanned(data.title).toString()
                pkDescription.text = I18nTokenUtils.toSpanned(data.description).toString()

                // With a null or empty url, no load is started for this item.
                if(data.url.isNullOrEmpty().not()) {
                    pkCover.loadUrl(
                        url = data.url,
                        placeholderResId = 2131232390,
                        scaleType = CustomScaleType.CenterInside,
                        onLoadingFinish = { success, _ ->
                            if (success) {
                                // Title and description are only made visible after a successful
                                // load. Nothing in bind hides them, so on failure they keep their
                                // layout or recycled visibility.
                                pkTitle.visibility = View.VISIBLE
                                pkDescription.visibility = View.VISIBLE
                            }
                        }
                    )
                }

                // enable is nullable, and null is treated as disabled, the same as false.
                if(data.enable == true) {
                    ivLock.visibility = View.GONE
                    pkTitle.setTextColor(ContextCompat.getColor(pkTitle.context, R.color.m17_text))
                    pkDescription.setTextColor(ContextCompat.getColor(pkDescription.context, R.color.m17_text))
                    // A fresh listener is created on each bind and captures this item, so a
                    // recycled row reports the item it currently shows.
                    root.setOnClickListener(PkNormalClickListener(listener, data))
                } else {
                    ivLock.visibility = View.VISIBLE
                    pkTitle.setTextColor(ContextCompat.getColor(pkTitle.context, R.color.m17_text_disable))
                    pkDescription.setTextColor(ContextCompat.getColor(pkDescription.context, R.color.m17_text_disable))
                    // Clearing the listener stops a recycled, now-locked row from firing the
                    // previous item's click.
                    root.setOnClickListener(null)
                }
            }
        }

        companion object {
            fun createViewHolder(parent: ViewGroup): PkNormalViewHolder {
                val inflater: LayoutInflater = LayoutInflater.from(parent.context)
                val view = HolderPkSelectionItemBinding.inflate(inflater, parent, false)
                return PkNormalViewHolder(view)
            }
        }

        private class PkNormalClickListener(private val listener: (Int?, Int?) -> Unit, private val item: PkMenuResultItem) :
            View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(it: View) {
                // The mode is fixed at 1 for normal rows.
                listener.invoke(item.match, 1)
            }
        }
    }

    class PkScheduleViewHolder private constructor(private val binding: HolderPkSelectionEventItemBinding) :
        AbstractViewHolder(binding.root) {
        fun bind(
            data: PkMenuResultItem,
            listener: (Int?, Int?) -> Unit,
            eventDetailClickListener: (String?) -> Unit
        ) {
            binding.apply {
                thirdText.text = I18nTokenUtils.toSpanned(data.title).toString()

                // The description is converted with the HTML flag set to false, unlike the title,
                // which uses plain toSpanned.
                pkDescription.text = I18nTokenUtils.toSpannedWithHtmlFlag(data.description, false).toString()
                // This tests the raw description for null only, so an empty string still leaves
                // the view visible, just blank.
                pkDescription.visibility = if (data.description != null) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                if(data.url.isNullOrEmpty().not()) {
                    pkCover.loadUrl(
                        url = data.url,
                        placeholderResId = 2131232390,
                        scaleType = CustomScaleType.CenterInside
                    )
                    // The detail tap on firstText is only wired when a cover url exists. Otherwise
                    // it is cleared so a recycled row cannot open another item's detail.
                    firstText.setOnClickListener(PkScheduleEventClickListener(eventDetailClickListener, data))
                } else {
                    firstText.setOnClickListener(null)
                }

                // The listener is set even for disabled items, but a disabled button does not
                // deliver taps, so it only fires while enable is true.
                actionButton.setOnClickListener(PkScheduleClickListener(listener, data))
                actionButton.isEnabled = data.enable == true
                val buttonText = if (data.enable == true) {
                    R.string.pk_start_button
                } else {
                    R.string.pk_start_button_disable
                }
                actionButton.text = actionButton.context.getString(buttonText)
            }
        }

        companion object {
            fun createViewHolder(parent: ViewGroup): PkScheduleViewHolder {
                val inflater: LayoutInflater = LayoutInflater.from(parent.context)
                val view = HolderPkSelectionEventItemBinding.inflate(inflater, parent, false)
                return PkScheduleViewHolder(view)
            }
        }

        private class PkScheduleEventClickListener(private val function: (String?) -> Unit, private val item: PkMenuResultItem) : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(it: View) {
                // Passes the detail url, or null when detail itself is null.
                function.invoke(item.detail?.url)
            }
        }

        private class PkScheduleClickListener(private val listener: (Int?, Int?) -> Unit, private val item: PkMenuResultItem) : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(it: View) {
                listener.invoke(item.match, item.mode)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<PkMenuResultItem>() {
        /**
         * Identity is the match value alone. For example, an old and a new entry that both have
         * match 3 are treated as the same row and only rebound if their contents differ.
         */
        override fun areItemsTheSame(oldItem: PkMenuResultItem, newItem: PkMenuResultItem): Boolean =
            oldItem.match == newItem.match


        /**
         * Any inequality by equals makes the row rebind with the new item.
         */
        override fun areContentsTheSame(oldItem: PkMenuResultItem, newItem: PkMenuResultItem): Boolean =
            oldItem == newItem
    }
}
