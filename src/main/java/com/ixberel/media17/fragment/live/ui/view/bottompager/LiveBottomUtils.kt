/*
 * Maps each bottom-pager page type to its drawable resource. The when is an exhaustive expression
 * over the enum, so adding a LiveBottomType constant fails compilation until a branch is added
 * here.
 */
package com.ixberel.media17.fragment.live.ui.view.bottompager

import androidx.annotation.DrawableRes
import com.ixberel.media17.R

object LiveBottomUtils {

    @DrawableRes
    fun getDrawableRes(type: LiveBottomType): Int {
        return when (type) {
            LiveBottomType.MESSAGE -> R.drawable.btn_liveroom_message
            LiveBottomType.ROCK_AREA -> R.drawable.icon_media_filled
            LiveBottomType.MISSION -> R.drawable.btn_live_mission
            LiveBottomType.GAME -> R.drawable.btn_megagame
        }
    }
}
