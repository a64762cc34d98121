/*
 * Defines the contract for the point gain, point usage and coupon screens, where each load or
 * apply call reports back through a MyPointListing of observable data, progress and error values.
 */
package com.ixberel.media17.modules.mycount.interfaces

import com.ixberel.media17.model.PointGainModel
import com.ixberel.media17.model.PointGainSummaryModel
import com.ixberel.media17.model.PointUsageModel
import com.ixberel.media17.modules.mycount.model.ApplyCouponResult
import com.ixberel.media17.modules.mycount.repo.MyPointListing

interface MyPointPresenter {

    /**
     * In the implementation the Triple carries the isFirstPage argument, then true, then the
     * fetched page items.
     */
    val pointGains: MyPointListing<Triple<Boolean, Boolean, List<PointGainModel>>, Boolean>
    val pointGainSummary: MyPointListing<PointGainSummaryModel, Boolean>
    fun loadPointGains(isFirstPage: Boolean, lang: String)
    fun applyCouponCode(code: String)
    val couponResult: MyPointListing<ApplyCouponResult, Pair<Int, Int>>

    val pointUsages: MyPointListing<Triple<Boolean, Boolean, List<PointUsageModel>>, Boolean>
    fun loadPointUsage(isFirstPage: Boolean)

}
