/*
 * Maps a server CommentBorderStyle into a UserCommentStyle for one style category. invoke resolves
 * the category and its select type, reads only the source list belonging to that category, and
 * turns each entry into a CommentDecoration subtype through one private factory per kind. The
 * result goes to UserCommentStyle.fromRewards with the sample comment, link and equipment bounds.
 * All factories that copy endTime scale it by 1000 into endTimeMs, and every factory forces isNew
 * to false for equipped entries.
 */
package com.ixberel.media17.modules.userstyle.utils

import com.ixberel.media17.base.Mappable
import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.model.pubnub.LiveCommentPubnub.CommentImageType
import com.ixberel.media17.modules.userstyle.model.CommentBadge
import com.ixberel.media17.modules.userstyle.model.CommentBorder
import com.ixberel.media17.modules.userstyle.model.CommentBorderStyle
import com.ixberel.media17.modules.userstyle.model.CommentDecoration
import com.ixberel.media17.modules.userstyle.model.CommentStyleType
import com.ixberel.media17.modules.userstyle.model.EventTitle
import com.ixberel.media17.modules.userstyle.model.LevelBadge
import com.ixberel.media17.modules.userstyle.model.SelectType
import com.ixberel.media17.modules.userstyle.model.UserCommentStyle

class UserCommentStyleMapper : Mappable<CommentBorderStyle, UserCommentStyle> {

    private fun createBadge(
        badge: CommentBadge,
        type: CommentStyleType,
        selectType: SelectType
    ): CommentDecoration.Badge {
        // Serves top-right, prefix and middle badges alike; only the passed type tells them apart.
        // Example: endTime 90 gives endTimeMs 90000, and isNew true with equipped true gives isNew
        // false.
        return CommentDecoration.Badge(
            styleType = type,
            selectType = selectType,
            styleId = badge.styleID,
            displayName = badge.displayName,
            endTimeMs = (badge.endTime * 1000),
            isEquipped = badge.equipped,
            isNew = badge.isNew && !badge.equipped,
            url = badge.url
        )
    }

    private fun createColor(
        color: CommentBorderStyle.Color,
        type: CommentStyleType,
        selectType: SelectType
    ): CommentDecoration.Color {
        // Shared by text and background colors; colorCode is passed through unchanged as hexCode.
        return CommentDecoration.Color(
            styleType = type,
            selectType = selectType,
            styleId = color.styleID,
            displayName = color.displayName,
            endTimeMs = (color.endTime * 1000),
            isEquipped = color.equipped,
            isNew = color.isNew && !color.equipped,
            hexCode = color.colorCode
        )
    }

    private fun createEventTitle(
        title: EventTitle,
        type: CommentStyleType,
        selectType: SelectType
    ): CommentDecoration.EventTitle {
        return CommentDecoration.EventTitle(
            styleType = type,
            selectType = selectType,
            styleId = title.styleID,
            endTimeMs = (title.endTime * 1000),
            isEquipped = title.equipped,
            isNew = title.isNew && !title.equipped,
            iconURL = title.iconURL,
            nameToken = title.nameToken
        )
    }

    private fun createFrame(
        border: CommentBorder,
        type: CommentStyleType,
        selectType: SelectType
    ): CommentDecoration.Frame {
        // Border type codes 1, 2 and 3 pick CANDY_CANE, METAL and GRADIENT; any other value, such
        // as 0 or 7, falls back to NORMAL.
        val commentImageType = when (border.type) {
            1 -> CommentImageType.CANDY_CANE
            2 -> CommentImageType.METAL
            3 -> CommentImageType.GRADIENT
            else -> CommentImageType.NORMAL
        }
        return CommentDecoration.Frame(
            styleType = type,
            selectType = selectType,
            styleId = border.styleID,
            displayName = border.displayName,
            endTimeMs = (border.endTime * 1000),
            isEquipped = border.equipped,
            isNew = border.isNew && !border.equipped,
            imageUrl = border.URL,
            type = commentImageType
        )
    }

    private fun createLevelBadge(
        badge: LevelBadge,
        pubnub: LiveCommentPubnub,
        type: CommentStyleType,
        selectType: SelectType
    ): CommentDecoration.LevelBadge {
        // styleId is a string here: "2" selects USER_LEVEL, while "1" and any other value select
        // SUPER_FAN_LEVEL.
        val levelBadgeType = when (badge.styleId) {
            "1" -> CommentDecoration.LevelBadge.LevelBadgeType.SUPER_FAN_LEVEL
            "2" -> CommentDecoration.LevelBadge.LevelBadgeType.USER_LEVEL
            else -> CommentDecoration.LevelBadge.LevelBadgeType.SUPER_FAN_LEVEL
        }
        // Level badges carry no endTime.
        return CommentDecoration.LevelBadge(
            styleType = type,
            selectType = selectType,
            styleId = badge.styleId,
            displayName = badge.displayName,
            isEquipped = badge.equipped,
            isNew = badge.isNew && !badge.equipped,
            description = badge.description,
            type = levelBadgeType,
            sampleComment = pubnub
        )
    }

    override fun invoke(from: CommentBorderStyle): UserCommentStyle {
        // A type id that fromTypeId cannot resolve becomes DEFAULT, which no branch below handles,
        // so the decoration list ends up empty.
        val type = CommentStyleType.fromTypeId(from.type) ?: CommentStyleType.DEFAULT
        // Select type is derived from the equipment bounds, and the same value is stamped on every
        // decoration built below.
        val selectType = SelectType.getSelectTypeByMinAndMax(from.equipmentMin, from.equipmentMax)

        // Only the list matching the resolved type is read; a null source list, like an unhandled
        // type, yields an empty list rather than null.
        val comDecoration = when (type) {
            CommentStyleType.COMMENT_FRAME -> from.commentBorders?.map { createFrame(it, type, selectType) }
            CommentStyleType.TOP_RIGHT_BADGE -> from.topRightBadges?.map { createBadge(it, type, selectType) }
            CommentStyleType.COMMENT_TEXT_COLOR -> from.commentTextColors?.map { createColor(it, type, selectType) }
            CommentStyleType.COMMENT_BACKGROUND_COLOR -> from.commentBackgroundColors?.map { createColor(it, type, selectType) }
            CommentStyleType.PREFIX_BADGE -> from.pfxBadges?.map { createBadge(it, type, selectType) }
            CommentStyleType.MIDDLE_BADGE -> from.midBadges?.map { createBadge(it, type, selectType) }
            CommentStyleType.EVENT_TITLE -> from.eventTitles?.map { createEventTitle(it, type, selectType) }
            // Every level badge gets the same style-wide sampleComment as its preview.
            CommentStyleType.LEVEL_BADGE -> from.levelBadges?.map { createLevelBadge(it, from.sampleComment,type, selectType) }
            else -> null
        } ?: emptyList()

        // The raw equipmentMin and equipmentMax are passed on alongside the derived selectType.
        return UserCommentStyle.fromRewards(
            type,
            comDecoration,
            from.sampleComment,
            from.getNewOneURL,
            from.equipmentMin,
            from.equipmentMax,
        )
    }
}
