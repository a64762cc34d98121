/*
 * Describes a label to draw: an optional icon, a text and an Int background. The icon and the text
 * each carry a string and an Int resource id, and the companion values mark any part left unset.
 */
package com.ixberel.media17.modules.genrelive.model

sealed class EntranceLabelInfoModel {
    /**
     * 1. 圖文背景
     */
    data class Model(
        val labelIcoPath: Icon?, // 圖示
        val labelText: Name, // 文字
        val labelBackground: Int // 背景
    ) : EntranceLabelInfoModel()

    /**
     * 2. Label Icon
     */
    data class Icon(
        val labelIconUrl: String = INVAILD_RESOURCE_STRING,
        val labelIconResourceId: Int = INVAILD_RESOURCE_ID,
        val labelIconColor: Int = INVAILD_RESOURCE_ID
    ) : EntranceLabelInfoModel()

    /**
     * 3. Label Name
     */
    data class Name(
        val labelString: String = INVAILD_RESOURCE_STRING,
        val labelNameResourceId: Int = INVAILD_RESOURCE_ID,
        val additionalInfo: String = INVAILD_RESOURCE_STRING
    ) : EntranceLabelInfoModel()

    /**
     * These mark "no value". Icon also uses the id value as its default colour, so a check for an
     * unset colour compares against it.
     */
    companion object {
        const val INVAILD_RESOURCE_ID = -1

        const val INVAILD_RESOURCE_STRING = ""
    }
}
