/*
 * Tracks engagement with subcategories in user settings through an engaged flag, a logged flag, a
 * count and a limit; finishEngagement adds at most one to the count per call and then clears both
 * flags.
 */
package com.ixberel.media17.modules.genrelive.component

import com.ixberel.media17.modules.setting.Setting

object SubcategoryEngageUtil {
    fun markEngaged() = Setting.getUserSetting().setSubcategoryEngaged(true)

    // 次數小於上限時回傳 true
    fun hasReachedLimit(): Boolean =
        Setting.getUserSetting().getSubcategoryEngageCount() < Setting.getUserSetting().getSubcategoryEngageLimit()

    fun finishEngagement() {
        var count = Setting.getUserSetting().getSubcategoryEngageCount()
        val engaged = Setting.getUserSetting().isSubcategoryEngaged()
        val logged = Setting.getUserSetting().isSubcategoryEngageLogged()
        // Example: count 2 with engaged true and logged false stores 3; if logged is true, the
        // count is left alone.
        if (engaged && !logged) {
            Setting.getUserSetting().setSubcategoryEngageCount(++count)
        }
        Setting.getUserSetting().setSubcategoryEngaged(false)
        Setting.getUserSetting().setSubcategoryEngageLogged(false)
    }

    fun resetEngagement() {
        // Setting logged blocks the increment on the next finishEngagement call, which then clears
        // it.
        Setting.getUserSetting().setSubcategoryEngageLogged(true)
        Setting.getUserSetting().setSubcategoryEngageCount(0)
    }
}
