/*
 * Holds the game center screen state: the item list and the new-game hint, both read from the
 * repository, plus one-shot intents that tell the view to load a game or to ask for an app update.
 * fetchGameCenterItems loads the list on the IO dispatcher and then re-reads the hint. A click
 * checks the server's version info and the app version code before a LoadGame intent is sent.
 */
package com.ixberel.media17.modules.gamecenter.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.api.retrofit2.service.InteractiveGameApi
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.gamecenter.model.GameCenterIntent
import com.ixberel.media17.modules.gamecenter.model.GameCenterItem
import com.ixberel.media17.modules.gamecenter.model.UnityGameType
import com.ixberel.media17.modules.gamecenter.model.repository.IGameCenterRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class GameCenterViewModel(
    private val repository: IGameCenterRepository,
    private val gameApi: InteractiveGameApi
  ) : ViewModel() {

    private val intentEvent = SingleEventLiveData<GameCenterIntent>()
    val intents: LiveData<GameCenterIntent> = intentEvent

    private val mutableItems = MutableLiveData<List<GameCenterItem>>(emptyList())
    val items: LiveData<List<GameCenterItem>> = mutableItems

    private val newGameHint = MutableLiveData<Boolean>(false)
    val hasNewGames: LiveData<Boolean> = newGameHint


    fun refreshNewGameHint() {
      // Clearing first means the value posted next is read after the stored hint has been reset.
      repository.clearNewGameHint() // 清除新遊戲提示
      newGameHint.postValue(repository.hasNewGames())
    }

    /**
     *  step 1 : 取得遊戲清單
     *  step 2 : 更新小紅點
     */
    fun fetchGameCenterItems() {
      viewModelScope.launch(Dispatchers.IO) {
          // Only the first emission of the flow is used. If the flow is empty or yields null,
          // nothing is posted, and the previous list and hint stay as they are.
          val gameItems = repository.fetchGameCenterItems().firstOrNull()
              ?: return@launch
        // postValue is used because this code runs on the IO dispatcher, off the main thread.
        mutableItems.postValue(gameItems)
        newGameHint.postValue(repository.hasNewGames())
      }

    }

    /**
     * 玩家點擊遊戲卡
     *      step 1 : api 取得版號
     *      step 2 : 若可遊玩則放入 GameCenterIntent.LoadGame，否則提示更新
     */
    fun onItemClick(item: GameCenterItem) {
        viewModelScope.launch {
            try {
                // The check always sends the GoKart game type, whatever item was clicked.
                val versionInfo = gameApi.versionInfo(
                    "ANDROID",
                    AppLogic.getInstance().appVersionCode,
                    UnityGameType.GoKart.value
                )
                // 版本達最低可玩版本且伺服器允許遊玩
                val applyVersion = AppLogic.getInstance().appVersionCode >= item.minPlayableVersion && versionInfo.playable
                if (applyVersion) {
                    intentEvent.postValue(GameCenterIntent.LoadGame(item))
                    return@launch
                }
                intentEvent.postValue(GameCenterIntent.NotifyNeedUpdate)
            } catch (exception: Throwable) {
                intentEvent.postValue(GameCenterIntent.NotifyNeedUpdate)
            }
        }
    }
  }
