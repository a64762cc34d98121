package com.fenvolor.core.logevent.generic.annotations

/**
 * 跳转事件注解
 * <p>
 * - 使用范围支持【类和方法】
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class GenericLogEventSwitchPrefix(
    val pageFrom: String,
    val pageTo: String)
