package com.fenvolor.core.extension

import java.security.MessageDigest

/**
 * Compute the MD5 hash of the string.
 *
 * @return hash as lowercase hex string, or empty string on empty input or error.
 */
fun String.md5(): String {
    if (isEmpty()) {
        return ""
    }

    val instance: MessageDigest
    try {
        instance = MessageDigest.getInstance("MD5")
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }

    // Each char keeps only its low 8 bits and is not UTF-8 encoded, so the hash equals the UTF-8
    // MD5 only for ASCII text.
    val bs = ByteArray(toCharArray().size)
    for (i in bs.indices) {
        bs[i] = toCharArray()[i].toByte()
    }
    val digest = instance.digest(bs)
    val stringBuffer = StringBuffer()
    for (b in digest) {
        val i = b.toInt() and 0xFF
        // Pads to two hex digits per byte, so 0x0a becomes "0a" and the result is 32 characters.
        if (i < 0x10) stringBuffer.append("0")
        stringBuffer.append(Integer.toHexString(i))
    }

    return stringBuffer.toString()
}

/**
 * Parse Hex to byte array.
 *
 * @return byte array or a single zero byte when parse error.
 */
internal fun String.hexToBytes(): ByteArray {
    // An odd length leaves a one-digit last chunk, so "abc" gives 0xab, 0x0c. Pairs above 7f wrap
    // negative, so "ff" is -1.
    return try {
        this.chunked(2)
            .map { it.uppercase().toInt(16).toByte() }
            .toByteArray()
    } catch (e: Throwable) {
        ByteArray(1)
    }
}
