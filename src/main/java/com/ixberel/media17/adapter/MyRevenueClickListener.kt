package com.ixberel.media17.adapter

import android.view.View

/** Click handler for the revenue entry of the profile "more" list. */
internal class MyRevenueClickListener(
    private val adapter: ProfileMoreListAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Here logging happens only when a listener exists and the position is within items.
        if (adapter.listener != null && position > -1 && position < adapter.items.size) {
            adapter.logClick(v, "my_revenue")
            adapter.listener?.onItemClick((adapter.items[position] as ProfileMoreListAdapter.MoreItem))
        }
    }
}
