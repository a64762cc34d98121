/*
 * A card with integer suit and rank plus an image URL; Java callers may omit isSeleced, which
 * defaults to false.
 */
package com.ixberel.media17.modules.dailypoker.model

import kotlin.jvm.JvmOverloads

data class PokerCardModel @JvmOverloads constructor(var ID:String?, var suit:Int, var rank:Int, var imageURL:String, var isSeleced: Boolean = false)
