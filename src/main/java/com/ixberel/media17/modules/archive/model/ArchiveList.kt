/*
 * Gson-mapped page of wrapped archive items with a cursor string.
 */
package com.ixberel.media17.modules.archive.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "cells" fills archive, and either field is null when absent.
 */
data class ArchiveList(@SerializedName("cells") val archive: List<ArchiveWrappedData>?, val cursor: String?) {
}
