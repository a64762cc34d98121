/*
 * Lists clip thumbnails in a RecyclerView, with each row's look chosen by the clip's ratio and an
 * optional localised tag on a gradient pill. Every row uses one layout and one holder type. An
 * optional listener, set through setClickListener, receives the tapped clip and its bound
 * position.
 */
package com.ixberel.media17.adapter.recycleview

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.extension.intDpToPixels
import com.ixberel.media17.R
import com.ixberel.media17.Singleton
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.model.ClipModel
import com.ixberel.media17.modules.loadimage.CustomScaleType
import java.util.ArrayList

class ClipEventVideoAdapter(
    private val context: Context,
    private val clips: ArrayList<ClipModel>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface EventClipClickedListener {
        fun onClipClicked(clip: ClipModel, position: Int)
    }

    /**
     * Finds the thumbnail, tag and container views once when the holder is created.
     */
    class ClipEventViewHolder(view: View) : AbstractViewHolder(view) {
        var thumbnail = view.findViewById<ImageView>(R.id.event_video_clip_thumbnail)
        var tagText = view.findViewById<TextView>(R.id.event_video_clip_tag)
        var container = view.findViewById<FrameLayout>(R.id.event_video_clip_container)
    }

    override fun getItemCount(): Int {
        return clips.count()
    }

    /**
     * It is checked only during bind, so a listener set later reaches only rows bound afterwards.
     */
    private var clickListener: EventClipClickedListener? = null

    fun setClickListener(listener: EventClipClickedListener?) {
        clickListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only ClipEventViewHolder, whatever the
        // view type.
        val holder = holder as ClipEventViewHolder
        val clip = clips[position]

        // Lets the container's outline clip the thumbnail to its background shape.
        holder.container.setClipToOutline(true)

        // A ratio above 1 gives a centre-cropped image with a transparent background and the value
        // 4 passed to the loader. Otherwise the image is resized to 90dp wide and width times
        // ratio high: if 90dp were 270 px, a ratio of 0.5 would give 135 px.
        if (clip.ratio > 1) {
            holder.container.setBackgroundColor(Color.TRANSPARENT)
            holder.loadUrlSizedPlaceholder(
                holder.thumbnail,
                clip.imageURL,
                R.drawable.clt_default_image,
                null,
                CustomScaleType.CenterCrop,
                4
            )
        } else {
            val width = 90.intDpToPixels()
            holder.container.setBackgroundResource(R.drawable.clt_bg_event_clip_vertical)
            holder.loadUrlResizedPlaceholder(
                holder.thumbnail,
                clip.imageURL,
                width,
                (width * clip.ratio).toInt(),
                R.drawable.clt_default_image
            )
        }

        if (clip.tag != null) {
            holder.tagText.text = AppLogic.getInstance().getI18nString(clip.tag.token.key, clip.tag.token.params)
            val drawable = Singleton.getInstance().createGradientDrawable(
                context.resources.getDimensionPixelOffset(R.dimen.event_video_clip_tag_radius),
                clip.tag.color
            )
            // When no gradient drawable can be built from the tag colour, the tag is hidden, even
            // though its text was already set.
            if (drawable != null) {
                holder.tagText.background = drawable
                holder.tagText.visibility = View.VISIBLE
            } else {
                holder.tagText.visibility = View.GONE
            }
        } else {
            holder.tagText.visibility = View.GONE
        }

        // The lambda passes the position captured at bind time and reads clickListener again when
        // tapped.
        if (clickListener != null) {
            holder.container.setOnClickListener {
                clickListener?.onClipClicked(clip, position)
            }
        }
    }

    /**
     * The view type argument is ignored, so every row inflates the same layout.
     */
    override fun onCreateViewHolder(group: ViewGroup, p: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(group.context).inflate(R.layout.adapter_event_video_clip, group, false)
        return ClipEventViewHolder(view)
    }
}
