/*
 * Models the comment styles a user can own and equip. Each subclass carries one kind of visual
 * asset, such as a frame image, badge URL, colour hex, event title or level badge, next to shared
 * ownership fields. The base class works out selectability, expiry and default status from those
 * fields plus currentEquippedCount, which callers set before reading isNotSelectable. An endTimeMs
 * of NO_EXPIRATION (0) marks a permanent style.
 */
package com.ixberel.media17.modules.userstyle.model

import com.ixberel.media17.model.pubnub.LiveCommentPubnub

sealed class CommentDecoration {

    abstract val styleType: CommentStyleType

    abstract val selectType: SelectType

    abstract val styleId: String

    abstract val displayName: String
    abstract val endTimeMs: Long
    abstract var isEquipped: Boolean
    abstract var isNew: Boolean
    /**
     * This is not a constructor property, so equals, hashCode and copy leave it out, and a copy
     * starts again at 0 and must be set anew.
     */
    var currentEquippedCount: Int = 0

    /**
     * 使用中的裝備數量是否已達上限
     */
    private fun isFullEquipped(): Boolean {
        // If equipmentMax gives null there is no cap, because a real count never reaches
        // Int.MAX_VALUE.
        val max = selectType?.equipmentMax ?: Int.MAX_VALUE
        return currentEquippedCount >= max
    }

    val isNotSelectable: Boolean get() {
        // Only multi-select items are ever blocked. For example, with a cap of 3 and 3 equipped,
        // an unequipped item returns true, while an equipped one returns false and stays
        // selectable.
        return selectType is SelectType.MultiSelect && isFullEquipped() && !isEquipped
    }

    fun isAvailable(): Boolean {
        // The check compares against the device clock in milliseconds, so at endTimeMs exactly the
        // style is already unavailable.
        return isPermanent || System.currentTimeMillis() < endTimeMs
    }

    val isPermanent: Boolean get() {
        return endTimeMs == 0L
    }

    val isDefault: Boolean get() {
        // DefaultStyle uses this id unless told otherwise, but any subclass whose styleId is
        // "default" also counts as default.
        return styleId == DEFAULT_STYLE_ID
    }

    data class DefaultStyle(
        override val styleType: CommentStyleType,
        override val selectType: SelectType,
        override val styleId: String = DEFAULT_STYLE_ID,
        override val displayName: String = DEFAULT_STYLE_ID,
        override val endTimeMs: Long = NO_EXPIRATION,
        override var isEquipped: Boolean = false,
        override var isNew: Boolean = false,
    ) : CommentDecoration()

    data class Frame(
        override val styleType: CommentStyleType,
        override val selectType: SelectType,
        override val styleId: String,
        override val displayName: String,
        override val endTimeMs: Long,
        override var isEquipped: Boolean = false,
        override var isNew: Boolean,

        val imageUrl: String,
        val type: LiveCommentPubnub.CommentImageType = LiveCommentPubnub.CommentImageType.NORMAL
    ) : CommentDecoration() {

        enum class BorderType(
            val value: Int
        ) {
            NORMAL(0),
            CANDY_CANE(1),
            METAL(2),
            GRADIENT(3)
        }
    }

    data class Badge(
        override val styleType: CommentStyleType,
        override val selectType: SelectType,
        override val styleId: String,
        override val displayName: String,
        override val endTimeMs: Long,
        override var isEquipped: Boolean = false,
        override var isNew: Boolean,

        val url: String,
    ) : CommentDecoration()

    data class Color(
        override val styleType: CommentStyleType,
        override val selectType: SelectType,
        override val styleId: String,
        override val displayName: String,
        override val endTimeMs: Long,
        override var isEquipped: Boolean = false,
        override var isNew: Boolean,

        val hexCode: String,
    ) : CommentDecoration()

    data class EventTitle(
        override val styleType: CommentStyleType,
        override var selectType: SelectType,
        override val styleId: String,
        override val displayName: String = "",
        override val endTimeMs: Long,
        override var isEquipped: Boolean = false,
        override var isNew: Boolean,

        val iconURL: String,
        val nameToken: String
    ) : CommentDecoration()


    data class LevelBadge(
        override val styleType: CommentStyleType,
        override var selectType: SelectType,
        override val styleId: String,
        override val displayName: String,
        override val endTimeMs: Long = NO_EXPIRATION,
        override var isEquipped: Boolean = false,
        override var isNew: Boolean,
        val description: String,
        val type: LevelBadgeType,
        val sampleComment: LiveCommentPubnub?

    ) : CommentDecoration() {

        // Values are string codes, unlike the integer codes of BorderType.
        enum class LevelBadgeType(val value: String) {
            SUPER_FAN_LEVEL("1"),
            USER_LEVEL("2"),
        }
    }

    companion object {
        const val DEFAULT_STYLE_ID = "default"
        const val NO_EXPIRATION = 0L
    }
}
