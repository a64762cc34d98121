package com.ixberel.media17.modules.groupcall.utils

/**
 * 群組通話錯誤類型的標註
 */
@Retention(AnnotationRetention.SOURCE)
internal annotation class GroupCallError
