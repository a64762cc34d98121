/*
 * Converts gift protobuf messages into the app's gift models through Gson. Gift and tab data is
 * first copied field by field into JsonObject trees under the JSON property names. Gson then
 * deserializes the whole tree into LiveGiftModelsTab or GiftModel. The gift meta takes a different
 * route: it is built directly as a GiftMetaModel, then turned into a tree and nested under the
 * gift. All calls share one Gson instance and keep no other state.
 */
package com.ixberel.media17.utils.protobuf

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixberel.media17.model.GiftMetaModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.proto.Gift

/**
 * Turns the gift APIs' protobuf answers into the models their JSON answers parse into. The tabs
 * and gifts go through their JSON form, so the models read them exactly as from the JSON API.
 */
object GiftProtobufExt {

    /**
     * Used both to read trees into models and to write GiftMetaModel back into a tree.
     */
    private val gson = Gson()

    /**
     * An empty tabs list still yields {"tabs":[]}. The result is nullable only because Gson's
     * fromJson is declared so.
     */
    @JvmStatic
    fun toLiveGiftModelsTab(res: Gift.ResList): LiveGiftModelsTab? {
        val json = JsonObject()
        val tabs = JsonArray()
        // Tabs and their gifts keep the order of the protobuf lists.
        for (tab in res.tabsList) {
            val tabJson = JsonObject()
            tabJson.addProperty("id", tab.id)
            tabJson.addProperty("name", tab.name)
            tabJson.addProperty("type", tab.type)
            tabJson.addProperty("canSendAll", tab.canSendAll)
            tabJson.addProperty("tabID", tab.tabID)
            tabJson.addProperty("needLimitGiftTitle", tab.needLimitGiftTitle)
            val gifts = JsonArray()
            for (gift in tab.giftsList) {
                gifts.add(toGiftJson(gift))
            }
            tabJson.add("gifts", gifts)
            tabs.add(tabJson)
        }
        json.add("tabs", tabs)
        return gson.fromJson(json, LiveGiftModelsTab::class.java)
    }

    @JvmStatic
    fun toGiftModel(info: Gift.Info): GiftModel = gson.fromJson(toGiftJson(info), GiftModel::class.java)

    /**
     * Shared by both public converters, so a gift reads the same whether it comes alone or inside
     * a tab. Protobuf getters return the default value for an unset field, so an unset field
     * arrives here as 0, false or an empty string rather than being absent.
     */
    private fun toGiftJson(info: Gift.Info): JsonObject {
        val json = JsonObject()
        json.addProperty("giftID", info.giftID)
        json.addProperty("name", info.name)
        json.addProperty("point", info.point)
        json.addProperty("level", info.level)
        json.addProperty("icon", info.icon)
        json.addProperty("leaderboardIcon", info.leaderboardIcon)
        json.addProperty("regionMode", info.regionMode)
        val regions = JsonArray()
        // The repeated regions field becomes a JSON array in the same order, and is empty when the
        // message has none.
        info.regionsList.forEach { regions.add(it) }
        json.add("regions", regions)
        json.addProperty("isHidden", info.isHidden)
        json.addProperty("animationID", info.animationID)
        json.addProperty("isLottiePrioritized", info.isLottiePrioritized)
        json.addProperty("lottieURL", info.lottieURL)
        json.addProperty("zipPngURL", info.zipPngURL)
        json.addProperty("textureURL", info.textureURL)
        json.addProperty("soundTrackURL", info.soundTrackURL)
        json.addProperty("numOfImages", info.numOfImages)
        json.addProperty("frameDuration", info.frameDuration)
        json.addProperty("replayTimes", info.replayTimes)
        json.addProperty("durationMs", info.durationMs)
        json.addProperty("preload", info.preload)
        json.addProperty("combo", info.combo)
        json.addProperty("comboTime", info.comboTime)
        json.addProperty("cumulativeNumber", info.cumulativeNumber)
        json.addProperty("levelUpThreshold", info.levelUpThreshold)
        json.addProperty("levelUpGroupID", info.levelUpGroupID)
        json.addProperty("validStartTime", info.validStartTime)
        json.addProperty("validEndTime", info.validEndTime)
        json.addProperty("validLuckyDraw", info.validLuckyDraw)
        json.addProperty("redEnvelope", info.redEnvelope)
        json.addProperty("bonusBox", info.bonusBox)
        json.addProperty("redEnvelopeType", info.redEnvelopeType)
        // Without this check, the meta getter would return a default message and every gift would
        // carry an empty meta object. With it, the "meta" key is simply left out.
        if (info.hasMeta()) {
            // The meta is serialized from GiftMetaModel, so its JSON uses the names Gson writes
            // for that model's properties, not the protobuf's.
            json.add("meta", gson.toJsonTree(toGiftMetaModel(info.meta)))
        }
        return json
    }

    /**
     * Scalar fields are copied as-is. Each sub-message becomes its model only when has...()
     * reports it set, otherwise null. A meta with no lucky bag, combo, poke or level-up therefore
     * keeps only the two target values.
     */
    @JvmStatic
    fun toGiftMetaModel(meta: Gift.Meta): GiftMetaModel = GiftMetaModel(
        targetGiftPoint = meta.targetGiftPoint,
        targetGiftID = meta.targetGiftID,
        luckyBag = if (meta.hasLuckyBag()) GiftMetaModel.LuckyBag(meta.luckyBag.drawedGiftID, meta.luckyBag.forceDisplay) else null,
        combo = if (meta.hasCombo()) GiftMetaModel.Combo(
            meta.combo.validDurationMs, meta.combo.count, meta.combo.animationResourceID, meta.combo.animationLevel
        ) else null,
        poke = if (meta.hasPoke()) GiftMetaModel.Poke(meta.poke.point) else null,
        levelUp = if (meta.hasLevelUp()) GiftMetaModel.LevelUp(
            meta.levelUp.originGiftID, meta.levelUp.newLevelUpGiftID, meta.levelUp.cumulativeNumber
        ) else null
    )
}
