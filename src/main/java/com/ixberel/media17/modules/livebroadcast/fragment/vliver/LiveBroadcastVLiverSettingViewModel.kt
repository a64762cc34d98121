package com.ixberel.media17.modules.livebroadcast.fragment.vliver

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.modules.livebroadcast.model.VLiverVRMCharacterModel
import com.ixberel.media17.modules.livebroadcast.model.repository.VLiverVRMRepository
import com.ixberel.media17.modules.unity.UnityVrmManager
import com.ixberel.media17.modules.unity.model.UnityVrmError
import com.ixberel.media17.modules.unity.model.UnityVrmErrorType
import com.ixberel.media17.modules.visualeffect.vliver.VLiverDefine
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverModel
import com.ixberel.media17.modules.visualeffect.vliver.model.VLiverStatus
import kotlinx.coroutines.delay

class LiveBroadcastVLiverSettingViewModel {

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


    private object VrmCharactersEventMapper {
        /**
         * Success needs both non-null items and event 2, so event 2 with null items still maps to
         * Loading. Event 3 maps to Error whatever the items are. Null, 0, 1 and any other value
         * map to Loading.
         */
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

    private var vrmManager: UnityVrmManager? = null
    private val vrmRepository = VLiverVRMRepository


        private suspend fun vrmListenerIsLogin() {
            vrmManager?.getAccountInfo()
        }


        private suspend fun vrmListenerOnError(error: UnityVrmError) {
            onVrmError(error)
            when (error.type) {
                UnityVrmErrorType.FRAMEWORK -> {     // Framework 錯誤
                    val vLiverStatus = VLiverStatus.OnError(VLiverDefine.VLiverEngineErrorType.VrmFrameworkError)
                    handleStatusError(vLiverStatus)
                }
                UnityVrmErrorType.ACCOUNT_INFO -> {  // 取得帳戶資訊失敗：清除非預設的角色，並轉為編輯狀態
                    vrmRepository.clearNotDefaultCharacter()
                    editModeEvent.value = true
                    emitStartVrmModel()
                    // This sets state 0 (login done) rather than 3, so an account failure still
                    // ends the list flow, using only the default characters kept above.
                    vrmModelListEvent.value = 0
                }
                UnityVrmErrorType.ALL_MODEL_LIST -> { // Get 所有模型列表 失敗，此時若引擎打開則回報 Framework 錯誤
                    vrmModelListEvent.value = 3
                    onVrmGetModelListStatus(error.errorCode)
                    // Null counts as disabled, so the framework error is reported only when the
                    // engine switch is explicitly true.
                    if (vrmEnabledEvent.value == true) {
                        val vLiverStatus = VLiverStatus.OnError(VLiverDefine.VLiverEngineErrorType.VrmFrameworkError)
                        handleStatusError(vLiverStatus)
                    }
                }
                UnityVrmErrorType.LOAD_MODEL -> { // 選擇的主角模型載入失敗
                    // With no selected character, the load failure is dropped without any status
                    // being reported.
                    val model = vrmRepository.getSelectedVRMCharacter()?.toVLiverModel() ?: return
                    onVrmLoadModel(model, error.errorCode)
                    val vLiverStatus = VLiverStatus.OnError(VLiverDefine.VLiverEngineErrorType.VrmLoadFailed, null, model)
                    handleStatusError(vLiverStatus)
                }
                else -> {}
            }
        }


        // 初始化時依 VRM 登入狀態登出或檢查登入，再取得 VRM 版本
        private suspend fun vrmListenerOnInitializing() {
            // 延遲一秒後再處理
            delay(1000L)
            // Stored state 2 is reset to 1 and followed by logout. Any other stored state only
            // checks the current login.
            when (VLivePreference.vLiverVRMLoginState()) {
                2 -> {
                    VLivePreference.vLiverVRMLoginState(1)
                    vrmManager?.logout()
                }
                else -> vrmManager?.isLogin()
            }
            vrmManager?.getVrmVersion()
            // Progress is fixed at 50 once the login check and version request have been issued.
            loadProgressEvent.value = 50
        }


        // 收到合併後的 VRM 模型列表，有無新增或取代的 VLiver VRM 模型或顯示合併失敗 (>0:新增的個數, 0:無新增, -1:合併失敗)
        private suspend fun vrmListenerUpdateAllModelList(list: List<VLiverModel>) {
            val vrmCharacterList = list.map { vrmModel -> VLiverVRMCharacterModel.toVLiverVRMCharacterModel(vrmModel)}
            val mergeCount = vrmRepository.mergeCharacter(vrmCharacterList)
            // This passes on the merge count unchanged: above 0 is the number added, 0 means
            // nothing new, and -1 means the merge failed.
            errorToastEvent.value = mergeCount
            emitStartVrmModel()
            // A successful merge always leaves edit mode, whatever the merge count.
            editModeEvent.value = false
            vrmModelListEvent.value = 2
            // Only the full list update calls clearEvent; the default list update does not.
            clearEvent()
        }


        // 收到合併後的 VRM 主角資料 即 Default 主角模型列表，有無新增或取代的 VLiver VRM 模型或顯示合併失敗 (>0:新增的個數, 0:無新增, -1:合併失敗)
        private suspend fun vrmListenerUpdateDefaultList(list: List<VLiverModel>) {
            val vrmCharacterList = list.map { vrmModel -> VLiverVRMCharacterModel.toVLiverVRMCharacterModel(vrmModel) }
            val mergeCount = vrmRepository.mergeCharacter(vrmCharacterList)
            errorToastEvent.value = mergeCount
            emitStartVrmModel()
            editModeEvent.value = false
            vrmModelListEvent.value = 2
        }

}
