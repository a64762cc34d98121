/*
 * Value holder for a server address and port; equality and hash combine both fields, so two
 * instances with the same IP and port are interchangeable as map keys.
 */
package com.fenvolor.core.utils.livemessage.provider

class AlbeRioConfiguration(val serverIp: String, val serverPort: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlbeRioConfiguration) return false

        if (serverIp != other.serverIp) return false
        if (serverPort != other.serverPort) return false

        return true
    }

    override fun hashCode(): Int {
        var result = serverIp.hashCode()
        result = 31 * result + serverPort.hashCode()
        return result
    }

    override fun toString(): String {
        return "AlbeRioConfiguration(serverIp=$serverIp, serverPort=$serverPort)"
    }

}
