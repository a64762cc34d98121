package com.ixberel.media17.modules.groupcall.model

/**
 * Group Call :: Status bar -> This class holds the status values of the bar
 *
 */
class GroupCallStatusViewStatus {
    companion object {
        /**
         *  NORMAL_STREAM
         *
         */
        const val NORMAL_STREAM_DEFAULT = 0

        /**
         * Queuing applies only to the normal stream mode.
         */
        const val NORMAL_STREAM_QUEUING = 1
        /**
         *  TAKE_THE_STAGE_STREAM == GROUP_STREAM_MODE
         *
         */
        const val GROUP_STREAM_DEFAULT = 2

        /**
         * Values 0 to 3 must stay distinct and match the IntDef list.
         */
        const val GROUP_STREAM_HAND_UP = 3
    }
}
