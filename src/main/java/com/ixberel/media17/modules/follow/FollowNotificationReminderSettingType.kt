/*
 * Int codes the reminder dialog stores in its arguments to choose between app settings (0) and
 * system settings (1).
 */
package com.ixberel.media17.modules.follow

enum class FollowNotificationReminderSettingType(val value: Int) {
    AppSetting(0),
    SystemSetting(1)
}
