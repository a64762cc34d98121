/*
 * Turns incoming gift messages from the live room into display data, using a local gift catalogue
 * fetched from a repository. The catalogue is loaded at construction and again whenever
 * updateGiftMap is called; each load replaces the map under a lock and publishes the new map on a
 * replayed shared flow. processMessage handles only GiftMsg inputs: buildGiftMessage drops
 * repeated gift tokens, collects up to two gift IDs, copies their catalogue entries, attaches
 * message metadata and derives combo, game, lucky-draw, lucky-bag and vote flags. A message whose
 * first collected gift ID is not in the catalogue yields null.
 */
package com.ixberel.media17.modules.liveroom.gift

import android.text.TextUtils
import android.util.LruCache

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.ComboGiftModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.modules.liveroom.model.dto.GiftMessageData
import com.ixberel.media17.modules.liveroom.model.dto.GiftMsg
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.repository.ILiveRoomGiftRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class GiftMessageProcessor(
    private val repository:ILiveRoomGiftRepository
) : AbstractMessageProcessor(){

    companion object{
        /**
         * Size of the token LRU cache, so only the 50 most recently seen tokens are recognised as
         * repeats; older tokens pass again.
         */
        private const val MAX_COOL_DOWN_TOKENS = 50
    }

    /**
     * Guards giftMap both for the copies taken in copyGiftById and for the clear-and-refill in
     * updateGiftMap.
     */
    private val lock = Any()
    private var giftMap = mutableMapOf<String, GiftModel>()
    /**
     * replay = 1 hands late collectors the latest catalogue, and DROP_OLDEST means emit never
     * suspends.
     */
    private val mutableGiftMapFlow = MutableSharedFlow<Map<String, GiftModel>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val giftMapFlow = mutableGiftMapFlow.asSharedFlow()

    // 記錄最近處理過的 giftToken，用來過濾重複
    private val recentGiftTokens = LruCache<Long, Long>(MAX_COOL_DOWN_TOKENS)

    private var giftMapLastUpdate: Long = 0L

    init {
        updateGiftMap()
    }

    /**
     * Returns a copy so that setting meta or isCombo while building a message leaves the shared
     * catalogue entry untouched.
     */
    private fun copyGiftById(id:String) : GiftModel? = synchronized(lock){
        giftMap[id]?.copy()
    }

    private fun buildGiftMessage(msg: GiftMsg) : GiftMessageData?{
        val token = msg.giftMsgPubnub.giftToken
        // A missing displayUser falls back to an empty DisplayUserPubnub, so sender fields below
        // can be read without null checks.
        val sender = msg.giftMsgPubnub.displayUser ?: DisplayUserPubnub()

        // 1️⃣ giftToken 過濾重複
        if (recentGiftTokens.get(token) != null){
            // 已經送過了，直接忽略
            return null
        }

        // 2️⃣ 登記 giftToken
        recentGiftTokens.put(token,token)

        val liveGiftsModel = LiveGiftsModel().apply {
            giftToken = token

            // 送禮的使用者
            userInfo = UserModel().apply {
                userID = sender.userID
                // openID 用 displayName
                openID = sender.displayName
                displayName = sender.displayName
                level = sender.level
                picture = sender.picture
            }
        }

        // 3️⃣ 取出所有 gift id：本禮物 + extID + giftIDs
        val allGiftIDs= msg.giftMsgPubnub.let { giftMsg ->
            val list = giftMsg.giftIDs ?: mutableListOf()

            // When giftIDs is present, extID and giftID are appended to that same list, each only
            // if absent; e.g. giftIDs=[A], extID=B, giftID=A gives [A, B].
            giftMsg.extID?.let { extId ->
                if (!TextUtils.isEmpty(extId) && !list.contains(extId)){
                    list.add(extId)
                }
            }
            if (!list.contains(giftMsg.giftID)){
                list.add(giftMsg.giftID)
            }
            list
        }
        val giftMetas: List<GiftMetaModel>? = msg.giftMsgPubnub.giftMetas
        val giftMetaMap: Map<String?, GiftMetaModel> =
            giftMetas?.associateBy { it.targetGiftID } ?: mutableMapOf()
        // The vote flag comes from the first meta carrying a poll, whether or not its gift ends up
        // among the two targets.
        val poll = giftMetas?.firstOrNull { it.poll != null }?.poll
        val isDrawPoke = poll != null

        var isForceSpecialAnimation = false
        var processGame          = false
        var isGiftCombo          = false
        var isDrawLottery        = false
        var comboGiftModel: ComboGiftModel? = null

        // 注意：這裡不直接改 giftMap 裡的物件，避免多執行緒共享狀態被改壞
        val targetGiftIDs = allGiftIDs.subList(0, allGiftIDs.size.coerceAtMost(2))
        // Only the first two IDs are used: index 0 becomes the main gift and index 1 the extra
        // gift, so [A, B, C] ignores C.
        targetGiftIDs.forEachIndexed { index, id ->
            val gift = copyGiftById(id) ?: return@forEachIndexed
            val meta = giftMetaMap[id]

            if (meta != null) {
                // The point is written onto the message's own meta object before it is attached to
                // the copied gift.
                meta.targetGiftPoint = msg.giftMsgPubnub.point
                gift.meta = meta

                if (meta.game != null) {
                    processGame = true
                }

                val combo = meta.combo
                // A count of 1 is treated as a plain gift; if both gifts carry a combo, the second
                // overwrites comboGiftModel.
                if (combo != null && combo.count >= 2) {
                    gift.isCombo = true
                    isGiftCombo = true
                    comboGiftModel = ComboGiftModel().apply {
                        giftToken = token
                        comboCount = combo.count
                        animationLevel = combo.animationLevel
                        animationResourceID = combo.animationResourceID
                        senderAvatar = sender.picture
                        senderDisplayName = sender.displayName
                        giftName = gift.name
                        giftIcon = gift.leaderboardIcon
                        giftID = gift.giftID
                    }
                }

                if (meta.luckyDraw != null) {
                    isDrawLottery = true
                }
                meta.luckyBag?.let {
                    // When both gifts have a lucky bag, the later one's forceDisplay wins.
                    isForceSpecialAnimation = it.forceDisplay
                }
                meta.poke?.let { poke ->
                    liveGiftsModel.poke = poke
                }
            }

            if (index == 0) {
                liveGiftsModel.giftInfo = gift
            } else if (index == 1) {
                liveGiftsModel.extGiftInfo = gift
            }
        }

        // 需要有主禮物才發送
        return if (liveGiftsModel.giftInfo != null) {
            GiftMessageData(
                giftsModel = liveGiftsModel,
                displayUser = sender,
                isPremiumLuckyBag = isForceSpecialAnimation,
                isCombo = isGiftCombo,
                isLuckyDraw = isDrawLottery,
                isVote = isDrawPoke,
                isGameGift = processGame,
                comboGiftModel = comboGiftModel
            )
        } else {
            null
        }

    }

    override fun processMessage(message: LiveMessageModel): LiveMessageModel? {
        // Non-gift messages give null.
        if (message !is GiftMsg) return null   // 只處理禮物訊息
        return buildGiftMessage(message)
    }

    fun updateGiftMap(lastUpdateTime : Long? = null){
        LogDog.instance.info("instream updateGiftMap lastUpdateTime=${lastUpdateTime} giftMapLastUpdate=${giftMapLastUpdate}")
        scope.launch(Dispatchers.IO) {
            // Skips when the stored timestamp is already at or past the requested one; a call
            // without an argument always fetches from 0.
            if (lastUpdateTime != null && giftMapLastUpdate >= lastUpdateTime) {
                LogDog.instance.info("instream updateGiftMap skip")
                return@launch
            }

            // A null response or null gift list leaves the map, timestamp and flow unchanged.
            val response = repository.getGifts(lastUpdateTime ?: 0L)
                ?: return@launch
            val gifts = response.gifts
                ?: return@launch

            // If the response repeats a giftID, the last entry wins.
            val map = gifts.associate { it.giftID to it }

            synchronized(lock) {
                // The map is replaced with exactly the returned gifts, not merged with earlier
                // entries.
                giftMap.clear()
                giftMap.putAll(map)
            }

            // A missing lastUpdate resets the timestamp to 0, so the next timed call is not
            // skipped.
            giftMapLastUpdate = response.lastUpdate ?: 0L
            LogDog.instance.info("instream updateGiftMap it.size=${map.size}")
            mutableGiftMapFlow.emit(map)
        }
    }
}
