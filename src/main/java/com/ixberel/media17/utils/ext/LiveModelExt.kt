/*
 * Picks the first stream URL and, for some CDN types, swaps its host for a resolved static IP.
 */
package com.ixberel.media17.utils.ext

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.model.LiveModel
import com.ixberel.media17.utils.NgbUtils
import java.net.URI

val LiveModel.videoUrl: String
  get() {
    var url = ""
    try {
      if (!rtmpUrls.isEmpty()) {
        url = rtmpUrls[0]
      }
      // An empty CDN list counts as type 0, so the host is left as is.
      val cdnType: Int? =
        if (rtmpCDN.isEmpty()) 0
        else rtmpCDN[0]
      if (cdnType == 5 || cdnType == 11 || cdnType == 4) {
        val host: String = URI(url).host
        val ip: String = NgbUtils.getIpForHost(host)
        url = url.replaceWansuHostWithStaticIp(ip)
      }
    } catch (e: Exception) {
      LogDog.instance.logThrowable(e)
    }
    return url
  }
