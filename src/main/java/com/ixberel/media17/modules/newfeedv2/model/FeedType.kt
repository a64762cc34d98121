package com.ixberel.media17.modules.newfeedv2.model

/**
 * An annotation declaring that the annotated element, property, or
 * parameter represents a [Feed] type.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FeedType
