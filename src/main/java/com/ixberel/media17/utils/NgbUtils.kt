/*
 * Keeps a host-to-static-IP map in the app settings, reading it back with an empty-string default
 * and writing it back after each change.
 */
package com.ixberel.media17.utils

import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ext.getLegalStaticIp

object NgbUtils {

    fun getIpForHost(host: String): String {
        val staticIPList = Setting.getAppSetting().ngbHostIpMap
        return staticIPList.getOrDefault(host, "")
    }

    /**
     * The old entry is always removed, so an IP that getLegalStaticIp reduces to empty clears the
     * mapping for the host.
     */
    fun setIpForHost(host: String, ip: String) {
        val staticIPList = Setting.getAppSetting().ngbHostIpMap

        staticIPList.remove(host)
        val legalIp = ip.getLegalStaticIp()

        if (legalIp.isNotEmpty())
            staticIPList[host] = legalIp

        Setting.getAppSetting().setNgbHostIpMap(staticIPList)
    }
}
