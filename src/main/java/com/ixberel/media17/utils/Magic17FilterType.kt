/*
 * Lists the camera style filters, tying each one to a FilterType from the streaming library, a
 * string resource for its label and a drawable for its icon. getLabel resolves the label through a
 * Context, and componentId maps each entry to a name from StyleFilterSettingComponentID in the log
 * event module. Declaration order sets each entry's ordinal, so callers that iterate or index the
 * entries see NONE first and WALDEN last.
 */
package com.ixberel.media17.utils

import android.content.Context
import com.ixberel.media17.R
import com.ixberel.media17.modules.logevent.interfaces.StyleFilterSettingComponentID
import com.garvaren.libstreaming.filter.magicfilter.utils.FilterType

/**
 * resId is private, so the label is reachable only through getLabel, which resolves it in the
 * given context's current locale.
 */
enum class Magic17FilterType(val filterType: FilterType, private val resId: Int, val resIcon: Int) {
    /**
     * NONE pairs FilterType.NONE with the generic general_none string instead of a filter-specific
     * label.
     */
    NONE(FilterType.NONE, R.string.general_none, R.drawable.filter_none),
    SUNSET(FilterType.SUNSET, R.string.magicfilter_name_magicfilter_sunset, R.drawable.filter_sunset),
    COOL(FilterType.COOL, R.string.magicfilter_name_magicfilter_cool, R.drawable.filter_cool),
    WHITECAT(FilterType.WHITECAT, R.string.magicfilter_name_magicfilter_whitecat, R.drawable.filter_whitecat),
    HEALTHY(FilterType.HEALTHY, R.string.magicfilter_name_magicfilter_healthy, R.drawable.filter_healthy),
    ROMANCE(FilterType.ROMANCE, R.string.magicfilter_name_magicfilter_romance, R.drawable.filter_romance),
    SAKURA(FilterType.SAKURA, R.string.magicfilter_name_magicfilter_sakura, R.drawable.filter_sakura),
    CALM(FilterType.CALM, R.string.magicfilter_name_magicfilter_calm, R.drawable.filter_calm),
    LATTE(FilterType.LATTE, R.string.magicfilter_name_magicfilter_latte, R.drawable.filter_latte),
    TENDER(FilterType.TENDER, R.string.magicfilter_name_magicfilter_tender, R.drawable.filter_tender),
    BROOKLYN(FilterType.BROOKLYN, R.string.magicfilter_name_magicfilter_brooklyn, R.drawable.filter_brooklyn),
    /**
     * EARLYBIRD is the only entry whose resource names use "early" instead of its own name.
     */
    EARLYBIRD(FilterType.EARLYBIRD, R.string.magicfilter_name_magicfilter_early, R.drawable.filter_early),
    INKWELL(FilterType.INKWELL, R.string.magicfilter_name_magicfilter_inkwell, R.drawable.filter_inkwell),
    NASHVILLE(FilterType.NASHVILLE, R.string.magicfilter_name_magicfilter_nashville, R.drawable.filter_nashville),
    PIXAR(FilterType.PIXAR, R.string.magicfilter_name_magicfilter_pixar, R.drawable.filter_pixar),
    RISE(FilterType.RISE, R.string.magicfilter_name_magicfilter_rise, R.drawable.filter_rise),
    SIERRA(FilterType.SIERRA, R.string.magicfilter_name_magicfilter_sierra, R.drawable.filter_sierra),
    VALENCIA(FilterType.VALENCIA, R.string.magicfilter_name_magicfilter_valencia, R.drawable.filter_valencia),
    SKETCH(FilterType.SKETCH, R.string.magicfilter_name_magicfilter_sketch, R.drawable.filter_sketch),
    WALDEN(FilterType.WALDEN, R.string.magicfilter_name_magicfilter_walden, R.drawable.filter_walden);

    /**
     * context.getString throws Resources.NotFoundException if resId is absent; unlike
     * getLocalizedString, there is no fallback here.
     */
    fun getLabel(context: Context): String {
        return context.getString(resId)
    }

    /**
     * The when covers every entry and has no else branch, so adding an entry without a matching
     * case fails to compile; each case reads the StyleFilterSettingComponentID constant with the
     * same name.
     */
    val componentId: String
        get() = when (this) {
            // For example, SAKURA yields StyleFilterSettingComponentID.SAKURA.filterName, whose
            // value is set in that enum.
            NONE -> StyleFilterSettingComponentID.NONE.filterName
            SUNSET -> StyleFilterSettingComponentID.SUNSET.filterName
            COOL -> StyleFilterSettingComponentID.COOL.filterName
            WHITECAT -> StyleFilterSettingComponentID.WHITECAT.filterName
            HEALTHY -> StyleFilterSettingComponentID.HEALTHY.filterName
            ROMANCE -> StyleFilterSettingComponentID.ROMANCE.filterName
            SAKURA -> StyleFilterSettingComponentID.SAKURA.filterName
            CALM -> StyleFilterSettingComponentID.CALM.filterName
            LATTE -> StyleFilterSettingComponentID.LATTE.filterName
            TENDER -> StyleFilterSettingComponentID.TENDER.filterName
            BROOKLYN -> StyleFilterSettingComponentID.BROOKLYN.filterName
            EARLYBIRD -> StyleFilterSettingComponentID.EARLYBIRD.filterName
            INKWELL -> StyleFilterSettingComponentID.INKWELL.filterName
            NASHVILLE -> StyleFilterSettingComponentID.NASHVILLE.filterName
            PIXAR -> StyleFilterSettingComponentID.PIXAR.filterName
            RISE -> StyleFilterSettingComponentID.RISE.filterName
            SIERRA -> StyleFilterSettingComponentID.SIERRA.filterName
            VALENCIA -> StyleFilterSettingComponentID.VALENCIA.filterName
            SKETCH -> StyleFilterSettingComponentID.SKETCH.filterName
            WALDEN -> StyleFilterSettingComponentID.WALDEN.filterName
        }
}
