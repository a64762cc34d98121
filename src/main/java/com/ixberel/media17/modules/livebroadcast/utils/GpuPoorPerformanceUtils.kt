/*
 * Decides whether this device counts as GPU-poor by checking its model, and the signed-in user on
 * that model, against a config kept in the app settings. handleConfig parses and saves that
 * config, and performanceLevel reads it through a cached copy.
 */
package com.ixberel.media17.modules.livebroadcast.utils

import android.os.Build
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.livebroadcast.model.GpuPoorPerformanceModel
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONObject

object GpuPoorPerformanceUtils {

    /**
     * Loaded once on first use; a later handleConfig call updates the stored setting but not this
     * cached copy.
     */
    private val config: GpuPoorPerformanceModel by lazy {
        Setting.getAppSetting().getGpuPoorPerformanceModel() ?: GpuPoorPerformanceModel()
    }

    /**
     * Exact, case-sensitive model match; a missing VBR section or list yields false.
     */
    private fun isInModelList(model: String): Boolean {
        val list = config.bitrateModeVbr?.modelList
        return list?.contains(model) ?: false
    }

    private fun isInUserDeviceList(userId: String?, model: String): Boolean {
        // Needs a case-insensitive model match and the same user id on one entry.
        return config.bitrateModeVbr?.userDeviceList?.any { model.equals(it.model, ignoreCase = true) && it.userId == userId} ?: false
    }

    // 1: GPU poor performance, 2: default
    fun performanceLevel(): Int {
        val model = Build.MODEL
        val userId = Setting.getUserSetting().getUserId()

        val performanceLevel =
            if (isInModelList(model)) {
                1
            } else {
                if (isInUserDeviceList(userId, model)) {
                    1
                } else {
                    2
                }
            }
        return performanceLevel
    }

    fun handleConfig(data: JSONObject) {
        // A missing key returns at once and leaves the stored config untouched.
        val gpuPoorPerformance = data.optJSONObject("gpu_poor_performance") ?: return
        // Malformed JSON is logged and becomes null, and that null is what gets stored below.
        val configModel: GpuPoorPerformanceModel? = try {
            Gson().fromJson(
                gpuPoorPerformance.toString(),
                object : TypeToken<GpuPoorPerformanceModel>() {}.type
            )
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            null
        }

        Setting.getAppSetting().setGpuPoorPerformanceModel(configModel)
    }
}
