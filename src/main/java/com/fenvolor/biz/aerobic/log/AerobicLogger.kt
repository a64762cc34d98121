/*
 * All three methods have empty bodies, so every call does nothing.
 */
package com.fenvolor.biz.aerobic.log

class AerobicLogger {
	fun setEnabled(enabled: Boolean) {}

	fun logError(error: Throwable) {}

	fun logHealthCheck(aiOpsBaseUrl: String, intervalMillis: Long) {}

	companion object
}
