/*
 * Signs the current user into the Zendesk SDK and opens its messaging screen, caching a Zendesk
 * token in user settings, where an empty string means no token. goToSupportPage is the entry
 * point. It first handles the JP link and strict-mode cases, then hands off to loginSupport.
 * loginSupport gets the cached or a newly generated token on an IO coroutine and calls loginUser.
 * On failure it sends a log, clears the token and retries once. logoutSupport and
 * clearZendeskToken act on the same stored token.
 */
package com.ixberel.media17.modules.zendesk

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.logs.api.ApiLogs
import com.fenvolor.core.logs.repository.interfaces.ILogRepository
import com.fenvolor.core.ui.view.ToastCompat
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.base.dataOrNull
import com.ixberel.media17.model.isJpLink
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.modules.zendesk.model.Token
import com.ixberel.media17.modules.zendesk.repo.ZendeskRepository
import zendesk.android.Zendesk
import zendesk.android.ZendeskResult

// This class is used to support zendesk
@Suppress("unused")
class SupportUseCase constructor(
  private val zendeskRepository: ZendeskRepository,
  private val logsRepository: ILogRepository,
) {

  private fun savedToken() = Setting.userSetting.zendeskToken

  // Return if token exist, otherwise we would call api to get
  private suspend fun getZendeskToken(): String? {
    val savedToken = savedToken()
    // An empty saved token counts as absent, so the repository is asked to generate a new one.
    if (savedToken.isNotEmpty()) {
      return savedToken
    }

    val token: Token? = zendeskRepository.generateToken().dataOrNull()
    // A failed request or a null token field returns null, which loginSupport reports as a failed
    // login; only a non-null token is saved.
    if (token?.token != null) {
      Setting.userSetting.zendeskToken = token.token
      return token.token
    }

    return null
  }

  private fun loginSupport(retry: Boolean, onComplete: (isSuccess: Boolean) -> Unit) {
    CoroutineExecutor.launchIO {
      val token = getZendeskToken()

      if (token == null) {
        onComplete(false)
        return@launchIO
      }

      when (val result = Zendesk.instance.loginUser(token)) {
        is ZendeskResult.Success -> {
          onComplete(true)
        }

        is ZendeskResult.Failure -> {
          try {
            // sendLoginErrorLog launches its own coroutine, so this call does not wait for the log
            // to be delivered.
            sendLoginErrorLog(result.error.message ?: "unknown error")
          } catch (e: Throwable) {
            // Failures while logging are ignored
          }

          if (retry) {
            // Retry only one chance
            clearZendeskToken()
            // With retry set to false, a second failure ends in onComplete(false), so there are at
            // most two login attempts.
            loginSupport(retry = false, onComplete)
          } else {
            onComplete(false)
          }
        }
      }
    }
  }

  private fun sendLoginErrorLog(errorMsg: String?) {
    CoroutineExecutor.launchIO {
      val actualError = listOf(errorMsg ?: "")
      val data = hashMapOf<String, Any>(
        "category" to "LOG",
        "data" to hashMapOf(
          "type" to "zendesk_login_error",
          "log" to hashMapOf(
            "error" to Gson().toJson(
              actualError,
              object : TypeToken<List<String?>?>() {}.type,
            ),
          ),
        ),
      )

      val params = Gson().toJson(data, object : TypeToken<HashMap<String?, Any?>?>() {}.type)
      // Round-trips the map through JSON text to get the JsonObject that ApiLogs receives in its
      // list.
      val json = Gson().fromJson(params, JsonObject::class.java)
      logsRepository.sendLog(ApiLogs(listOf(json)))
    }
  }

  fun clearZendeskToken() {
    Setting.userSetting.zendeskToken = ""
  }

  fun goToSupportPage(context: Activity, isInJPCallback: (isInJP: Boolean) -> Unit) {
    // Handle special case for JP users
    if (isJpLink()) {
      isInJPCallback.invoke(true)
      return
    }

    if (BuildConfig.STRICT_MODE) {
      isInJPCallback.invoke(false)
      if (context is FragmentActivity) {
        ToastCompat.makeText(
          context,
          "Please turn off the strict mode to use Zendesk related feature!",
          Toast.LENGTH_LONG,
        ).show()
      }
      return
    }

    try {
      // Messaging opens once login completes, whatever its result.
      loginSupport(true) { status ->
        Zendesk.instance.messaging.showMessaging(context)
      }
    } catch (e: Exception) {
      LogDog.instance.logThrowable(e)
    }
    // loginSupport returns as soon as its coroutine is launched, so this reports false before
    // login has finished.
    isInJPCallback.invoke(false)
  }

  fun logoutSupport() {
    val token = savedToken()
    // Without a saved token the user is treated as not logged in, and logout is skipped.
    if (token.isEmpty()) {
      return
    }

    CoroutineExecutor.launchIO {
      try {
        Zendesk.instance.logoutUser()
      } catch (e: Exception) {
        LogDog.instance.logThrowable(e)
      } finally {
        // The token is cleared even if logoutUser throws.
        clearZendeskToken()
      }
    }
  }
}
