/*
 * Pairs each promotion kind with its string form, such as "onAir".
 */
package com.ixberel.media17.modules.genrelive.model

enum class PromotionType(val type: String) {
    BANNER("banner"),
    SUBCATEGORY("subcategory"),
    ONAIR("onAir"),
    STREAM("stream")
}
