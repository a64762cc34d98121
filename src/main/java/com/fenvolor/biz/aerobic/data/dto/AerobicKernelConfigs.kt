/*
 * Gson model of kernel configuration: a minimum app version that enables the kernel, plus an
 * endpoint list with its own minimum version that reuses ApiEndpointsHealth.Endpoint. Every field
 * may be absent and then stays null.
 */
package com.fenvolor.biz.aerobic.data.dto

import com.google.gson.annotations.SerializedName

data class AerobicKernelConfigs(
    @SerializedName("apply_version")
    val kernelMinimumEnabledVersion: AppVersion? = null,

    @SerializedName("endpoints_config")
    val endpointConfigs: EndpointsConfigs? = null,
) {
    data class EndpointsConfigs(
        @SerializedName("apply_version")
        val minimumEnabledVersion: AppVersion? = null,

        @SerializedName("endpoints")
        val endpoints: List<ApiEndpointsHealth.Endpoint>? = null,
    )
}
