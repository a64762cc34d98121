/*
 * Same shape as the lucky draw contract, but the map holds untyped values, so readers must cast
 * them.
 */
package com.ixberel.media17.modules.live.component.giftbox.component

import androidx.lifecycle.LiveData
import java.util.ArrayList
import java.util.HashMap

interface GiftTreasureComponent {

    val treasureIds: ArrayList<String>

    val treasureMap: LiveData<HashMap<String, Any>>
}
