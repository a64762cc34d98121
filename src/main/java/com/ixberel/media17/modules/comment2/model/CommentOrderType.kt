/*
 * Restricts annotated Int values to the three CommentModel order constants, checked only at
 * compile time.
 */
package com.ixberel.media17.modules.comment2.model

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@IntDef(value = [CommentModel.ORDER_BY_DUMMY, CommentModel.ORDER_BY_DESC, CommentModel.ORDER_BY_ASC])
@Retention(AnnotationRetention.SOURCE)
annotation class CommentOrderType
