/*
 * Empty exception subclass with no message, cause or extra fields.
 */
package com.ixberel.media17.modules.underage.exception

class BlockedForPurchaseException : Exception() {
}
