/*
 * Holds a three-part version that is ordered by major, then minor, then patch. parse reads a
 * dotted string, fills missing parts with zero, and throws IllegalArgumentException when the
 * string does not fit the pattern.
 */
package com.fenvolor.biz.aerobic.data.dto

/**
 * App 版本号
 */
data class AppVersion(
    /**
     * 主版本號
     */
    val major: Int,
    /**
     * 次版本號
     */
    val minor: Int,
    /**
     * 修補版本號
     */
    val patch: Int,
) : Comparable<AppVersion> {
    override operator fun compareTo(other: AppVersion): Int {
        when {
            major > other.major -> return 1
            major < other.major -> return -1
        }
        when {
            minor > other.minor -> return 1
            minor < other.minor -> return -1
        }
        when {
            patch > other.patch -> return 1
            patch < other.patch -> return -1
        }

        return 0
    }

    companion object {
        fun parse(version: String): AppVersion {
            // Every numeric group and dot is optional, so "1.2" gives 1.2.0 and an empty string
            // gives 0.0.0. A fourth group is matched but dropped.
            val regex = """(0|[1-9]\d*)?(?:\.)?(0|[1-9]\d*)?(?:\.)?(0|[1-9]\d*)?(?:\.)?(0|[1-9]\d*)?""".toRegex()
            val matchResult = regex.matchEntire(version) ?: throw IllegalArgumentException("Invalid version string [$version]")

            // An absent group yields an empty string, which is read as 0. A group too large for
            // Int makes toInt throw NumberFormatException.
            fun intGroupValueAt(index: Int): Int {
                return matchResult.groupValues[index]
                    .takeIf { it.isNotEmpty() }?.toInt() ?: 0
            }

            return AppVersion(intGroupValueAt(1), intGroupValueAt(2), intGroupValueAt(3))
        }
    }
}
