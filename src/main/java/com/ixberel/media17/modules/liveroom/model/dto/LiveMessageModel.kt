/*
 * Sealed root of every live-room message wrapper; each subclass starts supported.
 */
package com.ixberel.media17.modules.liveroom.model.dto

sealed class LiveMessageModel {
    //以這個欄位來設定版本不支援對應的columns
    var supportCurrentVersion = true
}
