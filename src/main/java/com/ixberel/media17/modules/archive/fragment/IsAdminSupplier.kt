/*
 * Reports whether the current user's settings mark them as an admin, reading the setting afresh on
 * each call.
 */
package com.ixberel.media17.modules.archive.fragment

import com.ixberel.media17.modules.setting.Setting

internal object IsAdminSupplier : () -> Boolean {
    override fun invoke(): Boolean {
        return Setting.getUserSetting().isAdmin()
    }
}
