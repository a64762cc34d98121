/*
 * Connects gift-animation logic to the UI by acting as both the view and the presenter of the gift
 * animation contract. Presenter-side calls such as queueing, relaying, stopping and lifecycle are
 * forwarded to a Koin-injected presenter. View-side callbacks become LiveData events for
 * observers. The injected presenter gets this object as its view, so its callbacks come back into
 * the show and play methods here. End actions are stored per animation id and run when
 * showSmallGift reports a gift with that id, while gift lookups read a map supplied through
 * setGiftMap.
 */
package com.ixberel.media17.modules.groupcall.giftanimation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.extensions.toLiveGiftsModel
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.LiveStickersModel
import com.ixberel.media17.model.PollInfoModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.ComboGiftModel
import com.ixberel.media17.model.pubnub.GiftMsgPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.gift.interfaces.GiftAnimationContract
import com.ixberel.media17.modules.gift.model.AnimationFileType
import com.ixberel.media17.modules.groupcall.utils.DefaultGiftAnimationView
import com.ixberel.media17.modules.handdrawngift.view.HandDrawnGiftView
import com.ixberel.media17.modules.livebroadcast.interfaces.OneTimeAnimationEndAction
import com.ixberel.media17.modules.streamergrowth.model.RisingStarRewardModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The constructor values isStreamer and type are not stored; they reach only the presenter,
 * through its injection parameters.
 */
class GiftAnimationViewModel(isStreamer: Boolean, type: Int) :
    ViewModel(),
    KoinComponent,
    IGiftAnimationViewModel,
    GiftAnimationContract.GiftAnimationView,
    GiftAnimationContract.GiftAnimationPresenter
{

    // Stays false until setStreamerPlaying is called; isAnimating reports it unchanged.
    private var streamerPlaying = false

    // Created here rather than injected, and read only by isActive, so activity is reported by
    // this instance and not by the presenter.
    private val defaultGiftAnimationView = DefaultGiftAnimationView()

    // The presenter receives this view model as its view together with the constructor arguments
    val presenter: GiftAnimationContract.GiftAnimationPresenter by inject {
        // Koin's inject is lazy, so the presenter is built on first use, by which time this object
        // is fully constructed and can be passed as the view.
        parametersOf(this, isStreamer, type)
    }

    // Empty until setStreamerId is called; getCurrentAnimatingGift returns it as it stands.
    private var currentStreamerId = ""

    // setGiftMap stores the caller's map itself, so later changes the caller makes to it show up
    // in getGiftById.
    private var giftsById = HashMap<String, GiftModel>()

    // This stream and _comment forward null payloads from their show methods unchanged, unlike the
    // streams whose methods drop null input.
    private val _comboGift = SingleEventLiveData<ComboGiftModel?>()
    val comboGiftLiveData: LiveData<ComboGiftModel?> = _comboGift

    private val _giftComment = SingleEventLiveData<GiftCommentData?>()

    // Holds a model and file type from playLiveGiftAnimation, or null once showSmallGift is
    // called.
    private val _giftAnimation = SingleEventLiveData<GiftAnimationData?>()
    val giftAnimationLiveData: LiveData<GiftAnimationData?> = _giftAnimation

    // Pairs of animation id and action, kept in registration order. One id may have several
    // actions, and each stays here until showSmallGift is called with its id.
    private val animationEndActions = ArrayList<Pair<String, OneTimeAnimationEndAction>>()

    private val _pollOption = SingleEventLiveData<PollInfoModel.OptionsBean>()
    val pollOptionLiveData: LiveData<PollInfoModel.OptionsBean> = _pollOption

    private val _highlightComment = SingleEventLiveData<GiftHighlightCommentData>()
    val highlightCommentLiveData: LiveData<GiftHighlightCommentData> = _highlightComment

    private val _comment = SingleEventLiveData<LiveCommentPubnub?>()
    val commentLiveData: LiveData<LiveCommentPubnub?> = _comment

    private val _sticker = SingleEventLiveData<StickerData?>()

    private val _localSticker = SingleEventLiveData<StickerData?>()

    private val _message = SingleEventLiveData<String?>()

    private val _handDrawnSticker = SingleEventLiveData<HandDrawnStickerData>()
    val handDrawnStickerLiveData: LiveData<HandDrawnStickerData> = _handDrawnSticker

    private val _bigGift = SingleEventLiveData<LiveGiftsModel>()
    val bigGiftLiveData: LiveData<LiveGiftsModel> = _bigGift

    private val _gameMeta = SingleEventLiveData<GiftMetaModel.GameMetaModel>()
    val gameMetaLiveData: LiveData<GiftMetaModel.GameMetaModel> = _gameMeta

    private val _risingStarRewards = SingleEventLiveData<ArrayList<RisingStarRewardModel>>()
    val risingStarRewardsLiveData: LiveData<ArrayList<RisingStarRewardModel>> = _risingStarRewards

    // Runs and removes every end action registered for the given animation id
    private fun runAnimationEndActions(animationId: String) {
        // Matching actions run in registration order, and removal happens only after all of them
        // have run. So an action that registers another for the same id during start leaves the
        // new one queued for a later end, unless it equals a matched pair.
        val matched = animationEndActions.filter { it.first == animationId }.toList()
        for (pair in matched) {
            pair.second.start()
        }
        animationEndActions.removeAll(matched.toSet())
    }

    override val stickerLiveData: LiveData<StickerData?>
        get() = _sticker

    override val localStickerLiveData: LiveData<StickerData?>
        get() = _localSticker

    override val giftCommentLiveData: LiveData<GiftCommentData?>
        get() = _giftComment

    override val messageLiveData: LiveData<String?>
        get() = _message

    override fun getGiftById(giftId: String?): GiftModel? {
        // Null and empty ids return null without reading the map.
        if (giftId.isNullOrEmpty()) {
            return null
        }
        return giftsById[giftId]
    }

    override fun showGameGiftMessage(gameMetaModel: GiftMetaModel.GameMetaModel?) {
        if (gameMetaModel != null) {
            _gameMeta.postValue(gameMetaModel)
        }
    }

    override fun showUserGift(giftModel: GiftModel, userModel: UserModel, isShowUserPicture: Boolean) {
        _highlightComment.postValue(GiftHighlightCommentData(giftModel, userModel, isShowUserPicture))
    }

    // Clearing is signalled by posting null on the stream that showMessage also uses, so observers
    // of messageLiveData must accept null.
    override fun clearAnimatingGift() {
        _message.postValue(null)
    }

    override fun showSmallGiftWithMessage(liveGiftsModel: LiveGiftsModel, liveCommentPubnub: LiveCommentPubnub?) {
        _giftComment.postValue(GiftCommentData(liveGiftsModel, liveCommentPubnub))
    }

    override fun prepareAnimation() {
        presenter.prepareAnimation()
    }

    fun addAnimationEndAction(animationId: String, action: OneTimeAnimationEndAction) {
        animationEndActions.add(Pair(animationId, action))
    }

    /**
     * Plays the animation of this id as a live gift; onEnd runs once when it has finished (the
     * end action is registered before the gift is relayed).
     */
    fun playAnimation(animationId: String, onEnd: () -> Unit) {
        addAnimationEndAction(animationId, OneTimeAnimationEndAction { onEnd() })
        // toLiveGiftsModel builds the model from the id alone. The end action fires only if
        // showSmallGift later gets a model whose giftInfo.animationID equals this id.
        relayLiveGift(animationId.toLiveGiftsModel())
    }

    override fun showMessage(message: String?) {
        _message.postValue(message)
    }

    // Whether the microphone permission is granted, as the live screen reports it.
    var micPermissionGranted = false
        private set

    fun micHasPermission(hasPermission: Boolean) {
        micPermissionGranted = hasPermission
    }

    fun setStreamerPlaying(streamerPlaying: Boolean) {
        this.streamerPlaying = streamerPlaying
    }

    fun setStreamerId(streamerId: String) {
        currentStreamerId = streamerId
    }

    // relayGiftMsgPubnub forwards to this same presenter method, so both entry points behave
    // alike.
    override fun handleGiftMessage(pubnub: GiftMsgPubnub?) {
        presenter.handleGiftMessage(pubnub)
    }

    override fun showPollOption(optionsBean: PollInfoModel.OptionsBean?) {
        if (optionsBean != null) {
            _pollOption.postValue(optionsBean)
        }
    }

    override fun enqueueGift(model: LiveGiftsModel?) {
        presenter.enqueueGift(model)
    }

    override fun stopAnimation() {
        presenter.stopAnimation()
    }

    // Posts to the local sticker stream with no file name, whereas showStickerWithText posts to
    // the other sticker stream and carries one.
    override fun showSticker(liveStickersModel: LiveStickersModel?, seiBytes: ByteArray?) {
        _localSticker.postValue(StickerData(liveStickersModel, seiBytes, null))
    }

    override fun isAnimating(): Boolean {
        return streamerPlaying
    }

    override fun showConboMessage(comboGiftModel: ComboGiftModel?) {
        _comboGift.postValue(comboGiftModel)
    }

    override fun cancelAll() {
        presenter.cancelAll()
    }

    // Uses setValue rather than postValue, so under LiveData rules the call must run on the main
    // thread and the value is set at once.
    override fun playLiveGiftAnimation(liveGiftsModel: LiveGiftsModel?, animationType: AnimationFileType?) {
        // The same stream later receives null from showSmallGift.
        _giftAnimation.setValue(GiftAnimationData(liveGiftsModel, animationType))
    }

    override fun showRisingStarReward(risingStarRewardModels: ArrayList<RisingStarRewardModel>?) {
        if (risingStarRewardModels != null) {
            _risingStarRewards.postValue(risingStarRewardModels)
        }
    }

    override fun showStickerWithText(liveStickersModel: LiveStickersModel?, seiBytes: ByteArray?, filename: String?) {
        _sticker.postValue(StickerData(liveStickersModel, seiBytes, filename))
    }

    override fun setGiftMap(gifts: HashMap<String, GiftModel>) {
        giftsById = gifts
    }

    override fun resumeAnimation() {
        presenter.resumeAnimation()
    }

    override fun showGiftMessage(liveCommentPubnub: LiveCommentPubnub?) {
        _comment.postValue(liveCommentPubnub)
    }

    override fun onDestroy() {
        presenter.onDestroy()
    }

    override fun onResume() {
        presenter.onResume()
    }

    override fun onStart() {
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onStop()
    }

    override fun showSmallGift(liveGiftsModel: LiveGiftsModel?) {
        // The large-animation stream is cleared before the end actions run. An action that starts
        // another animation through playLiveGiftAnimation is therefore not overwritten by this
        // null.
        _giftAnimation.setValue(null)
        // If the model, its gift info or its animation id is null, no end actions run and they
        // stay registered.
        liveGiftsModel?.giftInfo?.animationID?.let { runAnimationEndActions(it) }
    }

    // Returns the id from setStreamerId, which is empty before the first call.
    override fun getCurrentAnimatingGift(): String {
        return currentStreamerId
    }

    override fun relayGiftMsgPubnub(use: GiftMsgPubnub?) {
        presenter.handleGiftMessage(use)
    }

    override fun relayLiveGift(liveGiftsModel: LiveGiftsModel?) {
        presenter.relayLiveGift(liveGiftsModel)
    }

    override fun showHandDrawnGift(giftModel: GiftModel, displayListener: HandDrawnGiftView.HandDrawnDisplayListener) {
        _handDrawnSticker.postValue(HandDrawnStickerData(giftModel, displayListener))
    }

    override fun showGiftById(id: String?, repeat: Long) {
        presenter.showGiftById(id, repeat)
    }

    // Null models are dropped here, as in the game meta, poll and rising star methods, so those
    // streams never carry null.
    override fun showBigGift(liveGiftsModel: LiveGiftsModel?) {
        if (liveGiftsModel != null) {
            _bigGift.postValue(liveGiftsModel)
        }
    }

    override fun releaseResources() {
        presenter.releaseResources()
    }

    override fun getQueueSize(): Int {
        return presenter.getQueueSize()
    }

    override fun isActive(): Boolean {
        return defaultGiftAnimationView.isActive()
    }
}
