package com.ixberel.media17.modules.hotlivev2.model

/**
 * Dataless ISectionModel singleton; code that handles section models can tell it apart with a type
 * check.
 */
object ArchiveNetworkBusy: ISectionModel
