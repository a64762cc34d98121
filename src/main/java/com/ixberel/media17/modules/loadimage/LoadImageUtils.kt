/*
 * Decides from a server JSON object whether image loading is switched on for this device and
 * stores that flag in the device settings, where isEnabled reads it later. It also sizes a cache
 * from the heap limit.
 */
package com.ixberel.media17.modules.loadimage

import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.DevUtils
import org.json.JSONObject
import kotlin.math.min

object LoadImageUtils {

    @JvmStatic
    fun updateFromJson(data: JSONObject) {

        val loadImageJson: JSONObject? = data.optJSONObject("load_image")

        if (loadImageJson != null) {
            // A missing key yields Int.MAX_VALUE, which fails the version check and turns the flag
            // off.
            val minApplyVersion = loadImageJson.optInt("android_apply_version", Int.MAX_VALUE)
            val applyDeviceId = loadImageJson.optString("android_apply_device_id")
            // Only the device id's last character is matched, case ignored, against
            // android_apply_device_id; an empty id gives null and disables loading.
            val currentDeviceId = DevUtils.getDeviceId().lastOrNull()

            // 17013124 is this build's version code
            setEnabled(if (17013124 >= minApplyVersion && currentDeviceId != null && applyDeviceId.contains(char = currentDeviceId, ignoreCase = true)) {
                true
            }
            else {
                false
            })
        }
        else {
            // Without a load_image object the flag is cleared rather than left as it was.
            setEnabled(false)
        }
    }

    // 20% of the max heap in MB, capped at 64
    fun getMaxCacheSize(): Int {
        val secondFactor = 1024
        // A 512 MB heap gives 102, which is capped to 64; a 256 MB heap gives 51.
        val maxMemory = Runtime.getRuntime().maxMemory() / secondFactor / secondFactor
        return min(((0.2 * maxMemory).toInt()), 64)
    }

    fun isEnabled(): Boolean = Setting.getDeviceSetting().isLoadImageEnabled()

    fun setEnabled(enabled: Boolean) = Setting.getDeviceSetting().setLoadImageEnabled(enabled)
}
