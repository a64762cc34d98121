/*
 * Holds the gift panel's data, made up of an optional top banner and a list of parcelable gift
 * tabs. Each tab keeps its kind as a stored integer, which Gson fills from the serialized "type"
 * field. That integer becomes an enum only when read, and unmatched values fall back to NORMAL.
 * The top banner also keeps its kind as an integer, used as a plain index into its own enum. Tabs
 * double as adapter rows with one fixed view type.
 */
package com.ixberel.media17.model.pubnub

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.fenvolor.core.ui.view.recyclerview.AdapterData
import com.ixberel.media17.model.GiftBannerModel
import com.ixberel.media17.model.GiftModel
import com.ixberel.media17.model.I18TokenModel
import kotlinx.android.parcel.Parcelize

@Parcelize
class LiveGiftModelsTab : Parcelable {
    var topBanner: TopBanner? = null;
    var tabs = ArrayList<Gifts>()

    @Parcelize
    class Gifts : Parcelable, AdapterData {
        @SerializedName("id")
        var id: String? = null
            private set

        @SerializedName("name")
        var name: String? = null;

        var needLimitGiftTitle: Boolean = false;

        var tabID: String? = null;

        @SerializedName("banners")
        var banners: List<GiftBannerModel>? = null;

        // Kept as a raw ordinal; getType maps it to the enum, and setType(Int) stores any integer
        // unchecked.
        @SerializedName("type")
        private var typeOrdinal: Int = GiftModelsTabType.NORMAL.ordinal

        @SerializedName("gifts")
        var gifts = ArrayList<GiftModel>();

        @SerializedName("canSendAll")
        var canSendAllGift: Boolean = false;

        //存放跑馬燈訊息
        private var marqueeDescs: ArrayList<I18TokenModel>? = ArrayList()

        // Only 17 of the 23 constants are matched, so POKE, POLL, NEWBIE, VLEVEL,
        // HAND_DRAW_STICKER, PRIVATE_MESSAGE and any out-of-range value all read back as NORMAL;
        // for example, ordinal 4 (POKE) yields NORMAL.
        fun getType(): GiftModelsTabType {
            return when (typeOrdinal) {
                GiftModelsTabType.NORMAL.ordinal -> GiftModelsTabType.NORMAL
                GiftModelsTabType.NO_LABEL.ordinal -> GiftModelsTabType.NO_LABEL
                GiftModelsTabType.LUCKY_BAG.ordinal -> GiftModelsTabType.LUCKY_BAG
                GiftModelsTabType.SLOT.ordinal -> GiftModelsTabType.SLOT
                GiftModelsTabType.CAMPAIGN.ordinal -> GiftModelsTabType.CAMPAIGN
                GiftModelsTabType.VOUCHER.ordinal -> GiftModelsTabType.VOUCHER
                GiftModelsTabType.BAGGAGE.ordinal -> GiftModelsTabType.BAGGAGE
                GiftModelsTabType.ARMY.ordinal -> GiftModelsTabType.ARMY
                GiftModelsTabType.RECENT.ordinal -> GiftModelsTabType.RECENT
                GiftModelsTabType.BIRTHDAY.ordinal -> GiftModelsTabType.BIRTHDAY
                GiftModelsTabType.GOODS.ordinal -> GiftModelsTabType.GOODS
                GiftModelsTabType.LEVEL_UP.ordinal -> GiftModelsTabType.LEVEL_UP
                GiftModelsTabType.TEXTURE.ordinal -> GiftModelsTabType.TEXTURE
                GiftModelsTabType.GAME_GIFT.ordinal -> GiftModelsTabType.GAME_GIFT
                GiftModelsTabType.LAYOUT_GIFT.ordinal -> GiftModelsTabType.LAYOUT_GIFT
                GiftModelsTabType.RED_ENVELOPE.ordinal -> GiftModelsTabType.RED_ENVELOPE
                GiftModelsTabType.BONUS_BOX.ordinal -> GiftModelsTabType.BONUS_BOX
                else -> GiftModelsTabType.NORMAL
            }
        }

        // The same type for the callers that read it as a property.
        val type: GiftModelsTabType
            // The JvmName keeps this getter's JVM signature from clashing with the explicit
            // getType() method.
            @JvmName("typeValue") get() = getType()

        fun setType(type: GiftModelsTabType?) {
            // Passing null resets the tab to NORMAL.
            typeOrdinal = type?.ordinal ?: GiftModelsTabType.NORMAL.ordinal
        }

        fun setMarqueeDescs(marqueeDescs: ArrayList<I18TokenModel>?) {
            this.marqueeDescs = marqueeDescs
        }

        // Replaces a null list with an empty one, so callers get a non-null list even after
        // setMarqueeDescs(null); the list returned is the stored one, so additions to it persist.
        fun getI18TokenMarqueeDescsArray(): ArrayList<I18TokenModel> {
            if (this.marqueeDescs == null) {
                this.marqueeDescs = ArrayList()
            }
            return this.marqueeDescs!!
        }
        // Stores the number as given; a value with no matching branch reads back as NORMAL.
        fun setType(type : Int){
            typeOrdinal = type
        }

        override fun viewHolderType(): Int {
            // Every tab reports the same view type, 1.
            return 1
        }
    }

    enum class GiftModelsTabType {
        NORMAL, NO_LABEL, LUCKY_BAG, SLOT, POKE, POLL, NEWBIE, CAMPAIGN, ARMY, VOUCHER, BAGGAGE, VLEVEL, BIRTHDAY, RECENT, TEXTURE, GOODS, LEVEL_UP, HAND_DRAW_STICKER, GAME_GIFT, LAYOUT_GIFT, RED_ENVELOPE, PRIVATE_MESSAGE, BONUS_BOX
    }

    enum class GiftModelsLayoutType {
        DEFAULT, LAYOUT_SLOT, LAYOUT_TREASURE
    }

    @Parcelize
    class TopBanner : Parcelable {
        private var typeValue = 0
        var endTime: Long = 0
        val type : TopBannerType
        /**
         * Indices 0 to 3 map directly to the four constants, while 4 or more gives NoBanner; the
         * JvmName avoids a clash with getType().
         */
        @JvmName("typeValue") get() = if (TopBannerType.values().size <= typeValue) TopBannerType.NoBanner else TopBannerType.values()[typeValue]

        fun getType(): TopBannerType = type
        var description : I18TokenModel ?= null
        fun setType(type : Int){
            typeValue = type
        }
    }

    enum class TopBannerType {
        NoBanner, NewbieQuset, FirstPurchase,LuckyDrawSwitch
    }

}
