package com.ixberel.media17.modules.groupcall.utils

/**
 * 群組通話接受類型的標註
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
internal annotation class GroupCallAcceptType
