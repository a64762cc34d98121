/*
 * Backs the presenter's listings with MutableLiveData and fills them from ApiClient callbacks.
 * Point gains and point usages page through a server cursor kept in gainCursor or usageCursor, and
 * an AtomicBoolean per list drops load calls while a request for that list is in flight. Results,
 * errors and progress changes are sent with postValue, so the callbacks may run off the main
 * thread. Each page records the next cursor, or the sentinel noMoreData when the server returns
 * none, and a first-page call resets it.
 */
package com.ixberel.media17.modules.mycount.repo

import androidx.lifecycle.MutableLiveData
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.model.PointGainModel
import com.ixberel.media17.model.PointGainSummaryModel
import com.ixberel.media17.model.PointUsageModel
import com.ixberel.media17.modules.mycount.interfaces.MyPointPresenter
import com.ixberel.media17.modules.mycount.model.ApplyCouponResult
import com.ixberel.media17.modules.mycount.model.OldResponseData
import com.ixberel.media17.modules.mycount.model.PointGainListModel
import java.util.concurrent.atomic.AtomicBoolean

class MyPointPresenterImpl (private val apiClient: ApiClient?): MyPointPresenter {

    companion object {
        /**
         * Passed as the count argument of every point gain and point usage log request.
         */
        private const val COUNT = "30"
    }

    // <editor-fold desc="PointGain">

    private val gainLoading = AtomicBoolean(false)

    private val gainProgressLive = MutableLiveData<Boolean>().apply { value = false }
    override val pointGains = MyPointListing<Triple<Boolean, Boolean, List<PointGainModel>>, Boolean>(
            MutableLiveData(),
            gainProgressLive,
            MutableLiveData()
    )

    /**
     * Casts back to MutableLiveData so results can be posted; this works only because pointGains
     * was built with a MutableLiveData for data, and the error cast below relies on the same.
     */
    private val gainTriggerLive = pointGains.data as MutableLiveData<Triple<Boolean, Boolean, List<PointGainModel>>>

    private val gainSummaryLive = MutableLiveData<PointGainSummaryModel>()
    override val pointGainSummary = MyPointListing<PointGainSummaryModel, Boolean>(
            gainSummaryLive
    )

    private val gainErrorLive = pointGains.error as MutableLiveData<Boolean>

    /**
     * Empty means start from the first page; noMoreData means the last page has already been
     * fetched.
     */
    private var gainCursor = ""

    override fun loadPointGains(isFirstPage: Boolean, lang: String) {

        if (gainLoading.get()) {
            return
        }

        gainLoading.set(true)

        // Progress is shown only for later pages: a first-page call posts false and a next-page
        // call posts true.
        gainProgressLive.postValue(!isFirstPage)

        if (isFirstPage) {
            gainCursor = ""
        }

        // A non-first call after the final page returns here without a request and clears both
        // flags set above.
        if (gainCursor == "noMoreData") {
            gainLoading.set(false)
            gainProgressLive.postValue(false)
            return
        }

        apiClient?.getPointGainLog(lang, gainCursor, COUNT, object : ResponseCallback<PointGainListModel> {
            override fun onSuccess(result: PointGainListModel?) {

                if (result != null) {
                    // For example, a response whose nextCursor is empty stores noMoreData, so the
                    // next non-first call stops early.
                    gainCursor = if (result.nextCursor.isNullOrEmpty()) "noMoreData" else result.nextCursor
                    gainSummaryLive.postValue(result.summary)
                    // The first element lets observers tell a fresh list from an appended page.
                    gainTriggerLive.postValue(Triple(isFirstPage, true, result.data))
                } else {
                    gainErrorLive.postValue(true)
                }

                gainLoading.set(false)
                gainProgressLive.postValue(false)
            }

            override fun onFailure(e: ResponseError?) {
                gainErrorLive.postValue(true)
                gainLoading.set(false)
                gainProgressLive.postValue(false)
            }
        })

    }

    // </editor-fold>

    // <editor-fold desc="CouponResult">

    private val couponLoading = MutableLiveData<Boolean>().apply { value = false }
    private val couponResultLive = MutableLiveData<ApplyCouponResult>()
    private val couponErrorLive = MutableLiveData<Pair<Int, Int>>()
    override val couponResult = MyPointListing<ApplyCouponResult, Pair<Int, Int>>(
            couponResultLive,
            couponLoading,
            couponErrorLive
    )

    /**
     * Has no in-flight guard, so repeated calls each send a request, and it uses the ApiClient
     * singleton rather than the constructor's apiClient.
     */
    override fun applyCouponCode(code: String) {

        couponLoading.postValue(true)

        ApiClient.getInstance().applyCouponCode(code, object : ResponseCallback<ApplyCouponResult> {
            override fun onSuccess(result: ApplyCouponResult?) {
                couponResultLive.postValue(result)
                couponLoading.postValue(false)
            }

            override fun onFailure(e: ResponseError?) {

                // Posts the error code with the remaining retry count; a null error posts nothing
                // and only clears progress.
                if (e != null) {
                    couponErrorLive.postValue(Pair(e.code, e.remainingRetryCount))
                }

                couponLoading.postValue(false)
            }
        })

    }

    // </editor-fold>

    // <editor-fold desc="PointUsage">

    private val usageErrorLive = MutableLiveData<Boolean>()
    private var usageCursor = ""

    /**
     * Uses the same Triple layout as pointGains: isFirstPage, true, then the page items.
     */
    private val usageTriggerLive = MutableLiveData<Triple<Boolean, Boolean, List<PointUsageModel>>>()
    private var usageProgressLive = MutableLiveData<Boolean>().apply { value = false }
    override val pointUsages = MyPointListing<Triple<Boolean, Boolean, List<PointUsageModel>>, Boolean>(
            usageTriggerLive,
            usageProgressLive,
            usageErrorLive
    )

    private var usageLoading = AtomicBoolean(false)

    /**
     * Follows the same guard, cursor and progress steps as loadPointGains, but takes no language
     * argument and posts no summary.
     */
    override fun loadPointUsage(isFirstPage: Boolean) {

        if (usageLoading.get()) {
            return
        }

        usageLoading.set(true)

        usageProgressLive.postValue(!isFirstPage)

        if (isFirstPage) {
            usageCursor = ""
        }

        if (usageCursor == "noMoreData") {
            // No more pages to fetch
            usageLoading.set(false)
            usageProgressLive.postValue(false)
            return
        }

        apiClient?.getPointUsageLog(usageCursor, COUNT, object : ResponseCallback<OldResponseData<PointUsageModel>> {
            override fun onSuccess(data: OldResponseData<PointUsageModel>?) {
                if (data != null) {
                    // An empty or null nextCursor ends paging until a first-page call resets
                    // usageCursor.
                    usageCursor = if (data.nextCursor.isNullOrEmpty()) "noMoreData" else data.nextCursor
                    usageTriggerLive.postValue(Triple(isFirstPage, true, data.data))
                } else {
                    usageErrorLive.postValue(true)
                }

                usageLoading.set(false)
                usageProgressLive.postValue(false)

            }

            override fun onFailure(e: ResponseError?) {
                // A failed request posts true and leaves usageCursor unchanged, so the next call
                // asks for the same page again.
                usageErrorLive.postValue(true)
                usageLoading.set(false)
                usageProgressLive.postValue(false)
            }

        })

    }

    // </editor-fold>

}
