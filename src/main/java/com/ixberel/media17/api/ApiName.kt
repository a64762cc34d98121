/*
 * Declares a runtime-retained function annotation carrying one string, defaulting to empty.
 */
package com.ixberel.media17.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ApiName(val value: String = "")
