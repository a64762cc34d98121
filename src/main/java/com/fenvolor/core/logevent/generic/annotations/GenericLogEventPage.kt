package com.fenvolor.core.logevent.generic.annotations

/**
 * 页面注解
 * <p>
 * - 使用范围只支持【类】
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class GenericLogEventPage(
    val page: String,
    /** 是否为根页面 */
    val isRootPage: Boolean = false)
