/*
 * Models one purchase option as a parcelable adapter row, with point cost, expiry and online flag,
 * derived checks, and a click event that carries the chosen option.
 */
package com.ixberel.media17.modules.loyaltypoint.pointstore.model

import android.os.Parcelable
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class Option(
    val expiryDay: Int = 0,
    val online: Int = 0,
    val point: Long = 0,
    val subPrizeID: String = ""
) : Parcelable, AdapterData {

    val isOnline get() = online == 1
    /**
     * An expiryDay of 0, which is the default, counts as permanent.
     */
    val isPermanent get() = expiryDay == 0
    override fun viewHolderType(): Int = R.layout.item_purchase_option

    class OnOptionClickEvent(val data: Option) : BaseAdapter.AdapterEvent()
}
