/*
 * Binds each panel icon to its drawable resource id, read through iconResId.
 */
package com.ixberel.media17.modules.streamereffect.model.enums

import com.ixberel.media17.R

enum class EffectIconType(val iconResId: Int) {
    STICKER(R.drawable.live_effect_sticker),
    FILTER(R.drawable.live_effect_filter),
    BEAUTIFY(R.drawable.live_effect_beautify),
}
