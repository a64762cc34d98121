package com.fenvolor.core.logevent.generic.annotations

/**
 * 已废弃的字段注解，用于方法
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class DeprecatedGenericLogEventField(
    /** 字段对应的View Id  */
    val resIds: IntArray = [])
