/*
 * Gson model of a block of file references: each capitalized JSON key maps to a string, list or
 * map field, and any absent key leaves its field null.
 */
package com.ixberel.media17.modules.visualeffect.vliver.model

import com.google.gson.annotations.SerializedName

data class FileReferences (
    @SerializedName("Moc")
    val moc: String? = null,

    @SerializedName("Motions")
    val motions: Map<String, List<Motion>>? = null,

    @SerializedName("Physics")
    val physics: String? = null,

    @SerializedName("Pose")
    val pose: String? = null,

    @SerializedName("Textures")
    val textures: List<String>? = null,

    @SerializedName("UserData")
    val userData: String? = null,

    @SerializedName("Expressions")
    val expressions: List<Expression>? = null
)
