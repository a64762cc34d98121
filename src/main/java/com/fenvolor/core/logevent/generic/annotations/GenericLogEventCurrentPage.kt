package com.fenvolor.core.logevent.generic.annotations

/**
 * LogEvent所在页面注解
 * <p>
 * - 使用范围支持【类和方法】
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class GenericLogEventCurrentPage
