/*
 * Holds a nation's display name, region and dialing code, with a TW default.
 */
package com.ixberel.media17.modules.authentication.model.data

import com.ixberel.media17.extensions.application

data class NationInfo(
    val name: String,
    val region: String,
    val code: String
) {
    companion object {
        fun getDefault(): NationInfo {
            // If no string resource named TW exists, getIdentifier returns 0 and getString throws
            // Resources.NotFoundException.
            val nationSource = application.resources.getString(application.resources.getIdentifier("TW", "string", application.packageName))
            return NationInfo(nationSource, "TW", "886")
        }
    }
}
