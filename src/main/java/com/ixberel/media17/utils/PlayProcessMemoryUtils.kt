/*
 * Decides whether the player process should be kept alive. It combines a server-supplied config,
 * stored as JSON by saveConfig, with a locally toggled needKeepProcess flag. The config is parsed
 * once, on first use, so a later saveConfig takes effect only in a new process. canKeepProcess
 * checks the config alone, while shouldKeepProcess also requires the local flag.
 */
package com.ixberel.media17.utils

import com.google.gson.Gson
import com.ixberel.media17.model.PlayerProcessMemoryConfigModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import org.json.JSONObject

object PlayProcessMemoryUtils {

    /**
     * A missing or unparsable stored string falls back to a default model instead of failing.
     */
    private val config = lazy {
        val playProcessConfigStr = DatabaseLogic.getInstance().getAppValue("player_process_config", "")
        if (playProcessConfigStr.isNotEmpty()) {
            try {
                Gson().fromJson(playProcessConfigStr, PlayerProcessMemoryConfigModel::class.java)
            } catch (e: Exception) {
                PlayerProcessMemoryConfigModel()
            }
        } else {
            PlayerProcessMemoryConfigModel()
        }
    }

    private val isKeepProcessEnabled: Boolean
        get() = getConfig().enableKeepPlayerProcess ?: false

    // Enabled when this build's version code is at least applyVersion
    private val isVersionSupported: Boolean
        get() = try {
            // A non-numeric applyVersion makes toInt throw, which gives false.
            val applyVersion = getConfig().applyVersion
            (applyVersion != null) && (17013124 >= applyVersion.toInt())
        } catch (e: Exception) {
            false
        }


    private val isAlwaysKeepProcess: Boolean
        get() = getConfig().alwaysKeepProcess ?: false

    val isNeedKeepProcess: Boolean
        get() = DatabaseLogic.getInstance().getAppValue("needKeepProcess", false)

    /**
     * Only the first character of the id is matched against the list; an empty id makes substring
     * throw.
     */
    private fun isDeviceIdInList(id: String): Boolean {
        val deviceIdPrefix = id.substring(0, 1)
        return getConfig().deviceIdList?.contains(deviceIdPrefix) ?: false
    }

    fun canKeepProcess(id: String): Boolean =
        isKeepProcessEnabled && isVersionSupported && isDeviceIdInList(id)

    fun shouldKeepProcess(id: String): Boolean =
        canKeepProcess(id) && isNeedKeepProcess

    fun saveConfig(data: JSONObject) {
        // If the payload has no player_process object, nothing is written and the earlier stored
        // config is kept.
        val playerProcessConfig = data.optJSONObject("player_process") ?: return
        DatabaseLogic.getInstance().putAppSetting("player_process_config", playerProcessConfig.toString())
    }

    /**
     * Each call flips the stored flag, unless alwaysKeepProcess forces it to true. Example: stored
     * true with alwaysKeepProcess false becomes false; with it true, it stays true.
     */
    fun updateNeedKeepProcess() {
        val isNeedKeepProcess = DatabaseLogic.getInstance().getAppValue("needKeepProcess", false)
        DatabaseLogic.getInstance().putAppSetting("needKeepProcess", !isNeedKeepProcess || isAlwaysKeepProcess)
    }

    /** Whether the named process is the player process (the ":player" one). */
    fun isPlayProcess(processName: String?): Boolean = processName?.endsWith(":player") ?: false

    /** Ends the process this runs in. */
    fun killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    /** The keep-process strategy in force, for the player-memory log line. */
    fun getStrategyName(): String = when {
        isAlwaysKeepProcess -> "always_keep"
        isNeedKeepProcess -> "keep"
        else -> "release"
    }

    private fun getConfig(): PlayerProcessMemoryConfigModel = config.value
}
