/*
 * Holds a source-retained annotation for marking share title type values.
 */
package com.ixberel.media17.view

import kotlin.annotation.AnnotationRetention

object SharePlatformViewTitle {

    @Retention(AnnotationRetention.SOURCE)
    annotation class SharePlatformViewTitleType
}
