/*
 * Turns an AboutEnergyRankType into the ordered list of InstructionHolderType entries and the
 * title strings for an energy rank help screen. buildInstructions picks one branch per type and
 * adds subtitles, descriptions and images from resources. Most branches then call a private sheet
 * builder, which fills a flat list of SheetData cells from the loosely typed freeze and list
 * arguments. Each builder keeps only elements of the model class it expects, so data of another
 * type yields a sheet with only its header cells. Every number shown in a sheet cell is formatted
 * by the shared priceFormat.
 */
package com.ixberel.media17.modules.incentive.superfan.util

import android.content.Context
import android.icu.text.DecimalFormat
import android.os.Parcelable
import com.fenvolor.core.extension.formatWithDecimals
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.utils.StringCompact
import com.ixberel.media17.R
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyDecayFreeze
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRankConfigDecay
import com.ixberel.media17.modules.incentive.energyrank.model.EnergyRankConfigRevshare
import com.ixberel.media17.modules.incentive.spotlight.model.SpotlightConfigInfoUIModels
import com.ixberel.media17.modules.incentive.superfan.model.AboutEnergyRankType
import com.ixberel.media17.modules.incentive.superfan.model.InstructionHolderType
import com.ixberel.media17.modules.incentive.superfan.model.SheetData
import com.ixberel.media17.modules.incentive.superfan.model.SuperFanLevelModel
import com.ixberel.media17.modules.setting.Setting

object AboutEnergyUtil {

    /**
     * Groups the integer part in threes and keeps up to three fraction digits, so 1234567.5
     * becomes 1,234,567.5 and 2000 becomes 2,000.
     */
    private val priceFormat = DecimalFormat("###,###,###.###")

    /**
     * The returned list holds the entries in the order they are added here. freeze and list are
     * read only by the branches that need them. SpotlightTime reads freeze as
     * SpotlightConfigInfoUIModels, and DecayEnergy reads freeze as EnergyDecayFreeze and list as
     * EnergyRankConfigDecay items. RevenueShare reads list as EnergyRankConfigRevshare items,
     * GetEnergy reads list as SuperFanLevelModel items, and EnergyRank reads neither.
     */
    fun buildInstructions(
        context: Context,
        type: AboutEnergyRankType,
        liverUid: String?,
        freeze: Parcelable?,
        list: List<Parcelable>?
    ): List<InstructionHolderType> {
        return mutableListOf<InstructionHolderType>().also { result ->
            when (type) {
                is AboutEnergyRankType.EnergyRank -> {
                    // The EnergyRank overview refers to the other types only through Rule entries.
                    // With the revenue share rule the list ends in four rules, otherwise in three.
                    result.add(InstructionHolderType.Image(R.drawable.ic_about_energy_rank))
                    val intro = context.getString(R.string.energy_rank_about_desc_main)
                    result.add(InstructionHolderType.Description(intro))
                    // The revenue share rule is only listed when the current user is the given user
                    if (Setting.userSetting.getUid() == liverUid) {
                        result.add(
                            InstructionHolderType.Rule(
                                AboutEnergyRankType.RevenueShare
                            )
                        )
                    }
                    // These three rules are added for every viewer, after the optional revenue
                    // share rule.
                    result.add(InstructionHolderType.Rule(AboutEnergyRankType.GetEnergy))
                    result.add(InstructionHolderType.Rule(AboutEnergyRankType.DecayEnergy))
                    result.add(InstructionHolderType.Rule(AboutEnergyRankType.SpotlightTime))
                }
                is AboutEnergyRankType.RevenueShare -> {
                    result.add(
                        InstructionHolderType.Subtitle(
                            context.getString(R.string.energy_rank_about_subtitle_revshare)
                        )
                    )

                    result.add(
                        InstructionHolderType.Description(
                            context.getString(R.string.energy_rank_about_desc_revshare)
                        )
                    )

                    result.add(InstructionHolderType.Image(R.drawable.ic_about_energy_rank_revshare))

                    // The 3 matches the layout of buildRevshareSheet: three header cells, then
                    // three cells per rank (rank label, energy, share).
                    result.add(InstructionHolderType.Sheet(3, buildRevshareSheet(context, list)))
                }
                is AboutEnergyRankType.SpotlightTime -> {
                    result.add(
                        InstructionHolderType.Subtitle(
                            context.getString(R.string.spotlight_panel_info_subtitle)
                        )
                    )
                    result.add(
                        InstructionHolderType.Description(
                            context.getString(
                                R.string.spotlight_panel_info_desc_1
                            )
                        )
                    )
                    // This sheet also uses three cells per row: buildSpotlightSheet adds three
                    // headers and, when freeze is a SpotlightConfigInfoUIModels, one row of three
                    // values.
                    result.add(InstructionHolderType.Sheet(3, buildSpotlightSheet(context, freeze)))

                    result.add(
                        InstructionHolderType.Subtitle(
                            context.getString(R.string.spotlight_panel_info_subtitle_1)
                        )
                    )

                    result.add(
                        InstructionHolderType.Description(
                            context.getString(
                                R.string.spotlight_panel_info_desc_5
                            )
                        )
                    )

                    result.add(InstructionHolderType.Image(R.drawable.img_spotlight_time))

                    result.add(
                        InstructionHolderType.Description(
                            context.getString(
                                R.string.spotlight_panel_info_desc_2
                            )
                        )
                    )
                }
                is AboutEnergyRankType.GetEnergy -> {
                    result.add(
                        InstructionHolderType.Subtitle(
                            context.getString(R.string.energy_rank_about_subtitle_energy)
                        )
                    )

                    result.add(
                        InstructionHolderType.Description(
                            context.getString(R.string.energy_rank_about_desc_energy)
                        )
                    )

                    result.add(InstructionHolderType.Image(R.drawable.ic_about_energy_rank_energy))

                    result.add(
                        InstructionHolderType.Description(
                            context.getString(R.string.energy_rank_about_energy_note)
                        )
                    )

                    // This sheet uses two cells per row: a header pair, then a badge and an energy
                    // cell for each SuperFanLevelModel in list.
                    result.add(InstructionHolderType.Sheet(2, buildEnergyLevelSheet(context, list)))
                }
                is AboutEnergyRankType.DecayEnergy -> {
                    result.add(
                        InstructionHolderType.Subtitle(
                            context.getString(R.string.energy_rank_about_subtitle_decay)
                        )
                    )

                    result.add(
                        InstructionHolderType.Description(
                            context.getString(R.string.energy_rank_about_desc_decay)
                        )
                    )
                    // freeze is only usable here when it is an EnergyDecayFreeze; any other
                    // Parcelable, or null, takes the else branch.
                    val decayFreeze = freeze as? EnergyDecayFreeze
                    if (decayFreeze != null) {
                        // The freeze description template is filled with the streaming
                        // requirement, the calculation period and the drain period, in that order.
                        result.add(
                            InstructionHolderType.Description(
                                StringCompact.format2(
                                    context.getString(R.string.energy_rank_about_desc_decay_freeze),
                                    decayFreeze.streamingRequired,
                                    decayFreeze.calculatePeriod,
                                    decayFreeze.freezeDrainPeriod
                                )
                            )
                        )
                    } else {
                        // Without freeze data the same string resource is shown as it is, with no
                        // values substituted.
                        result.add(
                            InstructionHolderType.Description(
                                context.getString(R.string.energy_rank_about_desc_decay_freeze)
                            )
                        )
                    }
                    // buildDecayFreezeSheet makes the same cast, so without an EnergyDecayFreeze
                    // this sheet holds only its two header cells.
                    result.add(InstructionHolderType.Sheet(2, buildDecayFreezeSheet(context, freeze)))

                    result.add(InstructionHolderType.Image(R.drawable.ic_about_energy_rank_decay))

                    result.add(
                        InstructionHolderType.Subtitle(
                            context.getString(R.string.energy_rank_about_desc_decay_subtitle)
                        )
                    )

                    // This sheet uses two cells per row: a rank label and a decay amount for each
                    // EnergyRankConfigDecay in list.
                    result.add(InstructionHolderType.Sheet(2, buildDecayRankSheet(context, list)))
                }
            }
        }
    }

    /**
     * The when has no else branch, so it must name every AboutEnergyRankType subtype; adding a
     * subtype stops this from compiling until it is given a title.
     */
    fun getTitle(context: Context, type: AboutEnergyRankType): String {
        return when (type) {
            is AboutEnergyRankType.EnergyRank -> {
                context.getString(R.string.energy_rank_about_header)
            }
            is AboutEnergyRankType.RevenueShare -> {
                context.getString(R.string.energy_rank_about_title_revshare)
            }
            is AboutEnergyRankType.SpotlightTime -> {
                context.getString(R.string.energy_rank_about_title_spotlight)
            }
            is AboutEnergyRankType.GetEnergy -> {
                context.getString(R.string.energy_rank_about_title_energy)
            }
            is AboutEnergyRankType.DecayEnergy -> {
                context.getString(R.string.energy_rank_about_title_decay)
            }
        }
    }

    /**
     * Returns the same strings as getTitle for the four detail types; EnergyRank falls to the else
     * branch and gets an empty string.
     */
    fun getShortTitle(context: Context, type: AboutEnergyRankType): String {
        return when (type) {
            is AboutEnergyRankType.RevenueShare -> {
                context.getString(R.string.energy_rank_about_title_revshare)
            }
            is AboutEnergyRankType.SpotlightTime -> {
                context.getString(R.string.energy_rank_about_title_spotlight)
            }
            is AboutEnergyRankType.GetEnergy -> {
                context.getString(R.string.energy_rank_about_title_energy)
            }
            is AboutEnergyRankType.DecayEnergy -> {
                context.getString(R.string.energy_rank_about_title_decay)
            }
            else -> ""
        }
    }

    /**
     * Header cells are given as string resource ids, while value cells hold text that is already
     * formatted. With a model of any other type, or null, only the three header cells are
     * returned.
     */
    private fun buildSpotlightSheet(
        context: Context,
        model: Parcelable?
    ): List<SheetData> {
        val sheet = mutableListOf<SheetData>()

        sheet.add(SheetData.Text(R.string.home_energy_rank_spotlight_time_table_title))
        sheet.add(SheetData.Text(R.string.home_energy_rank_table_desc))
        sheet.add(SheetData.Text(R.string.home_energy_rank_guaranteed_impression))

        // The three values form a single row after the three headers; the energy and coin cells
        // carry 14-size icons, and the impression cell is plain text.
        if (model is SpotlightConfigInfoUIModels) {
            sheet.add(
                SheetData.IconAndText(
                    iconResId = R.drawable.ic_energy_info,
                    text = priceFormat.format(model.energyRequired),
                    width = 14.intDpToPixels(),
                    height = 14.intDpToPixels()
                )
            )
            sheet.add(
                SheetData.IconAndText(
                    iconResId = R.drawable.ic_bbcoin,
                    text = priceFormat.format(model.bbcRequired),
                    width = 14.intDpToPixels(),
                    height = 14.intDpToPixels()
                )
            )

            sheet.add(
                SheetData.Text(
                    text = priceFormat.format(model.guaranteeImpressionReward)
                )
            )
        }

        return sheet
    }

    /**
     * Elements of list that are not EnergyRankConfigRevshare are skipped, so a null or empty list
     * leaves only the three header cells.
     */
    private fun buildRevshareSheet(context: Context, list: List<Parcelable>?): List<SheetData> {
        val sheet = mutableListOf<SheetData>()

        sheet.add(SheetData.Text(R.string.home_energy_rank_table_title))
        sheet.add(SheetData.Text(R.string.home_energy_rank_table_desc2))
        sheet.add(SheetData.Text(R.string.home_energy_rank_table_desc3))

        list?.forEach {
            when (it) {
                is EnergyRankConfigRevshare -> {
                    // The rank number is converted to text and passed as the format argument of
                    // the rank label resource.
                    sheet.add(
                        SheetData.Text(
                            text = context.getString(
                                R.string.home_energy_rank_table_label_rank,
                                it.rank.toString()
                            )
                        )
                    )
                    sheet.add(SheetData.Text(text = priceFormat.format(it.energy)))
                    // revshare is treated as a fraction: 0.015 is scaled to 1.5, formatted with
                    // three decimals requested, and given a trailing % sign.
                    sheet.add(SheetData.Text(text = (it.revshare * 100).formatWithDecimals(3) + "%"))
                }
            }
        }

        return sheet
    }

    /**
     * Adds two header cells, then a rank label and a decay amount with a 16-size energy icon for
     * each EnergyRankConfigDecay. Other elements and a null list add nothing.
     */
    private fun buildDecayRankSheet(
        context: Context,
        level: List<Parcelable>?
    ): List<SheetData> {
        val sheet = mutableListOf<SheetData>()
        sheet.add(SheetData.Text(R.string.home_energy_rank_table_title))
        sheet.add(SheetData.Text(R.string.energy_dialog_power_rank_table_desc))

        level?.forEach {
            when (it) {
                is EnergyRankConfigDecay -> {
                    sheet.add(
                        SheetData.Text(
                            text = context.getString(
                                R.string.home_energy_rank_table_label_rank,
                                it.rank.toString()
                            )
                        )
                    )
                    sheet.add(
                        SheetData.IconAndText(
                            text = priceFormat.format(it.decay),
                            iconResId = R.drawable.ic_energy_info,
                            width = 16.intDpToPixels(),
                            height = 16.intDpToPixels()
                        )
                    )
                }
            }
        }

        return sheet
    }

    /**
     * Returns two header cells plus, when freeze is an EnergyDecayFreeze, one row holding the
     * streaming requirement and the drain period, each formatted into its own label resource.
     * calculatePeriod, which the decay description uses, is not part of this row.
     */
    private fun buildDecayFreezeSheet(context: Context, freeze: Parcelable?): MutableList<SheetData> {
        val sheet = mutableListOf<SheetData>()
        sheet.add(SheetData.Text(R.string.energy_dialog_decay_work_instruction_table_title))
        sheet.add(SheetData.Text(R.string.energy_dialog_decay_work_instruction_table_desc))

        val decayFreeze = freeze as? EnergyDecayFreeze
        if (decayFreeze != null) {
            val streamingRequired = decayFreeze.streamingRequired
            sheet.add(
                SheetData.Text(
                    text = context.getString(
                        R.string.energy_dialog_decay_work_instruction_table_label_freeze_streaming,
                        streamingRequired
                    )
                )
            )
            val freezeDrainPeriod = decayFreeze.freezeDrainPeriod
            sheet.add(
                SheetData.Text(
                    text = context.getString(
                        R.string.energy_dialog_decay_work_instruction_table_label_freeze_period,
                        freezeDrainPeriod
                    )
                )
            )
        }
        return sheet
    }

    /**
     * Each SuperFanLevelModel adds a badge cell for its level and a cell with its fullSnackEnergy
     * formatted by priceFormat; other element types are ignored.
     */
    private fun buildEnergyLevelSheet(context: Context, list: List<Parcelable>?): List<SheetData> {
        val sheet = mutableListOf<SheetData>()
        sheet.add(SheetData.Text(R.string.about_energy_energy_level_table_title))
        sheet.add(SheetData.Text(R.string.about_energy_energy_level_table_desc))

        list?.forEach {
            when (it) {
                is SuperFanLevelModel -> {
                    sheet.add(
                        SheetData.Badge(
                            level = it.level
                        )
                    )
                    sheet.add(
                        SheetData.IconAndText(
                            text = priceFormat.format(it.fullSnackEnergy),
                            iconResId = R.drawable.ic_energy_info,
                            height = 14.intDpToPixels(),
                            width = 14.intDpToPixels()
                        )
                    )
                }
            }
        }

        return sheet
    }
}
