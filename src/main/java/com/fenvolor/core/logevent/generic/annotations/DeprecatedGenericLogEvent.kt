package com.fenvolor.core.logevent.generic.annotations

/**
 * 已废弃的通用日志事件注解，可用于类或方法
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class DeprecatedGenericLogEvent
