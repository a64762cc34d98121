/*
 * On creation, publishes the app version string and whether an update is required. The installed
 * version code is compared with a latest version code stored in the database.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixberel.media17.Singleton
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.database.loogic.DatabaseLogic

class StreamerVersionViewModel : ViewModel() {

    private val updateRequired = MutableLiveData<Boolean>()
    private val latestVersion = MutableLiveData<String>()
    val latestVersionLive: LiveData<String>
        get() = latestVersion
    val updateRequiredLive: LiveData<Boolean>
        get() = updateRequired

    /**
     * Runs once for each instance; nothing refreshes the values later.
     */
    init {
        checkVersion()
    }

    private fun checkVersion() {
        // The published string is Singleton's appVersion; the database value below feeds only
        // updateRequired.
        latestVersion.postValue(Singleton.getInstance().appVersion)
        val currentVersion = AppLogic.getInstance().appVersionCode
        // Read with a default of 0 and cast to Number, so any numeric type is accepted. With
        // installed code 120 and stored 125 the result is true; if the key is absent it reads 0,
        // giving false for any non-negative code.
        val latestVersionCode = (DatabaseLogic.instance
            .getAppValue("APP_LATEST_VERSION", 0) as Number).toInt()
        updateRequired.postValue(currentVersion < latestVersionCode)
    }
}
