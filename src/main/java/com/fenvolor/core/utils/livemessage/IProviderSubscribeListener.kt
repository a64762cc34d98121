/*
 * Callback reporting, per provider name, whether a subscription succeeded or failed.
 */
package com.fenvolor.core.utils.livemessage

interface IProviderSubscribeListener {
    fun onSubscribeSuccess(provider: String)
    fun onSubscribeError(provider: String, error: Any?)
}
