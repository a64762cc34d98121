/*
 * These are the kinds of key a system health score can belong to: an API endpoint, a feature key,
 * or the emergency stop. ApiEndpoint turns its path and method into segments and an apiGroup
 * string.
 */
package com.fenvolor.biz.aerobic.data.dto

import com.google.gson.annotations.SerializedName

import java.util.Locale

/**
 * 系統指標 factor 的集合
 *
 * k type: factor, v type: score
 */
sealed interface SystemHealthFactor {
    data class ApiEndpoint(
        @SerializedName("method")
        val method: String,
        @SerializedName("path")
        val path: String,
    ) : SystemHealthFactor {
        val pathSegments: List<String>
        val apiGroup: String

        init {
            pathSegments = path.removeSuffix("/")
                .removePrefix("/")
                .split("/")
                .map {
                    if (it.startsWith(":")) {
                        // 替換 server 的 path variable
                        "*"
                    } else {
                        it
                    }
                }
                .toMutableList()
                .apply {
                    add(method)
                }
                .map { it.lowercase(Locale.ROOT) }

            apiGroup = pathSegments.joinToString("/")
        }
    }

    /**
     * 功能開關
     */
    data class Feature(
        val key: String,
    ) : SystemHealthFactor

    /**
     * 緊急停止
     */
    object EmergencyStop : SystemHealthFactor
}
