/*
 * Connects a rock area presenter to the view by turning the presenter's callbacks into LiveData
 * streams. An anonymous listener receives the callbacks. It posts messages, user ids, close
 * requests and poke gift models into private mutable streams, which are exposed through
 * IRockAreaViewModel. The presenter is built with that listener, and the listener reports itself
 * inactive once onCleared has run. The current user's id is loaded in the background at
 * construction and stamped onto each poke gift.
 */
package com.ixberel.media17.modules.groupcall.rockarea.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.pubnub.PokeInfo
import com.ixberel.media17.modules.rockarea.RockAreaPresenterImpl
import com.ixberel.media17.modules.rockarea.ViewerRockAreaUsers
import com.ixberel.media17.modules.rockarea.interfaces.RockAreaContract
import com.ixberel.media17.modules.rockarea.model.RockAreaUser
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.util.AppAnimationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RockAreaViewModel(areaType: Int) : ViewModel(), IRockAreaViewModel {

    /**
     * Set only in onCleared, and read by the listener's isActive so the presenter can tell that
     * this view model is gone.
     */
    private var destroyed = false

    private val _closeSignal = SingleEventLiveData<Unit>()
    override val closeSignalData: LiveData<Unit> = _closeSignal

    private val _userIdSignal = SingleEventLiveData<String>()
    override val userIdSignalData: LiveData<String> = _userIdSignal

    private val _messageSignal = SingleEventLiveData<String>()
    override val messageSignalData: LiveData<String> = _messageSignal

    private val _giftSignal = SingleEventLiveData<LiveGiftsModel>()
    override val giftSignalData: LiveData<LiveGiftsModel> = _giftSignal

    var userId: String = ""

    /**
     * Starts as an empty string, so a first text of "" is never posted.
     */
    private var lastText: String? = ""

    private val _textLiveData = MutableLiveData<String>()
    override val textLiveData: LiveData<String> = _textLiveData

    /**
     * Filled from user settings by the init coroutine; a poke emitted before that finishes carries
     * an empty id.
     */
    private var animationUserId: String = ""

    private val rockAreaListener = object : RockAreaContract.RockAreaView {

        override fun setIsSelfOwner(b: Boolean?) {
            handleIsSelfOwner(b!!)
        }
        override fun setHasOwner(b: Boolean?) {
            handleHasOwner(b!!)
        }
        override fun showPokeAnimation(receiverGroup: Int, animationId: String) {

            // Close is requested before the empty check, so even a poke with no animation id
            // closes the area.
            emitCloseSignal()

            if (TextUtils.isEmpty(animationId)) return

            RockAreaPresenterImpl.lastPokeTime = System.currentTimeMillis()

            emitPokeGift(
                receiverGroup,
                10000,
                "userid",
                "openid",
                animationId
            )
        }

        override fun showPokeError(msg: String?) {
            // A null message falls back to posting userId, and nothing is posted when userId is
            // also empty.
            if(msg == null) {
                if (!TextUtils.isEmpty(userId)) {
                    _messageSignal.postValue(userId)
                }
            }
            else {
                _messageSignal.postValue(msg)
            }
        }

        override fun showToast(userID: String) {
            _userIdSignal.postValue(userID)
        }

        override fun showUsers(users: List<RockAreaUser>) {
            // The user list itself is ignored; only the owner id from the presenter reaches the
            // text stream.
            updateText(presenter.getOwnerUserId())
        }

        override fun dismissLoading() {

        }

        override fun isActive(): Boolean = !destroyed

        private fun handleIsSelfOwner(isSelfOwner: Boolean) {

        }

        private fun handleHasOwner(hasOwner: Boolean) {

        }
    }

    /**
     * Declared after rockAreaListener because Kotlin runs property initializers in order; placed
     * earlier, the presenter would receive a null listener.
     */
    val presenter: RockAreaContract.RockAreaPresenter = RockAreaPresenterImpl(
        rockAreaListener,
        ViewerRockAreaUsers(),
        areaType
    )

    init {

        viewModelScope.launch(Dispatchers.Default) {

            animationUserId = Setting.getUserSetting().getUserId()
        }
    }

    /**
     * Posts only on change. If lastText is "a", a second "a" is dropped. A null text is stored as
     * null but posted as an empty string.
     */
    private fun updateText(text: String?) {

        if (lastText != text) {

            lastText = text

            _textLiveData.postValue(text ?: "")
        }
    }

    private fun emitPokeGift(receiverGroup: Int, point: Int, receiverId: String, receiverOpenId: String, animationId: String?) {

        val model = AppAnimationUtils.createDefaultLiveGift(AppAnimationUtils.AnimationType.POKE, animationUserId)

        val pokeInfo = PokeInfo()

        pokeInfo.receiver = PokeInfo.Receiver(receiverId, receiverOpenId)

        pokeInfo.receiverGroup = receiverGroup

        model.pokeInfo = pokeInfo

        model.giftInfo.giftID = "poke"

        model.giftInfo.point = point

        // Only a non-empty id overrides the animation id already set by the default gift model.
        if (!TextUtils.isEmpty(animationId)) model.giftInfo.animationID = animationId

        model.setIsPoke(true)

        model.setIsStreamer(true)

        _giftSignal.postValue(model)
    }

    fun emitCloseSignal() {
        _closeSignal.postValue(Unit)
    }

    override fun onCleared() {
        destroyed = true
        super.onCleared()
    }
}
