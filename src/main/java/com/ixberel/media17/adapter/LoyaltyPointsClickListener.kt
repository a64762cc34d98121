/*
 * Marks the loyalty points entry as clicked in the user settings, logs the click, then passes the
 * tapped item to the adapter's listener.
 */
package com.ixberel.media17.adapter

import android.view.View
import com.ixberel.media17.modules.setting.Setting

/** Click handler for the loyalty points entry of the profile "more" list. */
internal class LoyaltyPointsClickListener(
    private val adapter: ProfileMoreListAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        Setting.getUserSetting().setLoyaltyPointsClicked(true)
        adapter.logClickWithKeyword(v, "loyalty_points", "c1d3c35e-aa37-4688-865f-265a737a23c9")
        // A position of -1 or past the end of items skips only the callback; the setting and log
        // above have already run.
        if (adapter.listener != null && position > -1 && position < adapter.items.size) {
            adapter.listener?.onItemClick((adapter.items[position] as ProfileMoreListAdapter.MoreItem))
        }
    }
}
