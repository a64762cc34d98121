/*
 * Shows a list of tag rows in a RecyclerView, where each TagUiModel's uiType picks both the row
 * layout and how its text is filled. getItemViewType returns uiType, and onCreateViewHolder turns
 * type 0 into a plain description holder and every other type into an icon-and-text holder.
 * onBindViewHolder then casts the holder to the matching class before filling it. replaceItems and
 * updateItem change the backing list and notify the RecyclerView so rows rebind, and row clicks go
 * to the optional listener with the bound position and model.
 */
package com.ixberel.media17.modules.livebroadcast.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewHashTagTextWithImageBinding
import com.ixberel.media17.databinding.ViewLivePreparingHashTagDescriptionBinding
import com.ixberel.media17.modules.livebroadcast.model.TagUiModel

class LivePreparingTagAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /*
        **Usage**

        1. Create instance
        adapter = LivePreparingTagAdapter()

        2. set instance to your RecyclerView Adapter
        recyclerView.adapter = adapter.

        3. call replaceItems to replace all items in RecyclerView.
        adapter.replaceItems(data)

        4. if u want to tag at RecyclerView ViewHolder listener.
        adapter.listener = this
        override fun onTagClick(position: Int, model: TagUiModel) {
            // to do something
        }

     */

    fun interface TagViewClickListener {
        /**
         * Receives the position the row was bound at and the model it displayed.
         */
        fun onTagClick(position: Int, model: TagUiModel)
    }

    /**
     * When null, clicks on rows are ignored.
     */
    var listener: TagViewClickListener? = null
    /**
     * The adapter owns this list; replaceItems copies the given elements into it, so later changes
     * to the caller's list are not seen here.
     */
    private val items = ArrayList<TagUiModel>()

    override fun getItemViewType(position: Int): Int {
        return items[position].uiType
    }

    fun updateItem(position: Int, newData: TagUiModel) {
        // Calls on an empty list, or with a position at or past the end, return without changing
        // anything.
        if (items.isEmpty() || position > items.size - 1) {
            return
        }
        items[position] = newData
        notifyItemChanged(position)
    }

    /**
     * notifyDataSetChanged rebinds every row, so passing an empty list clears the display.
     */
    fun replaceItems(newData: List<TagUiModel>) {
        items.clear()
        items.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (items.isEmpty() || position > items.size - 1) {
            return
        }
        val data = items[position]
        // The casts below rely on onCreateViewHolder having built the holder from the same uiType:
        // type 0 gives NoBackgroundTextViewHolder, and types 1 and 2 give ImageWithTextViewHolder.
        when (data.uiType) {
            // hash tag description
            0 -> {
                with(holder as NoBackgroundTextViewHolder) {
                    // Here uiString is used as a string resource id, while type 1 shows dataString
                    // as it is.
                    description.text = description.context.resources.getString(data.uiString)
                }
            }
            // tag with text from data
            1 -> {
                with(holder as ImageWithTextViewHolder) {
                    tagText.text = data.dataString
                    bindTagView(holder, data) //bind UI with data
                }
            }
            // tag with text from string resource
            2 -> {
                with(holder as ImageWithTextViewHolder) {
                    tagText.text = tagText.context.getString(data.uiString)
                    bindTagView(holder, data) //bind UI with data
                }
            }
            else -> {}
        }
        // The listener is set for every type, including types outside 0 to 2 that get no text
        // binding. A click reports the position captured when the row was bound.
        holder.itemView.setOnClickListener {
            listener?.apply {
                this.onTagClick(position, data)
            }
        }
    }

    // Basic binding for tag view UI
    private fun bindTagView(holder: ImageWithTextViewHolder, data: TagUiModel) {
        // A uiIcon of zero or below means no icon. GONE then removes the image from the layout so
        // the text takes its space.
        if (data.uiIcon > 0) {
            holder.tagImage.setImageResource(data.uiIcon)
            holder.tagImage.visibility = View.VISIBLE
        } else {
            holder.tagImage.visibility = View.GONE
        }

        // Background and text color are applied only for ids above zero; otherwise the view keeps
        // the background and color it already had.
        if (data.uiBackground > 0) {
            holder.tagContainer.setBackgroundResource(data.uiBackground)
        }
        if (data.uiStringColor > 0) {
            holder.tagText.setTextColor(
                ContextCompat.getColor(holder.tagText.context, data.uiStringColor)
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Any viewType other than 0 builds the icon-and-text row, so unknown types still get a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                NoBackgroundTextViewHolder.create(parent)
            }
            else -> {
                ImageWithTextViewHolder.create(
                    ViewHashTagTextWithImageBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
                )
            }
        }
    }

    companion object

    /**
     * The private constructor forces creation through create, which inflates the description
     * layout.
     */
    class NoBackgroundTextViewHolder private constructor(view: View): RecyclerView.ViewHolder(view) {
        val description: TextView = view.findViewById(R.id.hash_tag_description)

        companion object {
            fun create(parent: ViewGroup): NoBackgroundTextViewHolder {
                val binding = ViewLivePreparingHashTagDescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                val view = binding.root
                return NoBackgroundTextViewHolder(view)
            }
        }
    }


    class ImageWithTextViewHolder private constructor (view: View): RecyclerView.ViewHolder(view) {
        val tagText: TextView = view.findViewById(R.id.tag_text)
        val tagImage: ImageView = view.findViewById(R.id.tag_img)
        val tagContainer: ConstraintLayout = view.findViewById(R.id.tag_container)

        companion object {
            // Unlike the description holder, this takes a root view that is already inflated;
            // onCreateViewHolder does the inflating.
            fun create(rootView: View): ImageWithTextViewHolder {
                return ImageWithTextViewHolder(rootView)
            }
        }
    }
}
