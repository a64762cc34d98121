/*
 * Holds the settings used to build an Ably realtime client: key, fallback hosts, environment and
 * log level. Equality and hash cover only the key and the fallback host contents, so
 * configurations that differ only in environment or log level compare equal.
 */
package com.fenvolor.core.utils.livemessage.provider

class AblyConfiguration (
    val ablyKey : String,
    val ablyFallbackHosts: Array<String>,
    val ablyEnvironment: String,
    val logLevel: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as AblyConfiguration

        if (ablyKey != other.ablyKey) return false
        return ablyFallbackHosts.contentEquals(other.ablyFallbackHosts)
    }

    override fun hashCode(): Int {
        var result = ablyKey.hashCode()
        result = 31 * result + ablyFallbackHosts.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "AblyConfiguration(ablyKey=$ablyKey, ablyFallbackHosts=${ablyFallbackHosts.contentToString()}, ablyEnvironment=$ablyEnvironment, logLevel=$logLevel)"
    }
}
