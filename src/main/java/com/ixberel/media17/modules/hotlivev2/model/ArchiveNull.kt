package com.ixberel.media17.modules.hotlivev2.model

/**
 * One shared ISectionModel instance with no properties, used as a marker.
 */
object ArchiveNull: ISectionModel
