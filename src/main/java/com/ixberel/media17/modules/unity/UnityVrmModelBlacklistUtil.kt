/*
 * Removes blacklisted VRM models from a list using a config kept in app settings, and replaces
 * that config from a server JSON object.
 */
package com.ixberel.media17.modules.unity

import com.google.gson.Gson
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.unity.model.UnityVrmModelBlacklistConfigModel
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Unity VRM モデルのブラックリストユーティリティ
 *
 *  ブラックリストにあるモデルは一覧から除外し、ブラックリストの更新時には設定に保存して保持します
 */
object UnityVrmModelBlacklistUtil : KoinComponent {
    private val gson: Gson by inject()

    /**
     * @return ブラックリストに該当するモデルをフィルタリングします
     */
    @JvmStatic
    fun filterBlacklistedModels(list: List<VLiverModel>): List<VLiverModel> {
        val blacklistConfig = Setting.getAppSetting().getUnityVrmModelBlacklistConfig()
        // Without an applicable version, the input list is returned unchanged.
        return if (!isApplyVersionSupported(blacklistConfig)) {
            list
        } else {
            val filtered = mutableListOf<VLiverModel>()
            for (item in list) {
                // Membership is checked on each item's model value, and the remaining items keep
                // their order.
                if (!blacklistConfig.blacklist.contains(item.model)) {
                    filtered.add(item)
                }
            }
            filtered
        }
    }

    /**
     * ブラックリストの情報を更新します
     */
    @JvmStatic
    fun saveBlacklistConfig(data: JSONObject) {
        // A missing or non-object key leaves the stored config untouched.
        val source = data.optJSONObject("vroid_hub_model_black_list") ?: return
        val setting = Setting.getAppSetting()
        setting.setUnityVrmModelBlacklistConfig(
            gson.fromJson(source.toString(), UnityVrmModelBlacklistConfigModel::class.java))
    }

    private fun isApplyVersionSupported(config: UnityVrmModelBlacklistConfigModel): Boolean {
        val applyVersion = config.applyVersion
        // Applies only when applyVersion is present and not above the fixed number; for example,
        // an applyVersion equal to it applies, and one greater does not.
        return applyVersion != null && 17013124 >= applyVersion.toInt()
    }
}
