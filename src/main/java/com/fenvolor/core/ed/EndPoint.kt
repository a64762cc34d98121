/*
 * Pairs a request path with its method; equality compares both fields.
 */
package com.fenvolor.core.ed

data class EndPoint(val path: String, val method: String)
