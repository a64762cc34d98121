/*
 * Holds the LiveData state and one-shot events that drive the live room's bottom bar, so views can
 * observe them and other components can push changes. Most setters use postValue, so they may be
 * called from any thread and the value reaches observers later on the main thread.
 * setBottomPanelExpanded is the exception and must run on the main thread. Fields named as events
 * are SingleEventLiveData, while lasting state such as visibility, text and heights is plain
 * MutableLiveData.
 */
package com.ixberel.media17.modules.live.module.bottom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.GroupCallAction
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BottomViewModel : BaseComponentViewModel(), IBottomViewModel {

    val toolbarVisible = MutableLiveData<Boolean>()
    val commentVisible = MutableLiveData<Boolean>()
    val commentText = MutableLiveData<String>()
    private val enabled = MutableLiveData<Boolean>()

    val selectedIndex = MutableLiveData<Int>()
    val clickEvent = SingleEventLiveData<Unit>()
    val featureEvent = SingleEventLiveData<BottomBarContract.BottomBarFeature>()
    val menuVisible = MutableLiveData<Boolean>()
    /** The stream's video chat is open: the menu offers it (the viewer's call-in list). */
    val videoChatMenu = MutableLiveData<Boolean>()
    val countEvent = SingleEventLiveData<Int>()
    val indexEvent = SingleEventLiveData<Int>()
    val visibilityEvent = SingleEventLiveData<Boolean>()
    private val refreshEvent = SingleEventLiveData<Unit>()
    val readyEvent = SingleEventLiveData<Unit>()

    /**
     * Runs the base handling first, then starts another collector on the same flow in
     * viewModelScope, so it stops when the ViewModel is cleared; each call adds one more
     * collector.
     */
    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)
        // Fire readyEvent once a group call reports it is ready
        liveMessageFlow.onEach {
            when (it) {
                is GroupCallAction -> {
                    // The fully qualified name is needed because the imported GroupCallAction is
                    // the liveroom message type, while Ready.number comes from the groupcall
                    // model's type of the same name; the action is matched by its numeric code.
                    if (it.groupCallActionPubnub.action == com.ixberel.media17.modules.groupcall.model.GroupCallAction.Ready.number)
                        readyEvent.clearValue()
                }
                else -> {}
            }
        }.launchIn(viewModelScope)
    }
    fun fireClickEvent() {
        clickEvent.clearValue()
    }

    /**
     * Like the other post methods, two calls before the main thread runs deliver only the last
     * value, so two features posted in quick succession can reach observers as one.
     */
    fun postFeature(feature: BottomBarContract.BottomBarFeature) {
        featureEvent.postValue(feature)
    }

    fun postSelectedIndex(index: Int) {
        selectedIndex.postValue(index)
    }

    fun postCommentText(string: String) {
        commentText.postValue(string)
    }

    fun postMenuVisible(visible: Boolean) {
        menuVisible.postValue(visible)
    }

    fun postCount(count: Int) {
        countEvent.postValue(count)
    }

    fun postIndex(index: Int) {
        indexEvent.postValue(index)
    }

    fun postCommentVisible(visible: Boolean) {
        commentVisible.postValue(visible)
    }

    fun postVisibility(visible: Boolean) {
        visibilityEvent.postValue(visible)
    }

    fun postToolbarVisible(visible: Boolean) {
        toolbarVisible.postValue(visible)
    }

    /**
     * Writes the same toolbarVisible field as postToolbarVisible, so the two calls have the same
     * effect.
     */
    fun postToolbarState(visible: Boolean) {
        toolbarVisible.postValue(visible)
    }

    /**
     * Goes through visibilityEvent, not toolbarVisible, so only observers of that one-shot event
     * see it.
     */
    fun setBottomBarVisible(visible: Boolean) = postVisibility(visible)

    val bottomHeight = MutableLiveData<Int>()
    fun setPagerHeight(height: Int) {
        bottomHeight.postValue(height)
    }

    /** Game dialogs opened from the bottom bar are keyed by the room's stream id. */
    val requestId: Int get() = getLiveStreamID()

    /** The game tab's red dot; tapping the game shortcut clears it. */
    val gameRedDot = MutableLiveData<Boolean>()
    fun setGameHintVisible(visible: Boolean) {
        gameRedDot.postValue(visible)
    }

    /** Room the enter animations leave above the bottom bar, in px. */
    val enterAnimationOffset = MutableLiveData<Int>()
    fun setEnterAnimationOffset(offset: Int) {
        enterAnimationOffset.postValue(offset)
    }

    val bottomPanelExpanded = MutableLiveData<Boolean>()
    fun setBottomPanelExpanded(expanded: Boolean) {
        // Uses setValue rather than postValue, so observers see the change before this returns,
        // and a call off the main thread throws.
        bottomPanelExpanded.value = expanded
    }
}
