/*
 * Fixed set of tutorial kinds used to tag each TutorialItemModelV2.
 */
package com.ixberel.media17.modules.livebroadcast.model

enum class TutorialV2Types {
    ENERGY_RANK, POKE_AND_POLL, EXPOSURE_EVENT, MULTI_PLAYER
}
