/*
 * Holds the optional metadata sections a gift can carry, each a nullable Parcelable nested model,
 * so the whole object can be passed through Parcels. Sections are independent, and callers read
 * whichever one fits the gift. Slot adds two pieces of logic: a derived slot type with a fallback,
 * and a Gson deserializer that accepts the jackpot either as an object or as a bare number.
 */
package com.ixberel.media17.model

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.handdrawngift.model.HandDrawStickerModel
import com.ixberel.media17.modules.live.component.giftbox.model.LimitGiftModel
import com.ixberel.media17.modules.livebroadcast.model.TextureModel
import java.lang.reflect.Type
import kotlinx.parcelize.Parcelize

@Parcelize
class GiftMetaModel(
    var targetGiftPoint: Int = 0,
    var targetGiftID: String? = null,
    var luckyBag: LuckyBag? = null,
    var slot: Slot? = null,
    var combo: Combo? = null,
    val poll: PollInfoModel.OptionsBean? = null,
    var poke: Poke? = null,
    val barrage: Barrage? = null,
    var handDrawSticker: HandDrawStickerModel? = null,
    var luckyDraw: Slot? = null,
    var game: GameMetaModel? = null,
    val likeTypeLayout: LikeTypeLayoutModel? = null,
    var levelUp: LevelUp? = null,
    val texture: TextureModel? = null,
    val boxGacha: GachaGiftMsg? = null,
    val limited: LimitGiftModel? = null
) : Parcelable {

    /**
     * The JSON key "showBarrage" fills isShowBarrage.
     */
    @Parcelize
    class Barrage(
        @SerializedName("showBarrage")
        val isShowBarrage: Boolean = false
    ) : Parcelable


    @Parcelize
    class Combo(
        var validDurationMs: Long = 0,
        var count: Int = 0,
        var animationResourceID: String? = null,
        var animationLevel: Int = 0
    ) : Parcelable


    @Parcelize
    class GameMetaModel(
        var jackpotAmount: Long = 0,
        var senderID: String? = null,
        var playerID: String? = null,
        var gameID: String? = null,
        var type: Int = 0,
        var isFreeGame: Boolean = false
    ) : Parcelable


    @Parcelize
    class GachaGiftMsg(val point: Int) : Parcelable

    @Parcelize
    class LikeTypeLayoutModel(val likeLayout: LikeLayout? = null) : Parcelable{}

    @Parcelize
    class LikeLayout(val type: Int = 0) : Parcelable

    @Parcelize
    class LuckyBag(
        var drawedGiftID: String? = null,
        var forceDisplay: Boolean = false
    ) : Parcelable

    @Parcelize
    class Poke(var point: Int = 0) : Parcelable

    /**
     * The number of constants (four) is the bound that Slot.slotType checks slotTab against.
     */
    enum class SlotType {
        NON, SLOT, TREASURE, AXE
    }

    @Parcelize
    class LevelUp(

        var originGiftID: String? = null,

        var newLevelUpGiftID: String? = null,
        var cumulativeNumber: Long = 0L
    ) : Parcelable {
        /**
         * Lets an Int count be assigned by widening it to Long, next to the property's own Long
         * setter.
         */
        fun setCumulativeNumber(cumulativeNumber: Int) {
            this.cumulativeNumber = cumulativeNumber.toLong()
        }
    }

    @Parcelize
    class Slot(
        var triggerGiftID: String? = null, // 禮物的Id
        var isHit: Boolean = false,
        @SerializedName("jackpot")
        var jackpot: GiftSlotInfoModel.Jackpot? = null,
        var increase: Long = 0,
        val slotTab: Long = 0,
        @SerializedName("slotType")
        val _slotType: SlotType? = null
    ) : Parcelable {

        val slotType: SlotType
            get() {
                // Falls back to TREASURE when no type was parsed or when slotTab is at least the
                // number of constants (4). For example, AXE with slotTab 1 gives AXE, but AXE with
                // slotTab 4 gives TREASURE. Otherwise the lookup by ordinal returns the parsed
                // constant itself.
                return if (_slotType == null || SlotType.values().size <= slotTab) {
                    SlotType.TREASURE
                } else SlotType.values()[_slotType.ordinal]


            }

        // Parses the jackpot as an object, falling back to a bare number as its amount
        class JackpotDeserializer : JsonDeserializer<GiftSlotInfoModel.Jackpot> {
            override fun deserialize(
                json: JsonElement?,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): GiftSlotInfoModel.Jackpot? {
                return try {
                    // Uses a plain Gson instance, so no custom adapters apply to this nested
                    // parse. Any failure, such as a number where an object is expected, drops to
                    // the fallback.
                    Gson().fromJson(json, GiftSlotInfoModel.Jackpot::class.java)
                } catch (e: Throwable) {
                    try {
                        val temp = GiftSlotInfoModel.Jackpot()
                        // Non-primitive input, such as an array, yields an empty Jackpot with
                        // default fields.
                        if (json?.isJsonPrimitive == true) {
                            // Numeric strings like "500" also parse here. A non-numeric string
                            // throws and reaches the null branch.
                            temp.amount = json.asLong
                        }
                        temp
                    } catch (e2: Throwable) {

                        // Both errors are logged so either failed attempt can be traced, and
                        // returning null leaves the field null.
                        LogDog.instance.warn("JackpotDeserializer fail return null Object parser error:$e and Number parser error:$e2")
                        null
                    }
                }

            }
        }
    }


}
