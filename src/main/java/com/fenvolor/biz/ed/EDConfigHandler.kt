/*
 * Copies the ed_manager node of a remote JSON config into app settings. From those settings it
 * then answers whether the feature is switched on, and whether this build's fixed version reaches
 * the configured minimum. applyRemoteConfig updates the factory flag, decay policy and enable
 * version, each only when its key is present, so absent keys keep the values stored before.
 */
package com.fenvolor.biz.ed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONObject

object EDConfigHandler {

    @JvmStatic
    fun getDecayConfig(): EDConstant.DecayedConfigWrapper? {
        return Setting.getAppSetting().getEdDecayPolicy()
    }

    @JvmStatic
    fun applyRemoteConfig(data: JSONObject) {
        val node = data.optJSONObject("ed_manager") ?: return

        updateFactory(node)
        updateDecayPolicy(node)
        updateEnableVersion(node)
    }

    private fun updateFactory(node: JSONObject) {
        if (node.has("factory")) {
            Setting.getAppSetting().setEdFactory(node.optBoolean("factory", false))
        }
    }

    private fun updateDecayPolicy(node: JSONObject) {
        if (node.has("decay_policy")) {
            val policy = node.optString("decay_policy", "")
            val wrapper = try {
                val type = object : TypeToken<EDConstant.DecayedConfigWrapper>() {}.type
                Gson().fromJson<EDConstant.DecayedConfigWrapper?>(policy, type)
            } catch (e: Exception) {
                LogDog.logThrowable(e)
                null
            }
            // If parsing throws, null is stored, replacing any earlier policy.
            Setting.getAppSetting().setEdDecayPolicy(wrapper)
        }
    }

    private fun updateEnableVersion(node: JSONObject) {
        if (node.has("enable_version")) {
            Setting.getAppSetting().setEdEnableVersion(node.optString("enable_version", ""))
        }
    }

    @JvmStatic
    fun isVersionEnabled(): Boolean {
        val min = Setting.getAppSetting().getEdEnableVersion()
        // No stored minimum means the feature is off for this version.
        if(min.isEmpty()) return false
        // 目前 App 版本需不低於設定的啟用版本
        return isVersionAtLeast("2.177.0.0", min)
    }

    @JvmStatic
    fun isEdEnabled(): Boolean {
        return Setting.getAppSetting().isEdFactory()
    }

    fun isVersionAtLeast(current: String, target: String): Boolean {
        try {
            val currInts = current.split(".")
            val targetInts = target.split(".")
            currInts.forEachIndexed { index, s ->
                if (s.toInt() > targetInts.getOrElse(index) { "0" }.toInt()) return true
                if (s.toInt() < targetInts.getOrElse(index) { "0" }.toInt()) return false
            }
            return true
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            return false
        }
    }
}
