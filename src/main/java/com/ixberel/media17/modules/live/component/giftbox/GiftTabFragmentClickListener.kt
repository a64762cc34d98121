package com.ixberel.media17.modules.live.component.giftbox

/**
 *   通用處理禮物箱 Click Callback
 * */
interface GiftTabFragmentClickListener {
}
