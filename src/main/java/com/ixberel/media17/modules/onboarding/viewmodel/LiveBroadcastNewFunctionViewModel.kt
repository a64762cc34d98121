/*
 * Loads the new-function notification on an IO coroutine and raises a Boolean prompt signal when
 * its function list is non-empty. Separately, it sends the user's read time to the repository.
 * Views observe the read-only newFunctionLiveData, and the two calls are independent.
 */
package com.ixberel.media17.modules.onboarding.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.fenvolor.core.utils.network.RepoResult
import com.ixberel.media17.modules.onboarding.repository.ILiveBroadcastNewFunctionRepository
import com.ixberel.media17.modules.setting.Setting
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 直播功能全新上市 啟動畫面
 * Api對接方式
 */
class LiveBroadcastNewFunctionViewModel(val repository: ILiveBroadcastNewFunctionRepository) : ViewModel() {


    /**
     * 取得 [新功能上市] 資料
     */
    fun fetchNewFunction(){
        viewModelScope.launch(Dispatchers.IO) {

            val response = repository.getNewFunctionNotification()

            // A failed result or a null or empty list posts nothing, so no prompt is raised.
            if(response is RepoResult.Success){
                if(!response.data.functionList.isNullOrEmpty()){
                    // 回傳true 則提示
                    newFunctionSignal.postValue(true)
                }
            }

        }
    }


    /**
     * 更新 [新功能上市] 已讀狀態
     */
    fun updateNewFunctionRead(){

        viewModelScope.launch(Dispatchers.IO) {
            val userId = Setting.getInstance().getUserId()
            // Seconds since the epoch, truncated: 1700000000999 ms becomes 1700000000.
            val readTime = (Calendar.getInstance().timeInMillis) / 1000L

            //call Api 更新已讀時間
            repository.updateNewFunctionRead(userId = userId, seeNewLiveFunction = readTime )
        }

    }


    /**
     * Private so that only fetchNewFunction can post to it; the view reads it through
     * newFunctionLiveData.
     */
    private val newFunctionSignal = SingleEventLiveData<Boolean>(false)

    /**
     * 啟動畫面訊號
     */
    val newFunctionLiveData : LiveData<Boolean>
        get() = newFunctionSignal


}
