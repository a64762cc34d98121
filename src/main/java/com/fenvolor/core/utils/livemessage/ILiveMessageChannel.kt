package com.fenvolor.core.utils.livemessage

interface ILiveMessageChannel {
    /**
     * 訂閱該經銷商的資訊之 channel ID (EX:pubnub id 或 ably id)
     */
    fun getChannelId(): String

    /**
     * 訂閱該經銷商的 "channel Type" (EX:Live or Chat or Image or Do Effect etc.)
     */
    fun getChannelType(): String

    /**
     * 配置的緩衝區大小
     */
    fun getMessageMaxCount(): Int

    /**
     * 獲得通道的訂閱者id
     */
    fun getProviderName(): String

    fun detach(messageClient: ILiveMessageClient)

    fun pushMessage(bytes: ByteArray?)

    fun setProviderName(name: String)

    /**
     * Binds through the client, which ignores unknown provider names; detach undoes the binding
     * and clears getProviderName.
     */
    fun attachTo(messageClient: ILiveMessageClient, providerName: String)
}
