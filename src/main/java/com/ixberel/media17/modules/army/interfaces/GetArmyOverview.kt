/*
 * Contract that delivers an Army for a user id through a ResponseCallback.
 */
package com.ixberel.media17.modules.army.interfaces

import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.modules.army.model.Army

interface GetArmyOverview {
    fun fetchArmyOverview(userId: String, callback: ResponseCallback<Army>)
}
