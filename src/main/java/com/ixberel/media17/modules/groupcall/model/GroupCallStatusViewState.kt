package com.ixberel.media17.modules.groupcall.model

import androidx.annotation.IntDef

/**
 * Group Call :: Status bar -> This annotation is used to classify the view status to be easily operate of app
 *
 */
@IntDef(GroupCallStatusViewStatus.NORMAL_STREAM_DEFAULT,
        GroupCallStatusViewStatus.NORMAL_STREAM_QUEUING,
        GroupCallStatusViewStatus.GROUP_STREAM_DEFAULT,
        GroupCallStatusViewStatus.GROUP_STREAM_HAND_UP)
/**
 * Runtime retention keeps the annotation readable through reflection. IntDef limits annotated
 * values to the four listed constants.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class GroupCallStatusViewState
