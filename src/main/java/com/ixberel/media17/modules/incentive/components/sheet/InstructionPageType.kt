/*
 * Defines each page of an instruction screen as an enum constant that turns an optional
 * instruction model into an ordered list of holder items: subtitles, descriptions, images, sheets
 * and a tutorial layout. Each constant's getHolders builds that list and calls getSheetDataList to
 * fill its sheets. getSheetDataList starts from getSheetHeaderList, so header cells come first,
 * then adds a fixed number of cells for each model entry. A BenefitType ordinal passed as
 * benefitType chooses the table that BENEFITS builds, and the other constants ignore it. A null
 * model, or a null list inside it, gives an empty sheet.
 */
package com.ixberel.media17.modules.incentive.components.sheet

import android.content.Context
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.modules.incentive.superfan.model.InstructionHolderType
import com.ixberel.media17.modules.incentive.superfan.model.SheetData
import com.ixberel.media17.modules.incentive.superfan.model.SuperFanInstructionModel
import java.text.NumberFormat
import java.util.Locale

/**
 * Declaration order sets each constant's ordinal, which fromOrdinal reads back, so reordering the
 * constants changes which page an ordinal selects.
 */
enum class InstructionPageType {
    INSTRUCTION {
        override fun getTitleResId() = 2131893127
        // INSTRUCTION produces no holders and no sheet cells for any model.
        override fun getHolders(context: Context, model: SuperFanInstructionModel?): List<InstructionHolderType> = emptyList()
        override fun getSheetDataList(context: Context, model: SuperFanInstructionModel?, benefitType: Int?): List<SheetData> = emptyList()
        override fun getSheetHeaderList(benefitType: Int?): MutableList<SheetData> = mutableListOf()
    },
    LEVEL_UP {
        override fun getTitleResId() = 2131893128
        override fun getHolders(context: Context, model: SuperFanInstructionModel?) = mutableListOf<InstructionHolderType>().apply {
            add(InstructionHolderType.Subtitle(context.getString(2131893128)))
            add(InstructionHolderType.Description(context.getString(2131893106)))
            add(InstructionHolderType.Description(context.getString(2131893107)))
            add(InstructionHolderType.Image(2131234171))
            add(InstructionHolderType.Subtitle(context.getString(2131893108)))
            // spanCount 2 matches the two header cells and the two cells added for each level.
            add(InstructionHolderType.Sheet(spanCount = 2, dataList = getSheetDataList(context, model)))
        }

        // getHolders omits benefitType, so the inherited default 0 arrives here and is ignored.
        // The result is two header cells, then a badge and a formatted number for each level, so
        // three levels give 2 + 6 = 8 cells.
        override fun getSheetDataList(context: Context, model: SuperFanInstructionModel?, benefitType: Int?): List<SheetData> =
            model?.superFanLevels?.let { superFanLevels ->
                getSheetHeaderList().apply {
                    // Destructuring takes the first two components of each level entry, and the
                    // second is formatted with the locale's grouping, e.g. 12345 becomes 12,345
                    // under a US locale.
                    superFanLevels.forEach { (level, fullSnackFanExp) ->
                        add(SheetData.Badge(level))
                        add(SheetData.IconAndText(2131232648, numberFormat.format(fullSnackFanExp)))
                    }
                }
            } ?: emptyList()

        override fun getSheetHeaderList(benefitType: Int?): MutableList<SheetData> = mutableListOf<SheetData>(
            SheetData.Text(2131893133),
            SheetData.Text(2131893104)
        )

        // Created on first use with the default locale at that moment and kept for the life of the
        // constant, so a later locale change is not picked up.
        private val numberFormat by lazy { NumberFormat.getNumberInstance(Locale.getDefault()) }
    },
    BENEFITS {
        override fun getTitleResId() = 2131893129
        override fun getHolders(context: Context, model: SuperFanInstructionModel?) = mutableListOf<InstructionHolderType>().apply {
            add(InstructionHolderType.Subtitle(context.getString(2131893129)))
            add(InstructionHolderType.Description(context.getString(2131893109)))
            // benefitType picks both the header and the row layout. spanCount 3 matches the three
            // cells added per level.
            add(InstructionHolderType.Sheet(spanCount = 3, dataList = getSheetDataList(context, model, BenefitType.SUPER_FAN_LEVEL.ordinal)))

            add(InstructionHolderType.Subtitle(context.getString(2131893116)))
            add(InstructionHolderType.Description(context.getString(2131893110)))
            // Four text cells at span 2 lay out as two rows of two.
            add(InstructionHolderType.Sheet(spanCount = 2, dataList = getBenefitTexts()))
            add(InstructionHolderType.Image(2131234163))

            add(InstructionHolderType.Subtitle(context.getString(2131893117)))
            add(InstructionHolderType.Description(context.getString(2131893115)))
            // Each snack entry adds a name-and-label cell and a waiting-time cell, which matches
            // span 2 and the two-cell WAITING_TIME header.
            add(InstructionHolderType.Sheet(spanCount = 2, dataList = getSheetDataList(context, model, BenefitType.WAITING_TIME.ordinal)))
        }

        private fun getBenefitTexts() = mutableListOf<SheetData>().apply {
            add(SheetData.Text(2131893111))
            add(SheetData.Text(2131893113))
            add(SheetData.Text(2131893112))
            add(SheetData.Text(2131893114))
        }

        // Any benefitType other than the two BenefitType ordinals, including null, gives an empty
        // list. The inherited default 0 means WAITING_TIME.
        override fun getSheetDataList(context: Context, model: SuperFanInstructionModel?, benefitType: Int?): List<SheetData> =
            when (benefitType) {
                BenefitType.WAITING_TIME.ordinal -> model?.snackInfos?.let { snackInfos ->
                    getSheetHeaderList(BenefitType.WAITING_TIME.ordinal).apply {
                        snackInfos.forEach { (type, timeInSeconds, giftName) ->
                            add(SheetData.TextAndIcon(giftName, getSnackTypeLabel(context, type)))
                            add(SheetData.Text(text = formatWaitingTime(context, timeInSeconds)))
                        }
                    }
                } ?: emptyList()
                BenefitType.SUPER_FAN_LEVEL.ordinal -> model?.superFanLevels?.let { superFanLevels ->
                    getSheetHeaderList(BenefitType.SUPER_FAN_LEVEL.ordinal).apply {
                        // This destructuring skips the second component, formats the third as
                        // experience and formats the fourth as energy.
                        superFanLevels.forEach { (level, _, fullSnackFanExp, fullSnackEnergy) ->
                            add(SheetData.Badge(level))
                            add(SheetData.IconAndText(2131232648, numberFormat.format(fullSnackFanExp)))
                            add(SheetData.IconAndText(2131232647, numberFormat.format(fullSnackEnergy)))
                        }
                    }
                } ?: emptyList()
                else -> emptyList()
            }

        // Header widths match the row widths built above: two cells for WAITING_TIME, three for
        // SUPER_FAN_LEVEL, none otherwise.
        override fun getSheetHeaderList(benefitType: Int?): MutableList<SheetData> = when (benefitType) {
            BenefitType.WAITING_TIME.ordinal -> mutableListOf<SheetData>(
                SheetData.Text(2131893124),
                SheetData.Text(2131893131)
            )
            BenefitType.SUPER_FAN_LEVEL.ordinal -> mutableListOf<SheetData>(
                SheetData.Text(2131893133),
                SheetData.Text(2131888898),
                SheetData.Text(2131890225)
            )
            else -> mutableListOf()
        }

        // Splits the seconds into whole minutes and the remainder before formatting, e.g. 125
        // becomes 2 and 5. Kotlin division truncates toward zero, so a negative input gives
        // negative parts.
        private fun formatWaitingTime(context: Context, timeInSeconds: Int) = StringCompact.format2(
            context.getString(2131893132),
            timeInSeconds / 60,
            timeInSeconds % 60
        )

        // Maps snack types 0 through 6 to labels. Any other value throws IllegalArgumentException,
        // and that stops the whole WAITING_TIME sheet from being built.
        private fun getSnackTypeLabel(context: Context, type: Int) = when (type) {
            0 -> context.getString(2131892333)
            1 -> context.getString(2131892334)
            2 -> context.getString(2131892335)
            3 -> context.getString(2131892336)
            4 -> context.getString(2131892337)
            5 -> context.getString(2131892338)
            6 -> context.getString(2131892339)
            else -> throw IllegalArgumentException()
        }

        // BENEFITS keeps its own formatter, separate from the one in LEVEL_UP, because each enum
        // constant body has its own private members.
        private val numberFormat by lazy { NumberFormat.getNumberInstance(Locale.getDefault()) }
    },
    BADGE {
        override fun getTitleResId() = 2131893130
        override fun getHolders(context: Context, model: SuperFanInstructionModel?) = mutableListOf<InstructionHolderType>().apply {
            add(InstructionHolderType.Subtitle(context.getString(2131893126)))
            add(InstructionHolderType.Description(context.getString(2131893118)))
            add(InstructionHolderType.Sheet(spanCount = 2, dataList = getSheetDataList(context, model)))
            add(InstructionHolderType.CustomFanTutorialLayout)
        }

        // Uses only the first component of each level. It adds a text cell made by appending the
        // level to a fetched string, then the badge, so two levels give 2 header cells + 4 cells.
        override fun getSheetDataList(context: Context, model: SuperFanInstructionModel?, benefitType: Int?): List<SheetData> =
            model?.superFanLevels?.let { superFanLevels ->
                getSheetHeaderList().apply {
                    superFanLevels.forEach { (level, _) ->
                        add(SheetData.Text(text = context.getString(2131890216) + level))
                        add(SheetData.Badge(level))
                    }
                }
            } ?: emptyList()

        override fun getSheetHeaderList(benefitType: Int?): MutableList<SheetData> = mutableListOf<SheetData>(
            SheetData.Text(2131893133),
            SheetData.Text(2131890455)
        )
    };

    abstract fun getTitleResId(): Int
    abstract fun getHolders(context: Context, model: SuperFanInstructionModel?): List<InstructionHolderType>
    /**
     * Default values on abstract members carry over to overrides, so a caller that omits
     * benefitType passes 0, which equals WAITING_TIME.ordinal.
     */
    abstract fun getSheetDataList(context: Context, model: SuperFanInstructionModel?, benefitType: Int? = 0): List<SheetData>
    abstract fun getSheetHeaderList(benefitType: Int? = 0): MutableList<SheetData>

    companion object {
        // Searches the constants in order. An ordinal outside 0..3 returns null instead of
        // throwing, e.g. 1 gives LEVEL_UP and 7 gives null.
        fun fromOrdinal(ordinal: Int): InstructionPageType? =
            values().find { type -> type.ordinal == ordinal }
    }

    /**
     * Only the ordinals are used, passed as Int to the sheet methods, so adding or reordering
     * values changes what each number selects.
     */
    enum class BenefitType {
        WAITING_TIME,
        SUPER_FAN_LEVEL
    }
}
