/*
 * Keeps the V-Liver broadcast settings in one singleton. Most flags and modes are stored through
 * the DeviceSettingMMMKVDefaultProperty or UserMMMKVDefaultProperty delegates, and two flags are
 * mirrored into Setting.userSetting. applyServerConfig takes a server JSON object: it saves the
 * "vliver" add-on as raw JSON, which vLiverConfig reads back as a typed model, and saves the
 * Live2D settings in the app database for live2dConfig. resolveBroadcastMode and its fallback
 * combine the contract model, the last streamed mode and the enabled-model list to choose a
 * LiveBroadcastMode.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.livebroadcast.model.Live2dConfigModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverConfigModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import com.ixberel.media17.modules.livebroadcast.utils.LiveBroadcastMode
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine.VLiverModelType
import com.ixberel.media17.preference.DeviceSettingMMMKVDefaultProperty
import com.ixberel.media17.preference.UserMMMKVDefaultProperty
import org.json.JSONObject

object VLivePreference {

    @JvmStatic
    var isShowVliverRegulation: Boolean by DeviceSettingMMMKVDefaultProperty(
        "isShowVliverRegulation",
        true,
        object : TypeToken<Boolean>() {}.type
    )

    @JvmStatic
    var isVliverTutorialShowed: Boolean by UserMMMKVDefaultProperty(
        "isVliverVRMTutorialShowed",
        false,
        object : TypeToken<Boolean>() {}.type
    )

    @JvmStatic
    var isVliverHintShowed: Boolean by UserMMMKVDefaultProperty(
        "isVliverHintShowed",
        false,
        object : TypeToken<Boolean>() {}.type
    )

    @JvmStatic
    var isVRMHintShowed: Boolean by UserMMMKVDefaultProperty(
        "isVRMHintShowed",
        false,
        object : TypeToken<Boolean>() {}.type
    )

    /**
     * The initial value is read from Setting.userSetting once, when the object is initialized. The
     * setter updates both the cached field and the setting, so later changes made directly to
     * Setting.userSetting are not seen here.
     */
    var isVliverEnabled: Boolean = Setting.userSetting.isVliverEnabled()
        set(value) {
            field = value
            Setting.userSetting.setVliverEnabled(value)
        }

    var isVliverOptionFlag: Boolean = Setting.userSetting.isVliverOptionFlag()
        set(value) {
            field = value
            Setting.userSetting.setVliverOptionFlag(value)
        }

    @JvmStatic
    var previousStreamingVLiverMode: Int by UserMMMKVDefaultProperty(
        "lastVliverMode",
        VLiverModelType.NONE.value,
        object : TypeToken<Int>() {}.type
    )

    /**
     * previousStreamingVLiverMode records every type, NONE included. latestVLiveType keeps only
     * the last type that was not NONE. For example, saving LIVE2D and then NONE leaves
     * latestVLiveType at LIVE2D's value for resolveBroadcastModeFallback.
     */
    fun saveStreamingVLiveType(vliveType: VLiverModelType) {
        previousStreamingVLiverMode = vliveType.value
        if (vliveType != VLiverModelType.NONE) {
            latestVLiveType = vliveType.value
        }
    }

    @JvmStatic
    var latestVLiveType: Int by UserMMMKVDefaultProperty(
        "latestVLiveType",
        VLiverModelType.LIVE2D.value,
        object : TypeToken<Int>() {}.type
    )

    @JvmStatic
    var vLiverVRMLoginState: Int by UserMMMKVDefaultProperty(
        "vLiverVRMLoginState",
        2,
        object : TypeToken<Int>() {}.type
    )

    /**
     * Uses the same "vLiverConfig" key as vLiverConfig, so writing this raw JSON string is how the
     * typed model below gets its data.
     */
    @JvmStatic
    var vLiverConfigRaw: String by UserMMMKVDefaultProperty(
        "vLiverConfig",
        "",
        object : TypeToken<String>() {}.type
    )

    /**
     * Read-only typed view of the stored "vLiverConfig" entry, with a default-constructed model as
     * its fallback.
     */
    @JvmStatic
    val vLiverConfig: VLiverConfigModel by UserMMMKVDefaultProperty(
        "vLiverConfig",
        VLiverConfigModel(),
        object : TypeToken<VLiverConfigModel>() {}.type
    )

    /**
     * lazy parses this once, on first access, so a later applyServerConfig write to
     * "live2d_setting_config" is not seen for the life of this object. A parse exception is logged
     * and a null parse result is replaced, and both cases give a default model.
     */
    val live2dConfig: Live2dConfigModel by lazy {
        val configStr = DatabaseLogic.instance.getAppValue("live2d_setting_config", "");
        try {
            Gson().fromJson(configStr, Live2dConfigModel::class.java) ?: Live2dConfigModel()
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            Live2dConfigModel()
        }
    }

    @JvmStatic
    fun applyServerConfig(data: JSONObject) {
        // The stored V-Liver config changes only when "addOns" is present. If "addOns" has no
        // "vliver" object, the stored value is overwritten with an empty string.
        data.optJSONObject("addOns")?.let {
            vLiverConfigRaw = it.optJSONObject("vliver")?.toString() ?: ""
        }
        // When "live2dSettingInfo" is absent, the previously stored database value is kept.
        data.optJSONObject("live2dSettingInfo")?.let {
            DatabaseLogic.instance.putAppSetting("live2d_setting_config", it.toString())
        }
    }

    /**
     * A null contractModel means neither contract check matches.
     */
    private val isContractLive2d
        get() = vLiverConfig.contractModel.let {
            it != null && it == VLiverModelType.LIVE2D.value
        }
    private val isContractVrm
        get() = vLiverConfig.contractModel.let {
            it != null && it == VLiverModelType.VRM.value
        }
    private val isCurrentLive2d
        get() = previousStreamingVLiverMode == VLiverModelType.LIVE2D.value
    private val isCurrentVrm
        get() = previousStreamingVLiverMode == VLiverModelType.VRM.value

    private fun isModelEnabled(type: VLiverModelType) =
        vLiverConfig.enabledModels?.contains(type.value) ?: false

    /**
     * With the default of 35 MB this gives 35 * 1048576 = 36,700,160 bytes.
     */
    fun getCharacterSizeLimitBytes() = getCharacterSizeLimitMB2() * 1048576
    /**
     * Each limit uses a fixed default (35, 10 or 3) when the server config leaves that field null.
     */
    fun getCharacterSizeLimitMB2() = vLiverConfig.characterSizeLimitMB ?: 35
    fun getMaxSavedBackgrounds2() = vLiverConfig.maxSavedBackgrounds ?: 10
    fun getMaxSavedCharacters2() = vLiverConfig.maxSavedCharacters ?: 3

    // 如果 enabledModels 是 null，就一起關閉
    fun isLive2dModelEnabled() = isModelEnabled(VLiverModelType.LIVE2D)
    fun isVrmModelEnabled() = isModelEnabled(VLiverModelType.VRM)

    fun resolveBroadcastMode(): LiveBroadcastMode {
        // Because && binds tighter than ||, the Live2D branch runs when the contract is Live2D, or
        // when the last stream was Live2D and the contract is not VRM. For example, with no
        // contract, a previous mode of LIVE2D and enabledModels [VRM], the first branch returns
        // VLiveVRM. With a VRM contract and a previous mode of LIVE2D, the second branch runs
        // instead.
        if (isContractLive2d || isCurrentLive2d && !isContractVrm) {
            // 1. 優先看合約 Lva 是否可以開播
            if (isLive2dModelEnabled()) return LiveBroadcastMode.VLive
            // 2. 如果 Lva 不能開播， VRM 在啟用的列表中，則可以開播
            if (isVrmModelEnabled()) return LiveBroadcastMode.VLiveVRM
        } else if (isContractVrm || isCurrentVrm) {
            // 1. 優先看合約 VRM 是否可以開播
            if (isVrmModelEnabled()) return LiveBroadcastMode.VLiveVRM
            // 2. 如果 VRM 不能開播， Lva 在啟用的列表中，則可以開播
            if (isLive2dModelEnabled()) return LiveBroadcastMode.VLive
        }
        // 3. 若上面兩個都不行，只能進入一般直播
        return LiveBroadcastMode.Live
    }

    /**
     * Only runs its own rules when resolveBroadcastMode returns Live. It then prefers VRM if that
     * was the last non-NONE type, then Live2D, then VRM. For example, with previous mode NONE,
     * latestVLiveType at its LIVE2D default and both models enabled, the result is VLive.
     */
    fun resolveBroadcastModeFallback(): LiveBroadcastMode {
        val originMode = resolveBroadcastMode()
        if (originMode != LiveBroadcastMode.Live) return originMode
        return when {
            isVrmModelEnabled() && latestVLiveType == VLiverModelType.VRM.value -> LiveBroadcastMode.VLiveVRM
            isLive2dModelEnabled() -> LiveBroadcastMode.VLive
            isVrmModelEnabled() -> LiveBroadcastMode.VLiveVRM
            else -> LiveBroadcastMode.Live
        }
    }

    var isVliverSettingButtonToolTipShowed: Boolean by UserMMMKVDefaultProperty(
        "isVliverSettingButtonToolTipShowed",
        false,
        object : TypeToken<Boolean>() {}.type
    )

    var showVLiverMotionExpressionToolTips: Boolean by DeviceSettingMMMKVDefaultProperty(
        "showVLiverMotionExpressionToolTips",
        true,
        object : TypeToken<Boolean>() {}.type
    )

    /**
     * Starts as an empty list when nothing is stored under "vrmMotionList".
     */
    @JvmStatic
    var vrmMotionList: List<VLiverMotionModel> by DeviceSettingMMMKVDefaultProperty(
        key = "vrmMotionList",
        default = ArrayList(),
        type = object : TypeToken<List<VLiverMotionModel>>() {}.type
    )
}
