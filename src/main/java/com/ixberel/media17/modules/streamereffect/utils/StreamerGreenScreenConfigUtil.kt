/*
 * Decides whether the green-screen feature is on from a config saved as JSON. saveConfig stores
 * it, and the lazy config parses it once per process. isEnabled needs currentVersion ≥
 * applyVersion and a device model not in blackModelList. A save made after the first read takes
 * effect only in a new process.
 */
package com.ixberel.media17.modules.streamereffect.utils

import android.os.Build
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.streamereffect.model.StreamerGreenScreenConfigModel
import org.json.JSONObject

object StreamerGreenScreenConfigUtil {
  /**
   * An empty setting makes Gson return null, so the elvis falls back to defaults; a parse error
   * falls back too.
   */
  private val config by lazy {
    val json = DatabaseLogic.getInstance().getAppValue(
      "green_screen_config",
      "")
    try {
      Gson().fromJson(json, StreamerGreenScreenConfigModel::class.java)
        ?: StreamerGreenScreenConfigModel()
    } catch (e: Exception) {
      LogDog.getInstance().logThrowable(e)
      StreamerGreenScreenConfigModel()
    }
  }

  @JvmStatic
  fun saveConfig(data: JSONObject) {
    // A missing "green_screen" object leaves the stored config unchanged.
    val greenscreenData = data.optJSONObject("green_screen") ?: return
    DatabaseLogic.getInstance().putAppSetting(
      "green_screen_config",
      greenscreenData.toString()
    )
  }

  fun isEnabled(): Boolean {
    return isVersionSupported() && !isBlackListed()
  }

  private fun isBlackListed(): Boolean {
    return config.blackModelList.contains(deviceModel)
  }

  private fun isVersionSupported(): Boolean {
    return currentVersion >= config.applyVersion
  }

  @get:VisibleForTesting
  internal val deviceModel: String
    get() = Build.MODEL

  /**
   * App version compared against the config's applyVersion.
   */
  @get:VisibleForTesting
  internal val currentVersion: Int
    get() = 17013124
}
