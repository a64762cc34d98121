/*
 * Gson maps tutorial progress entries into this class, and the companion lookups turn its raw
 * integer codes into Status and Type enums.
 */
package com.ixberel.media17.modules.tutorial

import com.google.gson.annotations.SerializedName

class TutorialProgress {
    companion object {
        /**
         * This searches the values in order, so an unmatched code such as 7 yields UNQUALIFIED.
         */
        fun findStatusByCode(code: Int): Status = Status.values().find {
            it.code == code
        } ?: Status.UNQUALIFIED

        /**
         * An unmatched code yields UNKNOWN rather than throwing.
         */
        fun findTypeByCode(code: Int): Type = Type.values().find {
            it.code == code
        } ?: Type.UNKNOWN
    }

    // 0: 未符合，1: 未完成，2: 已完成
    enum class Status(val code: Int) {
        UNQUALIFIED(0), INCOMPLETE(1), COMPLETE(2);

    }

    // 0:直播間分類導頁
    // 1:新手任務
    // 2:看房點讚
    // 3:看房互動(商城彈窗、魔法彈窗或輕油彈窗、贈送禮物)
    // 4:作品庫
    // 5:個人主頁
    enum class Type(val code: Int) {
        GENRE_PAGE(0),
        ONBOARD_MISSION(1),
        VIEWER_STREAM_ROOM(2),
        VIEWER_STREAM_ROOM_INTERACTION(3),
        ARCHIVE(4),
        SELF_PROFILE(5),
        UNKNOWN(-1);

    }

    @SerializedName("tutorialType")
    private var tutorialType: Int? = null

    @SerializedName("status")
    private var status: Int? = null

    /**
     * A null tutorialType becomes -1, which matches UNKNOWN.
     */
    fun getType() = findTypeByCode(tutorialType ?: -1)

    /**
     * A null status becomes 0, which matches UNQUALIFIED.
     */
    fun getStatus() = findStatusByCode(status ?: 0)
}
