/*
 * Connects the app to the Unity VRM scene in both directions. Commands go out on
 * Dispatchers.Default through UnityPlayer.UnitySendMessage: scene show and hide calls go to
 * SceneController, and all other requests go as JSON-encoded UnityMessage objects to
 * VLiverNativeCommunication. Replies come back through UnityPlugin callbacks on pluginListener.
 * Scene and progress events pass straight to Listener, while message and error text is parsed with
 * Gson in coroutines on this class's own scope. Replies are matched to requests only by message
 * type, so each request method returns once its message is sent and its result arrives later
 * through a Listener callback.
 */
package com.ixberel.media17.modules.unity

import androidx.annotation.AnyThread
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixberel.media17.modules.live.component.gokart.model.UnityMessage
import com.ixberel.media17.modules.unity.model.UnityVrmAccountModel
import com.ixberel.media17.modules.unity.model.UnityVrmAllCharacters
import com.ixberel.media17.modules.unity.model.UnityVrmCharacters
import com.ixberel.media17.modules.unity.model.UnityVrmError
import com.ixberel.media17.modules.unity.model.UnityVrmIsLoginModel
import com.ixberel.media17.modules.unity.model.UnityVrmMessageType
import com.ixberel.media17.modules.unity.model.UnityVrmShowVLiverModel
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UnityVrmManager: KoinComponent {
  /**
   * Koin injects this lazily on first access, which is the first setListener or scene call;
   * pluginListener is installed on it only by setListener.
   */
  private val plugin: UnityPlugin by inject()
  /**
   * A SupervisorJob keeps one failed parsing coroutine from cancelling the scope, so later
   * messages can still be launched.
   */
  private val job = SupervisorJob()
  private val scope = CoroutineScope(Dispatchers.Default + job)
  /**
   * Read at each callback, so any event that arrives while this is null is dropped without notice.
   */
  private var listener: Listener? = null

  /**
   * Callbacks from onVrmMessage and onError run on Dispatchers.Default threads, so
   * implementations must not assume the main thread.
   */
  @AnyThread
  interface Listener {
    fun onLogout()
    fun onSceneShown()
    fun onSceneHidden()
    fun onProgress(value: Int)
    fun onStatusChanged(value: Int)

    fun onLogin(account: UnityVrmAccountModel)
    fun onVrmError(error: UnityVrmError)
    fun onAllModelList(list: List<VLiverModel>)
    fun onDefaultList(list: List<VLiverModel>)
    fun onLoginStatus(value: Boolean)
    fun onVrmVersion(version: String)
    fun onAccountInfo(account: UnityVrmAccountModel)
  }

  /**
   * pluginListener is created with the object, so it is non-null here; it forwards to whichever
   * listener is stored when each event arrives.
   */
  fun setListener(listener: Listener) {
    plugin.vrmManagerListener = pluginListener
    this.listener = listener
  }

  /**
   * Coroutines that are already running still check listener, find it null and drop their result.
   */
  fun clearListener() {
    plugin.vrmManagerListener = null
    listener = null
  }

  /**
   * The plugin's scene status is updated before Unity is asked to show the scene; onSceneShown
   * follows later through onVrmSceneLoaded.
   */
  suspend fun startVrmScene() {
    withContext(Dispatchers.Default) {
      plugin.startVrmSceneStatus()
      val it = UnityVrmShowVLiverModel.create()
      val json = Gson().toJson(it, object: TypeToken<UnityVrmShowVLiverModel>() {}.type)
      UnityPlayer.UnitySendMessage("SceneController", "ShowVLiverScene", json)
    }
  }

  /**
   * The hide command carries an empty payload, and onSceneHidden follows through
   * onVrmSceneUnloaded.
   */
  suspend fun endVrmScene() {
    withContext(Dispatchers.Default) {
      plugin.endVrmSceneStatus()
      UnityPlayer.UnitySendMessage("SceneController", "HideVLiverScene", "")
    }
  }

  /**
   * The reply arrives as an AccountInfo message and reaches onAccountInfo.
   */
  suspend fun getAccountInfo() {
    withContext(Dispatchers.Default) {
      val json = UnityMessage.encodeMessageToJson(UnityVrmMessageType.AccountInfo.value, "")
      UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "ReceiveMessageFromNative", json)
    }
  }

  suspend fun getAllModelList(index: Int) {
    withContext(Dispatchers.Default) {
      // A zero or negative index sends an empty value, so 0 gives "" and 3 gives "3"; the reply
      // goes to onAllModelList.
      val indexValue = if (index <= 0) "" else index.toString()
      val json = UnityMessage.encodeMessageToJson(UnityVrmMessageType.AllModelList.value, indexValue)
      UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "ReceiveMessageFromNative", json)
    }
  }

  suspend fun getDefaultModelList(index: Int) {
    withContext(Dispatchers.Default) {
      // Same index rule as getAllModelList, with the reply going to onDefaultList.
      val indexValue = if (index <= 0) "" else index.toString()
      val json = UnityMessage.encodeMessageToJson(UnityVrmMessageType.DefaultList.value, indexValue)
      UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "ReceiveMessageFromNative", json)
    }
  }

  /**
   * The reply's raw value string reaches onVrmVersion.
   */
  suspend fun getVrmVersion() {
    withContext(Dispatchers.Default) {
      val json = UnityMessage.encodeMessageToJson(UnityVrmMessageType.GetVrmVersion.value, "")
      UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "ReceiveMessageFromNative", json)
    }
  }

  /**
   * The reply is parsed as UnityVrmIsLoginModel and reaches onLoginStatus.
   */
  suspend fun isLogin() {
    withContext(Dispatchers.Default) {
      val json = UnityMessage.encodeMessageToJson(UnityVrmMessageType.IsLogin.value, "")
      UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "ReceiveMessageFromNative", json)
    }
  }

  /**
   * The reply carries account JSON and reaches onLogin.
   */
  suspend fun login() {
    withContext(Dispatchers.Default) {
      val json = UnityMessage.encodeMessageToJson(UnityVrmMessageType.Login.value, "")
      UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "ReceiveMessageFromNative", json)
    }
  }

  /**
   * The reply reaches onLogout with no payload.
   */
  suspend fun logout() {
    withContext(Dispatchers.Default) {
      val json = UnityMessage.encodeMessageToJson(UnityVrmMessageType.Logout.value, "")
      UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "ReceiveMessageFromNative", json)
    }
  }

  suspend fun setEditMode(enabled: Boolean) {
    withContext(Dispatchers.Default) {
      // The flag is sent as text, so true gives "1" and false gives "0".
      val value = if (enabled) "1" else "0"
      val json = UnityMessage.encodeMessageToJson(UnityVrmMessageType.EditViewpoint.value, value)
      UnityPlayer.UnitySendMessage("VLiverNativeCommunication", "ReceiveMessageFromNative", json)
    }
  }

  /**
   * Bridges UnityPlugin callbacks to listener; the four scene and progress callbacks forward on
   * whatever thread the plugin calls them from.
   */
  private val pluginListener = object : UnityPlugin.UnityVrmManagerListener {
    override fun onVrmSceneLoaded() {
      listener?.onSceneShown()
    }

    override fun onVrmSceneUnloaded() {
      listener?.onSceneHidden()
    }

    override fun onVrmModelProgress(value: Int) {
      listener?.onProgress(value)
    }

    override fun onVrmPreloadProgress(value: Int) {
      listener?.onStatusChanged(value)
    }

    override fun onVrmMessage(value: String) {
      // Parsing runs on a Default thread, so listener callbacks from here are off the calling
      // thread.
      scope.launch {
        // The try also wraps the listener calls, so an exception thrown by a listener is swallowed
        // as well.
        try {
          val message = Gson().fromJson(value, UnityMessage::class.java)
          // A type that matches no branch is ignored.
          when (message.type) {
            UnityVrmMessageType.Login.value -> {
              val account = Gson().fromJson(message.`value`, UnityVrmAccountModel::class.java)
              listener?.onLogin(account)
            }
            UnityVrmMessageType.Logout.value -> {
              listener?.onLogout()
            }
            UnityVrmMessageType.IsLogin.value -> {
              val isLogin = Gson().fromJson(message.`value`, UnityVrmIsLoginModel::class.java)
              listener?.onLoginStatus(isLogin.isLogin)
            }
            UnityVrmMessageType.AccountInfo.value -> {
              val account = Gson().fromJson(message.`value`, UnityVrmAccountModel::class.java)
              listener?.onAccountInfo(account)
            }
            UnityVrmMessageType.DefaultList.value -> {
              val list = Gson().fromJson(message.`value`, UnityVrmCharacters::class.java)
              // Each entry in characterModelList is converted with toVLiverModel, and the list
              // keeps the same order.
              val models = list.characterModelList.map { it.toVLiverModel() }
              listener?.onDefaultList(models)
            }
            UnityVrmMessageType.AllModelList.value -> {
              val list = Gson().fromJson(message.`value`, UnityVrmAllCharacters::class.java)
              // Models are gathered in a fixed order (default, account, hearts, staff picks), and
              // the combined list then passes through the blacklist filter before reaching the
              // listener.
              val models = ArrayList<VLiverModel>()
              models.addAll(list.defaultList.map { it.toVLiverModel() })
              models.addAll(list.accountList.map { it.toVLiverModel() })
              models.addAll(list.heartsList.map { it.toVLiverModel() })
              models.addAll(list.staffPicksList.map { it.toVLiverModel() })
              listener?.onAllModelList(UnityVrmModelBlacklistUtil.filterBlacklistedModels(models))
            }
            UnityVrmMessageType.GetVrmVersion.value -> {
              // The version is passed on as the raw value string, without further parsing.
              listener?.onVrmVersion(message.`value`)
            }
          }
        } catch (t: Throwable) {
          // messages that cannot be parsed are ignored
        }
      }
    }

    override fun onError(value: String) {
      scope.launch {
        // Errors whose text cannot be parsed are ignored, as in onVrmMessage.
        try {
          // The whole error string is parsed as UnityVrmError, not wrapped in a UnityMessage.
          val error = Gson().fromJson(value, UnityVrmError::class.java)
          listener?.onVrmError(error)
        } catch (t: Throwable) {
          // errors that cannot be parsed are ignored
        }
      }
    }
  }
}
