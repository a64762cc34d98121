/*
 * Date and amount heading whose detail list can nest further RevenuesDetail entries.
 */
package com.ixberel.media17.model

data class RatioRevenuesDateTitle(
        val date: String?,
        val amount: String,
        val detail: List<RevenuesDetail>
): RevenuesDetail
