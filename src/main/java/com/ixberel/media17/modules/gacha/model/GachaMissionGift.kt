/*
 * Progress record for one mission gift: the sent and current counts can change after construction,
 * while the target, completion flag and contributors stay fixed.
 */
package com.ixberel.media17.modules.gacha.model

/**
 * Each instance built without contributors gets its own new empty list.
 */
data class GachaMissionGift(val id:String,
                            val giftName:String,
                            val img: String? = null,
                            var receivedCount: Int = 0,    // 目前已送出的數量,
                            var currentCount:Int = 0,      // 累積物品目標數值
                            val totalCount:Int = 0,        // 累積物品最終目標
                            val isCompleted:Boolean = false,
                            val userSent: Int = 0,
                            val contributor:List<GachaContributor> = mutableListOf())
