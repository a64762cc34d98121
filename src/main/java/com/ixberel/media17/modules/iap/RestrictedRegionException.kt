/*
 * Exception subclass with no message or cause, marking a restricted region.
 */
package com.ixberel.media17.modules.iap

class RestrictedRegionException : Exception()
