/*
 * Turns a map into an encrypted string and back using AES and RSA helpers, with key material from
 * native methods. encode and encodeWithPacket serialize the map to JSON with Gson and AES-encrypt
 * it with the given key and a hex-decoded IV. encodeWithPacket then returns the ciphertext under
 * "b" beside the RSA-encrypted, Base64 key under "a". decode reverses only the AES step, and
 * testEncodeDecodePacket chains these with the native pk() and iv() values.
 */
package com.fenvolor.core.defender

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvolor.core.extension.hexToBytes
import com.fenvolor.core.utils.encryption.AESUtils
import com.fenvolor.core.utils.encryption.Base64Utils
import com.fenvolor.core.utils.encryption.RSAUtils
import com.fenvolor.core.utils.log.LogDog
import javax.crypto.spec.IvParameterSpec

object Defender {
    external fun init(context: Context): Boolean
    private external fun pk(): ByteArray
    private external fun iv(): String
    private external fun puk(): String

    val pkString: String
        get() = String(pk(), Charsets.UTF_8)

    val iv: String
        get() = iv()

    /**
     * Unlike the other methods here, this one logs and rethrows any encryption failure instead of
     * returning a fallback.
     */
    fun encode(key: String, iv: String, data: Map<String, Any>): String {
        val packet = Gson().toJson(data).toString()
        try {
            return AESUtils.encryptAes(key, packet, IvParameterSpec(iv.hexToBytes()))
        } catch (e: Exception) {
            LogDog.logThrowable(e)
            throw e
        }
        return ""
    }

    /**
     * On any failure the error is logged and a map with one empty key and empty value is returned.
     */
    fun encodeWithPacket(key: String, iv: String, data: Map<String, Any>): Map<String, Any> {
        val packet = Gson().toJson(data).toString()
        try {
            val encryptData = AESUtils.encryptAes(key, packet, IvParameterSpec(iv.hexToBytes()))
            return packet(key, encryptData)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return mapOf("" to "")
    }

    /**
     * Null or empty input and any decryption failure all yield an empty string.
     */
    fun decode(key: String, iv: String, data: String?): String {
        if (data.isNullOrEmpty()) {
            return ""
        }
        try {
            return AESUtils.decryptAesWithSpec(key, IvParameterSpec(iv.hexToBytes()), data)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return ""
    }

    /**
     * Encrypts the UTF-8 bytes of pk with the public key parsed from puk() and Base64-encodes the
     * result, returning an empty string on failure.
     */
    fun enPK(pk: String): String {
        try {
            val p = RSAUtils.parsePublicKey(puk())
            val bytePk = pk.toByteArray(Charsets.UTF_8)
            val pkEn = RSAUtils.encryptRsa(bytePk, p)
            return Base64Utils.encode(pkEn)
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
        return ""
    }

    private fun packet(pk: String, data: String): Map<String, Any> {
        return mapOf("a" to enPK(pk), "b" to data)
    }

    /**
     * Round-trips the packet through JSON as a string map so that only "b" is decrypted; a missing
     * "b" becomes an empty string.
     */
    fun testEncodeDecodePacket(data: Map<String, Any>) {
        val pk = String(pk(), Charsets.UTF_8)
        val packetData = encodeWithPacket(pk, iv(), data)
        val packetDataString = Gson().toJson(packetData)
        // 解析并提取 "b" 字段
        val type = object : TypeToken<Map<String, String>>() {}.type
        val map = Gson().fromJson<Map<String, String>>(packetDataString, type)
        decode(pk, iv(), map["b"] ?: "")
    }
}
