/*
 * Plain Exception subclass that carries only a message string.
 */
package com.ixberel.media17.modules.armysubs.data.repository

class GooglePlayBillingException(message: String) : Exception(message)
