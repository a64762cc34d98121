package com.ixberel.media17.modules.genrelive.model

data class FrameInfo(
    /**
     * Animation ID
     */
    val animationId: String?,
    /**
     * Static Image URL
     */
    val staticImageUrl: String?
) : EntranceAnimationImageInfo() {
    /**
     * 確認 FrameInfo 是否為集合 null or 空字串
     *
     * @return Boolean
     */
    fun isNullOrEmpty(): Boolean {
        // True only when both are null or empty; either value alone makes the frame non-empty.
        return this.animationId.isNullOrEmpty() && this.staticImageUrl.isNullOrEmpty()
    }
}
