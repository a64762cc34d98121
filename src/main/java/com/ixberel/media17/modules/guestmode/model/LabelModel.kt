/*
 * Serializable label record; resourceID is nullable but defaults to 0.
 */
package com.ixberel.media17.modules.guestmode.model

import java.io.Serializable

data class LabelModel(val labelID: String, val imageURL: String, val name: String, val resourceID: Int? = 0): Serializable
