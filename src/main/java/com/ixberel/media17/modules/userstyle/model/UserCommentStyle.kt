/*
 * Holds a user's comment decorations together with the equip limits, and turns a tap on a
 * decoration into a CommentStyleAction that says what to remove and what to equip. fromRewards
 * builds the instance, equipMultiSelect or equipSingleSelect proposes an action, updateStyleList
 * applies it, and rollBackStyleList reverses the same action. Applying, reverting and reordering
 * never change decorations in place: each builds a list of copies and replaces options. Every
 * decoration also stores the current equipped count, which is refreshed after each applied or
 * reverted action.
 */
package com.ixberel.media17.modules.userstyle.model

import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.userstyle.viewmodel.CommentStyleInfo
import java.util.Collections

/**
 * [getSelectType] 判斷單選還是多選
 */
data class UserCommentStyle(
    private var options: List<CommentDecoration>,
    val promoteUrl: String,
    var sampleComment: LiveCommentPubnub,
    val type: CommentStyleType,
    val equipmentMin: Int,
    val equipmentMax: Int
) {
    private fun getCurrentEquippedCount(): Int {
        return getDecorations().count { it.isEquipped }
    }

    /**
     * Copies the same total into every decoration, so each item can judge the limits without
     * scanning its siblings.
     */
    private fun updateDecorationsSelectInfo() {
        val count = getCurrentEquippedCount()
        options.forEach {
            it.currentEquippedCount = count
        }
    }

    /**
     *  當前數 > 最小數且button = 可卸除  ->  return 卸除單
     *  當前數 < 最大數且button = 可裝備  ->  return 裝備單
     */
    fun equipMultiSelect(item: CommentDecoration): CommentStyleAction? {
        // An item whose styleId is not in options yields null. A limit that is reached also yields
        // null, so with min 1, max 3 and two equipped, unequipping is allowed while three equipped
        // blocks further equips.
        options.find { it.styleId == item.styleId }?.let {
            if (it.isEquipped) {
                if (getCurrentEquippedCount() > equipmentMin) {
                    return CommentStyleAction(item, null, null)
                }
            } else {
                if (getCurrentEquippedCount() < equipmentMax) {
                    return CommentStyleAction(null, item, null, item.isNew)
                }
            }
        }
        return null
    }

    /**
     * 單選時才有 必定有裝備卸除
     * 選中和原卸除不能是同一個
     */
    fun equipSingleSelect(item: CommentDecoration): CommentStyleAction? {
        // Falls back to the first option when nothing is equipped; an empty options list throws
        // here.
        val equippedItem = options.find { it.isEquipped } ?: options[0]
        if (equippedItem.styleId == item.styleId) return null // 選中和原卸除不能是同一個
        options.find { it.styleId == item.styleId } ?: return null

        // The action carries the instances held in options rather than the passed item, so their
        // flags reflect the stored state.
        val removeAction = options.find { it.styleId == equippedItem.styleId }
        val equipAction = options.find { it.styleId == item.styleId }
        return CommentStyleAction(
            remove = removeAction,
            equip = equipAction,
            isEquipItemNew = if (equipAction?.isNew == true) true else false
        )
    }

    fun getDecorations(): List<CommentDecoration> = options

    fun getHasNew(): Boolean {
        return getDecorations().any { it.isNew }
    }

    fun getSelectType(): SelectType {
        return SelectType.getSelectTypeByMinAndMax(equipmentMin, equipmentMax)
    }

    /**
     * Swaps the two positions rather than moving one item, so swapping 0 and 2 in [A, B, C] gives
     * [C, B, A]; out-of-range indexes throw.
     */
    fun reorderDecoration(fromIndex: Int, toIndex: Int) {
        val newList = mutableListOf<CommentDecoration>()
        getDecorations().forEach {
            (it.copyInstance<Any?>() as? CommentDecoration)?.let { copyData ->
                newList.add(copyData)
            }
        }
        Collections.swap(newList, fromIndex, toIndex)
        this.options = newList
    }


    /**
     * Undoes updateStyleList with the same action: the removed style is equipped again, the
     * equipped one is unequipped, and its new flag is restored when the action recorded it as new.
     */
    fun rollBackStyleList(action: CommentStyleAction) {
        val newList = mutableListOf<CommentDecoration>()
        getDecorations().forEach {
            (it.copyInstance<Any?>() as? CommentDecoration)?.let { copyData ->
                newList.add(copyData)
            }
        }

        action.remove?.let { remove ->
            newList.find { it.styleId == remove.styleId }?.let {
                it.isEquipped = true
            }
        }
        action.equip?.let { equip ->
            newList.find { it.styleId == equip.styleId }?.let {
                it.isEquipped = false
                if (action.isEquipItemNew) it.isNew = true
            }
        }
        this.options = newList
        // Counts are recomputed from the new list because this.options was just replaced.
        updateDecorationsSelectInfo()
    }


    /**
     * 更新 options 與 currentEquippedCount
     */
    fun updateStyleList(action: CommentStyleAction) {

        val newList = mutableListOf<CommentDecoration>()
        getDecorations().forEach {
            (it.copyInstance<Any?>() as? CommentDecoration)?.let { copyData ->
                newList.add(copyData)
            }
        }

        action.remove?.let { remove ->
            newList.find { it.styleId == remove.styleId }?.let {
                it.isEquipped = false
            }
        }

        // Equipping a style that was new clears its new flag, which rollBackStyleList can restore
        // from isEquipItemNew.
        action.equip?.let { equip ->
            newList.find { it.styleId == equip.styleId }?.let {
                it.isEquipped = true
                if (action.isEquipItemNew) it.isNew = false
            }
        }
        val currentEquippedCount = getCurrentEquippedCount()
        newList.forEach {
            it.currentEquippedCount = currentEquippedCount
        }
        this.options = newList
        // Recounts from the replaced list so every item holds the count after this action.
        updateDecorationsSelectInfo()
    }

    companion object {
        /**
         * 過濾出可用的獎勵
         * 單選時若沒有預設樣式，則在最前面補上預設樣式
         */
        @JvmStatic
        fun fromRewards(
            type: CommentStyleType,
            rewards: List<CommentDecoration>,
            sampleComment: LiveCommentPubnub,
            promoteUrl: String,
            equipmentMin: Int,
            equipmentMax: Int
        ): UserCommentStyle {
            // Unavailable rewards are dropped before the single-select check, so a default style
            // that is unavailable counts as missing.
            val decorations = rewards.filter { it.isAvailable() }.toMutableList()
            val selectType = SelectType.getSelectTypeByMinAndMax(equipmentMin, equipmentMax)

            if (selectType is SelectType.SingleSelect) {
                var defaultStyle: CommentDecoration? = null
                var equippedStyle: CommentDecoration? = null
                decorations.forEach {
                    if (it.isEquipped) {
                        equippedStyle = it
                    }
                    if (it.isDefault) {
                        defaultStyle = it
                    }
                }
                // The inserted default style is equipped only when no available reward was already
                // equipped, which keeps single select at one equipped item.
                if (defaultStyle == null) {
                    decorations.add(
                        0, CommentDecoration.DefaultStyle(
                            styleType = type,
                            selectType = selectType,
                            isEquipped = (equippedStyle == null)
                        )
                    )
                }
            }

            val commentStyleList =
                UserCommentStyle(
                    decorations,
                    promoteUrl,
                    sampleComment,
                    type,
                    equipmentMin,
                    equipmentMax
                )
            commentStyleList.updateDecorationsSelectInfo()
            return commentStyleList
        }

        /**
         * 聊天區排序列表 需要的資料
         */
        fun toCommentStyleInfoList(style: UserCommentStyle?): List<CommentStyleInfo> {
            // A null style gives an empty list and a blank URL, so the result is only the
            // empty-rewards entry.
            val decorations = style?.getDecorations() ?: emptyList()
            val promoteUrl = style?.promoteUrl ?: ""
            val hasReward by lazy {
                decorations.isEmpty() || decorations.any { !it.isDefault }
            }
            val infoList = mutableListOf<CommentStyleInfo>()
            decorations.forEach {
                infoList.add(CommentStyleInfo.AvailableStyle(it))
            }
            // The empty-rewards entry is added when the list is empty or holds only default
            // styles, e.g. a lone default gives one AvailableStyle followed by RewardsEmptyInfo.
            if (!hasReward || decorations.isEmpty()) {
                infoList.add(CommentStyleInfo.RewardsEmptyInfo)
            }
            // The promotion entry always comes last and is skipped for a blank URL.
            if (promoteUrl.isNotBlank()) {
                infoList.add(CommentStyleInfo.Promotion(promoteUrl))
            }
            return infoList
        }
    }

}
