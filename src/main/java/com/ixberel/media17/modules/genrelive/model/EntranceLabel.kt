/*
 * Pairs a label type string with one optional info object per label kind, and data returns the
 * object that the type names. Only the field that matches labelType is read, and the others are
 * ignored.
 */
package com.ixberel.media17.modules.genrelive.model

data class EntranceLabel(
    val labelType: String?,
    val groupCall: GroupCallLabelInfo? = null,
    val paidOnly: PaidOnlyLabelInfo? = null,
    val armyOnly: ArmyOnlyLabelInfo? = null,
    val category: CategoryLabelInfo? = null,
    val superStar: SuperStarLabelInfo? = null,
    val newStar: NewStarLabelInfo? = null,
    val achievement: AchievementLabelInfo? = null
) {
    /**
     * These are the values expected in labelType. Matching in data is exact, case-sensitive string
     * equality.
     */
    companion object EntranceLabelType {
        const val NONE = "NONE"
        const val GROUP_CALL = "GROUP_CALL"
        const val PAID_ONLY = "PAID_ONLY"
        const val ARMY_ONLY = "ARMY_ONLY"
        const val CATEGORY = "CATEGORY"
        const val SUPER_START = "SUPER_START"
        const val NEW_START = "NEW_START"
        const val ACHIEVEMENT = "ACHIEVEMENT"
    }

    /**
     * This is never null. A labelType of null, NONE or any unlisted string gives a new empty
     * EntranceLabelInfo, and so does a listed type whose field is null. For example, labelType
     * PAID_ONLY with paidOnly null gives an empty info even when groupCall is set.
     */
    val data: EntranceLabelInfo
        get() = when (this.labelType) {
            EntranceLabelType.GROUP_CALL -> groupCall ?: EntranceLabelInfo()
            EntranceLabelType.PAID_ONLY -> paidOnly ?: EntranceLabelInfo()
            EntranceLabelType.ARMY_ONLY -> armyOnly ?: EntranceLabelInfo()
            EntranceLabelType.CATEGORY -> category ?: EntranceLabelInfo()
            EntranceLabelType.SUPER_START -> superStar ?: EntranceLabelInfo()
            EntranceLabelType.NEW_START -> newStar ?: EntranceLabelInfo()
            EntranceLabelType.ACHIEVEMENT -> achievement ?: EntranceLabelInfo()
            else -> EntranceLabelInfo()
        }
}
