/*
 * Contract that pairs a list of lucky bag ids with observable LiveData of a map from id strings to
 * lucky bag info.
 */
package com.ixberel.media17.modules.live.component.giftbox.component

import androidx.lifecycle.LiveData
import com.ixberel.media17.model.GiftLuckyBagInfoModel
import java.util.ArrayList
import java.util.HashMap

interface GiftLuckyDrawComponent {

    val luckyBagIds: ArrayList<String>

    val luckyBags: LiveData<HashMap<String, GiftLuckyBagInfoModel.LuckyBag>>
}
