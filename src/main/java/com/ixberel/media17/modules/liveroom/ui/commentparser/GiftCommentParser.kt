/*
 * Turns gift data into a public-chat LiveCommentPubnub. parse accepts only GiftMessageData and
 * hands its gifts model to buildComment as a normal-tier gift. parseGiftComment instead assembles
 * a LiveGiftsModel from a GiftMsgPubnub and a gift lookup map via toLiveGiftsModel, then calls
 * buildComment as high tier. buildComment picks the text from the gift's meta (slot, lucky bag,
 * game, lucky draw or hand draw) with a generic fallback. It also chooses a message type and
 * copies the display user's badges and poke data onto the comment.
 */
package com.ixberel.media17.modules.liveroom.ui.commentparser

import android.content.Context
import android.text.TextUtils
import com.ixberel.media17.R
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.LiveGiftsModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.pubnub.DisplayUserPubnub
import com.ixberel.media17.model.pubnub.GiftMsgPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.liveroom.model.dto.GiftMessageData
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.utils.ArrayUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * 將浮空禮物的資料傳換成公屏聊天訊息
 */
class GiftCommentParser : ICommentParser, KoinComponent {

    /**
     * Resources come from the Context that Koin resolves when the parser is constructed, so a
     * Context must be registered by then.
     */
    private val resources = get<Context>().resources

    override fun parse(data: LiveMessageModel): LiveCommentPubnub? {
        if (data !is GiftMessageData) {
            return null
        }

        return buildComment(data.giftsModel, data.displayUser)
    }

    /**
     * isHighTier defaults to false, which is what parse uses, so only parseGiftComment can yield
     * types 3 or 4.
     */
    fun buildComment(giftsModel: LiveGiftsModel, displayUser: DisplayUserPubnub, isHighTier: Boolean = false): LiveCommentPubnub? {

        //去除沒送禮物的訊息或是沒有使用者的訊息
        val giftInfo = giftsModel.giftInfo ?: return null
        val userInfo = giftsModel.userInfo ?: return null


        // A present poke object marks the comment as a poke; its point is copied further down.
        val isPoke = giftsModel.poke != null

        //訊息類型: 高額禮物隨機給 3 或 4, 其餘為 2
        val pokeRoll = (Math.random() * 9).toInt() + 1
        // pokeRoll is 1 to 9: for high-tier gifts 1-3 keep type 2, 4-6 give 3 and 7-9 give 4, each
        // about one third; all other gifts get type 2.
        var type = when {
            isHighTier && pokeRoll > 3 -> {
                if (pokeRoll <= 6) 3 else 4
            }
            else -> 2
        }

        var slotStyle = false
        var bagStyle = false
        var barrageStyle = false

        var content: String? = null

        // Multi-animation gifts take their text from extGiftInfo, which must be non-null here or
        // the !! throws.
        if (giftsModel.isMoreAnimation) {
            val extGiftInfo = giftsModel.extGiftInfo!!
            val giftMeta = extGiftInfo.meta

            if (giftMeta != null) {
                val slot = giftMeta.slot
                if (slot != null) {
                    // SLOT uses fixed win or lose strings, while AXE and every other slot type
                    // format the gift name into their win or lose string.
                    content = when (slot.slotType) {
                        GiftMetaModel.SlotType.SLOT -> {
                            resources.getString(if (slot.isHit) R.string.grade2_slot_lucky_winning
                            else R.string.grade2_slot_lucky_lose)
                        }
                        GiftMetaModel.SlotType.AXE -> {
                            if (slot.isHit)
                                resources.getString(R.string.bloody_lucky_win, giftInfo.name)
                            else
                                resources.getString(R.string.bloody_lucky_lose, giftInfo.name)
                        }
                        else -> {
                            if (slot.isHit)
                                resources.getString(R.string.slot_lucky_winning, giftInfo.name)
                            else
                                resources.getString(R.string.slot_lucky_lose, giftInfo.name)
                        }
                    }
                    slotStyle = true
                }
                // When both slot and lucky bag are present, the lucky bag text replaces the slot
                // text, and slotStyle and bagStyle are then both true.
                if (giftMeta.luckyBag != null) {
                    content = resources.getString(R.string.grade2_receive_gift_counter,
                            giftInfo.name, extGiftInfo.name + " (" + extGiftInfo.point + ")")
                    bagStyle = true
                }
            } else {
                // Without meta the lucky bag format is used too, e.g. ext gift name Star with
                // point 100 gives "Star (100)" as the second argument.
                content = resources.getString(R.string.grade2_receive_gift_counter,
                        giftInfo.name, extGiftInfo.name + " (" + extGiftInfo.point + ")")
                bagStyle = true
            }

        } else {
            val meta = giftInfo.meta
            if (meta != null) {
                var hdContent: String? = null
                if (meta.handDrawSticker != null) {
                    val nodes = meta.handDrawSticker!!.stickerNodes
                    if (nodes != null) {
                        // The first argument is the sticker node count, e.g. 12 nodes give "12".
                        hdContent = resources.getString(R.string.handdraw_send_gift_format,
                                nodes!!.size.toString(),
                                giftInfo.name)
                    }
                }

                var ldContent: String? = null
                if (meta.luckyDraw != null) {
                    ldContent = resources.getString(R.string.grade3_lucky_draw_jackpot,
                            meta!!.luckyDraw!!.jackpot.toString())
                }

                val gmContent: String?
                if (meta.game != null) {
                    gmContent = resources.getString(R.string.grade2_game_msg, giftInfo.name)
                } else {
                    gmContent = null
                }
                // Priority is game, then lucky draw, then hand draw; if none applies, content
                // stays null and the fallback below is used.
                content = gmContent ?: ldContent ?: hdContent

                //如果是彈幕禮物, 使用彈幕顯示
                barrageStyle = meta.barrage?.isShowBarrage ?: false
            }
        }

        if (content == null) {
            // The fallback reuses the game string with name and point joined, e.g. Rose with point
            // 10 gives "Rose(10)".
            content = resources.getString(R.string.grade2_game_msg, giftInfo.name + "(" + giftInfo.point + ")")
        }

        // The top-right badge is attached even when the user has no icon URL, leaving an image
        // without a URL; prefix badges hold at most the one pfx badge.
        val importantImage = LiveCommentPubnub.CommentImage()
        if (displayUser.topRightIconURL != null) {
            importantImage.setUrl(displayUser.topRightIconURL)
        }

        val badges = arrayListOf<LiveCommentPubnub.CommentImage>()
        if (displayUser.pfxBadgeURL != null) {
            val badgeImage = LiveCommentPubnub.CommentImage();
            badgeImage.setUrl(displayUser.pfxBadgeURL)
            badges.add(badgeImage)
        }

        val comment = LiveCommentPubnub()
        comment.openID = userInfo.openID
        comment.content = content
        comment.isSlot = slotStyle
        comment.isSurpriseBag = bagStyle
        comment.isDirty = false
        comment.isDirtyUser = false
        comment.region = ""
        comment.type = type
        comment.setIsPoke(isPoke)
        comment.displayUser = displayUser
        // The poke point and poke-back flag are set only for pokes, and poke-back always starts
        // false.
        if (isPoke) {
            comment.setIsPokeBack(false);
            comment.setPokePoint(giftsModel.poke.point)
        }
        comment.setBarrageStyle(barrageStyle)

        comment.apply { setTopRightBadge(importantImage) }
                .apply { setPrefixBadges(badges) }

        return comment
    }

    /**
     * 將GiftMsgPubnub轉換成LiveGiftsModel
     */
    fun toLiveGiftsModel(giftHashMap: Map<String, GiftModel>?, data: GiftMsgPubnub): LiveGiftsModel? {
        val giftsModel = LiveGiftsModel()
        giftsModel.isSendAll = data.isSendAll
        giftsModel.isGroupCall = data.isGroupCall
        giftsModel.giftToken = data.giftToken
        val liveFloatingGift = data.displayUser

        // IDs are ordered as the incoming giftIDs, then extID if non-empty and new, then giftID if
        // new; e.g. no giftIDs, extID B and giftID A give [B, A].
        val giftIDs = if (data.giftIDs != null) data.giftIDs else arrayListOf()
        if (!TextUtils.isEmpty(data.extID) && !giftIDs.contains(data.extID)) {
            giftIDs.add(data.extID)
        }

        if (!giftIDs.contains(data.giftID)) {
            giftIDs.add(data.giftID)
        }

        var giftMetas = if (data.giftMetas != null) data.giftMetas else arrayListOf()

        // check & building giftMeta hashMap
        val giftMetaHashMap = HashMap<String?, GiftMetaModel>()
        for (i in giftMetas.indices) {
            // A null entry among the metas makes the whole conversion return null.
            val tempGiftMeta = giftMetas.getOrNull(i) ?: return null
            giftMetaHashMap.put(tempGiftMeta!!.targetGiftID, tempGiftMeta!!)
        }

        // building giftModels & check
        val giftModels = ArrayList<GiftModel>()
        for (index in giftIDs.indices) {
            // A null ID also aborts with null, while an ID missing from giftHashMap, or a null
            // map, is just skipped, which shifts later models forward.
            val tempExtID = giftIDs.getOrNull(index) ?: return null
            val tempGiftModel = giftHashMap?.get(tempExtID)
            if (tempGiftModel != null) {
                giftModels.add(tempGiftModel!!)
            }
        }

        if (ArrayUtils.isCollectionEmpty(giftIDs)) return null

        // The first resolved model becomes giftInfo and, only when there is more than one ID, the
        // second becomes extGiftInfo; a null giftInfo later makes buildComment return null.
        giftsModel.setGiftInfo(if (giftModels.size > 0) giftModels.getOrNull(0) else null)
        if (giftIDs.size > 1) {
            giftsModel.setExtGiftInfo(if (giftModels.size > 1) giftModels!!.getOrNull(1) else null)
        }
        if (!ArrayUtils.isCollectionEmpty(giftMetas)) {
            // The poke is taken only from the first meta entry.
            if (giftMetas.getOrNull(0)?.poke != null) {
                giftsModel.setPoke(giftMetas.getOrNull(0)?.poke)
            }
        }

        // User info is filled from the display user so that buildComment's userInfo check passes.
        val userModel = UserModel()
        userModel.userID = liveFloatingGift.userID
        userModel.openID = liveFloatingGift.displayName
        userModel.displayName = liveFloatingGift.displayName
        userModel.level = liveFloatingGift.level
        userModel.picture = liveFloatingGift.picture

        giftsModel.userInfo = userModel

        return giftsModel
    }

    /**
     * 將禮物資料轉換成公屏聊天訊息
     */
    fun parseGiftComment(giftHashMap: Map<String, GiftModel>?, data: GiftMsgPubnub): LiveCommentPubnub? {
        // A null from toLiveGiftsModel stops here; the same displayUser is passed on for badges
        // and display.
        val giftModel = toLiveGiftsModel(giftHashMap, data) ?: return null
        return buildComment(giftModel, data.displayUser, true)
    }

    override fun getMessageClass() = GiftMessageData::class

    companion object {}
}
