/*
 * Contract for a gift box part that publishes one gift model as observable LiveData.
 */
package com.ixberel.media17.modules.live.component.giftbox.component

import androidx.lifecycle.LiveData
import com.ixberel.media17.model.GiftModel

interface GiftLevelUpComponent {

    val levelUpGift: LiveData<GiftModel>
}
