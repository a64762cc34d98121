/*
 * Base provider that holds its channels and a subscription listener for subclasses; register adds
 * it to a client under its own name, which calls init.
 */
package com.fenvolor.core.utils.livemessage

abstract class LiveMessageProvider : ILiveMessageProvider {
    abstract fun getProviderName(): String

    private var subscribeListener: IProviderSubscribeListener? = null

    private val channels = linkedMapOf<String, ILiveMessageChannel>()

    override fun setSubscribeListener(l: IProviderSubscribeListener?) {
        subscribeListener = l
    }

    /**
     * Returns the internal map itself, so any edit a caller makes changes this provider's
     * channels.
     */
    fun getChannels(): MutableMap<String, ILiveMessageChannel> = channels

    protected fun getSubscribeListener(): IProviderSubscribeListener? = subscribeListener

    open fun register(client: ILiveMessageClient) {
        client.registerProvider(getProviderName(), this)
    }
}
