/*
 * Turns a battery-changed broadcast Intent into a percentage and a charging flag. Both are
 * published through LiveData for observers. onBatteryChanged reads the status, level and scale
 * extras and posts both values.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import android.content.Intent
import android.os.BatteryManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BatteryViewModel : ViewModel() {

    private val levelData = MutableLiveData<Int>()
    val levelLiveData: LiveData<Int> = levelData

    private val chargingData = MutableLiveData<Boolean>()
    val chargingLiveData: LiveData<Boolean> = chargingData

    fun onBatteryChanged(intent: Intent) {
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
        val rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Integer division truncates, e.g. level 57 on scale 200 gives 5700 / 200 = 28.
        val level = rawLevel * 100 / scale
        // A full battery counts as charging, not just one that is actively charging.
        val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        chargingData.postValue(isCharging)
        // Negative results are clamped to 0; a missing level (-1) on scale 100 gives -1 and is
        // posted as 0.
        levelData.postValue(if (level <= 0) 0 else level)
    }
}
