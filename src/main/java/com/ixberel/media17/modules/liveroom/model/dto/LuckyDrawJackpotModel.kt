/*
 * Gson target for a jackpot record: timeMs, amount, and an optional winner decoded into
 * LuckyDrawJackpotWinnerModel.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.google.gson.annotations.SerializedName

data class LuckyDrawJackpotModel (

        @SerializedName("timeMs")
        val timeMs: Long? = 0,

        @SerializedName("amount")
        val amount: Long? = 0,

        @SerializedName("winner")
        val winner: LuckyDrawJackpotWinnerModel?

)
