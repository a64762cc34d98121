/*
 * Exposes the follow-only chat policy through LiveData as a PolicyType ordinal, starting at NONE.
 * checkFollowOnlyPolicy(false) sets DISABLE at once. checkFollowOnlyPolicy(true) reads
 * setting_private_mode in a coroutine and maps "0" to ENABLE and any other value to DENY. "0" is
 * also the default when the value is missing.
 */
package com.ixberel.media17.modules.follow.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import kotlinx.coroutines.launch

class FollowOnlyChatConfigViewModel : ViewModel() {

    enum class PolicyType {
        NONE, // 未定
        DENY, // 關閉
        ENABLE, // 開啟
        DISABLE // 撤销
    }

    private val policyLiveData = MutableLiveData(PolicyType.NONE.ordinal)
    val policy: LiveData<Int> = policyLiveData

    private fun updatePolicy() {
        val settingValue = DatabaseLogic.getInstance()
            .getAppValue("setting_private_mode", "0")
        val value = when (settingValue) {
            "0" -> PolicyType.ENABLE
            else -> PolicyType.DENY
        }
        policyLiveData.value = value.ordinal
    }

    fun checkFollowOnlyPolicy(enabled: Boolean) {
        if (enabled) viewModelScope.launch { updatePolicy() }
        else policyLiveData.value = PolicyType.DISABLE.ordinal
    }
}
