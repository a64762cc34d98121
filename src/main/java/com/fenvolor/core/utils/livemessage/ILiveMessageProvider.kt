/*
 * Lifecycle of a message source: init, release, adding and removing channels, and a subscription
 * listener.
 */
package com.fenvolor.core.utils.livemessage

interface ILiveMessageProvider {
    fun setSubscribeListener(l: IProviderSubscribeListener?)

    fun addChannel(channel: ILiveMessageChannel)

    fun removeChannel(channel: ILiveMessageChannel)

    fun init()

    fun release()
}
