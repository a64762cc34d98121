package com.fenvolor.core.logevent.generic.annotations

/**
 * 注解在类上面用于指定可读名
 * <p>
 * - 使用范围只支持【类】
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class GenericLogEventKeyDisplayName(
    val name: String)
