package com.ixberel.media17.modules.hotlivev2.model

/**
 * Singleton ISectionModel with no fields, distinguished from the other markers only by its type.
 */
object ArchiveError: ISectionModel
