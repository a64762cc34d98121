/*
 * Supplies the drawable resource IDs for the leaderboard marquee animation as a fixed, ordered
 * list.
 */
package com.ixberel.media17.fragment.live.utils

import com.ixberel.media17.R
import kotlin.jvm.JvmStatic

object LiveAnimationResources {

    @JvmStatic
    fun leaderBoardMarqueeAnim() = arrayListOf(
        R.drawable.marquee_wnning,
        R.drawable.marquee_mug,
        R.drawable.marquee_8snack,
        R.drawable.marquee_3weapons,
        R.drawable.marquee_summon,
        R.drawable.marquee_8gold,
        R.drawable.marquee_cloud_eggplant,
        R.drawable.marquee_meteorite,
        R.drawable.marquee_isg,
        R.drawable.marquee_jets,
        R.drawable.marquee_ocm,
        R.drawable.marquee_paos,
        R.drawable.marquee_pvc,
        R.drawable.marquee_delight,
        R.drawable.marquee_goldnut,
        R.drawable.marquee_mm,
        R.drawable.marquee_bomb,
        R.drawable.marquee_dsm,
        R.drawable.marquee_mf
    )

}
