/*
 * Gson model whose single, non-null field maps the JSON key android.
 */
package com.ixberel.media17.model

import com.google.gson.annotations.SerializedName

data class WelcomePageModel (
    @SerializedName("android")
    val android : AndroidSystem
)
