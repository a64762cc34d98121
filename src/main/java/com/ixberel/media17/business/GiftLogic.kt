/*
 * Contract for syncing the gift list from a JSON response, checking gift availability and showing
 * gifts.
 */
package com.ixberel.media17.business

import com.ixberel.media17.model.GiftModel
import org.json.JSONObject

interface GiftLogic {

    fun syncGifts(isInitCategory: Boolean = true)

    fun updateGiftList(response: JSONObject?)

    fun isGiftAvailable(giftKey: String): Boolean

    fun showGift(giftData: GiftModel?)
}
