/*
 * Contract for a hub that keeps message providers by name and binds channels to them or detaches
 * them.
 */
package com.fenvolor.core.utils.livemessage

interface ILiveMessageClient {

    fun detachChannel(channel: ILiveMessageChannel)

    fun releaseAll()

    fun getProvider(providerName: String): ILiveMessageProvider?

    fun registerProvider(providerName:String, provider: ILiveMessageProvider)

    fun bindChannel(channel: ILiveMessageChannel, providerName: String)
}
