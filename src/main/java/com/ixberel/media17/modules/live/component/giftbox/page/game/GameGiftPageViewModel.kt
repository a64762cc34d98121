/*
 * Loads the game gift list through ApiClient and publishes it in gameModels as a map from gift ID
 * to game model. The map starts empty, so observers get a value before any response arrives.
 */
package com.ixberel.media17.modules.live.component.giftbox.page.game

import androidx.lifecycle.MutableLiveData
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.gamegift.model.GameGiftModel
import com.ixberel.media17.modules.live.component.giftbox.BaseGiftPageViewModel
import com.ixberel.media17.utils.ArrayUtils

class GameGiftPageViewModel(
        private val apiClient: ApiClient,
) : BaseGiftPageViewModel() {

    val gameModels: MutableLiveData<HashMap<String, GameGiftModel.GameModel>> = MutableLiveData(HashMap())

    fun loadGameModels() {
        apiClient.getGameGift(object : ResponseCallback<GameGiftModel> {
            override fun onSuccess(model: GameGiftModel?) {
                // A null model or an empty game list posts nothing, which keeps the previous map.
                if (model != null && ArrayUtils.isCollectionNotEmpty(model.game)) {
                    val map = HashMap<String, GameGiftModel.GameModel>().apply {
                        model.game.forEach {
                            // If two entries share a giftID, the later one replaces the earlier
                            // one.
                            put(it.giftID, it)
                        }
                    }
                    // postValue is used because the callback thread is not known to be the main
                    // thread.
                    gameModels.postValue(map)
                }
            }

            // Failures are ignored and the current map stays as it is.
            override fun onFailure(responseError: ResponseError) {
            }
        })
    }
}
