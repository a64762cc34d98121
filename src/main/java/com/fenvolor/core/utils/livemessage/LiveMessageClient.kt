/*
 * Registry of providers keyed by name in registration order, which moves channels between those
 * providers.
 */
package com.fenvolor.core.utils.livemessage

class LiveMessageClient : ILiveMessageClient {

    private val providers = linkedMapOf<String, ILiveMessageProvider>()

    override fun detachChannel(channel: ILiveMessageChannel) {
        providers[channel.getProviderName()]?.removeChannel(channel)
        channel.setProviderName("")
    }

    override fun releaseAll() {
        // Providers are released in insertion order, and channels keep their recorded provider
        // names.
        providers.forEach { it.value.release() }
        providers.clear()
    }

    override fun getProvider(providerName: String): ILiveMessageProvider? = providers[providerName]

    override fun registerProvider(providerName: String, provider: ILiveMessageProvider) {
        providers[providerName] = provider
        provider.init()
    }

    override fun bindChannel(channel: ILiveMessageChannel, providerName: String) {
        // An unknown provider name is ignored and the channel's current binding stays as it is;
        // otherwise the old binding is removed first, so the channel is held by one provider.
        if (!providers.containsKey(providerName)) return
        detachChannel(channel)
        providers[providerName]?.also {
            it.init()
            it.addChannel(channel)
        }
        channel.setProviderName(providerName)
    }
}
