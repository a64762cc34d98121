/*
 * Returns the current user id, read afresh from the user setting on every call.
 */
package com.ixberel.media17.modules.archive.viewmodel

import com.ixberel.media17.modules.setting.Setting

internal object MyUserIdProvider : () -> String {

    override operator fun invoke(): String = Setting.getUserSetting().userId
}
