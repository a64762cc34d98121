/*
 * Sealed set of two singleton interaction modes: group call and general.
 */
package com.ixberel.media17.fragment.live.viewmodel

sealed class LiveStreamInteractionType {
    //直播中的互動方式
    object LiveStreamGroupCallInteraction: LiveStreamInteractionType()
    object LiveStreamGeneralInteraction: LiveStreamInteractionType()
}
