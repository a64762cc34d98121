/*
 * Holds the ordered region filters for search, built from a list of region codes by the companion
 * invoke and changed only by select, which returns a new instance rather than modifying this one.
 * The factory marks the app region as Selected when the config contains it, and otherwise the
 * global region constant. findSelected returns the first Selected entry, or a new global Selected
 * when the list has none.
 */
package com.ixberel.media17.modules.search.model

import com.ixberel.media17.Constants
import kotlin.jvm.JvmInline
import kotlin.jvm.JvmStatic

/**
 * 搜索過濾配置的內聯類
 *
 * @property options 包含地區篩選選項的列表
 */
@JvmInline
value class SearchFilterConfig private constructor(val options: List<RegionFilter>) {
    // the options under the name their callers read
    val list: List<RegionFilter> get() = options

    /**
     * 查找當前已選中的地區選項
     *
     * @return 已選中的地區選項，若無則返回默認選項
     */
    fun findSelected(): RegionFilter.Selected = options.find { option -> option is RegionFilter.Selected }
        ?.let { it as RegionFilter.Selected } ?: RegionFilter.Selected(Constants.REGION_GLOBAL)

    /**
     * 根據新選項更新地區選項列表
     *
     * @param newOption 用戶新選擇的地區選項
     * @return 更新後的搜索過濾配置
     */
    fun select(newOption: RegionFilter.Option): SearchFilterConfig {
        // Matching uses RegionFilter.equals, which compares type as well as region code, so
        // passing an Option for a region that is already Selected finds no match and returns this
        // unchanged.
        val idx = options.indexOfFirst { elem -> elem == newOption }
        if (idx < 0) return this

        return SearchFilterConfig(
            options.mapIndexed { index, regionFilter ->
                if (index == idx) {
                    newOption.select()
                } else if (regionFilter is RegionFilter.Selected) {
                    regionFilter.unSelect()
                } else {
                    regionFilter
                }
            }
        )
    }

    companion object {
        /**
         * 配置支持地區中若有對應到 AppRegion，就用該選項作為初始選項，否則用全球地區
         *
         * @param config 地區編號列表
         * @param appRegion 當前應用的地區代碼
         * @return 配置後的搜索過濾配置，若地區列表為空則返回 null
         */
        @JvmStatic
        operator fun invoke(config: List<String>, appRegion: String): SearchFilterConfig? {
            // If appRegion is blank or absent from config, the global constant is chosen; e.g.
            // config ["TW","JP"] with appRegion "JP" gives [Option TW, Selected JP], but with
            // appRegion "US" and no global code in config, nothing is marked Selected.
            val selected = RegionFilter.Selected(
                appRegion
                    .takeIf { it.isNotBlank() && config.contains(it) }
                    ?: Constants.REGION_GLOBAL,
            )

            if (config.isEmpty()) {
                return null
            }

            val options = config
                .map { region ->
                    if (region == selected.regionCode) {
                        RegionFilter.Selected(region)
                    } else {
                        RegionFilter.Option(region) // 將其他地區設置為普通選項
                    }
                }
            return SearchFilterConfig(options)
        }

        /**
         * 預設使用全球地區作為初始選擇
         */
        val DEFAULT: SearchFilterConfig = SearchFilterConfig(listOf(RegionFilter.Selected(Constants.REGION_GLOBAL)))
    }
}
