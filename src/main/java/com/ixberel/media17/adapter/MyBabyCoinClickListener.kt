package com.ixberel.media17.adapter

import android.view.View

/** Click handler for the baby coin entry of the profile "more" list. */
internal class MyBabyCoinClickListener(
    private val adapter: ProfileMoreListAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Logged before the guard, so every click is counted.
        adapter.logClick(v, "my_baby_coin")
        // The position is fixed when bound; indexes outside items are skipped.
        if (adapter.listener != null && position > -1 && position < adapter.items.size) {
            adapter.listener?.onItemClick((adapter.items[position] as ProfileMoreListAdapter.MoreItem))
        }
    }
}
