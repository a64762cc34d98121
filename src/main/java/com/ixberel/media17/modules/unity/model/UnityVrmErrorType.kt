/*
 * Lists the error categories that a payload's Type key can name. Each constant carries its
 * PascalCase JSON string, so Gson can map the string to the constant.
 */
package com.ixberel.media17.modules.unity.model

import com.google.gson.annotations.SerializedName

enum class UnityVrmErrorType {
    @SerializedName("Unknown")
    UNKNOWN,

    @SerializedName("Framework")
    FRAMEWORK,

    @SerializedName("Login")
    LOGIN,

    @SerializedName("AccountInfo")
    ACCOUNT_INFO,

    @SerializedName("AccountModelList")
    ACCOUNT_MODEL_LIST,

    /**
     * The JSON string is HeartsModelList, while the constant name drops the plural S.
     */
    @SerializedName("HeartsModelList")
    HEART_MODEL_LIST,

    @SerializedName("StaffPicksModelList")
    STAFF_PICKS_MODEL_LIST,

    @SerializedName("AllModelList")
    ALL_MODEL_LIST,

    @SerializedName("LoadModel")
    LOAD_MODEL,

    @SerializedName("PlayMotion")
    PLAY_MOTION,

    @SerializedName("PlayExpression")
    PLAY_EXPRESSION,

    @SerializedName("EditViewpoint")
    EDIT_VIEW_POINT,

    @SerializedName("ScaleFOV")
    SCALE_FOV
}
