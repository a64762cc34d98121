package com.ixberel.media17.modules.search.model

/**
 * Selected and Option with the same region code are never equal, so lookups in a list of filters
 * only match an entry of the same kind.
 */
sealed class RegionFilter {
    abstract val regionCode: String // country / region code

    data class Selected(override val regionCode: String) : RegionFilter()

    data class Option(override val regionCode: String) : RegionFilter()

    /**
     * 判斷兩個地區選項是否相等
     *
     * @param other 另一個待比較的對象
     * @return 兩者類型與地區代碼是否相同，若為 null 或不同類型則返回 false
     */
    override fun equals(other: Any?): Boolean {
        // 判斷當前對象類型並進行類型匹配
        return when (this) {
            // 若當前為選項對象
            is Option -> {
                // 若另一個對象也是選項且地區代碼相同，返回 true
                if (other is Option && regionCode == other.regionCode) {
                    true
                } else {
                    false
                }
            }

            // 若當前為已選中對象
            is Selected -> {
                // 若另一個對象也是已選中且地區代碼相同，返回 true
                if (other is Selected && regionCode == other.regionCode) {
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * 生成地區選項的雜湊值
     *
     * @return 地區代碼的雜湊值
     */
    override fun hashCode(): Int {
        // 返回地區代碼的雜湊值
        return regionCode.hashCode()
    }
}

/**
 * 將選項轉換為已選中狀態
 *
 * @return 已選中的地區選項
 */
fun RegionFilter.Option.select() = RegionFilter.Selected(regionCode)

/**
 * 將已選中狀態轉換為選項
 *
 * @return 未選中的地區選項
 */
fun RegionFilter.Selected.unSelect() = RegionFilter.Option(regionCode)
