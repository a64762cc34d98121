/*
 * Bare exception type that carries no message or cause, only its class.
 */
package com.ixberel.media17.modules.underage.exception

class BlacklistedFromPurchasingException : Exception() {
}
