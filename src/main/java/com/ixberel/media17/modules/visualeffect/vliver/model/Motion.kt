/*
 * Gson target for one motion entry; its File value lands in filePath, null if absent.
 */
package com.ixberel.media17.modules.visualeffect.vliver.model

import com.google.gson.annotations.SerializedName

data class Motion(
        @SerializedName("File")val filePath: String? = null
)
