/*
 * Supplies the current user id, read again from user settings on each call.
 */
package com.ixberel.media17.modules.archive.fragment

import com.ixberel.media17.modules.setting.Setting

internal object ArchivePlayerUserIdProvider : () -> String {
    override fun invoke(): String = Setting.getUserSetting().getUserId()
}
