/*
 * Declares no members and serves as a shared marker type for section models.
 */
package com.ixberel.media17.modules.hotlivev2.model

interface ISectionModel
