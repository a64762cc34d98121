@file:JvmName("CommentDecorationKt")

package com.ixberel.media17.modules.userstyle.model

/** Returns a shallow copy of this decoration, keeping its concrete type. */
@Suppress("UNCHECKED_CAST")
fun <T> CommentDecoration.copyInstance(): T = when (val decoration: CommentDecoration = this) {
    is CommentDecoration.Frame -> decoration.copy()
    is CommentDecoration.Color -> decoration.copy()
    is CommentDecoration.LevelBadge -> decoration.copy()
    is CommentDecoration.Badge -> decoration.copy()
    is CommentDecoration.EventTitle -> decoration.copy()
    is CommentDecoration.DefaultStyle -> decoration.copy()
} as T
