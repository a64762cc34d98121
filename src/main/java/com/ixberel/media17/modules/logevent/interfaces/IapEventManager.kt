/*
 * Declares four purchase callbacks: start, success, failure and cancellation.
 */
package com.ixberel.media17.modules.logevent.interfaces

interface IapEventManager {
    fun onPurchaseStart()
    fun onPurchaseSuccess()
    fun onPurchaseFailed()
    fun onPurchaseCancel()
}
