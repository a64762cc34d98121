/*
 * Shows a list of stamps as tappable cells, each with an icon and a point cost, and passes the
 * tapped stamp to an optional listener. onCreateViewHolder inflates a row layout into a
 * StickerHolder, and onBindViewHolder fills its three views from the stamp at that position. The
 * wrapContent flag, fixed at construction, sets every cell's width. A tap logs a view tag, plays a
 * press animation and then calls the listener.
 */
package com.ixberel.media17.modules.commentsticker.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.modules.commentsticker.model.StickerModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils

class StickerAdapter(var context: Context, private var stamps: ArrayList<StickerModel.Stamp>?, @JvmField var listener: StickerBehaviorListener?, private val wrapContent: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    /**
     * A null list counts as zero items, so RecyclerView asks for no bindings while it is null.
     */
    override fun getItemCount(): Int = stamps?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Returns without binding if the list is null; otherwise position must be a valid index
        // into stamps.
        val stamp = stamps?.get(position) ?: return
        val customHolder = holder as StickerHolder
        // Both branches set the width on every bind, so a recycled holder never keeps a width from
        // its previous use.
        if (wrapContent) {
            customHolder.container.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
        } else {
            customHolder.container.layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        }

        // A positive point value shows as its number in one colour, e.g. 30 shows "30"; zero or a
        // negative value shows a string resource in the other colour instead.
        if (stamp.point > 0) {
            customHolder.pointsText.setTextColor(Color.parseColor("#28232d"))
            customHolder.pointsText.text = "" + stamp.point
        } else {
            customHolder.pointsText.setTextColor(Color.parseColor("#f5487d"))
            customHolder.pointsText.text = context.getString(2131888490)
        }

        // A null or empty URL skips loading and shows the placeholder image instead.
        if (!TextUtils.isEmpty(stamp.stampIconURL)) {
            customHolder.loadUrlWithPlaceholderOnly(customHolder.icon, stamp.stampIconURL, 2131233249)
        } else {
            customHolder.icon.setImageResource(2131233249)
        }

        // The listener field is read when the tap happens, not at bind time, so a listener
        // assigned later to the public field still receives taps.
        customHolder.container.setOnClickListener(object : View.OnClickListener {
            @DeprecatedGenericLogEvent
            override fun onClick(v: View) {
                GenericLogEventUtils.sendViewTag(v, GenericLogEventTag.TagBuilder(v).prefix("current").traceApiName("postComment").build())
                customHolder.container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_7f01005f))
                if (listener != null) {
                    listener!!.onStickerClick(stamp)
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StickerHolder(LayoutInflater.from(parent.context).inflate(2131494449, parent, false))
    }

    /**
     * The adapter passes the stamp it bound, which is never null at that point, though the
     * parameter type allows null.
     */
    interface StickerBehaviorListener {
        fun onStickerClick(stamp: StickerModel.Stamp?)
    }

    /**
     * Finds its three views once, when the holder is created, so each later bind reuses them.
     */
    class StickerHolder(view: View) : AbstractViewHolder(view) {
        @JvmField
        var container: LinearLayout = view.findViewById(R.id.container)

        @JvmField
        var icon: ImageView = view.findViewById(R.id.image)

        @JvmField
        var pointsText: TextView = view.findViewById(R.id.icon_text)
    }
}
