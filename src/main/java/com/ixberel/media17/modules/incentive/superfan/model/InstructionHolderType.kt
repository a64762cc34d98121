/*
 * Closed set of instruction page entries; each variant carries its own content and a fixed
 * viewType number from 0 to 6, one per variant, so entries can be told apart by that number.
 */
package com.ixberel.media17.modules.incentive.superfan.model

import com.ixberel.media17.modules.incentive.components.sheet.SheetCustomLayoutBuilder

/**
 * Each subclass passes its own constant to viewType; CustomFanTutorialLayout holds no data, so it
 * is a single object.
 */
sealed class InstructionHolderType(val viewType: Int) {
    /** 純文字描述說明 */
    data class Description(val description: String) : InstructionHolderType(0)

    /** 圖片說明 */
    data class Image(val imageRes: Int) : InstructionHolderType(1)

    /** 小標題 */
    data class Subtitle(val subtitle: String) : InstructionHolderType(2)

    /** 小標與介紹清單 */
    data class Sheet(val spanCount: Int, val dataList: List<SheetData>) : InstructionHolderType(3)

    /** 規則列表 */
    data class Rule(val holderType: AboutEnergyRankType) : InstructionHolderType(4)

    /** 超粉等級規則自定義頁面 */
    object CustomFanTutorialLayout : InstructionHolderType(5)

    /** 可自定義頁面 */
    data class CustomLayout(
        val builder: SheetCustomLayoutBuilder,
        val uiData: Any?
    ) : InstructionHolderType(6)
}
