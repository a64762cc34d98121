/*
 * Immutable gift record, treated as a free lucky bag only when the flag is passed true.
 */
package com.ixberel.media17.modules.gacha.model

data class GachaGiftInfo(val id:String,
                         val name:String,
                         val imageUrl:String,
                         val point:Long,
                         val isFreeLuckyBag: Boolean = false)
