/*
 * Holds four fixed sets of four drawable IDs, each an IntArray that callers read by index. Each
 * set lists its frames in switch order, _1 to _4.
 */
package com.ixberel.media17.modules.pk.utils

import com.ixberel.media17.R

/**
 * Head images the random-match switcher cycles through, one set per invitation-picture setting
 * (PKConfiguration.pkConfig.displayInvitationPictures).
 */
object PKAnimation {
    /**
     * frames1 belongs to the default setting 1. frames2 to frames4 match the second to fourth
     * states of PKConfiguration.
     */
    val frames1 = intArrayOf(
        R.drawable.pk_random_head_1_1,
        R.drawable.pk_random_head_1_2,
        R.drawable.pk_random_head_1_3,
        R.drawable.pk_random_head_1_4
    )

    val frames2 = intArrayOf(
        R.drawable.pk_random_head_2_1,
        R.drawable.pk_random_head_2_2,
        R.drawable.pk_random_head_2_3,
        R.drawable.pk_random_head_2_4
    )

    val frames3 = intArrayOf(
        R.drawable.pk_random_head_3_1,
        R.drawable.pk_random_head_3_2,
        R.drawable.pk_random_head_3_3,
        R.drawable.pk_random_head_3_4
    )

    val frames4 = intArrayOf(
        R.drawable.pk_random_head_4_1,
        R.drawable.pk_random_head_4_2,
        R.drawable.pk_random_head_4_3,
        R.drawable.pk_random_head_4_4
    )
}
