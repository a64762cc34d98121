package com.ixberel.media17.modules.groupcall.utils

import com.google.gson.Gson
import com.ixberel.media17.modules.groupcall.model.GroupCallAgoraConfig
import com.ixberel.media17.modules.setting.Setting
import org.json.JSONObject
import org.koin.core.context.GlobalContext

/**
 * 群組通話 Agora 配置管理器
 */
internal object GroupCallAgoraConfigManager {

    private val gson: Gson by lazy { GlobalContext.get().get<Gson>() }

    /**
     * 從 config JSON 解析 group_call_agora_config 欄位並存入裝置設定。
     */
    @JvmStatic
    fun updateFromJson(data: JSONObject) {
        // A missing or non-object key returns early, so the previously stored config stays in
        // place.
        val jsonObject = data.optJSONObject("group_call_agora_config") ?: return
        val config = gson.fromJson(jsonObject.toString(), GroupCallAgoraConfig::class.java)
        Setting.deviceSetting.groupCallAgoraConfig = config
    }

    /**
     * 檢查連麥 Workaround 是否啟用。
     *
     * 邏輯：
     * - agora_connect_workaround 或 apply_version 為 null → 未啟用
     * - apply_version <= 17013124 → 啟用
     * - 其他 → 不啟用
     */
    fun isConnectWorkaroundEnabled(): Boolean {
        // A missing workaround or version means disabled. It is enabled only at or below 17013124,
        // e.g. 17013000 gives true and 17013125 gives false.
        val workaround = Setting.deviceSetting.groupCallAgoraConfig.agoraConnectWorkaround ?: return false
        val applyVer = workaround.applyVersion ?: return false
        return 17013124 >= applyVer.toInt()
    }
}
