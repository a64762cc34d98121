/*
 * Backs the v-liver settings screen, where the user picks a Live2D or VRM character, a background
 * and motions, and tracks whether the chosen model is loading, rendered or failed. Live2D data
 * comes from the constructor's repository and VRM data from a Koin-injected VRM repository.
 * Background and Live2D character lists are fetched and handed to download managers, whose
 * listeners are registered in init and removed in onCleared. VRM engine events arrive through the
 * UnityVrmManager listener and drive login state, model-list merges and progress. Renderer reports
 * enter through onStatusChanged, and errors go to handleVLiverError, which turns them into
 * user-facing error types and can restore a background or delete a local model. Much of the
 * derived state picks its Live2D or VRM side from modelTypeEvent, read through currentModelType.
 */
package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import org.koin.java.KoinJavaComponent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.api.utils.ApiResult
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.fenvolor.core.utils.lifecycle.CombinedLiveData
import com.fenvolor.core.utils.lifecycle.CombinedTripleLiveData
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.base.viewmodel.BaseViewModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.livebroadcast.fragment.vliver.vrm.adapter.PendingTask
import com.ixberel.media17.modules.livebroadcast.model.VLiverBgModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterAndTransformationModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterDataModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverCharacterModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverErrorType
import com.ixberel.media17.modules.livebroadcast.model.VLiverMotionModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverRenderingStatus
import com.ixberel.media17.modules.livebroadcast.model.VLiverTransformationModel
import com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel
import com.ixberel.media17.modules.livebroadcast.model.repository.VLiverRepository
import com.ixberel.media17.modules.livebroadcast.model.repository.VLiverVRMRepository
import com.ixberel.media17.modules.livebroadcast.utils.VLiverBgDownloadManager
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.logevent.interfaces.VLiverModelAddStatus
import com.ixberel.media17.modules.logevent.interfaces.VLiverModelRenderingStatus
import com.ixberel.media17.modules.logevent.interfaces.VLiverModelStorage
import com.ixberel.media17.modules.logevent.interfaces.VrmCategoryTypeComponentId
import com.ixberel.media17.modules.logevent.interfaces.VrmGetModelListStatus
import com.ixberel.media17.modules.logevent.interfaces.VrmLoadModelStatus
import com.ixberel.media17.modules.streamereffect.model.BgDownloadable
import com.ixberel.media17.modules.unity.UnityVrmManager
import com.ixberel.media17.modules.unity.model.UnityVrmAccountModel
import com.ixberel.media17.modules.unity.model.UnityVrmError
import com.ixberel.media17.modules.unity.model.UnityVrmErrorType
import com.ixberel.media17.modules.visualeffect.model.BgModel
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinContract
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinEvent
import com.ixberel.media17.modules.livebroadcast.rejoin.RejoinManager
import com.ixberel.media17.modules.livebroadcast.rejoin.interfaces.BaseRestoreAble
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverStatus
import com.ixberel.media17.modules.visualeffect.vliver.utils.FileStatus
import com.ixberel.media17.modules.visualeffect.vliver.utils.VLiverFileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Live2D characters, backgrounds and motions go through the repository passed in here. VRM data
 * goes through vrmRepository, which is resolved lazily.
 */
class LiveBroadcastVLiverSettingViewModel(
    internal val repository: VLiverRepository,
) : BaseViewModel() {

    // --- API 角色列表 LiveData --- //
    private val vrmCharactersEvent = MediatorLiveData<VRMCharacterStatus>() // 列表 API 的 LiveData (MediatorLiveData)


    /**
     * VLiver 列表 LiveData 的狀態
     */
    sealed class VRMCharacterStatus{
        data class VRMCharacterSuccess(val items: List<AdapterData>): VRMCharacterStatus() // 角色列表成功取得
        object VRMCharacterError: VRMCharacterStatus()   // 取得角色列表失敗
        object VRMCharacterLoading: VRMCharacterStatus() // 取得角色列表中
    }


    /**
     * Maps a list and a VRM list-state code to a status. Code 2 with a non-null list gives
     * success, and code 3 gives an error. Every other pair, including null, 0, 1, or 2 with a null
     * list, gives Loading. For example, (null, 2) becomes Loading, not success.
     */
    private object VrmCharactersEventMapper {
        val instance: (vrmItems: List<AdapterData>?, vrmEvent: Int?) -> VRMCharacterStatus? = { vrmItems, vrmEvent ->
            if (vrmItems != null && vrmEvent == 2) {
                VRMCharacterStatus.VRMCharacterSuccess(vrmItems) // 列表成功取得有資料

            } else if (vrmEvent != null && vrmEvent == 3) {
                VRMCharacterStatus.VRMCharacterError             // 取得列表失敗

            } else {
                VRMCharacterStatus.VRMCharacterLoading           // 取得列表中
            }
        }
    }


    // --- API VRM 主角測試開播 LiveData --- //
    val vrmModelListEvent = MutableLiveData<Int>()       // Vrm 所有模型列表狀態 (0:VRM Login 完成, 1:取得 API 中,  2:取得 API 成功, 3:取得 API 失敗)
    val vrmEnabledEvent = MutableLiveData<Boolean>()     // Vrm 引擎開關打開狀態
    val loadProgressEvent = MutableLiveData<Int>()      // Vrm 載入所有模型列表的進度 (0~100%)
    private val errorToastEvent = MutableLiveData<Int>() // Vrm 收到合併後的 VRM 模型列表，有無新增或取代的 VLiver VRM 模型或顯示合併失敗 (>0:新增的個數, 0:無新增, -1:合併失敗)
    val editModeEvent = MutableLiveData<Boolean>()       // Vrm 取得 API Error 或 Default 清單顯示轉為編輯狀態 UI, 或 API 相關的均定為非編輯狀態

    /**
     * Every call on the manager in this class uses a safe call, so while it is null the VRM
     * requests do nothing and throw nothing.
     */
    internal var vrmManager: UnityVrmManager? = null
    /**
     * The Koin injection is lazy, so the repository is looked up on first use. That can happen
     * during construction, because vrmBackgroundListLiveData and others read it at declaration.
     */
    private val vrmRepository: VLiverVRMRepository by KoinJavaComponent.inject(VLiverVRMRepository::class.java)


        /**
         * Only asks the manager for account info. Nothing is returned here, and the listener
         * callbacks handle whatever comes back.
         */
        private suspend fun vrmListenerIsLogin() {
            vrmManager?.getAccountInfo()
        }


        /**
         * Every VRM error is logged first, whatever its type. After that, only FRAMEWORK,
         * ACCOUNT_INFO, ALL_MODEL_LIST and LOAD_MODEL get handling, and other types are only
         * logged.
         */
        private suspend fun vrmListenerOnError(error: UnityVrmError) {
            logVrmError(error)
            when (error.type) {
                UnityVrmErrorType.FRAMEWORK -> {     // Framework 錯誤
                    val vLiverStatus = VLiverStatus.OnError(VLiverDefine.VLiverEngineErrorType.VrmFrameworkError)
                    handleVLiverError(vLiverStatus)
                }
                UnityVrmErrorType.ACCOUNT_INFO -> {  // 取得帳戶資訊失敗：清除非預設的角色，並轉為編輯狀態
                    vrmRepository.clearNotDefaultCharacter()
                    editModeEvent.value = true
                    // Called after the non-default characters are cleared, so a pending VRM start
                    // is posted with whatever selection is left.
                    updateVrmStartEvent()
                    vrmModelListEvent.value = 0
                }
                UnityVrmErrorType.ALL_MODEL_LIST -> { // Get 所有模型列表 失敗，此時若引擎打開則回報 Framework 錯誤
                    vrmModelListEvent.value = 3
                    logVrmGetModelList(error.errorCode)
                    // A list failure is shown as a framework error only while the VRM engine
                    // switch is on. Otherwise the list state 3 is the only visible result.
                    if (vrmEnabledEvent.value == true) {
                        val vLiverStatus = VLiverStatus.OnError(VLiverDefine.VLiverEngineErrorType.VrmFrameworkError)
                        handleVLiverError(vLiverStatus)
                    }
                }
                UnityVrmErrorType.LOAD_MODEL -> { // 選擇的主角模型載入失敗
                    // With no selected VRM character, the branch returns early: the load failure
                    // is not logged as a model-load event and no error is posted.
                    val model = vrmRepository.getSelectedVRMCharacter()?.toVLiverModel() ?: return
                    logVrmLoadModel(model, error.errorCode)
                    val vLiverStatus = VLiverStatus.OnError(VLiverDefine.VLiverEngineErrorType.VrmLoadFailed, null, model)
                    handleVLiverError(vLiverStatus)
                }
                else -> {}
            }
        }


        // 初始化時依 VRM 登入狀態登出或檢查登入，再取得 VRM 版本
        private suspend fun vrmListenerOnInitializing() {
            // 延遲一秒後再處理
            delay(1000L)
            // Login state 2 is reset to 1 and triggers a logout. Any other value triggers a login
            // check instead, so exactly one of the two requests is made.
            when (VLivePreference.vLiverVRMLoginState) {
                2 -> {
                    VLivePreference.vLiverVRMLoginState = 1
                    vrmManager?.logout()
                }
                else -> vrmManager?.isLogin()
            }
            // The version is requested in both cases, after the login step has been started.
            vrmManager?.getVrmVersion()
            // 50 marks the end of the initialization half of loading progress. The listener's
            // onProgress maps model loading to 50–100.
            loadProgressEvent.value = 50
        }


        // 收到合併後的 VRM 模型列表，有無新增或取代的 VLiver VRM 模型或顯示合併失敗 (>0:新增的個數, 0:無新增, -1:合併失敗)
        private suspend fun vrmListenerUpdateAllModelList(list: List<VLiverModel>) {
            val vrmCharacterList = list.map { vrmModel -> VLiverVRMCharacterModel.toVLiverVRMCharacterModel(vrmModel)}
            // Each VLiverModel is converted before merging. The count posted next follows the code
            // scheme described above the method.
            val mergeCount = vrmRepository.mergeCharacter(vrmCharacterList)
            errorToastEvent.value = mergeCount
            // Runs before the list state becomes 2, so a VRM start that is waiting gets the merged
            // selection.
            updateVrmStartEvent()
            editModeEvent.value = false
            vrmModelListEvent.value = 2
            // Only the all-models path fires clearEvent. The default-list path below does the same
            // work without it.
            clearEvent.value = Unit
        }


        // 收到合併後的 VRM 主角資料 即 Default 主角模型列表，有無新增或取代的 VLiver VRM 模型或顯示合併失敗 (>0:新增的個數, 0:無新增, -1:合併失敗)
        private suspend fun vrmListenerUpdateDefaultList(list: List<VLiverModel>) {
            val vrmCharacterList = list.map { vrmModel -> VLiverVRMCharacterModel.toVLiverVRMCharacterModel(vrmModel) }
            val mergeCount = vrmRepository.mergeCharacter(vrmCharacterList)
            errorToastEvent.value = mergeCount
            updateVrmStartEvent()
            editModeEvent.value = false
            vrmModelListEvent.value = 2
        }

    companion object {
    }

    // Background restored when setting a Live2D background fails
    private var previousBackground: VLiverBgModel? = null

    // Background restored when setting a VRM background fails
    private var previousVrmBackground: VLiverBgModel? = null

    /**
     * Cleared to null by reset.
     */
    var pendingBackground: VLiverBgModel? = null

    /**
     * Only switchModelType sets this, and nothing in this class sets it back to false.
     */
    var isModelTypeSwitched: Boolean = false

    /**
     * Set from the model reported in OnLoadModelEnd. It stays at its last value if a later report
     * carries no model.
     */
    var currentCharacter: VLiverCharacterModel? = null
        private set

    /**
     * Set true by requestLive2dMode and requestVrmMode, and back to false by reset.
     */
    var isModelTypeRequested: Boolean = false
        private set

    /**
     * Acts as a guard. While it is non-null, fetchBackgrounds returns at once, so only one
     * background request runs at a time.
     */
    private var fetchBackgroundsJob: Job? = null
    /**
     * A new character fetch cancels the previous one rather than being skipped, so the latest call
     * wins.
     */
    private var fetchCharactersJob: Job? = null

    /**
     * startVliverVRMMode hands its work to runOrQueue on this object, and executePendingTask calls
     * markReady on it.
     */
    private val pendingTask = PendingTask(viewModelScope)

    /**
     * Written with postValue, so setLoading may be called from any thread.
     */
    private val loadingState = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean>
        get() = loadingState

    val selectedModelTypeEvent = SingleEventLiveData<VLiverDefine.VLiverModelType>()
    val modelTypeRequestEvent = SingleEventLiveData<VLiverDefine.VLiverModelType>()

    val resetEvent = SingleEventLiveData<Unit>()

    private val refreshEvent = SingleEventLiveData<Unit>()
    val refreshLiveData: LiveData<Unit> = refreshEvent

    /**
     * Clears the stored refresh value so an observer attached later does not receive an old
     * refresh.
     */
    fun clearRefreshEvent() = refreshEvent.clearValue()

    private val mutableStatus = MutableLiveData<VLiverStatus>()
    val statusLiveData: LiveData<VLiverStatus> = mutableStatus

    /**
     * These three are the repository's own LiveData, exposed without any mapping.
     */
    val characterListLiveData: LiveData<List<VLiverCharacterModel>> = repository.characterListLiveData
    val backgroundListLiveData: LiveData<List<VLiverBgModel>> = repository.backgroundLiveData
    val selectedBackgroundLiveData: LiveData<VLiverBgModel> = repository.selectedBackgroundLiveData

    /**
     * Posted true only after every background retry has failed.
     */
    private val backgroundsFailedLiveData = MutableLiveData<Boolean>()

    val selectedCharacterLiveData: LiveData<VLiverCharacterModel> = repository.selectedCharacterLiveData

    /**
     * Recomputed each time the selected character changes. The pair is read again from the
     * repository on IO rather than taken from the emitted character, so the transformation is
     * always current. postValue is required because the read happens off the main thread.
     */
    val selectedCharacterAndTransformationLiveData: LiveData<VLiverCharacterAndTransformationModel> =
        MediatorLiveData<VLiverCharacterAndTransformationModel>().also { mediator ->
            mediator.addSource(selectedCharacterLiveData) {
                viewModelScope.launch(Dispatchers.IO) {
                    mediator.postValue(repository.selectedCharacterAndTransformation)
                }
            }
        }

    var isInitialLoad: Boolean = true

    val selectedMotionEvent = SingleEventLiveData<String>()

    /**
     * Starts true and changes only through setSwitchState.
     */
    val switchStateLiveData = MutableLiveData(true)

    /**
     * Follows the selected Live2D character's motions. It is null when no character is selected.
     */
    val selectedCharacterMotionListLiveData: LiveData<List<VLiverMotionModel>> =
        MediatorLiveData<List<VLiverMotionModel>>().also { mediator ->
            mediator.addSource(selectedCharacterLiveData) { character ->
                mediator.value = character?.motions
            }
        }

    /**
     * Posted by startVliver2dMode with the character and background to start Live2D with. Either
     * part may be null.
     */
    val startLive2dModeEvent = SingleEventLiveData<Pair<VLiverModel?, BgModel?>>()

    internal val mutableErrorType = MutableLiveData<VLiverErrorType>()
    val errorType: LiveData<VLiverErrorType> = mutableErrorType

    /**
     * Starts false. fetchVLiverCharacters sets it true, and it goes false again on a fetch failure
     * or when the file manager reports all downloads finished.
     */
    private val charactersLoadingEvent = SingleEventLiveData(false)
    val charactersLoadingLiveData: LiveData<Boolean> = charactersLoadingEvent

    /**
     * The VRM all-models handler fires it after a merge, and triggerClearEvent posts it from
     * outside.
     */
    private val clearEvent = SingleEventLiveData<Unit>()

    fun triggerClearEvent() = clearEvent.postValue(Unit)

    val dismissEvent = SingleEventLiveData<Unit>()

    private val mutableVersion = MutableLiveData<String>()
    val versionLiveData: LiveData<String> = mutableVersion

    /**
     * Starts at Loading and changes only through updateRenderingStatus.
     */
    private var renderingStatus = VLiverRenderingStatus.Loading

    /** A model is on screen once its rendering has succeeded. */
    val isVLiverReady: Boolean
        get() = renderingStatus == VLiverRenderingStatus.Success

    /** Whether the v-liver is rendered in HD; unset until the renderer reports it. */
    val hdEnabled = MutableLiveData<Boolean>()

    /** Posted when a model thumbnail can't be loaded. */
    val thumbnailLoadError = SingleEventLiveData<Unit>()

    /** The Unity engine's start state; 1 once it has started. */
    val unityStartState = SingleEventLiveData<Int>()

    /** Set while a v-liver has to be started again once its loading view is gone. */
    private var resumePending = false

    fun isResumePending(): Boolean = resumePending

    fun setResumePending(pending: Boolean) {
        resumePending = pending
    }

    /**
     * When the download manager reports a background ready, it is passed to
     * onBgItemDownloadFinish, which updates both the Live2D and VRM repositories.
     */
    private val vLiverBgDownloadListener = object : VLiverBgDownloadManager.Listener {
        override fun onItemReady(model: VLiverBgModel) {
            onBgItemDownloadFinish(model)
        }
    }

    /**
     * Listens to Live2D character file work. A failed download becomes a download error,
     * completion ends the loading indicator, and verification results are logged. Existing and
     * downloaded files need no action here.
     */
    private val vLiverCharacterDownloadListener = object : VLiverFileManager.Listener {
        override fun onDownloadFailed(model: VLiverCharacterDataModel) {
            handleFileFailed(
                FileStatus.OnFailed(VLiverDefine.VLiverFileErrorType.DownloadFailed)
            )
        }

        override fun onAllFinished() {
            // postValue is used because the file manager may report from a background thread.
            charactersLoadingEvent.postValue(false)
        }

        override fun onFileError(
            verifiedErrors: List<VLiverDefine.Live2dVerifiedErrorType>,
            storageType: VLiverDefine.StorageType
        ) {
            // Called with the verification errors of an added model. An empty list is logged as
            // success.
            logAddModel(verifiedErrors, storageType)
        }

        override fun onFileExists(model: VLiverCharacterDataModel) {
        }

        override fun onDownloaded(model: VLiverCharacterDataModel) {
        }
    }

    /**
     * Both listeners are registered before any fetch starts, so background items that become ready
     * are not missed. Backgrounds are then fetched once per ViewModel.
     */
    init {
        VLiverBgDownloadManager.getInstance().addListener(vLiverBgDownloadListener)
        VLiverFileManager.addListener(vLiverCharacterDownloadListener)
        fetchBackgrounds()
        viewModelScope.launch {
            // Only a change to a different model resets rendering to Loading.
            // distinctUntilChangedBy compares the converted models, and flowOn moves that
            // conversion to IO, while collect runs on the ViewModel scope.
            selectedCharacterAndTransformationLiveData.asFlow()
                .distinctUntilChangedBy { it?.toVLiverModel() }
                .flowOn(Dispatchers.IO)
                .collect {
                    // Going back to Loading logs nothing. It lets the next Success or Fail report
                    // be accepted and logged by updateRenderingStatus.
                    updateRenderingStatus(VLiverRenderingStatus.Loading, it?.toVLiverModel())
                }
        }
    }

    private val deleteModelResultEvent = SingleEventLiveData<Boolean>()
    val deleteModelResultLiveData: LiveData<Boolean>
        get() = deleteModelResultEvent

    /**
     * VRM engine callbacks. They post values rather than set them, so they need not be called on
     * the main thread. Login results lead to either the full model list or the default list being
     * requested.
     */
    private val vrmListener = object : UnityVrmManager.Listener {
        override fun onLogout() {
            // After a logout, only the default VRM model list is requested.
            getVRMDefaultModelList()
        }

        override fun onProgress(progress: Int) {
            // 0 ~ 100%, model loading fills the second half of the progress
            vrmModelProgressEvent.postValue(progress / 2 + 50)
            // At 100 or more, the character-loading flag and the VRM start flag are cleared. Below
            // 100, the character-loading flag is kept on.
            if (progress >= 100) {
                vrmCharacterLoadingEvent.postValue(false)
                if (vrmLoadingEvent.value == true) {
                    vrmLoadingEvent.postValue(false)
                }
            } else {
                vrmCharacterLoadingEvent.postValue(true)
            }
        }

        // Reports engine initialization. Its progress is halved into the first half of the bar, so
        // 60 shows as 30.
        override fun onStatusChanged(progress: Int) {
            // 0 ~ 100%, initializing fills the first half of the progress
            if (progress >= 100) {
                unityStartState.postValue(1)
                viewModelScope.launch(Dispatchers.Default) {
                    vrmManager?.isLogin()
                }
            }
            vrmInitProgressEvent.postValue(progress / 2)
        }

        // A login stores state 0, marks the user logged in and requests the full model list.
        override fun onLogin(accountInfo: UnityVrmAccountModel) {
            VLivePreference.vLiverVRMLoginState = 0
            loginStateLiveData.postValue(true)
            getVRMModelList()
        }

        override fun onVrmError(errorModel: UnityVrmError) {
            viewModelScope.launch {
                vrmListenerOnError(errorModel)
            }
        }

        // Merges the full list on IO, logs a successful list fetch and sets the list state back to
        // 0. Unlike vrmListenerUpdateAllModelList, no merge count, edit-mode change or clearEvent
        // is posted here.
        override fun onAllModelList(allCharacters: List<VLiverModel>) {
            viewModelScope.launch(Dispatchers.IO) {
                vrmRepository.mergeCharacter(allCharacters.map { VLiverVRMCharacterModel.toVLiverVRMCharacterModel(it) })
                logVrmGetModelList()
                vrmModelListStateEvent.postValue(0)
            }
        }

        // Same handling as onAllModelList, applied to the default character list.
        override fun onDefaultList(characters: List<VLiverModel>) {
            viewModelScope.launch(Dispatchers.IO) {
                vrmRepository.mergeCharacter(characters.map { VLiverVRMCharacterModel.toVLiverVRMCharacterModel(it) })
                logVrmGetModelList()
                vrmModelListStateEvent.postValue(0)
            }
        }

        // When logged in, a login call is started and the state is set to 0. Otherwise the state
        // is set to 1 and only the default list is fetched. The login flag is posted in both
        // cases.
        override fun onLoginStatus(isLoggedIn: Boolean) {
            if (isLoggedIn) {
                viewModelScope.launch {
                    vrmManager?.login()
                }
                VLivePreference.vLiverVRMLoginState = 0
            } else {
                VLivePreference.vLiverVRMLoginState = 1
                getVRMDefaultModelList()
            }
            loginStateLiveData.postValue(isLoggedIn)
        }

        override fun onVrmVersion(version: String) {
            mutableVersion.postValue(version)
        }

        // Account info is handled the same way as a login: state 0, logged-in flag on and the full
        // list requested.
        override fun onAccountInfo(accountInfo: UnityVrmAccountModel) {
            VLivePreference.vLiverVRMLoginState = 0
            loginStateLiveData.postValue(true)
            getVRMModelList()
        }

        override fun onSceneHidden() {
        }

        override fun onSceneShown() {
        }
    }

    /**
     * Starts as LIVE2D. currentModelType also falls back to LIVE2D when this has no value.
     */
    val modelTypeEvent = SingleEventLiveData(VLiverDefine.VLiverModelType.LIVE2D)
    val vrmInitProgressEvent = SingleEventLiveData(0)
    val vrmCharacterLoadingEvent = SingleEventLiveData(false)
    val vrmLoadingEvent = SingleEventLiveData(false)
    val vrmModelProgressEvent = SingleEventLiveData(0)

    val vrmBackgroundListLiveData: LiveData<List<VLiverBgModel>> = vrmRepository.getVRMBackgroundLiveData()

    /**
     * Seeded from the stored login state, where 0 means logged in.
     */
    val loginStateLiveData = MutableLiveData(VLivePreference.vLiverVRMLoginState == 0)

    // 1 while a VRM model list is being requested
    val vrmModelListStateEvent = SingleEventLiveData(0)

    /**
     * The lambda returns only the character list, using an empty list for null. The login state
     * and engine switch are sources only to trigger recomputation.
     */
    val vrmCharacters =
        CombinedTripleLiveData<Boolean, Boolean, List<VLiverVRMCharacterModel>, List<AdapterData>>(
            loginStateLiveData,
            vrmEnabledEvent,
            vrmRepository.getCharacterListLiveData()
        ) { _, _, characters ->
            characters.orEmpty()
        }

    val selectedVRMBackgroundLiveData: LiveData<VLiverBgModel> = vrmRepository.getSelectedBackgroundLiveData()

    /**
     * Chooses the VRM background only when the type is VRM. LIVE2D, NONE and a missing type all
     * give the Live2D background.
     */
    val currentBackgroundLiveData: LiveData<VLiverBgModel> =
        CombinedTripleLiveData<VLiverDefine.VLiverModelType, VLiverBgModel, VLiverBgModel, VLiverBgModel>(
            modelTypeEvent,
            selectedBackgroundLiveData,
            selectedVRMBackgroundLiveData
        ) { type, live2dBackground, vrmBackground ->
            if (type == VLiverDefine.VLiverModelType.VRM) vrmBackground else live2dBackground
        }

    val selectedVRMCharacterLiveData: LiveData<VLiverVRMCharacterModel> = vrmRepository.getSelectedVRMCharacterLiveData()

    /**
     * The model type is read through currentModelType when the lambda runs and is not a source
     * itself, so a type change alone does not re-evaluate this. Ten or more pinned motions count
     * as the maximum: 9 gives false, 10 gives true, and null motions count as 0.
     */
    val isMotionPinReachToMaxLiveData = CombinedLiveData<VLiverCharacterModel, VLiverVRMCharacterModel, Boolean>(
        selectedCharacterLiveData,
        selectedVRMCharacterLiveData
    ) { character, vrmCharacter ->
        val motions = if (currentModelType() == VLiverDefine.VLiverModelType.LIVE2D) {
            character?.motions
        } else {
            vrmCharacter?.motions
        }
        (motions?.count { it.pined } ?: 0) >= 10
    }

    val selectedVRMCharacterMotionListLiveData: LiveData<List<VLiverMotionModel>> =
        MediatorLiveData<List<VLiverMotionModel>>().also { mediator ->
            mediator.addSource(selectedVRMCharacterLiveData) { character ->
                mediator.value = character?.motions
            }
        }

    /**
     * For Live2D, the model is built from the character and transformation pair. For any other
     * type, the VRM model gets a fresh VLiverTransformationModel in place of any transformation it
     * carried.
     */
    val selectedVliverCharEvent = CombinedLiveData<VLiverCharacterAndTransformationModel, VLiverVRMCharacterModel, VLiverModel>(
        selectedCharacterAndTransformationLiveData,
        selectedVRMCharacterLiveData
    ) { character, vrmCharacter ->
        if (currentModelType() == VLiverDefine.VLiverModelType.LIVE2D) {
            character?.toVLiverModel()
        } else {
            vrmCharacter?.toVLiverModel()?.also {
                it.transformationModel = VLiverTransformationModel()
            }
        }
    }

    private val vrmCharacterErrorEvent = SingleEventLiveData<Int>()

    /**
     * Emits a nonzero error code only when VRM loading is known to be false. It then posts 0 back
     * into its source, so the same code is shown once. For example, loading false with code 5
     * emits 5, and the follow-up 0 emits 0.
     */
    val vrmCharacterErrorToastEvent = CombinedLiveData<Boolean, Int, Int>(
        vrmLoadingEvent,
        vrmCharacterErrorEvent
    ) { isLoading, errorCode ->
        if (isLoading == false && errorCode != 0) {
            vrmCharacterErrorEvent.postValue(0)
            errorCode
        } else {
            0
        }
    }

    private val startVrmModeEvent = SingleEventLiveData<Pair<VLiverModel?, BgModel?>>()

    /**
     * The Live2D or VRM start pair is chosen by currentModelType at evaluation time, not by which
     * source just changed.
     */
    val startVliverModeLiveData =
        CombinedLiveData<Pair<VLiverModel?, BgModel?>, Pair<VLiverModel?, BgModel?>, Pair<VLiverModel?, BgModel?>>(
            startLive2dModeEvent,
            startVrmModeEvent
        ) { live2dPair, vrmPair ->
            if (currentModelType() == VLiverDefine.VLiverModelType.LIVE2D) live2dPair else vrmPair
        }

    /**
     * The motion list of the active side. VRM gives the VRM motions, and any other type gives the
     * Live2D motions.
     */
    internal val combinedSelectedCharacterMotions: LiveData<List<VLiverMotionModel>> =
        CombinedTripleLiveData<VLiverDefine.VLiverModelType, List<VLiverMotionModel>, List<VLiverMotionModel>, List<VLiverMotionModel>>(
            modelTypeEvent,
            selectedCharacterMotionListLiveData,
            selectedVRMCharacterMotionListLiveData
        ) { type, live2dMotions, vrmMotions ->
            if (type == VLiverDefine.VLiverModelType.VRM) vrmMotions else live2dMotions
        }

    /**
     * Filtered on IO. A null list becomes empty, so observers always receive a list.
     */
    val pinnedMotionsLiveData: LiveData<List<VLiverMotionModel>> = combinedSelectedCharacterMotions.asFlow()
        .map { motions -> motions.orEmpty().filter { it.pined } }
        .flowOn(Dispatchers.IO)
        .asLiveData()

    val unpinnedMotionsLiveData: LiveData<List<VLiverMotionModel>> = combinedSelectedCharacterMotions.asFlow()
        .map { motions -> motions.orEmpty().filterNot { it.pined } }
        .flowOn(Dispatchers.IO)
        .asLiveData()

    private val hotkeyEnabledLiveData = MutableLiveData(true)

    /**
     * combine emits only after both flows have emitted once. The hotkey is visible when it is
     * enabled and at least one motion is pinned.
     */
    val isHotkeyVisible: LiveData<Boolean> = combine(
        combinedSelectedCharacterMotions.asFlow(),
        hotkeyEnabledLiveData.asFlow()
    ) { motions, enabled ->
        enabled && motions.orEmpty().any { it.pined }
    }
        .flowOn(Dispatchers.IO)
        .asLiveData()

    /**
     * Nothing is logged without a model. Storage DEFAULT maps to Default, LOCAL to Local, and
     * every other storage type to Web.
     */
    private fun logRenderingStatus(status: VLiverModelRenderingStatus, model: VLiverModel?) {
        if (model == null) return

        val modelType = when (model.storageType) {
            VLiverDefine.StorageType.DEFAULT -> VLiverModelStorage.Default
            VLiverDefine.StorageType.LOCAL -> VLiverModelStorage.Local
            else -> VLiverModelStorage.Web
        }

        // The component value has the form {Status=<status>,ModelType=<storage>}, with no spaces.
        val componentValue = "{" +
                "Status=${status.status}," +
                "ModelType=${modelType}" +
                "}"

        GenericLogEventUtils.log(
            GenericLogEventTag.TagBuilder("trace_live2d.rendering.status")
                .prefix("none")
                .keyword("30c8316a-7480-4be4-8b41-1741ce2758bc")
                .component(ComponentType.VLIVER_MODEL_RENDERING_STATUS.value, componentValue)
                .build()
        )
    }

    private fun logVrmError(unityVrmError: UnityVrmError) {
        val errorCode = unityVrmError.errorCode

        val componentValue = "{" +
                "ErrorCode=${errorCode}" +
                "}"

        GenericLogEventUtils.log(
            GenericLogEventTag.TagBuilder("trace_vrm.error.message")
                .prefix("none")
                .keyword("24ee8e9b-95ad-4081-b7b8-229dbc4ed8f2")
                .component(ComponentType.VRM_ERROR_MESSAGE.value, componentValue)
                .build()
        )
    }

    /**
     * A null code is logged as success with ErrorCode=0. Any code, including 0, is logged as a
     * failure with that code.
     */
    private fun logVrmLoadModel(vLiverModel: VLiverModel, confirmationCode: Int? = null) {
        val status = if (confirmationCode == null) {
            VrmLoadModelStatus.Success
        } else {
            VrmLoadModelStatus.Fail
        }

        // The when has no else branch, so each category type needs its own mapping for this to
        // compile.
        val categoryType = when (vLiverModel.categoryType) {
            VLiverDefine.VLiverCategoryType.DEFAULT -> VrmCategoryTypeComponentId.DEFAULT
            VLiverDefine.VLiverCategoryType.ACCOUNT -> VrmCategoryTypeComponentId.ACCOUNT
            VLiverDefine.VLiverCategoryType.LIKE -> VrmCategoryTypeComponentId.LIKE
            VLiverDefine.VLiverCategoryType.RECOMMEND -> VrmCategoryTypeComponentId.RECOMMEND
        }

        val errorCode = confirmationCode ?: 0

        val componentValue = "{" +
                "Status=${status}," +
                "ModelType=${categoryType.value}," +
                "ErrorCode=${errorCode}" +
                "}"

        GenericLogEventUtils.log(
            GenericLogEventTag.TagBuilder("trace_vrm.apply.model")
                .prefix("none")
                .keyword("2dfc056f-1bff-4e52-afe6-388681459fa3")
                .component(ComponentType.VRM_LOAD_MODEL.value, componentValue)
                .build()
        )
    }

    /**
     * A repeated status is ignored. A change is applied only when leaving or entering Loading, so
     * Success to Fail is dropped until Loading comes in between. For example, Loading to Success
     * logs success, Success to Fail is ignored, and Success to Loading is applied without a log.
     */
    internal fun updateRenderingStatus(status: VLiverRenderingStatus, vLiverModel: VLiverModel?) {
        if (renderingStatus == status) {
            return
        }
        if (
            renderingStatus == VLiverRenderingStatus.Loading ||
            status == VLiverRenderingStatus.Loading
        ) {
            // Only Fail and Success are logged. A move to Loading is stored silently.
            when (status) {
                VLiverRenderingStatus.Fail -> {
                    logRenderingStatus(VLiverModelRenderingStatus.Fail, vLiverModel)
                }
                VLiverRenderingStatus.Success -> {
                    logRenderingStatus(VLiverModelRenderingStatus.Success, vLiverModel)
                }
                else -> {
                }
            }
            renderingStatus = status
        }
    }

    /**
     * The transformation reported by the renderer is saved on IO and not awaited.
     */
    private fun updateTransformation(transformation: VLiverTransformationModel) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateTransformation(transformation)
        }
    }

    /**
     * Maps file failures to Live2D error types. An oversized file and a failed unzip keep the file
     * name, and unzip also keeps its verification errors. Other failure types post nothing.
     */
    internal fun handleFileFailed(failed: FileStatus.OnFailed) {
        when (val fileErrorType = failed.errorType) {
            is VLiverDefine.VLiverFileErrorType.FileToLarge -> {
                mutableErrorType.postValue(VLiverErrorType.Live2dFileSizeError(fileErrorType.fileName))
            }
            is VLiverDefine.VLiverFileErrorType.UnzipFailed -> {
                mutableErrorType.postValue(
                    VLiverErrorType.Live2dLoadFileError(fileErrorType.fileName, fileErrorType.verifiedErrors)
                )
            }
            VLiverDefine.VLiverFileErrorType.DownloadFailed -> {
                mutableErrorType.postValue(VLiverErrorType.Live2dDownloadWebModelError)
            }
            else -> {
            }
        }
    }

    /**
     * Turns an engine error into one posted error type plus side effects. The side effects are
     * deleting a bad local Live2D model, marking rendering failed, restoring the previous
     * background, or falling back to the default VRM character.
     */
    private fun handleVLiverError(status: VLiverStatus.OnError) {
        val vLiverModel = status.vLiverModel
        when (val engineErrorType = status.errorType) {
            is VLiverDefine.VLiverEngineErrorType.Live2dModelInvalid -> {
                val storageType = vLiverModel?.storageType
                // A null model has a null storage type. It gets the verified-model error and is
                // not deleted, because only LOCAL storage leads to a delete.
                if (storageType == VLiverDefine.StorageType.DEFAULT) {
                    mutableErrorType.postValue(VLiverErrorType.Live2dDefaultModelError)
                } else {
                    mutableErrorType.postValue(
                        VLiverErrorType.Live2dVerifiedModelError(engineErrorType.fileName, engineErrorType.verifiedErrors)
                    )
                    if (storageType == VLiverDefine.StorageType.LOCAL) {
                        deleteModel(VLiverCharacterModel.fromVLiverModel(vLiverModel))
                    }
                }

                // Every Live2D model and SDK error ends with rendering marked Fail. Background and
                // VRM errors do not change the rendering status.
                updateRenderingStatus(VLiverRenderingStatus.Fail, vLiverModel)
            }
            VLiverDefine.VLiverEngineErrorType.Live2dModelLoadFailed -> {
                // A load failure with no model, or with an unlisted storage type, posts no error
                // but still marks rendering failed.
                when (vLiverModel?.storageType) {
                    VLiverDefine.StorageType.DEFAULT -> {
                        mutableErrorType.postValue(VLiverErrorType.Live2dDefaultModelError)
                    }
                    VLiverDefine.StorageType.WEB -> {
                        mutableErrorType.postValue(VLiverErrorType.Live2dLoadWebModelError(vLiverModel))
                    }
                    VLiverDefine.StorageType.LOCAL -> {
                        mutableErrorType.postValue(VLiverErrorType.Live2dLoadModelError)
                        deleteModel(VLiverCharacterModel.fromVLiverModel(vLiverModel))
                    }
                    else -> {
                    }
                }

                updateRenderingStatus(VLiverRenderingStatus.Fail, vLiverModel)
            }
            VLiverDefine.VLiverEngineErrorType.Live2dSdkError -> {
                mutableErrorType.postValue(VLiverErrorType.Live2dSdkError)

                updateRenderingStatus(VLiverRenderingStatus.Fail, vLiverModel)
            }
            VLiverDefine.VLiverEngineErrorType.BackgroundFailed -> {
                mutableErrorType.postValue(VLiverErrorType.SetBackgroundError)

                // Restores the background that was selected before the failed change, for the
                // active model type only. If nothing was remembered, the failed background stays
                // selected.
                when (currentModelType()) {
                    VLiverDefine.VLiverModelType.LIVE2D -> {
                        previousBackground?.md5?.let { md5 ->
                            viewModelScope.launch(Dispatchers.IO) {
                                repository.updateSelectedBackground(md5)
                            }
                        }
                    }
                    VLiverDefine.VLiverModelType.VRM -> {
                        previousVrmBackground?.let { background ->
                            viewModelScope.launch(Dispatchers.IO) {
                                vrmRepository.updateSelectedVRMBackground(background)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            VLiverDefine.VLiverEngineErrorType.VrmFrameworkError -> {
                mutableErrorType.postValue(VLiverErrorType.VrmFrameworkError)
            }
            VLiverDefine.VLiverEngineErrorType.VrmLoadFailed -> {
                // A failed default VRM model gets its own error. Any other failed category falls
                // back to the default character. In both cases the character-loading flag is
                // cleared.
                if (vLiverModel?.categoryType == VLiverDefine.VLiverCategoryType.DEFAULT) {
                    mutableErrorType.postValue(VLiverErrorType.VrmDefaultModelError)
                } else {
                    mutableErrorType.postValue(VLiverErrorType.VrmSetModelError)
                    viewModelScope.launch {
                        vrmRepository.selectDefaultCharacter()
                    }
                }

                vrmCharacterLoadingEvent.postValue(false)
            }
            else -> {
            }
        }
    }

    /**
     * The retry count includes the first attempt. With the default 3, failures call again with 2
     * and then 1, and at 1 the check 1 - 1 > 0 fails, so failure is posted after three attempts in
     * total.
     */
    internal fun fetchBackgrounds(retry: Int = 3) {
        if (fetchBackgroundsJob != null) {
            return
        }
        fetchBackgroundsJob = viewModelScope.launch {
            val response = repository.getBackgrounds()
            // The job is cleared before the result is handled, so the retry call below is not
            // stopped by the guard at the top.
            fetchBackgroundsJob = null
            when (response) {
                is ApiResult.Success -> {
                    val list = response.data
                    // A success with a null list does nothing. A non-null list, even an empty one,
                    // goes to the download manager, whose listener updates the repositories as
                    // items become ready.
                    if (list != null) {
                        VLiverBgDownloadManager.getInstance().startDownloadItems(list)
                    }
                }
                is ApiResult.Failure -> {
                    if (retry - 1 > 0) {
                        fetchBackgrounds(retry - 1)
                    } else {
                        backgroundsFailedLiveData.postValue(true)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * The same downloaded background updates both repositories in turn, so it becomes usable in
     * both Live2D and VRM lists.
     */
    private fun onBgItemDownloadFinish(downloadable: BgDownloadable) {
        viewModelScope.launch {
            repository.updateBackgroundDownloadState(downloadable)
            vrmRepository.updateBackgroundDownloadState(downloadable)
        }
    }

    /**
     * The error code is the sum of the values of each verification error. Two errors with values 1
     * and 4 would log ErrorCode=5, and an empty list logs success with 0.
     */
    private fun logAddModel(
        verifiedErrors: List<VLiverDefine.Live2dVerifiedErrorType>,
        storageType: VLiverDefine.StorageType
    ) {
        val status = if (verifiedErrors.isEmpty()) {
            VLiverModelAddStatus.Success
        } else {
            VLiverModelAddStatus.Fail
        }

        val modelType = when (storageType) {
            VLiverDefine.StorageType.DEFAULT -> VLiverModelStorage.Default
            VLiverDefine.StorageType.LOCAL -> VLiverModelStorage.Local
            else -> VLiverModelStorage.Web
        }

        val errorCode = verifiedErrors.fold(0) { acc, errorType -> acc + errorType.value }

        val componentValue = "{" +
                "Status=${status}," +
                "ModelType=${modelType}," +
                "ErrorCode=${errorCode}" +
                "}"

        GenericLogEventUtils.log(
            GenericLogEventTag.TagBuilder("trace_live2d.add.status")
                .prefix("none")
                .keyword("ad72a5e9-3c3c-423f-bf80-42abf2363fc4")
                .component(ComponentType.VLIVER_MODEL_ADD_STATUS.value, componentValue)
                .build()
        )
    }

    /**
     * Same scheme as logVrmLoadModel: null means success with code 0, and any given code means
     * failure.
     */
    private fun logVrmGetModelList(confirmationCode: Int? = null) {
        val status = if (confirmationCode == null) {
            VrmGetModelListStatus.Success
        } else {
            VrmGetModelListStatus.Fail
        }

        val errorCode = confirmationCode ?: 0

        val componentValue = "{" +
                "Status=${status}," +
                "ErrorCode=${errorCode}" +
                "}"

        GenericLogEventUtils.log(
            GenericLogEventTag.TagBuilder("trace_vrm.get.list.status")
                .prefix("none")
                .keyword("34d16b98-d743-45db-9266-8cee75e61589")
                .component(ComponentType.VRM_GET_MODEL_LIST.value, componentValue)
                .build()
        )
    }

    fun setSwitchState(enabled: Boolean) {
        // Uses setValue, so this must be called on the main thread, unlike setLoading.
        switchStateLiveData.value = enabled
    }

    fun setLoading(loading: Boolean) {
        loadingState.postValue(loading)
    }

    fun setVRMEditMode(enabled: Boolean) {
        viewModelScope.launch {
            vrmManager?.setEditMode(enabled)
        }
    }

    /**
     * Back on a VRM setting screen (for example from the login page): the login state is checked
     * again, and its answer arrives through isLogin.
     */
    fun onSettingResumed() {
        viewModelScope.launch(Dispatchers.Default) {
            vrmManager?.isLogin()
        }
    }

    /**
     * Only records and posts the request. switchModelType and reset clear isModelTypeRequested
     * again.
     */
    fun requestLive2dMode() {
        isModelTypeRequested = true
        modelTypeRequestEvent.postValue(VLiverDefine.VLiverModelType.LIVE2D)
    }

    fun requestVrmMode() {
        isModelTypeRequested = true
        modelTypeRequestEvent.postValue(VLiverDefine.VLiverModelType.VRM)
    }

    fun onBackPressed() {
        dismissEvent.call()
    }

    /**
     * A null context makes this return with nothing posted. Otherwise the type is set to LIVE2D
     * first, then the selected character, or the default character, is posted with the selected
     * background.
     */
    fun startVliver2dMode(context: Context?) {
        if (context == null) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            modelTypeEvent.postValue(VLiverDefine.VLiverModelType.LIVE2D)
            // When no character is selected, the default-storage character is used. The pair's
            // model may still be null if none is stored.
            val character = selectedCharacterAndTransformationLiveData.value?.toVLiverModel()
                ?: getDefaultCharacterModel()?.toVLiverModel()
            val background = repository.getSelectedBackground()?.toBgModel()
            startLive2dModeEvent.postValue(Pair(character, background))
        }
    }

    /**
     * All steps, including the scene start, wait in pendingTask until executePendingTask marks it
     * ready. Init progress is reset to 0 and the VRM start flag is set on.
     */
    fun startVliverVRMMode() {
        pendingTask.runOrQueue {
            modelTypeEvent.postValue(VLiverDefine.VLiverModelType.VRM)
            vrmInitProgressEvent.postValue(0)
            vrmLoadingEvent.postValue(true)
            viewModelScope.launch {
                vrmManager?.startVrmScene()
            }
        }
    }

    fun stopVliverVRMMode() {
        viewModelScope.launch {
            vrmManager?.endVrmScene()
        }
    }

    /**
     * The list state goes to 1 before the request. The default or all-model callback sets it back
     * to 0.
     */
    fun getVRMDefaultModelList() {
        vrmModelListStateEvent.postValue(1)
        viewModelScope.launch {
            vrmManager?.getDefaultModelList(100)
        }
    }

    /**
     * The chosen type is posted first. reset then clears any pending request and background and
     * fires resetEvent, and finally the switch is recorded.
     */
    fun switchModelType(type: VLiverDefine.VLiverModelType) {
        selectedModelTypeEvent.postValue(type)
        reset()
        isModelTypeSwitched = true
    }

    fun getVRMModelList() {
        vrmModelListStateEvent.postValue(1)
        viewModelScope.launch {
            vrmManager?.getAllModelList(100)
        }
    }

    fun updateMotion(model: String, motionName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateMotion(model, motionName)
        }
    }

    /**
     * The previous background is remembered only when the new md5 differs. Choosing the same
     * background again keeps the older fallback for a later failure.
     */
    fun updateSelectedBackground(data: VLiverBgModel) {
        viewModelScope.launch(Dispatchers.IO) {
            val current = repository.getSelectedBackground()
            if (current?.md5 != data.md5) {
                previousBackground = current
            }
            repository.updateSelectedBackground(data.md5)
        }
    }

    /**
     * VRM counterpart: the current VRM background is kept as the fallback only when the md5
     * changes.
     */
    fun updateSelectedVRMBackground(background: VLiverBgModel) {
        viewModelScope.launch(Dispatchers.IO) {
            val current = vrmRepository.getSelectedBackground()
            if (current?.md5 != background.md5) {
                previousVrmBackground = current
            }
            vrmRepository.updateSelectedVRMBackground(background)
        }
    }

    fun updateThumbnail(vLiverModel: VLiverModel, bitmap: Bitmap) {
        viewModelScope.launch(Dispatchers.IO) {
            VLiverFileManager.saveLive2dThumbnail(vLiverModel, bitmap)
        }
    }

    fun updateVRMMotion(model: String, motionId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            vrmRepository.updateMotion(model, motionId)
        }
    }

    fun uploadCustomBackground(imagePath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs the upload action on IO with this ViewModel, so the action can reach its state.
            UploadCustomBackgroundAction(imagePath, this@LiveBroadcastVLiverSettingViewModel)()
        }
    }

    /**
     * Clears the request flag and pending background, then fires resetEvent. isModelTypeSwitched
     * is not touched.
     */
    fun reset() {
        isModelTypeRequested = false
        pendingBackground = null
        resetEvent.call()
    }

    fun vrmLogin() {
        viewModelScope.launch {
            vrmManager?.login()
        }
    }

    /**
     * Moves the work to IO and calls the overload that takes the URI as zipUri.
     */
    fun addLocalLive2dModel(context: Context, uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            addLocalLive2dModel(context, zipUri = uri)
        }
    }

    fun deleteCustomBackground(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteCustomBackground(id)
        }
    }

    fun deleteModel(vLiverModel: VLiverCharacterModel) {
        viewModelScope.launch(Dispatchers.IO) {
            // The file manager's delete result is posted to deleteModelResultLiveData.
            deleteModelResultEvent.postValue(VLiverFileManager.deleteModel(vLiverModel.toVLiverModel()))
        }
    }

    fun isVrmLoading(): Boolean {
        // A missing value counts as not loading.
        return vrmLoadingEvent.value ?: false
    }

    /** Reads the Live2D models on the device (built-in, local, downloaded) into the character list. */
    fun loadLive2dModelList(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null list stops here without a merge. An empty list is still merged.
            val models = VLiverFileManager.getLive2dModelList(context) ?: return@launch
            repository.mergeCharacter(models.map { VLiverCharacterModel.fromVLiverModel(it) })
        }
    }

    fun fetchVLiverCharacters() {
        charactersLoadingEvent.postValue(true)
        // Any earlier fetch is cancelled before a new one starts, so only the latest response
        // reaches the file manager.
        fetchCharactersJob?.cancel()
        fetchCharactersJob = viewModelScope
            .launch(Dispatchers.IO) {
                val response = repository.getCharacters(VLiverDefine.VLiverModelType.LIVE2D)
                fetchCharactersJob = null
                when (response) {
                    is ApiResult.Success -> {
                        val list = response.data ?: emptyList()
                        // On success the loading flag stays on. The file listener's onAllFinished
                        // turns it off, or its onDownloadFailed posts an error.
                        VLiverFileManager.downloadModels(list)
                    }
                    is ApiResult.Failure -> {
                        handleFileFailed(
                            FileStatus.OnFailed(VLiverDefine.VLiverFileErrorType.DownloadFailed)
                        )
                        charactersLoadingEvent.postValue(false)
                    }
                    else -> {
                    }
                }
            }
    }

    /** A rejoined stream gets back the v-liver model type it was streaming with. */
    fun restoreSetting() {
        RejoinManager.instance.initFeature(RejoinContract.Feature.VLiverMode, object : BaseRestoreAble<RejoinEvent.VLiverMode>() {
            override fun onRestore(event: RejoinEvent.VLiverMode?) {
                // Returns when the event or its info is null. NONE is ignored, so a stream that
                // used no v-liver keeps the current type.
                val type = event?.vLiverInfo?.vliverModel ?: return
                if (type != VLiverDefine.VLiverModelType.NONE) {
                    switchModelType(type)
                }
            }
        })
    }

    /**
     * Posts the start pair only while VRM loading is on, so a merge or error outside a VRM start
     * posts nothing.
     */
    fun updateVrmStartEvent() {
        if (vrmLoadingEvent.value == true) {
            startVrmModeEvent.postValue(
                Pair(
                    vrmRepository.getSelectedVRMCharacter()?.toVLiverModel(),
                    vrmRepository.getSelectedBackground()?.toBgModel()
                )
            )
        }
    }

    fun currentModelType(): VLiverDefine.VLiverModelType {
        return modelTypeEvent.value ?: VLiverDefine.VLiverModelType.LIVE2D
    }

    fun setHotkeyHidden(hidden: Boolean) {
        hotkeyEnabledLiveData.postValue(!hidden)
    }

    /**
     * Uses the cached list when it has a value, and otherwise asks the repository. It returns the
     * first character whose raw storage value equals DEFAULT's value, or null.
     */
    suspend fun getDefaultCharacterModel(): VLiverCharacterModel? {
        val characters = characterListLiveData.value ?: repository.getCharacters()

        return characters.firstOrNull {
            it.storageType == VLiverDefine.StorageType.DEFAULT.value
        }
    }

    fun onStatusChanged(status: VLiverStatus) {
        // The status is posted before any branch, so observers see every report, including types
        // with no handling below.
        mutableStatus.postValue(status)
        when (status) {
            is VLiverStatus.OnLoadModelEnd -> {
                val vLiverModel = status.vLiverModel
                if (vLiverModel != null) {
                    currentCharacter = VLiverCharacterModel.fromVLiverModel(vLiverModel)
                    // Only VRM models get a model-load event. Live2D loads just update
                    // currentCharacter.
                    if (vLiverModel.modelType == VLiverDefine.VLiverModelType.VRM) {
                        logVrmLoadModel(vLiverModel)
                    }
                }
            }
            is VLiverStatus.OnMotionsUpdate -> {
                // The motion merge goes to the repository of the type active when the coroutine
                // runs. NONE merges nothing.
                viewModelScope.launch {
                    when (currentModelType()) {
                        VLiverDefine.VLiverModelType.LIVE2D -> {
                            repository.mergeMotion(status.model, status.motions, 10)
                        }
                        VLiverDefine.VLiverModelType.VRM -> {
                            vrmRepository.mergeMotion(status.model, status.motions, 10)
                        }
                        else -> {
                        }
                    }
                }
            }
            is VLiverStatus.OnTransformationUpdate -> {
                updateTransformation(status.transformation)
            }
            is VLiverStatus.OnError -> {
                handleVLiverError(status)
            }
            is VLiverStatus.OnStartRendering -> {
                // Rendering start marks Success, which updateRenderingStatus accepts only coming
                // from Loading.
                updateRenderingStatus(VLiverRenderingStatus.Success, status.vLiverModel)
            }
            else -> {
            }
        }
    }

    fun executePendingTask() {
        pendingTask.markReady()
    }

    fun refresh() {
        refreshEvent.call()
    }

    fun playMotion(motionId: String) {
        selectedMotionEvent.postValue(motionId)
    }

    fun getLive2dModelList(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            runGetLive2dModelList(context)
        }
    }

    /**
     * A logged-in user gets the full VRM list again, and anyone else gets the default list. The
     * state is read inside the launched coroutine.
     */
    fun retryVRMAllModelList() {
        viewModelScope.launch {
            if (loginStateLiveData.value == true) {
                getVRMModelList()
            } else {
                getVRMDefaultModelList()
            }
        }
    }

    /** The built-in (default storage) Live2D character, if it is stored. */
    suspend fun loadDefaultCharacter(): VLiverCharacterModel? =
        repository.getCharacters().firstOrNull { it.storageType == VLiverDefine.StorageType.DEFAULT.value }

    fun selectVLiverCharacter(model: String) {
        viewModelScope.launch {
            repository.updateSelectedCharacter(model)
        }
    }

    fun selectVRMVLiverCharacter(model: String) {
        // A new VRM selection is ignored while one is still loading. The flag is cleared by
        // onProgress at 100 or by a VrmLoadFailed error.
        if (vrmCharacterLoadingEvent.value == true) {
            return
        }
        vrmCharacterLoadingEvent.postValue(true)
        viewModelScope.launch {
            vrmRepository.updateSelectedCharacter(model)
        }
    }

    /**
     * Detaches both download listeners and the VRM manager's listener.
     */
    override fun onCleared() {
        VLiverBgDownloadManager.getInstance().removeListener(vLiverBgDownloadListener)
        VLiverFileManager.removeListener(vLiverCharacterDownloadListener)
        vrmManager?.clearListener()
    }
}
