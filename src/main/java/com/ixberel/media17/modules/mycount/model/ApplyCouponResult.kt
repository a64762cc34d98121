/*
 * Holds the fields returned when a coupon code is applied, including its time range and points.
 */
package com.ixberel.media17.modules.mycount.model

data class ApplyCouponResult(
        val beginTime: Int,
        val campaignID: String,
        val category: Int,
        val code: String,
        val couponID: String,
        val endTime: Int,
        val point: Int,
        val type: Int
)
