/*
 * Backs the subscription details screen. It reads the selected record from the SavedStateHandle
 * once at construction, builds a store account-subscriptions link for that record, and loads the
 * record's product name from the repository into productName.
 */
package com.ixberel.media17.modules.armysubs.ui.records

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.modules.armysubs.data.repository.SubscriptionRecordIapRepository
import kotlinx.coroutines.launch

class ArmySubsDetailsViewModel(
    savedStateHandle: SavedStateHandle,
    private val recordIapRepository: SubscriptionRecordIapRepository
) : ViewModel() {
    private val args = ArmySubsDetailsFragmentArgs.fromSavedStateHandle(savedStateHandle)

    private val productNameMutable = MutableLiveData <String>()

    val productName: LiveData<String> = productNameMutable

    /**
     * The sku parameter is added only when both the record and its groupId are non-null; otherwise
     * the link carries just the package parameter.
     */
    fun buildManageSubscriptionsUri(): Uri = Uri.parse("https://play.google.com/store/account/subscriptions").buildUpon().let {
        it.appendQueryParameter("package", "com.example.app")
        args.armyRecordData?.groupId?.apply { it.appendQueryParameter("sku", this) }
        it.build()
    }

    fun getSubscriptionProductName() {
        viewModelScope.launch {
            try {
                // A null name and any caught exception both post an empty string, so a failed
                // lookup still updates observers instead of leaving productName unset.
                productNameMutable.value = recordIapRepository.getGroupName(args.armyRecordData?.groupId) ?: ""
            } catch (e: Exception) {
                productNameMutable.value = ""
            }
        }
    }
}
