/*
 * Holds the LiveData that a premium-baby screen binds to, starting with only the content visible
 * and empty texts. dispatchToken forwards the held token to tokenCallback when given a currency
 * that IapConfigUtils does not restrict.
 */
package com.ixberel.media17.modules.iap.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.R
import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.iap.IapConfigUtils
import kotlin.Unit

class PremiumBabyViewModel {

    val vipVisibility = MutableLiveData<Int>(View.GONE)
    val priceVisibility = MutableLiveData<Int>(View.GONE)
    val loadingVisibility = MutableLiveData<Int>(View.GONE)
    val contentVisibility = MutableLiveData<Int>(View.VISIBLE)
    val priceText = MutableLiveData<String>("")
    val titleResId = MutableLiveData<Int>(R.string.premium_baby)
    val buttonText = MutableLiveData<String>("")

    var token: I18TokenModel? = null
    var tokenCallback: ((I18TokenModel?) -> Unit)? = null
    var pendingValue: Int? = null

    private val unsupportedCurrencyEvent = SingleEventLiveData<Unit>()
    val unsupportedCurrencyEventLiveData: LiveData<Unit> = unsupportedCurrencyEvent

    fun dispatchToken(currencyCode: String) {
        // For a restricted currency the callback is not invoked; the event LiveData is cleared
        // instead.
        if (IapConfigUtils.isInRestrictedRegion(currencyCode)) {
            unsupportedCurrencyEvent.clearValue()
            return
        }
        // token may still be null here, and nothing happens if no callback is set.
        tokenCallback?.invoke(token)
    }

}
