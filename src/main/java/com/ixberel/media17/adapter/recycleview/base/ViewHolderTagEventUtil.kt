/*
 * Binds and unbinds click and long-click listeners on a view, together with two tags: the owning
 * view holder and an optional event type. The tags are stored under resource keys so a listener
 * can look them up from the clicked view. Click and long-click use separate keys, so each pair can
 * be bound or cleared without touching the other.
 */
package com.ixberel.media17.adapter.recycleview.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R

object ViewHolderTagEventUtil {

    @JvmStatic
    fun clearClickTags(view: View) {
        // Clearing the tags also drops the view's reference to the holder, not just the listener.
        view.setTag(R.id.view_holder_click_view_tag_for_view_holder_key, null)
        view.setTag(R.id.view_holder_click_view_tag_for_event_type_key, null)
        view.setOnClickListener(null)
    }

    @JvmStatic
    fun clearLongClickTags(view: View) {
        view.setTag(R.id.view_holder_long_click_view_tag_for_view_holder_key, null)
        view.setTag(R.id.view_holder_long_click_view_tag_for_event_type_key, null)
        view.setOnLongClickListener(null)
    }

    @JvmStatic
    fun bindClickListener(view: View, viewHolder: RecyclerView.ViewHolder, listener: View.OnClickListener, eventType: Int? = null) {
        view.setTag(R.id.view_holder_click_view_tag_for_view_holder_key, viewHolder)
        // A null eventType still overwrites any event type tag left from an earlier bind of this
        // view.
        view.setTag(R.id.view_holder_click_view_tag_for_event_type_key, eventType)
        view.setOnClickListener(listener)
    }

    @JvmStatic
    fun bindLongClickListener(view: View, viewHolder: RecyclerView.ViewHolder, listener: View.OnLongClickListener, eventType: Int? = null) {
        view.setTag(R.id.view_holder_long_click_view_tag_for_view_holder_key, viewHolder)
        view.setTag(R.id.view_holder_long_click_view_tag_for_event_type_key, eventType)
        view.setOnLongClickListener(listener)
    }
}
