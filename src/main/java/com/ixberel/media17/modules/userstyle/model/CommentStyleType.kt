package com.ixberel.media17.modules.userstyle.model

import kotlin.jvm.JvmStatic

/**
 * 留言樣式類型枚舉
 */
enum class CommentStyleType(
    val id: Int,
    val value: String,
    val matomoValue: String
) {
    /** 預設樣式 */
    DEFAULT(0, "default", "default"),

    /** 留言框 */
    COMMENT_FRAME(1, "commentBorder", "commentBorder"),

    /** 標籤 */
    BADGE(2, "badge", "badge"),

    /** 裝飾貼圖 */
    DECO_STICKER(3, "decoSticker", "decoSticker"),

    /** 留言背景顏色 */
    COMMENT_BACKGROUND_COLOR(4, "commentBackgroundColor", "commentBackgroundColor"),

    /** 留言文字顏色 */
    COMMENT_TEXT_COLOR(5, "commentTextColor", "commentTextColor"),

    /** A. 等級標籤 */
    LEVEL_BADGE(6, "levelBadge", "commentLevelBadge"),

    /** B. 自訂文字標籤（前綴） */
    PREFIX_BADGE(7, "pfxBadge", "commentPrefixBadge"),

    /** C. 自訂文字標籤（中間） */
    MIDDLE_BADGE(8, "midBadge", "commentSuffixBadge"),

    /** D. 自訂文字標籤（右上角） */
    TOP_RIGHT_BADGE(9, "topRightBadge", "commentCornerBadge"),

    /** E. 指定活動標籤 */
    EVENT_TITLE(10, "eventTitle", "commentEventTitle");

    /**
     * Ids outside 0..10 give null rather than DEFAULT, so each caller chooses its own fallback.
     */
    companion object {
        /**
         * 查找映射表 - 使用 lazy 初始化
         * 時間複雜度: O(1)
         */
        private val LOOKUP by lazy {
            // associateBy keeps the last constant for a repeated key, so ids must stay unique or
            // an earlier constant becomes unreachable through fromTypeId.
            values().associateBy { it.id }
        }

        /**
         * 根據 Int 值獲取對應的類型
         * @param typeId Int 值
         * @return 對應的 CommentStyleType，若找不到則返回 null
         */
        @JvmStatic
        fun fromTypeId(typeId: Int): CommentStyleType? = LOOKUP[typeId]
    }
}
