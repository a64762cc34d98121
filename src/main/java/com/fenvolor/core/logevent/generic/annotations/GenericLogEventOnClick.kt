package com.fenvolor.core.logevent.generic.annotations

/**
 * 按钮事件 注解
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class GenericLogEventOnClick
