/*
 * Wraps one ToastMsgModel as a LiveMessageModel, with equality and copy derived from that model.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.ToastMsgModel

data class ToastMsg(
    val toastMsgModel: ToastMsgModel
) : LiveMessageModel()
