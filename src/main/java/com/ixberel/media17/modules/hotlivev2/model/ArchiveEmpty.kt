package com.ixberel.media17.modules.hotlivev2.model

/**
 * Stateless singleton ISectionModel; as it holds no data, callers can only match it by identity.
 */
object ArchiveEmpty: ISectionModel
