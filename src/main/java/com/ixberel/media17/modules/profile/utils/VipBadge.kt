/*
 * Badge record plus a lookup from a number to a VIP icon resource.
 */
package com.ixberel.media17.modules.profile.utils

import androidx.annotation.DrawableRes
import com.ixberel.media17.R

data class VipBadge(
    val index: Int,
    @DrawableRes val drawableId:Int,
    val badgeImageUrl:String
)

@DrawableRes
fun drawableForMonth(month: Int): Int = when(month) {
    1 -> R.drawable.icon_vip_vip_1
    2 -> R.drawable.icon_vip_vip_1_n
    3 -> R.drawable.icon_vip_vip_2
    4 -> R.drawable.icon_vip_vip_2_n
    5 -> R.drawable.icon_vip_vip_3
    6 -> R.drawable.icon_vip_vip_3_n
    7 -> R.drawable.icon_vip_vip_4
    8 -> R.drawable.icon_vip_vip_4_n
    9 -> R.drawable.icon_vip_vip_5
    10-> R.drawable.icon_vip_vip_5_n
    11-> R.drawable.icon_vip_vip_badge
    else -> R.drawable.icon_vip_vip_0
}
