/*
 * Launches a coroutine that wraps the settings list as a JSON array under notifSettings, sends it
 * through the repository and passes the Boolean result to callback.
 */
package com.ixberel.media17.modules.follow.viewmodel

import com.google.gson.Gson
import com.ixberel.media17.modules.notification.individual.model.NotifSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

fun CoroutineScope.changeFollowNotificationSettings(
    repo: IFollowNotificationSettingRepository,
    settings: List<NotifSetting>,
    callback: (Boolean) -> Unit
): Job = launch {
    val body = runCatching {
        JSONObject().apply {
            put("notifSettings", JSONArray(Gson().toJson(settings)))
        }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    }.getOrNull()

    // A serialization failure yields a null body, which is reported as false without calling the
    // repository.
    if (body == null) {
        callback(false)
        return@launch
    }

    callback(repo.changeNotificationSetting(body))
}
