/*
 * Builds a new ArchiveLogModel on every call from the current user setting and telephony info, so
 * each log reflects values at the moment of the call rather than a stored snapshot.
 */
package com.ixberel.media17.modules.archive.viewmodel

import com.ixberel.media17.model.ArchiveLogModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.TelephonyInfoUtils

internal object ArchiveLogModelProvider : () -> ArchiveLogModel {

    override operator fun invoke(): ArchiveLogModel =
            ArchiveLogModel(
                    userId = Setting.getUserSetting().userId,
                    carrier = TelephonyInfoUtils.getOperatorName(),
                    netType = TelephonyInfoUtils.getNetworkTypeName(),
                    tcpIP = Setting.getUserSetting().deviceId)
}
