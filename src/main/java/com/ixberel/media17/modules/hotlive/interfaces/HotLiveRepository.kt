package com.ixberel.media17.modules.hotlive.interfaces

/**
 * Declares no members, so it serves only as a type.
 */
interface HotLiveRepository
