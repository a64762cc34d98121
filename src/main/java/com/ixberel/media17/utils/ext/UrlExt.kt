/*
 * Checks IP and web-URL strings and rewrites stream URLs to point at a static IPv4 address.
 */
package com.ixberel.media17.utils.ext

import android.net.Uri
import android.util.Patterns
import cz.msebera.android.httpclient.conn.util.InetAddressUtils
import java.net.URLDecoder

private const val WS_HOST = "wsHost"
private const val WS_IP_HOST = "wsiphost"
private const val IP_DB = "ipdb"

private val illegalIpList = listOf("127.0.0.1")

private fun checkIsIpLegal(ip: String): Boolean {
  return ip.isNotEmpty() && !illegalIpList.contains(ip) && InetAddressUtils.isIPv4Address(ip)
}

/**
 * Returns an empty string unless the cleaned text is a valid IPv4 address other than loopback.
 */
internal fun String?.getLegalStaticIp(): String {
  var legalIp = ""
  if (this != null) {
    val removeCharsAndSpacesIp = this.replace("\\r|\\n|\\s".toRegex(), "")
    if (checkIsIpLegal(removeCharsAndSpacesIp)) {
      legalIp = removeCharsAndSpacesIp
    }
  }
  return legalIp
}

fun String.isValidWebUrl(): Boolean {
  return Patterns.WEB_URL.matcher(this).matches()
}

/**
 * Returns the URL unchanged when staticIp is null, not a legal IP, or the rebuild throws.
 */
internal fun String.replaceWansuHostWithStaticIp(staticIp: String?): String {
  var url: String = this
  if (staticIp != null) {
    try {
      val ip = staticIp.getLegalStaticIp()
      if (ip.isNotEmpty()) {
        val uri: Uri = Uri.parse(url)
        val builder = Uri.Builder()
        builder.scheme(uri.scheme)
        // Setting the authority to the bare IP also drops any port or user info.
        builder.authority(ip)
        builder.path(uri.path)
        builder.query(uri.query)
        builder.fragment(uri.fragment)
        val wsHost: String? = uri.getQueryParameter(WS_HOST)
        if (wsHost == null || wsHost.isEmpty()) {
          builder.appendQueryParameter(WS_HOST, uri.host)
        }
        val wsIpHost: String? = uri.getQueryParameter(WS_IP_HOST)
        if (wsIpHost == null || wsIpHost.isEmpty()) {
          builder.appendQueryParameter(WS_IP_HOST, IP_DB)
        }
        url = builder.build()
          .toString()
          .run {
            // The built string is percent-encoded, so it is decoded back before it is returned.
            URLDecoder.decode(this, "UTF-8")
          }
      }
    } catch (e: Exception) {
      // Keep the original url when it can't be rebuilt
    }
  }
  return url
}
