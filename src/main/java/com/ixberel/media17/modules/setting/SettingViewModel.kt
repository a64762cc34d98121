/*
 * Gives the settings screen two actions: logout wipes cached and follow data off the main thread,
 * and clearCache only records a request flag.
 */
package com.ixberel.media17.modules.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.followcore.FollowManager
import com.ixberel.media17.utils.cache.CacheManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingViewModel(
    val cacheManager: CacheManager,
    val followManager: FollowManager
) : ViewModel() {
    fun logout() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs in order in one coroutine, so if clear throws, clearAll is skipped.
            cacheManager.clear()
            followManager.clearAll()
        }
    }

    fun clearCache() {
        DatabaseLogic.getInstance().putAppSetting("execute_clear_cache", true)
    }
}
