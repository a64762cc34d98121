/*
 * Bundles optional remove, equip and reorder changes to comment decorations in one value.
 */
package com.ixberel.media17.modules.userstyle.model

data class CommentStyleAction constructor(
    val remove: CommentDecoration? = null,
    val equip: CommentDecoration? = null,
    val reorder: List<CommentDecoration>? = null,
    val isEquipItemNew: Boolean = false
)
