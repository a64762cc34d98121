/*
 * Groups the banners shown together; two groups count as equal when their banners have the same
 * ids in the same order.
 */
package com.ixberel.media17.modules.banner

data class BannerGroup(
        private val scrollInterval: Int = 5,
        internal val bannerInfos: List<BannerInfo>,
        private val isPromotionProgram: Boolean = false
) {

    fun getBannerInfos() = bannerInfos

    fun isPromotionProgram() = isPromotionProgram

    /**
     * scrollInterval and isPromotionProgram are ignored. For example, groups with ids [3, 7] and
     * [3, 7] are equal, while [7, 3] is not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || BannerGroup::class.java != other::class.java) return false

        other as BannerGroup
        if (other.bannerInfos.size != bannerInfos.size) return false

        for (i in 0 until bannerInfos.size) {
            if (other.bannerInfos[i].id != bannerInfos[i].id) return false
        }
        return true
    }

    /**
     * Built from the same ordered ids as equals, so equal groups hash alike.
     */
    override fun hashCode(): Int = bannerInfos.map { it.id }.hashCode()

}
