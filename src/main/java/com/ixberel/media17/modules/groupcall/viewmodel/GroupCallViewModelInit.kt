/*
 * Copies the user's id and info from settings into the view model, and only then starts handling
 * intents.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.modules.setting.Setting

internal suspend fun GroupCallViewModel.initialize(){
    myUserId = Setting.userSetting.userId
    myUserInfo = Setting.userSetting.userInfo

    LogDog.instance.withTag("GroupCall").info("view model my user id ${myUserId}")
    handleIntents()
}
