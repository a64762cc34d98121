/*
 * Gson model that reads a single integer from the JSON key globalMessageProvider.
 */
package com.ixberel.media17.modules.globalchannel.model

import com.google.gson.annotations.SerializedName

data class GlobalMessageProviderModel(
    @SerializedName("globalMessageProvider") val globalMessageProvider: Int
    )
